/*
 * Full-screen control overlay built on AbsControlLayout. init inflates its layout and fills the
 * inherited fields (back button, title, seek bar, time texts, play button) along with its own
 * definition and previous/next views. initListener adds the definition text and the next and
 * previous images to the base listeners, all on one click listener. setCurrentDefinition labels
 * the current definition code and, when more than one is supported, fills a list of the other
 * choices, each tagged with its code and separated by one-pixel dividers.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.dictionary.R;

import java.util.List;

/**
 * 全屏控制层
 */
@Deprecated
public class FullControlLayout extends AbsControlLayout {
    /**
     * Views bound in init with package access. The definitions layout holds the list of other
     * choices that setDefinitionLayout rebuilds.
     */
    RelativeLayout mCurrentDefinitionLayout;
    TextView       mCurrentDefinitionText;
    ImageView      mNextImg;
    RelativeLayout mNextLayout;
    ImageView      mPreviousImg;
    RelativeLayout mPreviousLayout;
    LinearLayout   mDefinitionsLayout;

    public FullControlLayout(Context context) {
        super(context);
        init();
    }

    public FullControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true makes the inflated views children of this overlay so the lookups below
        // resolve; the first fields set here are declared in AbsControlLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.full_control_layout, this, true);

        mBackImg = findViewById(R.id.full_back_img);
        mTitleText = findViewById(R.id.full_title_text);
        mCurrentDefinitionLayout = findViewById(R.id.full_current_definition_layout);
        mCurrentDefinitionText = findViewById(R.id.full_current_definition_text);
        mSeekBar = findViewById(R.id.full_seekbar);
        mCurrentText = findViewById(R.id.full_current_text);
        mTotalText = findViewById(R.id.full_total_text);
        mDefinitionsLayout = findViewById(R.id.full_definitions_layout);
        mPlayImg = findViewById(R.id.full_play_img);
        mNextLayout = findViewById(R.id.full_next_layout);
        mNextImg = findViewById(R.id.full_next_img);
        mPreviousLayout = findViewById(R.id.full_previous_layout);
        mPreviousImg = findViewById(R.id.full_previous_img);
    }

    @Override
    public void initListener(OnClickListener clickListener,
                             SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        // The base class wires its own views first. These three extra views then share the same
        // click listener as those views.
        super.initListener(clickListener, seekBarChangeListener);
        mCurrentDefinitionText.setOnClickListener(clickListener);
        mNextImg.setOnClickListener(clickListener);
        mPreviousImg.setOnClickListener(clickListener);
    }

    /**
     * Each flag shows or removes its own button area independently, and GONE also frees the space
     * the area took.
     */
    public void setPreviousNextState(boolean has, boolean hasNext) {
        if (has) {
            mPreviousLayout.setVisibility(View.VISIBLE);
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }
        if (hasNext) {
            mNextLayout.setVisibility(View.VISIBLE);
        } else {
            mNextLayout.setVisibility(View.GONE);
        }
    }

    public void setCurrentDefinition(int mCurrentDefinition, List<Integer> supportDefinitions,
                                     OnClickListener clickListener) {
        // Codes 1 to 4 get a label. Any other code leaves the label empty, which hides the whole
        // definition area and returns without touching the text or its clickability.
        String curDefText = "";
        switch (mCurrentDefinition) {
            case 4:
                curDefText = "原画";
                break;
            case 3:
                curDefText = "超清";
                break;
            case 2:
                curDefText = "高清";
                break;
            case 1:
                curDefText = "标清";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(curDefText)) {
            mCurrentDefinitionLayout.setVisibility(View.GONE);
            return;
        }
        mCurrentDefinitionLayout.setVisibility(View.VISIBLE);
        // Example: supported [1, 2] with current 2 makes the text clickable and lists 1, while
        // supported [2] alone makes it unclickable and builds no list. supportDefinitions must be
        // non-null whenever the code is 1 to 4.
        if (supportDefinitions.size() > 1 && mDefinitionsLayout != null) {
            mCurrentDefinitionText.setClickable(true);
            setDefinitionLayout(mCurrentDefinition, supportDefinitions, clickListener);
        } else {
            // Here the text is made unclickable. In the other branch the text is made
            // clickable again.
            mCurrentDefinitionText.setClickable(false);
        }
        // The label is set last, after any list has been built.
        mCurrentDefinitionText.setText(curDefText);
    }

    private void setDefinitionLayout(int mCurrentDefinition, List<Integer> supportDefinitions,
                                     OnClickListener clickListener) {
        // The list is rebuilt from scratch on each call, so repeated calls do not pile up old
        // entries.
        mDefinitionsLayout.removeAllViews();
        for (int i = 0; i < supportDefinitions.size(); i++) {
            // Comparing an Integer with an int unboxes it, so the current code is matched by value
            // and left out of the list.
            if (supportDefinitions.get(i) == mCurrentDefinition) {
                continue;
            }
            // The view is inflated with a null parent, so its layout params are supplied at
            // addView.
            TextView textView = (TextView) View.inflate(getContext(), R.layout.player_definition_text, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.CENTER);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            switch (supportDefinitions.get(i)) {
                case 4:
                    textView.setText("原画");
                    break;
                case 3:
                    textView.setText("超清");
                    break;
                case 2:
                    textView.setText("高清");
                    break;
                case 1:
                    textView.setText("标清");
                    break;
                default:
                    break;
            }
            // The tag carries the definition code, so the shared click listener can read the
            // chosen definition from the clicked view.
            textView.setTag(supportDefinitions.get(i));
            textView.setOnClickListener(clickListener);
            mDefinitionsLayout.addView(textView, params);
            // A divider follows each entry except the one at the last index. With [1, 2, 4] and
            // current 2, entry 1 (index 0) gets a divider and entry 4 (index 2) does not.
            if (i != supportDefinitions.size() - 1) {
                Log.v("aaa", "aaaaaa, i=" + i + ", supportDefinitions.size()" + supportDefinitions.size());
                View view = new View(getContext());
                // The divider is one pixel high and full width, its margins are in pixels, and its
                // color comes from the definition_line resource.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params2.setMargins(5, 0, 5, 5);
                view.setBackgroundColor(getResources().getColor(R.color.definition_line));
                mDefinitionsLayout.addView(view, params2);
            }
        }
    }
}
