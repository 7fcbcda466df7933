/*
 * Control bar shown during an advert. Every constructor inflates advert_control_layout into this
 * view and keeps its back image, fullscreen image and jump button. All three views are then wired
 * to one click listener supplied by the owner.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.dictionary.R;

public class AdvertControlLayout extends RelativeLayout {

    private ImageView mAdvertBackImg;
    private ImageView mAdvertFullscreenImg;
    private Button mAdvertJumpBtn;

    public AdvertControlLayout(Context context) {
        super(context);
        init();
    }

    public AdvertControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.advert_control_layout,
                this, true);
        mAdvertBackImg = (ImageView) findViewById(R.id.advert_back_img);
        mAdvertFullscreenImg = (ImageView) findViewById(R.id.advert_fullscreen_img);
        mAdvertJumpBtn = (Button) findViewById(R.id.advert_jump_btn);
    }

    /**
     * Call only after construction; the same listener receives clicks from all three views.
     */
    public void initListener(View.OnClickListener listener) {
        mAdvertBackImg.setOnClickListener(listener);
        mAdvertFullscreenImg.setOnClickListener(listener);
        mAdvertJumpBtn.setOnClickListener(listener);
    }

}
