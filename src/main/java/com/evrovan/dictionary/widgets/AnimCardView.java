/*
 * Runs a card flow over a word list with three child views found by id after inflation: a word
 * card, a detail card and an end screen. setDataList fills the cards through increasePage, and
 * taps start a chain of fades in which one view's hide listener starts the next view's show, while
 * mIsAnim blocks taps until the chain settles. mCurrentPage is the 1-based index of the entry on
 * the cards and mSize the number of caller entries. Hiding the detail card therefore brings back
 * the word card with the next entry or, once mCurrentPage reaches mSize, the end screen, whose
 * reload tap restarts from page 0.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.DictionaryBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持翻页效果动画的首页控件 首次进入时先显示欢迎卡片 点击第一张卡片后将其动画移除，显示第二张卡片 显示完所有的数据后显示结束界面，可点击重新加载
 */

public class AnimCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Length in milliseconds of all six fades.
     */
    public static final int FEFAULT_DURATION = 150;

    private View mFirstView;
    private View mSecondView;
    private View mThirdView;
    //第一界面
    private TextView mFirstBottomView;
    private TextView mFirstContentView;
    private TextView mFirstPageView;
    private TextView mFirstPhoneticView;
    private TextView mFirstTipView;
    //第二界面
    private TextView mSecondBottomView;
    private TextView mSecondWordView;
    private TextView mSecondDetailView;
    private TextView mSecondNextView;
    private TextView mSecondPhoneticView;
    private TextView mSecondTipsView;
    private OmissionTextView mSecondContentView;
    //结束界面的重新加载按钮
    private View mReloadView;
    /**
     * Working copy of the caller's entries; an optional welcome entry sits at index 0 until
     * increasePage removes it.
     */
    private List<DictionaryBaseBean> mDataList = new ArrayList<DictionaryBaseBean>();
    //隐藏二
    private AlphaAnimation mSecondHideAnimation = null;
    //显示二
    private AlphaAnimation mSecondShowAnimation = null;
    //隐藏一
    private AlphaAnimation mFirstHideAnimation = null;
    //显示一
    private AlphaAnimation mFirstShowAnimation = null;
    //隐藏三
    private AlphaAnimation mThirdHideAnimation = null;
    //显示三
    private AlphaAnimation mThirdShowAnimation = null;
    private CardListener mListener;
    /**
     * True from startAnimation until the last fade of a chain ends; onClick ignores every tap
     * while it is set.
     */
    private boolean mIsAnim = false;
    //当前页面
    private int mCurrentPage = 0;
    //是否是第一次进入
    private boolean mIsFirstIn = false;
    //是否需要显示开始悬挂的页面
    private boolean mIsShowStartHanging = false;
    //是否是已经结束了
    private boolean mIsEnd = false;
    /**
     * Visible only during the welcome step, when the detail and next buttons are hidden and a tap
     * on the whole detail card advances instead.
     */
    private TextView mSecondHangingView;
    /**
     * Entry count from the caller, excluding the welcome entry, so the page label reads k/mSize
     * over real words only.
     */
    private int mSize;

    public AnimCardView(@NonNull Context context) {
        super(context);
    }

    public AnimCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimCardView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The null checks keep a repeated call from rebinding; the inflated children must carry these
     * three ids, because each init method dereferences the view it finds.
     */
    private void init() {
        if (mFirstView == null) {
            mFirstView = findViewById(R.id.dict_first_card);
            initFirstView();
        }
        if (mSecondView == null) {
            mSecondView = findViewById(R.id.dict_second_card);
            initSecondView();
        }
        if (mThirdView == null) {
            mThirdView = findViewById(R.id.dict_third_end);
            initThirdView();
        }
    }

    public void setListener(CardListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Taps during any fade are dropped, so a double tap cannot start two chains or skip a
        // page.
        if (mIsAnim) {
            return;
        }
        //点击第一张卡片，翻到第二张卡片
        if (viewId == R.id.dict_first_card) {
            if (mListener != null) {
                // Because mCurrentPage is 1-based, index mCurrentPage - 1 is the entry on screen;
                // during the welcome step it is 0, so no callback is made, but the card still
                // flips.
                int currentIndex = mCurrentPage - 1;
                if (currentIndex >= 0) {
                    DictionaryBaseBean data = mDataList.get(currentIndex);
                    mListener.onPreviousCardClick(data);
                }
            }
            hideFirstAnim();
            //点击翻到下一页的卡片
        } else if (viewId == R.id.dict_second_next) {
            if (mListener != null) {
                int currentIndex = mCurrentPage - 1;
                if (currentIndex >= 0) {
                    DictionaryBaseBean data = mDataList.get(currentIndex);
                    mListener.onNextCardClick(data);
                }
            }
            hideSecondAnim();
            //点击查看详情
        } else if (viewId == R.id.dict_second_detail) {
            if (mListener != null) {
                int currentIndex = mCurrentPage - 1;
                if (currentIndex >= 0) {
                    DictionaryBaseBean data = mDataList.get(currentIndex);
                    mListener.onDetailClick(data);
                }
            }
            //点击悬挂界面后翻到下一张
        } else if (viewId == R.id.dict_second_card) {
            // Acts once, on the welcome step's detail card; after the flag clears, taps on the
            // card body do nothing.
            if (mIsShowStartHanging) {
                mIsShowStartHanging = false;
                hideSecondAnim();
            }
        } else if (R.id.dict_first_reload == viewId) {
            // Only the counter is reset; the welcome entry was already removed, so the restart
            // begins at the first real entry, for example '1/3' with three entries.
            mCurrentPage = 0;
            //从第一页重新显示进入动画
            hideThirdAnim();
        }
    }

    //显示下一页的数据
    private void increasePage() {
        //首先判断当前是否是第一次进入的情况
        if (mIsFirstIn) {
            //当前的卡片数据
            DictionaryBaseBean data = mDataList.get(0);
            //假如第一次进入显示欢迎词
            mSecondTipsView.setVisibility(View.VISIBLE);
            //第一个卡片的底部提示
            mFirstBottomView.setText("点击看看怎么用吧");
            mFirstContentView.setText(data.getWord());
            mFirstPhoneticView.setText(data.getPhonetic());
            //第二个卡片的样式
            mSecondView.setBackgroundResource(R.drawable.card_bg11);
            mIsFirstIn = false;
            // Makes the detail card the single advance step, handled by the dict_second_card
            // branch of onClick.
            mIsShowStartHanging = true;
            mFirstPageView.setVisibility(View.GONE);
            // Removing the welcome entry makes index 0 the first real word while mCurrentPage
            // stays 0, so the next call shows page 1.
            mDataList.remove(0);
            //设置第二界面的信息
            mSecondBottomView.setVisibility(View.VISIBLE);
            mSecondDetailView.setVisibility(View.GONE);
            mSecondNextView.setVisibility(View.GONE);
            mSecondHangingView.setVisibility(View.VISIBLE);
        } else {
            // Each call moves to the next entry and fills both cards with it; at mCurrentPage ==
            // mSize it changes nothing, so the cards keep the last entry. With three entries, the
            // call from 0 shows '1/3' and later calls show '2/3' and '3/3'.
            if (mCurrentPage != mSize) {
                mSecondHangingView.setVisibility(View.GONE);
                // The tip is tested before the increment, so it shows only on the first real
                // entry.
                if (mCurrentPage == 0) {
                    mFirstTipView.setVisibility(View.VISIBLE);
                } else {
                    mFirstTipView.setVisibility(View.GONE);
                }
                mSecondTipsView.setVisibility(View.GONE);
                //设置第一界面的信息
                mFirstView.setBackgroundResource(R.drawable.card_bg11);
                //第一个卡片的底部提示
                mFirstBottomView.setText("点击查看详细释义");
                mCurrentPage++;
                mFirstPageView.setText(mCurrentPage + "/" + mSize);
                DictionaryBaseBean data = mDataList.get(mCurrentPage - 1);
                mFirstContentView.setText(data.getWord());
                mFirstPhoneticView.setText(data.getPhonetic());
                //设置第二界面的信息
                mSecondWordView.setText(data.getWord());
                mSecondContentView.addOmissionText(data.getMeaning());
                mSecondPhoneticView.setText(data.getPhonetic());
                //设置各控件的显示状态
                mFirstPageView.setVisibility(View.VISIBLE);
                mSecondBottomView.setVisibility(View.GONE);
                mSecondDetailView.setVisibility(View.VISIBLE);
                mSecondNextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on a later UI-thread pass through post, so the views are in place first. The list
     * replaces the previous entries, and mSize takes the new list's size. isFirstIn puts a welcome
     * card at the head of the list.
     */
    public void setDataList(final List<DictionaryBaseBean> list, final boolean isFirstIn) {
        post(new Runnable() {
            @Override
            public void run() {
                //初始化所有的数据界面
                mDataList.clear();
                //首次进入时添加欢迎卡片
                if (isFirstIn) {
                    DictionaryBaseBean data = new DictionaryBaseBean();
                    data.setWord(getResources().getString(R.string.card_welcome));
                    data.setPhonetic(getResources().getString(R.string.card_welcom_phonetic));
                    mDataList.add(0, data);
                }
                // mCurrentPage is not reset here; only the reload tap sets it to 0.
                mIsFirstIn = isFirstIn;
                mDataList.addAll(list);
                // On a fresh view with an empty list, mSize is 0: without the welcome card
                // increasePage changes nothing, and with it the first detail-card tap leads
                // straight to the end screen.
                mSize = list.size();
                //设置到首页的数据
                increasePage();
            }
        });
    }

    //隐藏third
    private void hideThirdAnim() {
        // Each fade is built on first use and then reused; its listener starts the next step, so
        // the order of the flow lives in these listeners.
        if (mThirdHideAnimation == null) {
            mThirdHideAnimation = new AlphaAnimation(1, 0);
            mThirdHideAnimation.setDuration(FEFAULT_DURATION);
            mThirdHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mThirdView.setVisibility(View.GONE);
                    mIsAnim = false;
                    // The word card's show listener calls increasePage, so after a reload the flow
                    // starts again at page 1.
                    showFirstAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mThirdView.startAnimation(mThirdHideAnimation);
    }

    //显示third
    private void showThirdAnim() {
        if (mThirdShowAnimation == null) {
            mThirdShowAnimation = new AlphaAnimation(0, 1);
            mThirdShowAnimation.setDuration(FEFAULT_DURATION);
            mThirdShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mThirdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnim = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mThirdView.startAnimation(mThirdShowAnimation);
    }

    //隐藏第二界面
    private void hideSecondAnim() {
        if (mSecondHideAnimation == null) {
            mSecondHideAnimation = new AlphaAnimation(1, 0);
            mSecondHideAnimation.setDuration(FEFAULT_DURATION);
            mSecondHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSecondView.setVisibility(View.GONE);
                    // mIsAnim is cleared here and set again by the next startAnimation in the same
                    // callback, so taps stay blocked across the handoff.
                    mIsAnim = false;
                    //还有数据就进入显示
                    if (mCurrentPage < mSize) {
                        //进入
                        showFirstAnim();
                        //如果已经完结，则显示结束界面
                    } else {
                        showThirdAnim();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mSecondView.startAnimation(mSecondHideAnimation);
    }

    //显示第一界面
    private void showFirstAnim() {
        if (mFirstShowAnimation == null) {
            mFirstShowAnimation = new AlphaAnimation(0, 1);
            mFirstShowAnimation.setDuration(FEFAULT_DURATION);
            mFirstShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFirstView.setVisibility(View.VISIBLE);
                    // The next entry is loaded as the fade-in starts, so the word card never fades
                    // in with the old word; both the reload path and the detail-card path reach
                    // increasePage through here.
                    increasePage();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnim = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mFirstView.startAnimation(mFirstShowAnimation);
    }

    //隐藏第一界面
    private void hideFirstAnim() {
        if (mFirstHideAnimation == null) {
            mFirstHideAnimation = new AlphaAnimation(1, 0);
            mFirstHideAnimation.setDuration(FEFAULT_DURATION);
            mFirstHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFirstView.setVisibility(View.GONE);
                    mIsAnim = false;
                    showSecondAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mFirstView.startAnimation(mFirstHideAnimation);
    }

    //显示第二界面
    private void showSecondAnim() {
        if (mSecondShowAnimation == null) {
            mSecondShowAnimation = new AlphaAnimation(0, 1);
            mSecondShowAnimation.setDuration(FEFAULT_DURATION);
            mSecondShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mSecondView.setVisibility(View.VISIBLE);
                    mSecondContentView.changeLineOmission();
                    mFirstView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnim = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mIsAnim = true;
        mSecondView.startAnimation(mSecondShowAnimation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The word card itself is the click target, so a tap anywhere on it flips to the detail card.
     */
    void initFirstView() {
        mFirstContentView = (TextView) mFirstView.findViewById(R.id.dict_first_word);
        mFirstPageView = (TextView) mFirstView.findViewById(R.id.dict_first_page);
        mFirstTipView = (TextView) mFirstView.findViewById(R.id.dict_first_tip);
        mFirstView.setOnClickListener(this);
        mFirstBottomView = (TextView) mFirstView.findViewById(R.id.dict_first_bottom_text);
        mFirstPhoneticView = (TextView) mFirstView.findViewById(R.id.dict_first_word_phonetic);
    }

    void initSecondView() {
        mSecondBottomView = (TextView) mSecondView.findViewById(R.id.dict_second_bottom_text);
        mSecondWordView = (TextView) mSecondView.findViewById(R.id.dict_second_word);
        mSecondDetailView = (TextView) mSecondView.findViewById(R.id.dict_second_detail);
        mSecondNextView = (TextView) mSecondView.findViewById(R.id.dict_second_next);
        mSecondPhoneticView = (TextView) mSecondView.findViewById(R.id.dict_sencond_word_phonetic);
        mSecondContentView = (OmissionTextView) mSecondView
            .findViewById(R.id.dict_sencond_word_content);
        mSecondNextView.setOnClickListener(this);
        mSecondDetailView.setOnClickListener(this);
        // The card body is a click target too, but onClick reacts to it only during the welcome
        // step.
        mSecondView.setOnClickListener(this);
        mSecondTipsView = (TextView) mSecondView.findViewById(R.id.dict_sencond_tip);
        mSecondHangingView = (TextView) mSecondView.findViewById(R.id.dict_second_hanging);

    }

    private void initThirdView() {
        // The reload button is looked up inside the end screen, so onClick's reload branch matches
        // a view within mThirdView.
        mReloadView = mThirdView.findViewById(R.id.dict_first_reload);
        mReloadView.setOnClickListener(this);
    }

    /**
     * Callbacks receive the entry on screen at tap time, and none fire while mCurrentPage is 0.
     */
    public interface CardListener {

        //点击第一张卡片
        void onPreviousCardClick(DictionaryBaseBean dictionaryBaseBean);

        //跳转到下一张卡片
        void onNextCardClick(DictionaryBaseBean dictionaryBaseBean);

        //点击查看详情
        void onDetailClick(DictionaryBaseBean dictionaryBaseBean);
    }

}
