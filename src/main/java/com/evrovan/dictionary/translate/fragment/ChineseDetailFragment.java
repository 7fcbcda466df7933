/*
 * Builds the Chinese word detail page from views created in code. The detail section shows
 * numbered senses, lettered sub-senses, examples and references, and the related section has one
 * line per related entry. Each section is wrapped in a CollapsibleLayout, stored in
 * mCollapsibleLayouts at its index (0 for detail, 1 for related) and appended to mFatherLayout,
 * followed by a thin divider. update hands data to ChineseDetailPresenter, which is created in
 * onCreateViewDone. Expand changes go back to the presenter and are also posted on the event bus.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.event.Box;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SenseBase;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SenseBean;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SenseListBean;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SourceTargetBean;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SubEntryBean;
import com.evrovan.dictionary.translate.data.json.ChineseBean.SubSenseBean;
import com.evrovan.dictionary.translate.data.json.ChineseBean.WordEntryBean;
import com.evrovan.dictionary.translate.data.richtext.TextFormatter;
import com.evrovan.dictionary.translate.model.ItemCounter;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.widgets.CollapsibleLayout;
import com.evrovan.dictionary.widgets.MenuTextView;

import java.util.List;

public class ChineseDetailFragment extends AbsTranslateFragment<SubEntryBean> {

    /**
     * Argument key under which newInstance stores the tab index.
     */
    public static final String WORD_DETAIL_TAB_INDEX = "word_detail_page";
    private LinearLayout mFatherLayout;
    private int mTabIndex;

    public static ChineseDetailFragment newInstance(int index) {
        ChineseDetailFragment chineseDetailFragment = new ChineseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WORD_DETAIL_TAB_INDEX, index);
        chineseDetailFragment.setArguments(bundle);
        return chineseDetailFragment;
    }

    private ChineseDetailPresenter mPresenter;
    /**
     * Slot 0 holds the detail section and slot 1 the related section. Calling again with the same
     * index overwrites the slot, while the earlier view stays in mFatherLayout.
     */
    private CollapsibleLayout[] mCollapsibleLayouts = new CollapsibleLayout[2];


    private void addToFatherView(final CollapsibleLayout layout, final int index) {
        // On every expand or collapse, posts a Box wrapping an ItemCounter whose count is the
        // section index, then tells the presenter the new state.
        layout.setListener(new CollapsibleLayout.SimpleExpandListener() {
            @Override
            public void onExpandChanged(View view, boolean isExpand) {
                ItemCounter itemCounter = new ItemCounter();
                itemCounter.count = index;
                EventBusHelper.post(new Box(itemCounter));
                mPresenter.onStateChanged(isExpand, index);
            }

        });
        mCollapsibleLayouts[index] = layout;
        mFatherLayout.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Divider below each section: full width, 0.5dp high, in colour color_f0f0f0.
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(getActivity(), 0.5f)));
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_f0f0f0));
        mFatherLayout.addView(view);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_detail;
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        mFatherLayout = (LinearLayout) mRootView.findViewById(R.id.detail_father);
        // The presenter is created after mFatherLayout is found and before any stored bean is
        // replayed, because update goes straight to mPresenter. Calling update before this point
        // would hit a null presenter.
        mPresenter = new ChineseDetailPresenter(this);
        mPresenter.prepare();
        // Requires the arguments set by newInstance; getArguments returns null for an instance
        // built without them.
        mTabIndex = getArguments().getInt(WORD_DETAIL_TAB_INDEX);
        if (bean != null) {
            update(bean);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void update(SubEntryBean subEntryBeen) {
        // Rendering is left entirely to the presenter, which exists only after onCreateViewDone.
        mPresenter.showDetail(subEntryBeen);
    }

    /**
     * Returns true when a detail section was added. Sense lists take priority, and only when they
     * are null or empty does it fall back to refs. hasData turns true as soon as senseLists is
     * non-empty, even if every list is later skipped for having no senses.
     */
    public boolean updateDetailView(WordEntryBean wordEntryBean) {
        boolean hasData = false;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(getContext(), 20);
        layout.setPadding(padding, 0, padding, 0);
        if (wordEntryBean.senseLists != null && wordEntryBean.senseLists.size() > 0) {
            hasData = true;
            compositeDetailLayout(wordEntryBean.senseLists, layout);
        }else if (isHavePhoneticAndRefArr(wordEntryBean)
                && compositeLackCategoryItemView(wordEntryBean, layout)){
            hasData = true;
        }
        if (hasData){
            final CollapsibleLayout collapsible = new CollapsibleLayout(getActivity());
            collapsible.setTitleText(getString(R.string.detail_title_content));
            collapsible.setCustomView(layout, false);

            // The expand is posted to mFatherLayout, so it runs on a later pass of the UI thread,
            // after addToFatherView below has attached the section; updateRelativeView has no such
            // step.
            mFatherLayout.post(new Runnable() {
                @Override
                public void run() {
                    collapsible.changeContentVisible(true);
                }
            });

            // The detail section always takes slot 0 and event index 0.
            addToFatherView(collapsible, 0);
        }
        return hasData;
    }

    /**
     * For a reference entry the text is "参见：" plus arrowRefsText, else "相当于：" plus
     * equalRefsText; if both are empty it still adds an empty row and returns true. Only
     * non-reference entries with empty first content return false.
     */
    private boolean compositeLackCategoryItemView(WordEntryBean wordEntryBean, LinearLayout layout) {
        String wordStr = "";
        if (wordEntryBean.hasRefs){
            if (!TextUtils.isEmpty(wordEntryBean.arrowRefsText)){
                wordStr += "参见：";
                wordStr += wordEntryBean.arrowRefsText;
            }else if (!TextUtils.isEmpty(wordEntryBean.equalRefsText)){
                wordStr += "相当于：";
                wordStr += wordEntryBean.equalRefsText;
            }
        }else {
            // Assumes refs is non-empty, which the caller checks through
            // isHavePhoneticAndRefArr.
            if (TextUtils.isEmpty(wordEntryBean.refs.get(0).phonetic)){
                return false;
            }else {
                // The row shows the ref's own toString text; its phonetic only decides whether the
                // row appears.
                wordStr += wordEntryBean.refs.get(0).toString();
            }
        }
        MenuTextView tv = (MenuTextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.menu_text_view, layout, false);
        tv.setText(wordStr);
        // dp2Px comes from the inherited base; it leaves 15dp below the row.
        tv.setPadding(0, 0, 0, dp2Px(15));
        layout.addView(tv);
        return true;
    }


    private void compositeDetailLayout(List<SenseListBean> senseListBeens, ViewGroup fatherLayout) {
        if (senseListBeens != null && senseListBeens.size() > 0) {
            // Every non-empty sense list writes into the same container, so numbering restarts at
            // 1 for each list.
            for (int lineIndex = 0; lineIndex < senseListBeens.size(); lineIndex++) {
                SenseListBean senseListBean = senseListBeens.get(lineIndex);
                // Lists with null or empty senses are skipped and add nothing.
                if (senseListBean.senses == null || senseListBean.senses.size() <= 0) {
                    continue;
                }
                compositeSenseContainer(fatherLayout, senseListBean);
            }
        }
    }

    private void compositeSenseContainer(ViewGroup fatherLayout, SenseListBean senseListBean) {
        for (int senseListIndex = 0; senseListIndex < senseListBean.senses.size(); senseListIndex++) {
            SenseBean senseBean = senseListBean.senses.get(senseListIndex);
            // isOnlyOneSense is judged per list, so a list with a single sense shows no index
            // number.
            View senseView = getSenseItem(senseListIndex, senseBean,
                    fatherLayout,
                    senseListBean.senses.size() == 1);
            if (senseView != null){
                fatherLayout.addView(senseView);
            }
            //子释义
            List<SubSenseBean> subSenseBeen = senseBean.subSenses;
            if (subSenseBeen != null && subSenseBeen.size() > 0) {
                for (int subSenseIndex = 0; subSenseIndex < subSenseBeen.size(); subSenseIndex++) {
                    SubSenseBean subSenseBean = subSenseBeen.get(subSenseIndex);
                    // The parent sense is passed only when it produced no view of its own, so its
                    // phonetic and category still appear, on the first sub-sense instead.
                    View subView = getSubSenseItem(senseListIndex,subSenseIndex,subSenseBean,
                            fatherLayout,subSenseBeen.size()==1,
                            senseView == null ? senseBean : null);
                    if (subView != null){
                        fatherLayout.addView(subView);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the sense has no description, no examples and an empty reference string,
     * so nothing is added for it.
     */
    @Nullable
    private View getSenseItem(int senseListIndex, SenseBean senseBean,
                              ViewGroup fatherLayout,
                              boolean isOnlyOneSense) {
        View senseView = null;
        boolean isNoExplain = TextUtils.isEmpty(senseBean.description);
        boolean isNoExample = senseBean.examples == null || senseBean.examples.size() == 0;
        // Dereferences reference without a check; SenseBase.parse always creates it.
        String conclusion = senseBean.reference.toString();
        if (!(isNoExplain && isNoExample && TextUtils.isEmpty(conclusion))){
            senseView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.chinese_detail_entry, fatherLayout, false);
            TextView characterTextView = (TextView) senseView.findViewById(R.id.chinese_character);
            TextView indexView = (TextView) senseView.findViewById(R.id.chinese_sub_item_index);
            TextView explainView = (TextView) senseView.findViewById(R.id.chinese_sub_item_title);
            ViewGroup contentContainer = (ViewGroup) senseView.findViewById(R.id.chinese_sub_content_root);
            compositeCharacterView(senseBean, characterTextView);

            StringBuilder subItemTitle = new StringBuilder();
            //是否只有一个子项
            if (isOnlyOneSense) {
                explainView.setPadding(0, 0, 0, 0);
                indexView.setVisibility(View.GONE);
            } else {
                // With three senses in a list, they are labelled 1, 2 and 3 from senseListIndex +
                // 1.
                indexView.setText(String.valueOf(senseListIndex + 1));
            }
            subItemTitle.append(senseBean.description);
            // Without examples, the reference joins the title text, gated on reference.ref. With
            // examples, it goes on its own example-coloured line below them, gated on the whole
            // reference string.
            if (isNoExample) {
                if (!TextUtils.isEmpty(senseBean.reference.ref)) {
                    subItemTitle.append(senseBean.reference.toString());
                }
            } else {
                // The pieces of the description are passed as marker words for the example lines.
                initExample(contentContainer, senseBean.examples, getMarketWords(senseBean.description));
                if (!TextUtils.isEmpty(senseBean.reference.toString())) {
                    TextView textView = addTextView(contentContainer, senseBean.reference.toString(), getSmallGapOfParagraph());
                    if (textView != null) {
                        textView.setTextColor(getExampleTextColor());
                    }
                }
            }

            explainView.setText(subItemTitle);
        }
        return senseView;
    }


    @Nullable
    private String[] getMarketWords(String words) {
        String[] markerWords = null;
        if (!TextUtils.isEmpty(words)) {
            markerWords = words.split("; ");
        }
        return markerWords;
    }

    /**
     * Follows the same null rule as getSenseItem. Here isOnlyOneSense refers to the parent's
     * sub-sense count, and addPhonticBean is non-null only when the parent sense had no row of its
     * own.
     */
    @Nullable
    private View getSubSenseItem(int senseListIndex, int subSenseIndex, SenseBase subSenseBean,
                                 ViewGroup fatherLayout,
                                 boolean isOnlyOneSense,
                                 SenseBean addPhonticBean) {
        boolean isNoExplain = TextUtils.isEmpty(subSenseBean.description);
        boolean isNoExample = subSenseBean.examples == null || subSenseBean.examples.size() == 0;
        String conclusion = subSenseBean.reference.toString();
        ViewGroup subView = null;
        if (!(isNoExplain && isNoExample && TextUtils.isEmpty(conclusion))){
            subView = (ViewGroup) LayoutInflater.from(getActivity())
                    .inflate(R.layout.chinese_detail_entry, fatherLayout, false);
            TextView characterTextView = (TextView) subView.findViewById(R.id.chinese_character);
            TextView indexView = (TextView) subView.findViewById(R.id.chinese_sub_item_index);
            TextView explainView = (TextView) subView.findViewById(R.id.chinese_sub_item_title);
            ViewGroup contentContainer = (ViewGroup) subView.findViewById(R.id.chinese_sub_content_root);
            View centerView = subView.findViewById(R.id.chinese_detail_center);
            // Only the first sub-sense carries the parent's phonetic and category. Other rows
            // shrink the character view to 0×0 and re-lay the centre and explanation views at wrap
            // content.
            if (addPhonticBean != null &&subSenseIndex == 0){
                compositeCharacterView(addPhonticBean, characterTextView);
            }else {
                characterTextView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                centerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                explainView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            StringBuilder subItemTitle = new StringBuilder();
            //是否只有一个子项
            if (subSenseIndex == 0 && !isOnlyOneSense) {
                indexView.setText("1");
            } else {
                indexView.setVisibility(View.GONE);
            }
            if (!isOnlyOneSense) {
                // The prefix is TextFormatter.indexToLetter(subSenseIndex) followed by ")", and it
                // is omitted for a lone sub-sense.
                subItemTitle.append(TextFormatter.indexToLetter(subSenseIndex)).append(")");
            }
            subItemTitle.append(subSenseBean.description);
            if (isNoExample) {
                if (!TextUtils.isEmpty(subSenseBean.reference.ref)) {
                    subItemTitle.append(conclusion);
                }
            } else {
                initExample(contentContainer, subSenseBean.examples, getMarketWords(subSenseBean.description));
                if (!TextUtils.isEmpty(conclusion)) {
                    TextView textView = addTextView(contentContainer, conclusion, getSmallGapOfParagraph());
                    if (textView != null) {
                        textView.setTextColor(getExampleTextColor());
                    }
                }
            }

            explainView.setText(subItemTitle);
        }
        return subView;
    }


    private void initExample(ViewGroup fatherLayout, List<SourceTargetBean> examples,
                             String[] markerWords) {
        // examples must be non-null; callers only get here when isNoExample is false. Each example
        // is drawn by the inherited initExampleLayout.
        for (int index = 0; index < examples.size(); index++) {
            initExampleLayout(fatherLayout, examples.get(index), markerWords);
        }
    }


    private void compositeCharacterView(SenseBean senseBean, TextView characterTextView) {
        StringBuilder characterString = new StringBuilder();
        // Phonetic "zou" with category "v." gives "< zou >< v. >"; with neither, the view is
        // hidden.
        if (!TextUtils.isEmpty(senseBean.phonetic)) {
            characterString.append("< ").append(senseBean.phonetic).append(" >");
        }
        if (!TextUtils.isEmpty(senseBean.category)) {
            characterString.append("< ").append(senseBean.category).append(" >");
        }
        if (characterString.length() > 0) {
            characterTextView.setText(characterString);
        } else {
            characterTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true and adds section 1 whenever the list is non-empty. Padding is 20dp on the left,
     * right and bottom and 5dp on top.
     */
    public boolean updateRelativeView(List<WordEntryBean> wordEntryBeens) {
        boolean hasData = false;
        if (wordEntryBeens != null && wordEntryBeens.size() > 0) {
            hasData = true;
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtils.dpToPx(getContext(), 20);
            layout.setPadding(padding, DisplayUtils.dpToPx(getContext(),5), padding, padding);
            compositeRelativeLayout(wordEntryBeens, layout);
            // Uses the same wrapper as the detail section but takes slot and event index 1.
            final CollapsibleLayout collapsible = new CollapsibleLayout(getActivity());
            collapsible.setTitleText(getString(R.string.detail_relative_content));
            collapsible.setCustomView(layout, false);
            addToFatherView(collapsible, 1);
        }
        return hasData;
    }

    private void compositeRelativeLayout(List<WordEntryBean> wordEntryBeens, ViewGroup fatherLayout) {
        for (WordEntryBean wordEntryBean : wordEntryBeens) {
            // A null word yields "[  ] ".
            String title = "[ " + (wordEntryBean.word == null ? "" : wordEntryBean.word) + " ] ";
            StringBuilder content = new StringBuilder();

            // Each sense contributes "(category)description", with the category part omitted when
            // empty, and ";" closes every sense list, even a null one. For example, lists [n.
            // walk] and [run] give "(n.)walk;run;".
            if (wordEntryBean.senseLists != null && wordEntryBean.senseLists.size() > 0) {
                for (SenseListBean senseListBean : wordEntryBean.senseLists) {
                    if (senseListBean != null && senseListBean.senses.size() > 0) {
                        for (SenseBean senseBean : senseListBean.senses) {
                            String senseContent = senseBean.description == null ? "" : senseBean.description;
                            if (!TextUtils.isEmpty(senseBean.category)) {
                                content.append("(").append(senseBean.category).append(")");
                            }
                            content.append(senseContent);
                        }
                    }
                    content.append(";");
                }
            }

            // The substring spans the full length, so the trailing ";" is kept.
            String senses = content.toString().substring(0, content.length());

            View senseView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.chinese_relate_entry, fatherLayout, false);
            TextView firstTitle = (TextView) senseView.findViewById(R.id.first_title);
            TextView secondTitle = (TextView) senseView.findViewById(R.id.second_title);
            firstTitle.setText(title);
            secondTitle.setText(senses);

            fatherLayout.addView(senseView);
        }
    }


    /**
     * True when refs is non-null and non-empty; the phonetic itself is checked later.
     */
    public boolean isHavePhoneticAndRefArr(WordEntryBean wordEntryBean) {
        return wordEntryBean.refs != null && wordEntryBean.refs.size() > 0;
    }


    /**
     * Relays to whatever subFragmentCallBack currently holds, so a null set through
     * setSubFragmentCallback would fail here.
     */
    public void updateEmptyView(boolean isShowEmptyView) {
        subFragmentCallBack.updateEmptyView(isShowEmptyView);
    }
}
