/*
 * Builds the pages of a translation's detail view from the flags of one TextTranslateBean, in the
 * fixed order Oxford, CET, news, video. Each page fragment is given its own part of the bean. The
 * page count, the items and the titles all come from that one list, and indexOfFragment finds a
 * page by its class name. currentFragment is only stored and returned here; the code that drives
 * the pager sets it.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;
import com.evrovan.dictionary.translate.fragment.CETFragment;
import com.evrovan.dictionary.translate.fragment.NewsFragment;
import com.evrovan.dictionary.translate.fragment.OxfordFragment;
import com.evrovan.dictionary.translate.fragment.TitleProvider;
import com.evrovan.dictionary.translate.fragment.VideoFragment;
import com.evrovan.dictionary.translate.report.TranslateReporter;
import com.evrovan.dictionary.translate.report.VideoEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 四个子tab的切换
 */
public class DetailsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled only in the constructor; nothing in this class adds or removes pages later.
     */
    private List<Fragment> fragments = new ArrayList<>(6);
    private TextTranslateBean detailBean;
    public boolean ready = true;
    private TranslateReporter tabCallback;

    public DetailsPagerAdapter(FragmentManager fm, TextTranslateBean detailBean,
                               TranslateReporter tabCallback) {
        super(fm);

        this.tabCallback = tabCallback;

        // A null bean leaves the adapter with no pages and makes no report calls.
        if (detailBean != null) {
            this.detailBean = detailBean;
            if (detailBean.hasOxford) {
                OxfordFragment oxfordFragment = new OxfordFragment();
                oxfordFragment.setBean(this.detailBean.oxford);
                fragments.add(oxfordFragment);
            }

            if (detailBean.hasCect) {
                CETFragment cetFragment = new CETFragment();
                cetFragment.setBean(this.detailBean.cect);
                fragments.add(cetFragment);
            } else {
                // A missing CET section is reported through reportTranslateRetry, and a missing
                // news section through reportTranslateCopy. A false Oxford or video flag reports
                // nothing.
                tabCallback.reportTranslateRetry();
            }

            if (detailBean.hasBbc) {
                NewsFragment newsFragment = new NewsFragment();
                newsFragment.setBean(this.detailBean.bbc);
                fragments.add(newsFragment);
            } else {
                tabCallback.reportTranslateCopy();
            }

            if (detailBean.hasVideo) {
                // buildHead is called on a new VideoEventReporter before the video page is added;
                // the reporter is not kept in any field.
                VideoEventReporter reporter = new VideoEventReporter();
                reporter.buildHead();
                VideoFragment videoFragment = new VideoFragment();
                videoFragment.setBean(this.detailBean.valsaRo);
                fragments.add(videoFragment);
            }
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle;
        Fragment item = fragments.get(position);
        // A page that implements TitleProvider supplies its own title from the application
        // context; any other page gets an empty title.
        if (item instanceof TitleProvider) {
            pageTitle = ((TitleProvider) item).getTitle(MainApplication.getInstance());
        } else {
            pageTitle = "";
        }
        return pageTitle;
    }

    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Compares simple class names, so "CETFragment" finds the CET page. It returns the first
     * match, or -1 for an empty name, no pages or no match.
     */
    public int indexOfFragment(String fragmentName) {
        if (!TextUtils.isEmpty(fragmentName) && (fragments != null && fragments.size() > 0)) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.getClass().getSimpleName().equals(fragmentName)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
