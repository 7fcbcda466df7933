/*
 * Shows a dictionary entry made of several sub-entries, with one tab per headword and a detail
 * pane for the selected sub-entry. update builds the tab titles and resets the shared
 * DisplayOptions. It then lays out the tabs and shows the first sub-entry. Tapping a tab swaps in
 * a fresh OxfordDetailFragment, and each one receives the same mState, so the collapse flags
 * toggled by EventBus events carry over between sub-entries. setUserVisibleHint measures how long
 * the page stays visible and reports that through ExampleReporter.
 */
package com.evrovan.dictionary.translate.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.event.Box;
import com.evrovan.dictionary.translate.adapter.TranslateTitleAdapter;
import com.evrovan.dictionary.translate.data.json.OxfordBean;
import com.evrovan.dictionary.translate.model.DisplayOptions;
import com.evrovan.dictionary.translate.model.ItemCounter;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.translate.report.ExampleReporter;
import com.evrovan.dictionary.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OxfordFragment extends AbsTranslateFragment<OxfordBean> implements PageSelectable, TitleProvider {
    private DisplayOptions mState = new DisplayOptions();
    private OxfordContentAdapter mOxfordContentAdapter;
    View scrollView;
    private TagFlowLayout mFlowLayout;
    /**
     * Start of the current visible period; reset each time the page becomes visible.
     */
    long mStartTime = System.currentTimeMillis();
    /**
     * Stays true until the page is first shown, so a hide before any show reports nothing.
     */
    private boolean mIsShowPage = true;

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        initTabTitleView();
        // A bean handed in before the view existed is rendered now that the views can be found.
        if (bean != null) {
            update(bean);
        }
        mReporter = new ExampleReporter();
        mReporter.buildHead();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mStartTime = System.currentTimeMillis();
            mIsShowPage = false;
        } else if(!mIsShowPage) {
            // Reports elapsed milliseconds as a string; for example, shown at 1000 and hidden at
            // 4500 gives "3500".
            mReporter.reportExampleClick("" + (System.currentTimeMillis() - mStartTime));
        }
    }

    private void initTabTitleView() {
        scrollView = mRootView.findViewById(R.id.all_scroll);
        mOxfordTitleAdapter = new TranslateTitleAdapter(this);
    }

    /**
     * Index of the highlighted tab, kept so the previous tab can be greyed when another is tapped.
     */
    private int mLastTabPos = 0;
    private TranslateTitleAdapter mOxfordTitleAdapter;
    private ExampleReporter mReporter;

    private void initTab(final List<CharSequence> titles, List<TranslateBasic> o) {
        if (mFlowLayout == null) {
            mFlowLayout = (TagFlowLayout) mRootView.findViewById(R.id.oxford_detail_titles);
        }

        // With zero or one sub-entry the tab row is hidden; update still shows the single entry's
        // detail.
        if (o != null && o.size() > 1) {
            mFlowLayout.setVisibility(View.VISIBLE);
            // update always shows entry 0 first, so the highlight starts at 0 to match.
            mLastTabPos = 0;
            final TagAdapter<TranslateBasic> tagAdapter = new TagAdapter<TranslateBasic>(o) {
                @Override
                public View getView(FlowLayout mFlowLayout, int position, TranslateBasic translateTo) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.translate_detail_titles
                            , OxfordFragment.this.mFlowLayout, false);
                    // titles is built in the same order as the entries, so position indexes both.
                    tv.setText(titles.get(position));
                    return tv;
                }
            };
            mFlowLayout.setAdapter(tagAdapter);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping the already highlighted tab returns false and leaves the detail pane
                    // as it is.
                    if (mLastTabPos != position) {
                        toggleTitleSelectStatus(view, position, parent);
                        updateFragment(bean.getEntries().get(position));
                        return true;
                    }
                    return false;
                }
            });
            // Runs in a later message-loop pass and marks child 0 selected and every other child
            // unselected, matching mLastTabPos = 0.
            mFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (tagAdapter.getCount() > 0) {
                        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                            if (i == 0) {
                                View child = mFlowLayout.getChildAt(i);
                                changeSelectedStatus(child, true);
                            } else {
                                View child = mFlowLayout.getChildAt(i);
                                changeSelectedStatus(child, false);
                            }
                        }
                    }
                }
            });


        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new detail fragment per selection, replaces the container's content and hands it
     * the shared mState. The collapse flags therefore survive tab switches.
     */
    private void updateFragment(TranslateBasic ts) {
        OxfordDetailFragment fragment = OxfordDetailFragment.newInstance();
        fragment.setBean(ts);
        setFragment(fragment);
        fragment.initCollapsible(mState);
    }

    private void toggleTitleSelectStatus(View view, int position, FlowLayout parent) {
        changeSelectedStatus(parent.getChildAt(mLastTabPos), false);
        mLastTabPos = position;
        changeSelectedStatus(view, true);
    }

    private void changeSelectedStatus(View view, boolean showSelect) {
        // Expects each tag view to contain, or be, a TextView with id oxford_title.
        TextView tv = (TextView) view.findViewById(R.id.oxford_title);
        if (showSelect) {
            tv.setTextColor(getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.green_rounded_rectangle);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_666666));
            view.setBackgroundResource(R.drawable.gray_rounded_rectangle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oxford_layout;
    }

    @Override
    public void update(OxfordBean model) {
        if (model == null) {
            return;
        }
        List<TranslateBasic> o = model.getEntries();
        if (o == null || o.size() <= 0) {
            return;
        }
        List<CharSequence> titles = new ArrayList<>(o.size());
        for (TranslateBasic e : o) {
            // Each headword is normalized and then turned into styled text by parseMarkup, giving
            // one title per entry.
            CharSequence formatString = formatTabBuilder.parseMarkup(StringUtils.normalize(e.getHeadword()));
            titles.add(formatString);
        }
        // A new word starts from default display options before any detail fragment is created.
        mState.reset();
        initTab(titles, bean.getEntries());
        mOxfordContentAdapter = new OxfordContentAdapter(getFragmentManager(), o);
        updateFragment(o.get(0));
    }

    public DisplayOptions getState() {
        return mState;
    }

    /**
     * Runs on the main thread. Counts 0 to 5 each flip one display flag and other counts are
     * ignored. For example, count 3 with showExplain true sets it to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCollisapleChange(Box<ItemCounter> ox) {
        if (ox.payload == null) {
            return;
        }
        switch (ox.payload.count) {
            case 0:
                mState.setShowBasic(!mState.isShowBasic());
                break;
            case 1:
                mState.setShowWeb(!mState.isShowWeb());
                break;
            case 2:
                mState.setShowPhonetic(!mState.isShowPhonetic());
                break;
            case 3:
                mState.setShowExplain(!mState.isShowExplain());
                break;
            case 4:
                mState.setShowExample(!mState.isShowExample());
                break;
            case 5:
                mState.setShowSentence(!mState.isShowSentence());
                break;
            default:
                return;
        }
    }

    @Override
    public void onPageUnSelected(int position, Fragment fragment) {

    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_oxford);
    }

    public void setFragment(Fragment fragment) {
        // Skips the replace while the fragment is finishing, so no transaction is committed then.
        if (!isFinishing()) {
            getFragmentManager().beginTransaction().replace(R.id.oxford_detail_container, fragment).commit();
        }
    }

    public void scrollView(int dy, long duration) {
        // Animates scrollY from its current value by dy; for example, at 120 with dy 300 it
        // scrolls to 420 over duration milliseconds.
        int currentY = scrollView.getScrollY();
        ObjectAnimator animator =
                ObjectAnimator.ofInt(scrollView, "scrollY", currentY + dy);
        animator.setDuration(duration);
        animator.start();
    }
}
