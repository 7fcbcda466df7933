package com.valsaro.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.player.widget.SohuTextureView;

/**
 * The view a video is shown in; declared in the host's layout and given to ValsaRoPlayer. Each
 * player built for a play puts the view it draws into here, in place of the previous one.
 */
public class SohuScreenView extends FrameLayout {

    public SohuScreenView(Context context) {
        super(context);
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onBuild(SohuTextureView view) {
        // Drops the previous player's view and anything else in this layout.
        removeAllViews();
        // A view still attached elsewhere must be detached first, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
