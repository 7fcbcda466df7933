/*
 * Vertical layout that shows a speakable text line with a voice button, and a second line beneath
 * it. init inflates the child views and applies the styled text color. build then fills both lines
 * through the fragment's helpers and wires the voice button to play the first line through
 * TextTranslatorActivity, reporting each click to an optional rx Observer. build relies on the
 * views found in init.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MenuTextView;

public class VoiceExampleLayout extends LinearLayout {

    private MenuTextView mVoiceTextView;
    private HornLoadingWrapperView mVoiceView;
    private TextView mSecondView;

    public VoiceExampleLayout(Context context) {
        super(context);
        init(null);
    }

    public VoiceExampleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VoiceExampleLayout(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private int textColor;

    private void init(AttributeSet attrs) {
        // Attribute index 0 of the VoiceExampleLayout styleable is the text color, black when
        // unset; recycle returns the TypedArray to the pool, so it must not be read afterwards.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VoiceExampleLayout,
                0, 0);

        textColor = a.getColor(0, Color.BLACK);
        a.recycle();

        setOrientation(LinearLayout.VERTICAL);

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.voice_example, this, true);
        mVoiceTextView = findViewById(R.id.voice_text);
        mVoiceTextView.setLineSpacing(DisplayUtils.dpToPx(getContext(), 4), 1);
        mVoiceView = findViewById(R.id.voice_image);
        mSecondView = findViewById(R.id.second_line_text);
        // The cast needs the second line's parent in voice_example to supply margin layout params;
        // the 2dp top margin is set on them and then reapplied.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSecondView
                .getLayoutParams();
        lp.topMargin = DisplayUtils.dpToPx(getContext(), 2);
        mSecondView.setLayoutParams(lp);
        mVoiceTextView.setTextColor(textColor);
        mSecondView.setTextColor(textColor);
    }

    public void build(final CharSequence originSequence, CharSequence secondSequence,
                      final FormatWordFragment fragment, final String similarWord,
                      final rx.Observer<Object> callback) {
        // Playing audio needs a TextTranslatorActivity; with any other host no text is set and no
        // click listener is installed.
        if (!(fragment.getActivity() instanceof TextTranslatorActivity)) {
            return;
        }
        final TextTranslatorActivity activity = (TextTranslatorActivity) fragment.getActivity();

        CharSequence originFinal = fragment.makeRarelySetText(mVoiceTextView, originSequence);
        final CharSequence sequenceMarketSimilarWord = fragment.marketSameWord(originFinal, similarWord);
        mVoiceTextView.setText(sequenceMarketSimilarWord);
        mVoiceView.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(getContext());
                if (isNetWorkAvailable) {
                    // The speech text is derived from the displayed, marked sequence at click
                    // time; toString drops any spans.
                    String speakText = fragment
                            .makeRarelySetText(mVoiceTextView, sequenceMarketSimilarWord)
                            .toString();
                    activity.playText(
                            speakText, mVoiceView);
                }

                // Every click sends onNext(null); when offline, onError(null) follows, so the
                // observer sees both events for one click.
                if (callback != null) {
                    callback.onNext(null);
                    if (!isNetWorkAvailable) {
                        callback.onError(null);
                    }
                }

            }
        });
        // Only makeRarelySetText is called for the second line; the code here never calls setText
        // on mSecondView.
        fragment.makeRarelySetText(mSecondView, secondSequence);
    }

    public void setBold() {
        mVoiceTextView.setTypeface(mVoiceTextView.getTypeface(), Typeface.BOLD);
        mSecondView.setTypeface(mSecondView.getTypeface(), Typeface.BOLD);
    }
}
