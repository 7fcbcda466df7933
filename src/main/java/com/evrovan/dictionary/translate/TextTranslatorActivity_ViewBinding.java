/*
 * Looks up the text translator screen's views under a source view, stores them in
 * TextTranslatorActivity's fields, and sends clicks on the reload view to the activity's onClick.
 * The constructor does all lookups and the listener setup in one pass. unbind() reverses each
 * field assignment and then detaches the listener. The binding can be unbound only once; a second
 * unbind() throws.
 */
package com.evrovan.dictionary.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;

/**
 * Binds TextTranslatorActivity's view fields to views found by id under source, and wires the
 * reload view's click to onClick. unbind() undoes both.
 */
public class TextTranslatorActivity_ViewBinding implements Unbinder {

    /**
     * Also serves as the bound flag: unbind() sets it to null, and a null value makes any later
     * unbind() fail.
     */
    private TextTranslatorActivity target;
    /**
     * Kept separately from target.mReloadView so unbind() can still reach the view and detach its
     * listener after the activity's fields are nulled.
     */
    private View clickableView;

    @UiThread
    public TextTranslatorActivity_ViewBinding(final TextTranslatorActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, with the quoted field name in the
        // message, when the id is missing under source or the view is not of the given class, so a
        // layout mismatch fails here rather than later.
        target.mTransContent = Utils.findRequiredViewAsType(source, R.id.trans_content, "field 'mTransContent'", RelativeLayout.class);
        target.mTransTitleLayout = Utils.findRequiredViewAsType(source, R.id.trans_title_layout, "field 'mTransTitleLayout'", LinearLayout.class);
        target.mTransFragmentContainer = Utils.findRequiredViewAsType(source, R.id.trans_fragment_container, "field 'mTransFragmentContainer'", FrameLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.trans_edit_view, "field 'mEditText'", EditText.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.trans_delete_view, "field 'mDeleteView'", ImageView.class);
        target.mVoiceView = Utils.findRequiredViewAsType(source, R.id.trans_voice_view, "field 'mVoiceView'", ImageView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.net_work, "field 'mErrorView'");
        // One lookup feeds both the mReloadView field and the click listener, which is why the
        // description names both.
        View view = Utils.findRequiredView(source, R.id.net_click, "field 'mReloadView' and method 'onClick'");
        target.mReloadView = view;
        clickableView = view;
        // The debouncing listener drops repeat clicks until the next main-thread frame, so a quick
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes on the view that was actually clicked, which here is always the reload
                // view.
                target.onClick(clicked);
            }
        });
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.trans_loading_img, "field 'mLoadingImg'", ImageView.class);
        target.mBackView = Utils.findRequiredView(source, R.id.trans_return_view, "field 'mBackView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TextTranslatorActivity target = this.target;
        // Reading and nulling the field before clearing anything makes a repeated call fail fast
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTransContent = null;
        target.mTransTitleLayout = null;
        target.mTransFragmentContainer = null;
        target.mEditText = null;
        target.mDeleteView = null;
        target.mVoiceView = null;
        target.mErrorView = null;
        target.mReloadView = null;
        target.mLoadingImg = null;
        target.mBackView = null;

        // The anonymous listener captures the activity, so removing it stops the reload view from
        // holding a reference to the activity after unbinding.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
