/*
 * Binds ChineseWordFragment's header views under source: the original word, its phonetic text, the
 * phonetic sound widget and its layout, the tag flow of detail titles, and the feedback view. The
 * constructor fills all six fields, and unbind() sets each back to null and then refuses a second
 * call.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ChineseWordFragment_ViewBinding implements Unbinder {
    private ChineseWordFragment target;

    @UiThread
    public ChineseWordFragment_ViewBinding(ChineseWordFragment target, View source) {
        this.target = target;

        target.originalTextView = Utils.findRequiredViewAsType(source, R.id.chinese_original_word_view, "field 'originalTextView'", TextView.class);
        target.phoneticTextView = Utils.findRequiredViewAsType(source, R.id.chinese_phonetic_txt_view, "field 'phoneticTextView'", TextView.class);
        // The view must be a HornLoadingWrapperView, otherwise the lookup throws
        // IllegalStateException naming phoneticImageView.
        target.phoneticImageView = Utils.findRequiredViewAsType(source, R.id.chinese_phonetic_image, "field 'phoneticImageView'", HornLoadingWrapperView.class);
        // Plain findRequiredView only checks that the id exists and does no type check, so the
        // field gets a View.
        target.phoneticLayout = Utils.findRequiredView(source, R.id.chinese_phonetic_layout, "field 'phoneticLayout'");
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.chinese_detail_titles, "field 'mFlowLayout'", TagFlowLayout.class);
        target.mFeedBackView = Utils.findRequiredView(source, R.id.chinese_feedback_view, "field 'mFeedBackView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChineseWordFragment target = this.target;
        // Null means unbind() already ran, so the call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.originalTextView = null;
        target.phoneticTextView = null;
        target.phoneticImageView = null;
        target.phoneticLayout = null;
        target.mFlowLayout = null;
        target.mFeedBackView = null;
    }
}
