/*
 * Shows the details of a translated word: the original text, then either Oxford data or a sentence
 * fragment in the center container, above a tabbed pager of detail pages. Oxford data means
 * foldable example sentences, UK/US phonetics with audio, and a level tag. onCreate builds the
 * reporter and adapters. onCreateViewDone then finds the views, builds the tabs, wires the click
 * and page listeners, renders the bean through update, and restores the last selected tab.
 * Preferences hold the latest selected page class and whether the News and Video tabs still show
 * their "new" badge. Phonetic playback goes through the activity's DictService binder, with
 * mPlayListener driving the horn animations.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.dictionary.AudioPlayer;
import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.event.Flags;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.adapter.DetailsPagerAdapter;
import com.evrovan.dictionary.translate.adapter.UsualAdapter;
import com.evrovan.dictionary.translate.data.json.PhoneticBean;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;
import com.evrovan.dictionary.translate.model.ExampleGroup;
import com.evrovan.dictionary.translate.model.Pair;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.translate.report.TranslateReporter;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MenuTextView;

import java.util.ArrayList;
import java.util.List;

public class WordFragment extends AbsTranslateCenterFragment<TextTranslateBean> implements View.OnClickListener {
    private static final String TAG = "WordFragment";
    /**
     * Collapsed height of the example list in pixels. It is static, so every instance shares it,
     * and onCreate overwrites it with 300dp converted to pixels.
     */
    private static int FOLDER_HEIGHT = 400;
    private Fragment centerFragment;
    TextView mWordView;
    View mFatherView;
    View mPhoneticDividerView;
    MenuTextView mPhoneticUKTxtView;
    MenuTextView mPhoneticUSATextView;
    View mPhoneticUKLayout;
    HornLoadingWrapperView mUsaVoiceView;
    HornLoadingWrapperView mUkVoiceView;
    View mPhoneticUSALayout;
    ViewPager mDetailPager;
    View mFolderView;
    ImageView mArrowView;
    TextView mFolderTextView;
    FrameLayout centerFragmentContainer;
    RecyclerView usualRecyclerView;
    View mShadowView;
    View mCenterLayout;
    View mUsualLayout;
    View phoneticLayout;
    View mShareView;
    TextView mWordTag;
    AppBarLayout mBarLayout;
    TranslateReporter mReporter;
    /**
     * Records which horn was tapped last (true for UK) so that mPlayListener's onStart animates
     * the matching one.
     */
    boolean mIsFirstVoice = true;
    int mMaxHeight = 0;
    boolean mIsExpand = false;
    boolean isHaveRarelyWord;
    private DetailsPagerAdapter mDetailAdapter;
    TabLayout mIndicatorView;
    /**
     * Holds tab label views in tab order; changeTextBold looks them up by tab position, so entries
     * must be added in the same order as the tabs.
     */
    private List<TextView> mTabTextViews;
    private List<ExampleGroup> mUsualList;
    private UsualAdapter mUsualAdapter;
    /**
     * Badge images created for unseen News or Video tabs, each tagged with its fragment's simple
     * class name so it can be hidden on first visit.
     */
    private List<ImageView> mNewIcons;
    /**
     * Copy, paste and cut in either phonetic text view all post a disabled Flags event instead of
     * acting locally.
     */
    private final MenuTextView.MenuClickListener mMenuClickListener = new MenuTextView.MenuClickListener() {
        @Override
        public void onCopy() {
            ignoreEvent();
        }

        @Override
        public void onPaste() {
            ignoreEvent();
        }

        @Override
        public void onCut() {
            ignoreEvent();
        }
    };
    DictService.DictBinder mVoiceBinder;
    /**
     * Registered on the binder at the first playback and removed in onDestroyView. Errors and
     * completion stop both horns, whichever one was playing.
     */
    private final AudioPlayer.PlayerListener mPlayListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onStart(AudioBean bean) {
            if (mIsFirstVoice) {
                if (mUkVoiceView != null) {
                    mUkVoiceView.startPlay();
                }
            } else {
                if (mUsaVoiceView != null) {
                    mUsaVoiceView.startPlay();
                }
            }
        }

        @Override
        public void onPrepare(AudioBean bean) {
        }

        @Override
        public void onBuffering(AudioBean bean) {

        }

        @Override
        public void onError(AudioBean bean) {
            stopAllVoice();
        }

        @Override
        public void onComplete(AudioBean bean) {
            stopAllVoice();
        }
    };

    /**
     * Arguments are attached only when non-null, and the bean is stored before any lifecycle
     * callback reads it.
     */
    public static WordFragment getInstance(Bundle args, TextTranslateBean bean) {
        WordFragment fragment = new WordFragment();

        if (args != null) {
            fragment.setArguments(args);
        }

        fragment.setBean(bean);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reporter must exist before the adapter, which receives it. The open report uses an
        // empty string when no bean was given.
        mReporter = new TranslateReporter();
        mDetailAdapter = new DetailsPagerAdapter(getChildFragmentManager(), bean, mReporter);
        mReporter.reportTranslateOpen(bean == null ? "" : bean.getText());
        mUsualAdapter = new UsualAdapter(this);
        // Example: at a display density of 2.0, 300dp gives 600 px.
        FOLDER_HEIGHT = DisplayUtils.dip2px(getContext(), 300.0F);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_share_view:
                showPop();
                break;
        }
    }

    /**
     * Builds share text by concatenating every example item's text from mUsualList, with no
     * separator, and hands it to the activity's popup anchored on the share view. Nothing happens
     * when the fragment is detached.
     */
    private void showPop() {
        TextTranslatorActivity activity = ((TextTranslatorActivity) getActivity());
        if (activity != null) {
            StringBuilder content = new StringBuilder();
            if (mUsualList != null) {
                for (ExampleGroup theme : mUsualList) {
                    if (theme != null && theme.getItems() != null) {
                        for (ExampleGroup.ExampleItem e : theme.getItems()) {
                            content.append(e.getText());
                        }
                    }
                }
            }
            activity.showPopView(mShareView, bean.getText(), content.toString(), 1);
        }
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    private void initView() {
        //初始化控件
        mWordView = (TextView) mRootView.findViewById(R.id.trans_original_word_view);
        mFatherView = mRootView.findViewById(R.id.trans_father);
        mPhoneticDividerView = mRootView.findViewById(R.id.phonetic_divider);
        mPhoneticUKTxtView = (MenuTextView) mRootView.findViewById(R.id.phonetic_uk_txt_view);
        mPhoneticUSATextView = (MenuTextView) mRootView.findViewById(R.id.phonetic_us_txt_view);
        mPhoneticUKLayout = mRootView.findViewById(R.id.phonetic_uk_layout);
        mUsaVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.phonetic_us_layout_voice);
        mUkVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.phonetic_uk_layout_voice);
        mPhoneticUSALayout = mRootView.findViewById(R.id.phonetic_us_layout);
        mDetailPager = (ViewPager) mRootView.findViewById(R.id.trans_detail_pager_layout);
        mFolderView = mRootView.findViewById(R.id.folder_wrapper);
        mArrowView = (ImageView) mRootView.findViewById(R.id.folder_arrow);
        mFolderTextView = (TextView) mRootView.findViewById(R.id.folder_text_show);
        centerFragmentContainer = (FrameLayout) mRootView.findViewById(R.id.center_fragment_container_layout);
        usualRecyclerView = (RecyclerView) mRootView.findViewById(R.id.trans_usual_layout);
        mShadowView = mRootView.findViewById(R.id.folder_shadow);
        mCenterLayout = mRootView.findViewById(R.id.trans_center_layout);
        mUsualLayout = mRootView.findViewById(R.id.word_usual_layout);
        phoneticLayout = mRootView.findViewById(R.id.phonetic_layout);
        mShareView = mRootView.findViewById(R.id.word_share_view);
        mWordTag = (TextView) mRootView.findViewById(R.id.word_tag);
        mBarLayout = (AppBarLayout) mRootView.findViewById(R.id.trans_top_layout);
    }

    /**
     * Inflates one custom tab view. When isNew is set, it shows the badge image, tags it and
     * records it in mNewIcons. The label comes from the adapter's page title for that position.
     */
    private View addTabItem(int position, boolean isNew, String tag) {
        View customView = LayoutInflater.from(mIndicatorView.getContext()).inflate(R.layout.layout_detail_tab, null);

        if (isNew) {
            ImageView newImg = (ImageView) customView.findViewById(R.id.tab_img);
            newImg.setVisibility(View.VISIBLE);
            newImg.setTag(tag);
            mNewIcons.add(newImg);
        }

        TextView tabText = (TextView) customView.findViewById(R.id.tab_text);
        tabText.setText(mDetailAdapter.getPageTitle(position));

        mTabTextViews.add(tabText);

        return customView;
    }

    @Nullable
    private void changeTextBold(TabLayout.Tab tab, boolean isBold) {
        // Toggles fake bold on the label at the tab's index in mTabTextViews. This makes the
        // selected tab look bold without changing its typeface.
        if (mTabTextViews.get(tab.getPosition()) != null) {
            mTabTextViews.get(tab.getPosition()).getPaint().setFakeBoldText(isBold);
        }
    }


    private void initTab() {
        //绑定tab页选项
        if (mTabTextViews == null) {
            mTabTextViews = new ArrayList<>(6);
        }

        // The badge list is rebuilt on each call, while the label list is created only once.
        mNewIcons = new ArrayList<>(4);

        mIndicatorView = (TabLayout) mRootView.findViewById(R.id.trans_indicator_view);
        mIndicatorView.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Replaces the adapter built in onCreate with one bound to the current bean. The offscreen
        // limit equal to the page count keeps every detail page alive while swiping.
        mDetailAdapter = new DetailsPagerAdapter(getChildFragmentManager(), bean, mReporter);
        mDetailPager.setAdapter(mDetailAdapter);
        mDetailPager.setOffscreenPageLimit(mDetailAdapter.getCount());
        mIndicatorView.setupWithViewPager(mDetailPager);
        //每一个tab页需要定制化
        for (int i = 0; i < mIndicatorView.getTabCount(); i++) {
            final TabLayout.Tab tab = mIndicatorView.getTabAt(i);
            //自定制tab页
            if (tab != null) {
                // A badge is shown for the News or Video tab only while its preference flag is
                // still false, meaning the page has not been opened yet. Other tabs get an empty
                // tag and no badge.
                boolean showNew = false;
                String newName = "";
                Fragment fragment = mDetailAdapter.getFragments().get(i);
                if (fragment instanceof NewsFragment) {
                    if (!PreferenceHelper.getInstance().getBoolean("DETAIL_SHOW_NEW_ITEM", false)) {
                        showNew = true;
                        newName = NewsFragment.class.getSimpleName();
                    }
                } else if (fragment instanceof VideoFragment) {
                    if (!PreferenceHelper.getInstance().getBoolean("DETAIL_SHOW_VIDEO_ITEM", false)) {
                        showNew = true;
                        newName = VideoFragment.class.getSimpleName();
                    }
                }

                tab.setCustomView(addTabItem(i, showNew, newName));
            }
        }

        mIndicatorView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTextBold(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTextBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab starts selected, so its label is bolded by hand; the selection listener
        // only fires on later changes.
        changeTextBold(mIndicatorView.getTabAt(0), true);
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        super.onCreateViewDone(savedInstanceState);

        //初始化控件
        initView();
        // initView must run first, because initTab and update read the views it finds.
        initTab();
        //初始化中间模块例句
        usualRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        usualRecyclerView.setAdapter(mUsualAdapter);

        mShareView.setOnClickListener(this);

        // The folder control and the shadow toggle the same way: fold when expanded, expand when
        // folded.
        mFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExpand) {
                    foldView();
                } else {
                    expandView();
                }
            }
        });

        mShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExpand) {
                    foldView();
                } else {
                    expandView();
                }
            }
        });

        // The bean is rendered before the page listener is attached and before the previous tab is
        // restored.
        update(bean);
        mDetailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, the new page gets onPageSelected. First visits to News or
                // Video set their preference flag and hide the matching badge. The page the
                // adapter still holds as current gets onPageUnSelected, and only then is the
                // adapter's current page updated. Reversing these two steps would tell the new
                // page it was left. The selected class name is also saved for
                // selectPreviousFragment.
                if (mDetailAdapter == null || mDetailAdapter.getFragments() == null) {
                    return;
                }
                Fragment fragment = mDetailAdapter.getFragments().get(position);
                if (fragment == null) {
                    return;
                }

                if (fragment instanceof PageSelectable)
                    ((PageSelectable) fragment).onPageSelected();
                //清理新闻图标
                if (fragment instanceof NewsFragment && !PreferenceHelper.getInstance().getBoolean("DETAIL_SHOW_NEW_ITEM", false)) {
                    PreferenceHelper.getInstance().putBoolean("DETAIL_SHOW_NEW_ITEM", true);

                    for (ImageView img : mNewIcons) {
                        if (img.getTag().equals(NewsFragment.class.getSimpleName())) {
                            img.setVisibility(View.GONE);
                        }
                    }
                }

                if (fragment instanceof VideoFragment) {
                    if (!PreferenceHelper.getInstance().getBoolean("DETAIL_SHOW_VIDEO_ITEM", false)) {
                        PreferenceHelper.getInstance().putBoolean("DETAIL_SHOW_VIDEO_ITEM", true);

                        for (ImageView img : mNewIcons) {
                            if (img.getTag().equals(VideoFragment.class.getSimpleName())) {
                                img.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A Video page selection records a timestamp on every visit, not only the
                    // first.
                    new VideoEventReporter().timestamp();
                }
                Fragment currentFragment = mDetailAdapter.getCurrentFragment();
                if (currentFragment instanceof PageSelectable)
                    ((PageSelectable) currentFragment).onPageUnSelected(position, fragment);

                PreferenceHelper.getInstance().setLatestFragmentClassName(fragment.getClass().getSimpleName());
                mDetailAdapter.setCurrentFragment(fragment);

                reportSelectFragment(fragment);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is attached, so restoring a tab also goes through onPageSelected
        // and its bookkeeping.
        selectPreviousFragment();

        mPhoneticUKTxtView.setMenuClickListener(mMenuClickListener);
        mPhoneticUSATextView.setMenuClickListener(mMenuClickListener);
    }

    private void selectPreviousFragment() {
        String previousFragmentSimpleName = PreferenceHelper.getInstance().getLatestFragmentClassName();
        if (!TextUtils.isEmpty(previousFragmentSimpleName)) {
            int index = mDetailAdapter.indexOfFragment(previousFragmentSimpleName);
            // Only indexes above 0 move the pager, since page 0 is already shown; a non-positive
            // result leaves the first page selected.
            if (index > 0) {
                mDetailPager.setCurrentItem(index);
            }
        }

    }

    /**
     * Maps the selected page type to a reporter call: News builds a head, CET records a timestamp,
     * and Oxford reports a share. Other pages report nothing.
     */
    private void reportSelectFragment(Fragment fragment) {
        if (fragment instanceof NewsFragment) {
            mReporter.buildHead();
        } else if (fragment instanceof CETFragment) {
            mReporter.timestamp();
        } else if (fragment instanceof OxfordFragment) {
            mReporter.reportTranslateShare();
        }
    }

    /**
     * Posts a Flags event with enabled set to false on the event bus.
     */
    private void ignoreEvent() {
        Flags enableFlags = new Flags();
        enableFlags.enabled = false;
        EventBusHelper.postObject(enableFlags);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_trasnlator_fragment;
    }

    @Override
    public void update(TextTranslateBean bean) {
        // A null bean is logged and ignored, leaving the previous content in place. If hasOxford
        // is true but oxford is null, only the word text is updated.
        if (bean == null) {
            Log.e(TAG, "oxfordBean is null");
            return;
        }
        this.bean = bean;
        String text = bean.getText();
        //更新原文显示
        mWordView.setText(text);
        //牛津词典数据处理
        if (!bean.hasOxford) {
            // Without Oxford data, the center, example and phonetic sections are hidden, and the
            // translation is shown through a child SentenceFragment instead.
            updateNoOxford(bean);
        } else {
            if (bean.oxford != null) {
                updateOxford(bean);
            }
        }
        TabLayoutHelper.adjustTabWidth(mIndicatorView);
    }

    private void updateNoOxford(TextTranslateBean bean) {
        //隐藏中间内容部分
        if (bean.fanyi != null) {
            // The new center fragment gets the current collect state before it is committed into
            // the container.
            centerFragment = SentenceFragment.getInstance(null, bean.fanyi);
            ((AbsTranslateCenterFragment)centerFragment).updateCollectView(isCollect());
            getChildFragmentManager().beginTransaction().replace(R.id.center_fragment_container_layout, centerFragment).commit();
        }

        // The father view is shown here even when fanyi is null.
        mFatherView.setVisibility(View.VISIBLE);
        mCenterLayout.setVisibility(View.GONE);
        mUsualLayout.setVisibility(View.GONE);
        phoneticLayout.setVisibility(View.GONE);
    }

    private void updateOxford(TextTranslateBean bean) {
        //中间模块内容显示
        List<TranslateBasic> translateBasics = bean.oxford.getEntries();
        List<ExampleGroup> items = new ArrayList<>(5);
        if (translateBasics != null && translateBasics.size() > 0) {
            //牛津数据处理
            initFormat(translateBasics);

            for (TranslateBasic basic : translateBasics) {
                List<ExampleGroup> usualThemes = basic.getSentences();
                if (usualThemes != null && usualThemes.size() > 0) {
                    items.addAll(usualThemes);
                    if (mUsualList == null) {
                        mUsualList = new ArrayList<>();
                    }
                    mUsualList.addAll(usualThemes);
                }
            }

            // The height check is delayed by 50 ms so the list is measured after the adapter's
            // items are laid out. The father view becomes visible only inside that delayed step,
            // and only when there are entries.
            mUsualAdapter.setItems(items);
            //折叠/展开逻辑计算
            usualRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMaxHeight = usualRecyclerView.getMeasuredHeight();

                    // Example: with FOLDER_HEIGHT 600 px and a measured height of 900, the list is
                    // folded to 600, and expanding later restores 900. At 500 the folder control
                    // is simply hidden.
                    if (mMaxHeight > FOLDER_HEIGHT) {
                        foldView();
                    } else {
                        mFolderView.setVisibility(View.GONE);
                    }
                    mFatherView.setVisibility(View.VISIBLE);
                }
            }, 50);
        }
        //音标处理
        updatePhonetic(bean);
        //新词标签处理
        updateTag(bean);
    }

    /**
     * The level tag appears only for a non-empty level text. It gets 20dp padding on the left,
     * right and bottom, and none on top.
     */
    private void updateTag(TextTranslateBean bean) {
        String tag = bean.getLevelText();
        if (!TextUtils.isEmpty(tag)) {
            mWordTag.setVisibility(View.VISIBLE);
            mWordTag.setText(tag);
            int padding = dp2Px(20);
            mWordTag.setPadding(padding, 0, padding, padding);
        }
    }

    /**
     * Expanding restores the measured full height, hides the fade shadow and flips the arrow by
     * 180 degrees. foldView reverses each of these steps.
     */
    private void expandView() {
        mIsExpand = true;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usualRecyclerView.getLayoutParams();
        lp.height = mMaxHeight;
        usualRecyclerView.requestLayout();
        mFolderTextView.setText("收起");
        mShadowView.setVisibility(View.GONE);
        mArrowView.setRotation(180);
    }

    private void foldView() {
        mIsExpand = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usualRecyclerView.getLayoutParams();
        lp.height = FOLDER_HEIGHT;
        usualRecyclerView.requestLayout();
        mFolderTextView.setText("展开");
        mShadowView.setVisibility(View.VISIBLE);
        mArrowView.setRotation(0);
    }

    private void stopAllVoice() {
        if (mUkVoiceView != null)
            mUkVoiceView.stopPlay();
        if (mUsaVoiceView != null)
            mUsaVoiceView.stopPlay();
    }

    /**
     * Each entry with non-empty text fills the UK or US row; entries marked as neither are
     * skipped. The divider appears only when both rows were filled, and an empty or null list
     * hides the whole phonetic section.
     */
    private void updatePhonetic(TextTranslateBean bean) {
        //音标UI显示处理
        List<PhoneticBean> phonetics = bean.phonetics;
        if (phonetics != null && phonetics.size() > 0) {
            boolean phoneUS = false, phoneUK = false;
            for (PhoneticBean phoneticBean : phonetics) {
                if (phoneticBean != null && !TextUtils.isEmpty(phoneticBean.text)) {
                    if (phoneticBean.isUk()) {
                        handlePhoneticView(true, phoneticBean);
                        phoneUK = true;
                    } else if (phoneticBean.isUsa()) {
                        handlePhoneticView(false, phoneticBean);
                        phoneUS = true;
                    }
                }
            }
            if (phoneUS && phoneUK) {
                mPhoneticDividerView.setVisibility(View.VISIBLE);
            }
        } else {
            phoneticLayout.setVisibility(View.GONE);
        }
    }

    private void handlePhoneticView(boolean isUk, PhoneticBean phoneticBean) {
        // The label is a region marker followed by the bracketed phonetic text, using 英 for UK and
        // 美 for US.
        String text = (isUk ? "英" : "美") + " [" + phoneticBean.text + "]";
        View layout = isUk ? mPhoneticUKLayout : mPhoneticUSALayout;
        final HornLoadingWrapperView voice = isUk ? mUkVoiceView : mUsaVoiceView;
        TextView draw = isUk ? mPhoneticUKTxtView : mPhoneticUSATextView;
        layout.setVisibility(View.VISIBLE);
        draw.setText(text);

        // Without an audio file name, the horn is hidden and no click listener is set, so the row
        // cannot play audio.
        if (TextUtils.isEmpty(phoneticBean.filename)) {
            voice.setVisibility(View.GONE);
        } else {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both horns stop first, so only the tapped one animates. Its side is recorded
                    // before loading starts, because mPlayListener's onStart reads it.
                    stopAllVoice();
                    mIsFirstVoice = isUk;
                    voice.startLoading();
                    playPhonetic(phoneticBean.filename);
                }
            });
        }
    }

    /**
     * Unregisters the listener so the binder stops calling into views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVoiceBinder != null) {
            mVoiceBinder.removeAudioListener(mPlayListener);
        }
    }

    /**
     * Plays only for a non-empty path while hosted by TextTranslatorActivity. The binder is
     * fetched lazily, and mPlayListener is registered once, when the binder is first stored.
     */
    private void playPhonetic(String phonetic) {
        if (!TextUtils.isEmpty(phonetic)) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof TextTranslatorActivity) {
                if (mVoiceBinder == null) {
                    mVoiceBinder = ((TextTranslatorActivity) activity).getDictBinder();
                    // A null binder is left unset here, so a later playback fetches it again.
                    if (mVoiceBinder != null) {
                        mVoiceBinder.addAudioListener(mPlayListener);
                    }
                }

                if (mVoiceBinder != null) {
                    AudioBean audioBean = new AudioBean();
                    audioBean.setPath(phonetic);
                    mVoiceBinder.playAudio(audioBean);
                }
            }
        }
    }

    /**
     * isHaveRarelyWord becomes true once any entry reports display type one and stays true. Each
     * entry's phrase pairs are copied into a new list and appended to the inherited format.
     */
    private void initFormat(List<TranslateBasic> basics) {
        //格式化牛津词典数据
        for (TranslateBasic basic : basics) {
            List<Pair> pairs = new ArrayList<>(10);
            isHaveRarelyWord |= basic.isDisplayTypeOne();
            pairs.addAll(basic.getPhrases());
            format.append(pairs);
        }
    }

    /**
     * Forwards the collect state to the center fragment so the sentence view matches this
     * fragment.
     */
    @Override
    public void updateCollectView(boolean isCollect) {
        super.updateCollectView(isCollect);
        if (centerFragment != null && centerFragment instanceof AbsTranslateCenterFragment) {
            ((AbsTranslateCenterFragment)centerFragment).updateCollectView(isCollect);
        }
    }
}
