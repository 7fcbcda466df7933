/*
 * Shows a passed-in result string full screen with a back button. jumpFull starts the activity
 * with the string as an extra. onBaseCreateDone hides the status bar, puts the string in the text
 * view and makes the back button finish the activity.
 */
package com.evrovan.dictionary.full;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;

public class FullActivity extends BaseActivity {
    /**
     * Intent extra key shared by jumpFull and onBaseCreateDone for the text to display.
     */
    public static final String FULL_RESULT = "full_result";
    private ImageView backBtn;
    private TextView resultTV;

    public static void jumpFull(Context context, String result) {
        Intent intent = new Intent(context, FullActivity.class);
        intent.putExtra(FULL_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    protected boolean needPortrait() {
        return false;
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        resultTV = (TextView) findViewById(R.id.result_tv);
        hideStatusBar();

        // With no intent the method returns before the text is set and before the back button gets
        // a listener.
        if (getIntent() == null) {
            return;
        }
        // Appending an empty string turns a missing extra into the text "null" rather than passing
        // null to setText.
        String data = getIntent().getStringExtra(FULL_RESULT) + "";
        resultTV.setText(data);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_full;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }

    private void hideStatusBar() {
        // FLAG_FULLSCREEN is given as both the flags and the mask, so only that bit is changed;
        // the decor view is then invalidated so it redraws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
    }

}
