/*
 * Connects EditActivity's layout views to its fields and sends clicks on eight views to the
 * activity's single onViewClicked, which has to tell them apart by id. Several click views are
 * stored as plain View, while mEditView and mCancelView are cast to EditText and TextView. The
 * copy-word text, both RecyclerViews and mErrorView are bound as fields without listeners.
 * layout_audio_net_error gets a listener but no field. Each click view is also kept in a private
 * field so unbind can detach it. unbind runs once: it clears target first, nulls the eleven
 * activity fields, then removes the eight listeners.
 */
package com.evrovan.dictionary.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  /**
   * The private click-view references used by unbind; layoutAudioNetError exists only here, since
   * the activity has no field for it.
   */
  private View mClearView;
  private View mEditView;
  private View mCancelView;
  private View mCopyWrapper;
  private View mVoiceLayout;
  private View mReloadView;
  private View mDeleteView;
  private View layoutAudioNetError;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_list_clear, "field 'mClearView' and method 'onViewClicked'");
    // Stored uncast as View, so any view type with this id is accepted.
    target.mClearView = view;
    mClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edit, "field 'mEditView' and method 'onViewClicked'");
    // castView type-checks the view and throws if the layout's edit_edit is not an EditText.
    target.mEditView = Utils.castView(view, R.id.edit_edit, "field 'mEditView'", EditText.class);
    mEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_cancel, "field 'mCancelView' and method 'onViewClicked'");
    target.mCancelView = Utils.castView(view, R.id.edit_cancel, "field 'mCancelView'", TextView.class);
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_copy_word_wrapper, "field 'mCopyWrapper' and method 'onViewClicked'");
    target.mCopyWrapper = view;
    mCopyWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Three field-only bindings, each type-checked, and none of them gets a click listener.
    target.mEditCopyWord = Utils.findRequiredViewAsType(source, R.id.edit_copy_word, "field 'mEditCopyWord'", TextView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.edit_list_history, "field 'mHistoryListView'", RecyclerView.class);
    target.mSuggestionListView = Utils.findRequiredViewAsType(source, R.id.edit_list_suggestion, "field 'mSuggestionListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.audio_father, "field 'mVoiceLayout' and method 'onViewClicked'");
    target.mVoiceLayout = view;
    mVoiceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no listener; clicks for reload go to net_click on the next lookup
    // instead.
    target.mErrorView = Utils.findRequiredView(source, R.id.net_work, "field 'mErrorView'");
    view = Utils.findRequiredView(source, R.id.net_click, "field 'mReloadView' and method 'onViewClicked'");
    target.mReloadView = view;
    mReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_delete, "field 'mDeleteView' and method 'onViewClicked'");
    target.mDeleteView = view;
    mDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, because this view has a listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.layout_audio_net_error, "method 'onViewClicked'");
    layoutAudioNetError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // Guards against double unbind; target is cleared before anything else so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The eleven activity fields are nulled first, covering both click views and field-only views.
    target.mClearView = null;
    target.mEditView = null;
    target.mCancelView = null;
    target.mCopyWrapper = null;
    target.mEditCopyWord = null;
    target.mHistoryListView = null;
    target.mSuggestionListView = null;
    target.mVoiceLayout = null;
    target.mErrorView = null;
    target.mReloadView = null;
    target.mDeleteView = null;

    // Listeners are removed through the private references, including layoutAudioNetError, which
    // the activity never held.
    mClearView.setOnClickListener(null);
    mClearView = null;
    mEditView.setOnClickListener(null);
    mEditView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mCopyWrapper.setOnClickListener(null);
    mCopyWrapper = null;
    mVoiceLayout.setOnClickListener(null);
    mVoiceLayout = null;
    mReloadView.setOnClickListener(null);
    mReloadView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
    layoutAudioNetError.setOnClickListener(null);
    layoutAudioNetError = null;
  }
}
