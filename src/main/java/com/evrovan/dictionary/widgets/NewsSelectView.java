/*
 * An image button that shows one of five states for a news item: English or English-Chinese, each
 * normal or gray, plus an error state. It keeps that state in mCurrentType alongside the matching
 * drawable. setType sets any state directly, and setTransSelected moves between the normal and
 * gray variant of the current language. A click on a normal state switches to the other language
 * in its gray form and notifies the NewsSelectListener. Gray and error states ignore clicks, so
 * the view must be selected again or reset through setType before another switch.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.dictionary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NewsSelectView extends AppCompatImageView implements View.OnClickListener {
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_EN_NORMAL = 2;
    public static final int TYPE_ENZH_NORMAL = 3;
    public static final int TYPE_EN_GRAY = 4;
    public static final int TYPE_ENZH_GRAY = 5;

    /**
     * Source-retention IntDef, so lint checks that setType receives one of the five TYPE_ values;
     * it has no effect at runtime.
     */
    @IntDef({TYPE_ERROR, TYPE_EN_NORMAL, TYPE_ENZH_NORMAL, TYPE_EN_GRAY, TYPE_ENZH_GRAY})
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectType {
    }

    private NewsSelectListener mSelectListener;
    /**
     * Starts at 0, which matches no TYPE_ constant: until setType runs, clicks and
     * setTransSelected change nothing and this class sets no image.
     */
    private int mCurrentType;

    public NewsSelectView(Context context) {
        super(context);
        init();
    }

    public void setSelectListener(NewsSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public NewsSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        // Example: from TYPE_EN_NORMAL a click shows the gray English-Chinese icon, stores
        // TYPE_ENZH_GRAY and calls onSwitchToEnzh; a second click then falls into the default
        // branch and does nothing.
        switch (mCurrentType) {
            case TYPE_ERROR:
                break;
            case TYPE_EN_NORMAL:
                setImageResource(R.drawable.icon_news_enzh_gray);
                mCurrentType = TYPE_ENZH_GRAY;
                if (mSelectListener != null) {
                    mSelectListener.onSwitchToEnzh();
                }
                break;
            case TYPE_ENZH_NORMAL:
                setImageResource(R.drawable.icon_news_en_gray);
                mCurrentType = TYPE_EN_GRAY;
                if (mSelectListener != null) {
                    mSelectListener.onSwitchToEn();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        setOnClickListener(this);
    }

    /**
     * @return 当前类型
     */
    public int setTransSelected(boolean isSelected) {
        // Selecting turns a gray state into the normal one for the same language, and deselecting
        // does the reverse; states already in the target form, and TYPE_ERROR, stay unchanged. The
        // value returned is the state after the change, e.g. TYPE_EN_GRAY with true yields
        // TYPE_EN_NORMAL.
        if (isSelected) {
            switch (mCurrentType) {
                case TYPE_ERROR:
                    break;
                case TYPE_EN_GRAY:
                    setImageResource(R.drawable.icon_news_en_normal);
                    mCurrentType = TYPE_EN_NORMAL;
                    break;
                case TYPE_ENZH_GRAY:
                    setImageResource(R.drawable.icon_news_enzh_normal);
                    mCurrentType = TYPE_ENZH_NORMAL;
                    break;
                case TYPE_EN_NORMAL:
                case TYPE_ENZH_NORMAL:
                default:
                    break;

            }

        } else {
            switch (mCurrentType) {
                case TYPE_ERROR:
                    break;
                case TYPE_EN_NORMAL:
                    setImageResource(R.drawable.icon_news_en_gray);
                    mCurrentType = TYPE_EN_GRAY;
                    break;
                case TYPE_ENZH_NORMAL:
                    setImageResource(R.drawable.icon_news_enzh_gray);
                    mCurrentType = TYPE_ENZH_GRAY;
                    break;
                case TYPE_EN_GRAY:
                case TYPE_ENZH_GRAY:
                default:
                    break;

            }
        }
        return mCurrentType;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    /**
     * The value is stored even when it matches no case; the image then stays as it was, and later
     * clicks and setTransSelected do nothing.
     */
    public void setType(@SelectType int type) {
        this.mCurrentType = type;
        switch (type) {
            case TYPE_ERROR:
                setImageResource(R.drawable.icon_news_err_gray);
                break;
            case TYPE_EN_NORMAL:
                setImageResource(R.drawable.icon_news_en_normal);
                break;
            case TYPE_ENZH_NORMAL:
                setImageResource(R.drawable.icon_news_enzh_normal);
                break;
            case TYPE_EN_GRAY:
                setImageResource(R.drawable.icon_news_en_gray);
                break;
            case TYPE_ENZH_GRAY:
                setImageResource(R.drawable.icon_news_enzh_gray);
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks run after the icon and mCurrentType have changed, so getCurrentType already
     * returns the new gray state.
     */
    public interface NewsSelectListener {
        void onSwitchToEnzh();

        void onSwitchToEn();
    }
}
