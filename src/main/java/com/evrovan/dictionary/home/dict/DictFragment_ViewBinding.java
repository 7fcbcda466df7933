/*
 * Connects a DictFragment to the views of its inflated layout. The constructor looks up each id
 * under source, casts the view where the fragment field needs a narrower type, and stores it in
 * that field. For eight of the views it also installs a click listener that forwards to the
 * fragment's onViewClicked. Those eight views are kept in this object as well, so that unbind,
 * which may run only once, can null every fragment field and then detach each listener.
 */
package com.evrovan.dictionary.home.dict;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.AnimCardView;

public class DictFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. unbind treats a null value here as proof it
     * already ran.
     */
    private DictFragment target;

    /**
     * This field and the other View fields below hold only the views that received a click
     * listener. unbind can still reach them after it has nulled the fragment's own fields.
     */
    private View viewDictVoice;

    private View viewDictCamera;

    private View viewDebug;

    private View viewEditTv;

    private View viewTips;

    private View viewInput;

    private View viewLoadingWrapper;

    private View viewWelWrapper;

    /**
     * Must run on the main thread. Each lookup throws an IllegalStateException naming the quoted
     * field if the id is missing under source or the view is not of the requested type. Lookups
     * run in order, so a failure leaves the fragment with only the earlier fields assigned.
     */
    @UiThread
    public DictFragment_ViewBinding(final DictFragment target, View source) {
        this.target = target;

        View view;
        target.mDictEdit = Utils.findRequiredViewAsType(source, R.id.dict_edit, "field 'mDictEdit'", EditText.class);
        // A view that is both a field and a click target is found once and then cast. The same
        // instance feeds the fragment field, the stored copy and the listener.
        view = Utils.findRequiredView(source, R.id.dict_voice, "field 'mDictVoice' and method 'onViewClicked'");
        target.mDictVoice = Utils.castView(view, R.id.dict_voice, "field 'mDictVoice'", ImageView.class);
        viewDictVoice = view;
        // Butter Knife's debouncing listener drops a click that arrives before the re-enable
        // posted by the last accepted click has run on the main thread. That flag is shared by
        // every such listener, so a quick tap on a different bound view is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same method, so onViewClicked must tell the sources
                // apart by v's id. The listener captures the constructor's target parameter, so it
                // keeps the fragment reachable until unbind removes it.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dict_camera, "field 'mDictCamera' and method 'onViewClicked'");
        target.mDictCamera = Utils.castView(view, R.id.dict_camera, "field 'mDictCamera'", ImageView.class);
        viewDictCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dict_debug, "field 'mDebugView' and method 'onViewClicked'");
        target.mDebugView = Utils.castView(view, R.id.dict_debug, "field 'mDebugView'", TextView.class);
        viewDebug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are fetched with a single typed lookup and are not kept in
        // this object.
        target.mAnimCard = Utils.findRequiredViewAsType(source, R.id.dict_card, "field 'mAnimCard'", AnimCardView.class);
        view = Utils.findRequiredView(source, R.id.dict_edit_tv, "field 'mEditView' and method 'onViewClicked'");
        target.mEditView = Utils.castView(view, R.id.dict_edit_tv, "field 'mEditView'", TextView.class);
        viewEditTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.dict_tips_text, "field 'mTipsTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dict_tips, "field 'mTipsWrapper' and method 'onViewClicked'");
        // Fields declared as plain View need no cast, so the looked-up view is stored directly.
        target.mTipsWrapper = view;
        viewTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dict_input, "field 'mDictInputView' and method 'onViewClicked'");
        target.mDictInputView = view;
        viewInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loading_wrapper, "field 'mLoadingWrapper' and method 'onViewClicked'");
        target.mLoadingWrapper = view;
        viewLoadingWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The loading, reload and welcome views below are only assigned, not clicked, so unbind
        // merely nulls their fields.
        target.mLoadingText = Utils.findRequiredView(source, R.id.loading_text, "field 'mLoadingText'");
        target.mReloadView = Utils.findRequiredView(source, R.id.load_reload, "field 'mReloadView'");
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.horn_progress, "field 'mLoadingBar'", ProgressBar.class);
        target.mCardWelView = Utils.findRequiredView(source, R.id.dict_card_welcome, "field 'mCardWelView'");
        target.mWelWord = Utils.findRequiredView(source, R.id.dict_welcome_word, "field 'mWelWord'");
        target.mWelPhonetic = Utils.findRequiredView(source, R.id.dict_welcome_phonetic, "field 'mWelPhonetic'");
        target.mSecondText = Utils.findRequiredView(source, R.id.dict_sencond_text, "field 'mSecondText'");
        view = Utils.findRequiredView(source, R.id.dict_card_welcome_wrapper, "field 'mWelWrapper' and method 'onViewClicked'");
        target.mWelWrapper = view;
        viewWelWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.dict_welcome_bottom_text, "field 'mBottomTextView'", TextView.class);
    }

    /**
     * Callers invoke this once, after which every bound fragment field is null. Code overriding it
     * has to call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        DictFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes a repeated call hit the exception above instead
        // of nulling the fields again.
        this.target = null;

        target.mDictEdit = null;
        target.mDictVoice = null;
        target.mDictCamera = null;
        target.mDebugView = null;
        target.mAnimCard = null;
        target.mEditView = null;
        target.mTipsTextView = null;
        target.mTipsWrapper = null;
        target.mDictInputView = null;
        target.mLoadingWrapper = null;
        target.mLoadingText = null;
        target.mReloadView = null;
        target.mLoadingBar = null;
        target.mCardWelView = null;
        target.mWelWord = null;
        target.mWelPhonetic = null;
        target.mSecondText = null;
        target.mWelWrapper = null;
        target.mBottomTextView = null;

        // Listeners are removed through the views held here because the fragment fields pointing
        // at them were already nulled above. Removing each listener also drops its reference to
        // the fragment.
        viewDictVoice.setOnClickListener(null);
        viewDictVoice = null;
        viewDictCamera.setOnClickListener(null);
        viewDictCamera = null;
        viewDebug.setOnClickListener(null);
        viewDebug = null;
        viewEditTv.setOnClickListener(null);
        viewEditTv = null;
        viewTips.setOnClickListener(null);
        viewTips = null;
        viewInput.setOnClickListener(null);
        viewInput = null;
        viewLoadingWrapper.setOnClickListener(null);
        viewLoadingWrapper = null;
        viewWelWrapper.setOnClickListener(null);
        viewWelWrapper = null;
    }
}
