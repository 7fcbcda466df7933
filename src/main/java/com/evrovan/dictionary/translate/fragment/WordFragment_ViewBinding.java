/*
 * Binds WordFragment's word detail screen under source: the word header with UK and US phonetics
 * and their sound widgets, a tab strip and pager for details, a folding section with arrow, text
 * and shadow, a center fragment container, a common-usage list, a word tag, the app bar and the
 * share view. The constructor does 23 required lookups in order. unbind() nulls the same 23
 * fields, so any field added to one method has to be added to the other. unbind() may be called
 * once.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MenuTextView;

public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  @UiThread
  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;

    // Any missing id, or a view not matching the requested class, throws IllegalStateException
    // naming the field; lookups before it have already been assigned by then.
    target.mWordView = Utils.findRequiredViewAsType(source, R.id.trans_original_word_view, "field 'mWordView'", TextView.class);
    // Lookups without a class argument only check that the id exists and return a plain View.
    target.mFatherView = Utils.findRequiredView(source, R.id.trans_father, "field 'mFatherView'");
    target.mPhoneticDividerView = Utils.findRequiredView(source, R.id.phonetic_divider, "field 'mPhoneticDividerView'");
    // Both phonetic text fields must be MenuTextView; a plain TextView under these ids fails the
    // cast check and throws.
    target.mPhoneticUKTxtView = Utils.findRequiredViewAsType(source, R.id.phonetic_uk_txt_view, "field 'mPhoneticUKTxtView'", MenuTextView.class);
    target.mPhoneticUSATextView = Utils.findRequiredViewAsType(source, R.id.phonetic_us_txt_view, "field 'mPhoneticUSATextView'", MenuTextView.class);
    target.mPhoneticUKLayout = Utils.findRequiredView(source, R.id.phonetic_uk_layout, "field 'mPhoneticUKLayout'");
    target.mUkVoiceView = Utils.findRequiredViewAsType(source, R.id.phonetic_uk_layout_voice, "field 'mUkVoiceView'", HornLoadingWrapperView.class);
    target.mUsaVoiceView = Utils.findRequiredViewAsType(source, R.id.phonetic_us_layout_voice, "field 'mUsaVoiceView'", HornLoadingWrapperView.class);
    target.mPhoneticUSALayout = Utils.findRequiredView(source, R.id.phonetic_us_layout, "field 'mPhoneticUSALayout'");
    // The tab strip and the pager are bound as separate views; any link between them is made
    // outside this binding.
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.trans_indicator_view, "field 'mIndicatorView'", TabLayout.class);
    target.mDetailPager = Utils.findRequiredViewAsType(source, R.id.trans_detail_pager_layout, "field 'mDetailPager'", ViewPager.class);
    target.mFolderView = Utils.findRequiredView(source, R.id.folder_wrapper, "field 'mFolderView'");
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.folder_arrow, "field 'mArrowView'", ImageView.class);
    target.mFolderTextView = Utils.findRequiredViewAsType(source, R.id.folder_text_show, "field 'mFolderTextView'", TextView.class);
    target.centerFragmentContainer = Utils.findRequiredViewAsType(source, R.id.center_fragment_container_layout, "field 'centerFragmentContainer'", FrameLayout.class);
    target.usualRecyclerView = Utils.findRequiredViewAsType(source, R.id.trans_usual_layout, "field 'usualRecyclerView'", RecyclerView.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.folder_shadow, "field 'mShadowView'");
    target.mCenterLayout = Utils.findRequiredView(source, R.id.trans_center_layout, "field 'mCenterLayout'");
    target.mWordTag = Utils.findRequiredViewAsType(source, R.id.word_tag, "field 'mWordTag'", TextView.class);
    // The app bar must be an AppBarLayout from the design support library; another layout type
    // makes the lookup throw.
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.trans_top_layout, "field 'mBarLayout'", AppBarLayout.class);
    target.mUsualLayout = Utils.findRequiredView(source, R.id.word_usual_layout, "field 'mUsualLayout'");
    target.phoneticLayout = Utils.findRequiredView(source, R.id.phonetic_layout, "field 'phoneticLayout'");
    target.mShareView = Utils.findRequiredView(source, R.id.word_share_view, "field 'mShareView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WordFragment target = this.target;
    // A second unbind() finds target null and throws, because the line below clears it on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field list matches the constructor's assignments one for one.
    target.mWordView = null;
    target.mFatherView = null;
    target.mPhoneticDividerView = null;
    target.mPhoneticUKTxtView = null;
    target.mPhoneticUSATextView = null;
    target.mPhoneticUKLayout = null;
    target.mUkVoiceView = null;
    target.mUsaVoiceView = null;
    target.mPhoneticUSALayout = null;
    target.mIndicatorView = null;
    target.mDetailPager = null;
    target.mFolderView = null;
    target.mArrowView = null;
    target.mFolderTextView = null;
    target.centerFragmentContainer = null;
    target.usualRecyclerView = null;
    target.mShadowView = null;
    target.mCenterLayout = null;
    target.mWordTag = null;
    target.mBarLayout = null;
    target.mUsualLayout = null;
    target.phoneticLayout = null;
    target.mShareView = null;
  }
}
