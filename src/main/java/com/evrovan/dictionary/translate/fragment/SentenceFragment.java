/*
 * Shows a sentence translation: the original text, the translated text taken from getPhonetic, two
 * speak buttons and feedback and share entries. Speaking, feedback, sharing and the error view are
 * handled by the host activity, and only when that host is a TextTranslatorActivity.
 * onCreateViewDone finds the views and creates the reporter before update runs, because update
 * writes to those views and reports through mReporter. onStop reports the time since this instance
 * was created.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.data.json.FanyiBean;
import com.evrovan.dictionary.translate.report.SearchReporter;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MaxHeightScrollView;
import com.evrovan.dictionary.widgets.MenuTextView;

public class SentenceFragment extends AbsTranslateCenterFragment<FanyiBean> {
    MenuTextView mOriginalTextView;
    TextView mTranslatedTextView;
    HornLoadingWrapperView mTranslatedVoiceView;
    HornLoadingWrapperView mOriginalVoiceView;
    View mFeedBackView; //反馈入口
    View mShareView; //分享入口
    SearchReporter mReporter;
    /**
     * Set once at construction and never reset, so every onStop reports the total time since
     * creation.
     */
    long mStartTime = System.currentTimeMillis();

    private void initView() {
        mFeedBackView = mRootView.findViewById(R.id.sentence_feedback_view);
        mShareView = mRootView.findViewById(R.id.original_sentence_share_view);
        mOriginalTextView = (MenuTextView) mRootView.findViewById(R.id.sentence_original_text);
        mTranslatedTextView = (TextView) mRootView.findViewById(R.id.sentence_translated_text);
        mTranslatedVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.translated_sentence_voice_view);
        mOriginalVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.original_sentence_voice_view);
    }

    @Override
    public boolean isAllowEditAction() {
        return true;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        super.onCreateViewDone(savedInstanceState);
        initView();
        // Created before update because update may call report methods on it.
        mReporter = new SearchReporter();
        update(bean);
        mOriginalVoiceView.setOnClickListener(microListener);
        mTranslatedVoiceView.setOnClickListener(microListener);
        // Caps the original-text scroll area, so long input cannot push the translation off
        // screen.
        int maxH = getMaxHeight();
        ((MaxHeightScrollView) mRootView.findViewById(R.id.original_sentence_layout)).setMaxHeight(maxH);
        ((MaxHeightScrollView) mRootView.findViewById(R.id.original_sentence_layout)).setMaxHeight(maxH);
        mReporter.buildHead();
    }

    private int getMaxHeight() {
        // Takes half of what is left of the second screen-size value after 240dp; for example,
        // 1920px with 240dp at 720px gives (1920-720)/2 = 600. Results below 10 fall back to
        // 200dp.
        int height = (DisplayUtils.getScreenSize()[1] - dp2Px(240)) / 2;
        if (height < 10) {
            height = dp2Px(200);
        }
        return height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sentence_trasnlator_fragment;
    }

    /**
     * 创建句子翻译Fragment实例
     */
    public static SentenceFragment getInstance(Bundle args, FanyiBean b) {
        // A null args leaves the arguments unset. The bean is stored with setBean and rendered
        // later by onCreateViewDone.
        SentenceFragment fragment = new SentenceFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        fragment.setBean(b);
        return fragment;
    }

    @Override
    public void update(FanyiBean b) {
        // Returns before any listener is set, so a null bean leaves the feedback and share views
        // without click handlers.
        if (b == null) return;
        final String text = b.getText();
        final String phonetic = b.getPhonetic();
        mOriginalTextView.setText(text);
        mOriginalTextView.setMenuClickListener(new MenuTextView.MenuClickListener() {
            @Override
            public void onPaste() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onCut() {

            }
        });
        mTranslatedTextView.setText(phonetic);
        // Reports only when a translation exists. Source language "zh-CHS" selects
        // reportSearchSelect and any other selects reportSearchResult.
        if (!TextUtils.isEmpty(phonetic))
            if (bean.getSourceLang().equals("zh-CHS")) {
                mReporter.reportSearchSelect(bean.getText());
            } else {
                mReporter.reportSearchResult(bean.getText());
            }
        // Checked after the texts are set, so the error view reflects the shown result.
        initErrorView(text, phonetic);
        mFeedBackView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                       if (getActivity() instanceof TextTranslatorActivity) {
                    ((TextTranslatorActivity) getActivity()).feedback(4);
                }
            }
        });
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TextTranslatorActivity) {
                    mReporter.reportSearchClose(text);
                    ((TextTranslatorActivity) getActivity()).showShareDialog(text, phonetic);
                }
            }
        });
    }

    private void initErrorView(final String text, final String phonetic) {
        if (getActivity() instanceof TextTranslatorActivity) {
            TextTranslatorActivity activity = ((TextTranslatorActivity) getActivity());
            // An empty translation, or one equal to the input (for example "hello" to "hello"),
            // counts as a failed translation.
            if (TextUtils.isEmpty(phonetic) || phonetic.equals(text)) {
                activity.showErrorView(4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReporter.reportSearchFeedback(text);
                        Toast.makeText(getContext(), R.string.dictionary_receive, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mReporter.reportSearchInput("" + (System.currentTimeMillis() - mStartTime));
    }

    /**
     * Shared by both speak buttons. An identity check against mTranslatedVoiceView picks the
     * translated text, and any other view speaks the original text.
     */
    private View.OnClickListener microListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            CharSequence text;
            if (v == mTranslatedVoiceView) {
                text = mTranslatedTextView.getText();
            } else {
                text = mOriginalTextView.getText();
            }
            // The pressed horn view is passed along with the text to the activity's playText.
            if (v instanceof HornLoadingWrapperView && activity != null && activity instanceof TextTranslatorActivity) {
                ((TextTranslatorActivity) activity).playText(text, ((HornLoadingWrapperView) v));
            }
        }
    };

    @Override
    protected int getCollectViewId() {
        return R.id.sentence_collection_view;
    }
}
