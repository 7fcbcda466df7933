/*
 * Shows the user agreement with a back button and colours the leading part of one paragraph. The
 * paragraph text comes from a string resource, and everything before its first "4" gets the
 * color_009942 foreground colour.
 */
package com.evrovan.dictionary.home.mine;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    View mBackView;
    TextView mTitleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
        }

    }


    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        mBackView = findViewById(R.id.iv_btn_back);
        mBackView.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleView.setText(R.string.user_agreement);
        TextView importantText = (TextView) findViewById(R.id.important_text);

        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.user_agreement_content_eight));
        // The span ends here, exclusive. For text "Note 4 ..." the index is 5, so the five
        // characters "Note " are coloured and the "4" is not.
        int start = s.toString().indexOf("4");
        //读取颜色值
        int bgColor = getResources().getColor(R.color.color_009942);
        s.setSpan(new ForegroundColorSpan(bgColor), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        importantText.setText(s);
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }
}
