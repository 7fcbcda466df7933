/*
 * Full error page that inflates layout_error and shows an image and a clickable image chosen by
 * one of four error types. setType swaps both drawables, except for the collection type, which
 * hides the click image. setErrorClickListener attaches the handler to the click image.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.dictionary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ErrorView extends RelativeLayout {
    public static final int ERROR_NET = 1;
    public static final int ERROR_COLLECT = 2;
    public static final int ERROR_SERVICE = 3;
    public static final int ERROR_TRANSLATE = 4;

    /**
     * With SOURCE retention, lint checks setType arguments against these four constants; at
     * runtime any int is accepted.
     */
    @IntDef({ERROR_NET, ERROR_COLLECT, ERROR_SERVICE, ERROR_TRANSLATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    private ImageView mErrorImage;
    private ImageView mErrorClick;

    public ErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_error, this, true);
        mErrorImage = (ImageView) findViewById(R.id.error_img);
        mErrorClick = (ImageView) findViewById(R.id.error_click);
    }

    public void setType(@ErrorType int type) {
        // An int that is none of the four constants matches no case and leaves both images
        // unchanged.
        switch (type) {
            case ERROR_NET:
                mErrorImage.setImageResource(R.drawable.network_bkg);
                mErrorClick.setImageResource(R.drawable.network_btn);
                break;
            case ERROR_COLLECT:
                mErrorImage.setImageResource(R.drawable.collection_bkg);
                // No other case sets visibility, so after this type the click image stays gone
                // even if a later call picks another type.
                mErrorClick.setVisibility(GONE);
                break;
            case ERROR_SERVICE:
                mErrorImage.setImageResource(R.drawable.abnormal_bkg);
                mErrorClick.setImageResource(R.drawable.abnormal_btn);
                break;
            case ERROR_TRANSLATE:
                mErrorImage.setImageResource(R.drawable.translate_error);
                mErrorClick.setImageResource(R.drawable.translate_click_img);
                break;
        }
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        mErrorClick.setOnClickListener(listener);
    }
}
