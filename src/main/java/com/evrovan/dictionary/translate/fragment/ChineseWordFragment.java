/*
 * Shows one Chinese dictionary entry: a headword with an optional phonetic row that can be played
 * aloud, a row of numbered tags when the entry has more than one sub-entry, and a container
 * holding a ChineseDetailFragment for the chosen sub-entry. The bean is set through getInstance
 * before the view exists. update() then turns it into screen state: it builds the tags, fills the
 * headword, disables playback for multi-entry words and shows the first sub-entry. Tag clicks swap
 * the detail fragment through setFragment, which also refreshes the phonetic row, while
 * mLastTabPos tracks which tag is highlighted.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.adapter.ChineseDetailAdapter;
import com.evrovan.dictionary.translate.data.json.ChineseBean;
import com.evrovan.dictionary.translate.report.SubtitleReporter;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ChineseWordFragment extends AbsTranslateCenterFragment<ChineseBean> implements AbsTranslateFragment.SubFragmentCallback {
    TextView originalTextView;

    TextView phoneticTextView;

    HornLoadingWrapperView phoneticImageView;

    View phoneticLayout;

    TagFlowLayout mFlowLayout;

    ChineseDetailAdapter titleAdapter;

    SubtitleReporter mReporter;

    View mFeedBackView;
    /**
     * Subtracted from the current time in onDestroyView to form the duration that is reported.
     */
    long mStartTime = 0;

    /**
     * Once forbidPhonetic sets this, taps on the phonetic row are ignored; nothing in this class
     * clears it again.
     */
    private boolean isForbidPhonetic = false;
    /**
     * Index of the highlighted tag; it starts at 0 to match the first tag that initTab highlights
     * and the first sub-entry that update shows.
     */
    private int mLastTabPos = 0;

    /**
     * The bean goes straight into the fragment rather than into the arguments bundle, and a null
     * bundle leaves the arguments unset. The bean must be non-null, because onCreateViewDone reads
     * bean.getText() for the reporter.
     */
    public static ChineseWordFragment getInstance(Bundle bundle, ChineseBean data) {
        ChineseWordFragment fragment = new ChineseWordFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.setBean(data);
        return fragment;

    }


    /**
     * Looks up the views from the inflated root; update reads these fields, so this must run
     * before it.
     */
    private void initView() {
        originalTextView = (TextView) mRootView.findViewById(R.id.chinese_original_word_view);
        phoneticTextView = (TextView) mRootView.findViewById(R.id.chinese_phonetic_txt_view);
        phoneticImageView = (HornLoadingWrapperView) mRootView.findViewById(R.id.chinese_phonetic_image);
        phoneticLayout = mRootView.findViewById(R.id.chinese_phonetic_layout);
        mFlowLayout = (TagFlowLayout) mRootView.findViewById(R.id.chinese_detail_titles);
        mFeedBackView = mRootView.findViewById(R.id.chinese_feedback_view);

    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        super.onCreateViewDone(savedInstanceState);
        initView();


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Created before update because update passes the headword and sub-entries to this
        // adapter.
        titleAdapter = new ChineseDetailAdapter(this);


        update(bean);

        phoneticLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After forbidPhonetic a tap does nothing; otherwise the current headword
                        // text is played, with the horn view handed to the activity.
                        if (!isForbidPhonetic) {

                            final FragmentActivity activity = ChineseWordFragment.this.getActivity();
                            final CharSequence text = originalTextView.getText();

                            if (activity != null && activity instanceof TextTranslatorActivity) {
                                ((TextTranslatorActivity) activity).playText(text, phoneticImageView);
                            }
                        }
                    }
                }

        );


        mReporter = new SubtitleReporter();
        mReporter.reportSubtitleFinish(bean.getText());
        mReporter.buildHead();

    }


    /**
     * Builds one tag per sub-entry, titled with the headword plus its 1-based number. With title
     * "好" and three items the tags read "好1", "好2" and "好3", with the last digit superscripted and
     * shrunk to 70%. For the tenth item, "好10", the last two characters are styled, and from the
     * hundredth item on still only the last two. With zero or one item the tag row is hidden and
     * nothing else is set up.
     */
    private void initTab(final String title) {
        if (mFlowLayout == null) {
            mFlowLayout = (TagFlowLayout) mRootView.findViewById(R.id.oxford_detail_titles);
        }
        if (bean.items == null || bean.items.size() <= 1) {
            mFlowLayout.setVisibility(View.GONE);
            return;
        }

        final TagAdapter adapter = new TagAdapter<ChineseBean.SubEntryBean>(bean.items) {
            @Override
            public View getView(FlowLayout parent, int position, ChineseBean.SubEntryBean s) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.translate_detail_titles, mFlowLayout, false);
                int nI = position + 1;

                String onlyOne = title + nI;
                try {
                    if (bean.items.size() > 1) {
                        SpannableStringBuilder spann = new SpannableStringBuilder(onlyOne);
                        if (nI >= 10) {
                            spann.setSpan(new RelativeSizeSpan(0.7f), spann.length() - 2,
                                    onlyOne.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spann.setSpan(new SuperscriptSpan(), onlyOne.length() - 2,
                                    onlyOne.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spann.setSpan(new SuperscriptSpan(), onlyOne.length() - 1,
                                    onlyOne.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spann.setSpan(new RelativeSizeSpan(0.7f), spann.length() - 1,
                                    onlyOne.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        tv.setText(spann);
                    } else {
                        tv.setText(title + nI);
                    }
                } catch (Exception e) {
                    tv.setText(title + nI);
                }

                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the tag that is already highlighted returns false and changes nothing.
                // Otherwise the old tag is greyed, the new one highlighted, and a detail fragment
                // for that sub-entry replaces the current one.
                if (mLastTabPos != position) {
                    changeSelectedStatus(parent.getChildAt(mLastTabPos), false);

                    mLastTabPos = position;
                    changeSelectedStatus(view, true);
                    ChineseBean.SubEntryBean chineseBean = bean.items.get(position);
                    ChineseDetailFragment sensDetailFragment = ChineseDetailFragment.newInstance(position);
                    sensDetailFragment.setBean(chineseBean);
                    setFragment(sensDetailFragment);

                    return true;
                }
                return false;
            }
        });
        // Posted so it runs after the flow layout has created its child views; it highlights the
        // first tag and greys the rest, matching mLastTabPos at 0.
        mFlowLayout.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getCount() > 0) {
                    for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                        View child = mFlowLayout.getChildAt(i);
                        if (i == 0) {
                            changeSelectedStatus(child, true);
                        } else {
                            changeSelectedStatus(child, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Expects each tag view to contain an R.id.oxford_title text view. Selected tags get white
     * text on a green background, the others dark grey text on a grey one.
     */
    private void changeSelectedStatus(View child, boolean selected) {
        TextView textView = (TextView) (child.findViewById(R.id.oxford_title));
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.white));
            child.setBackgroundResource(R.drawable.green_rounded_rectangle);
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_666666));
            child.setBackgroundResource(R.drawable.gray_rounded_rectangle);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the horn's space, so the phonetic text does not shift.
     */
    public void forbidPhonetic() {
        isForbidPhonetic = true;
        phoneticImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * This hides the phonetic row for a sub-entry with no phonetic, and shows it again for a
     * sub-entry that has one.
     */
    public void setFragment(AbsTranslateFragment<ChineseBean.SubEntryBean> fragment) {
        if (!isFinishing()) {
             // The phonetic comes from the sub-entry being shown, so a phonetic of "hǎo" makes the
             // row read "[hǎo]".
             String phonetic = fragment.getBean().phonetic;
             if (TextUtils.isEmpty(phonetic)) {
                 phoneticLayout.setVisibility(View.GONE);
             } else {
                 phoneticLayout.setVisibility(View.VISIBLE);
                 phoneticTextView.setText("[" + phonetic + "]");
             }
            // The fragment replaces whatever sits in the detail container; the whole method is
            // skipped when isFinishing() reports true.
            this.getFragmentManager().beginTransaction().replace(R.id.chinese_detail_fragment_container, fragment).commit();
        }
    }

    /**
     * A null argument is ignored. The first sub-entry's word serves as both headword and tag
     * title, so "好" with three sub-entries gives tags "好1" to "好3" and shows sub-entry 0.
     */
    @Override
    public void update(ChineseBean data) {

        if (data != null) {
            bean = data;

            // With no sub-entries, the headword, tags, detail pane and feedback click are left
            // untouched, but the tab width adjustment below still runs.
            if (bean.items != null && bean.items.size() > 0) {

                ChineseBean.SubEntryBean data1 = bean.items.get(0);
                String oriWord = data1.word;

                initTab(oriWord);
                titleAdapter.setTitleAndBeans(oriWord, bean.items);

                // An empty word hides the headword with INVISIBLE, which keeps its space.
                if (TextUtils.isEmpty(oriWord)) {
                    originalTextView.setVisibility(View.INVISIBLE);
                } else {
                    originalTextView.setText(oriWord);
                }

                // More than one sub-entry disables headword playback; setFragment still updates
                // the phonetic row for each sub-entry.
                if (bean.items.size() > 1) {
                    forbidPhonetic();
                }

                // Shows sub-entry 0, in step with the first tag that initTab highlights.
                initDetailFragment(data1, 0);

                mFeedBackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Feedback is sent with code 2 only when the host is a
                        // TextTranslatorActivity.
                        if (getActivity() instanceof TextTranslatorActivity) {
                            ((TextTranslatorActivity) getActivity()).feedback(2);
                        }

                    }
                });

            }
            TabLayout tab = (TabLayout) mRootView.findViewById(R.id.chinese_trans_indicator_view);
            TabLayoutHelper.adjustTabWidthByReflection(tab);
        }
    }

    /**
     * Unlike the tag-click path, this also registers this fragment as the detail fragment's
     * SubFragmentCallback.
     */
    private void initDetailFragment(ChineseBean.SubEntryBean data1, int i) {
        ChineseDetailFragment sensDetailFragment = ChineseDetailFragment.newInstance(i);
        sensDetailFragment.setBean(data1);
        sensDetailFragment.setSubFragmentCallback(this);
        setFragment(sensDetailFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chinese_word_fragment;
    }

    /**
     * No presenter backs this fragment.
     */
    @Override
    protected Presenter getPresenter() {
        return null;
    }


    @Override
    public void onDestroyView() {
        // Reports the milliseconds elapsed since mStartTime, as a decimal string.
        super.onDestroyView();
        mReporter.reportSubtitleClick((System.currentTimeMillis() - mStartTime) + "");
    }

    /**
     * The divider and the indicator tabs are hidden together when empty and shown together
     * otherwise.
     */
    @Override
    public void updateEmptyView(boolean empty) {
        mRootView.findViewById(R.id.chinese_divider).setVisibility((empty) ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.chinese_trans_indicator_view).setVisibility((!empty) ? View.VISIBLE : View.GONE);
    }
}
