/*
 * Connects DebugActivity's layout views to its fields and sends clicks on four of them to
 * onViewClicked. The constructor looks up each id, casts it to TextView and stores it both in the
 * activity field and in a private field here. It then gives it a debouncing listener that forwards
 * the clicked view. format_text is bound as a field only, with no listener. unbind works once: it
 * clears target first so a second call throws, then nulls the activity fields and detaches
 * listeners through the private references.
 */
package com.evrovan.dictionary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind uses this to reject a second call.
   */
  private DebugActivity target;

  /**
   * Kept separately so unbind can still detach listeners after it has nulled the activity's
   * fields.
   */
  private View text1View;
  private View text2View;
  private View saveView;
  private View getdataView;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the description names the field and method that
    // need it, for the error message.
    view = Utils.findRequiredView(source, R.id.text1, "field 'mText1' and method 'onViewClicked'");
    target.mText1 = Utils.castView(view, R.id.text1, "field 'mText1'", TextView.class);
    text1View = view;
    // The debouncing listener ignores further clicks until the current one has been handled, then
    // passes the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "field 'mText2' and method 'onViewClicked'");
    target.mText2 = Utils.castView(view, R.id.text2, "field 'mText2'", TextView.class);
    text2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getdata, "field 'mGetdata' and method 'onViewClicked'");
    target.mGetdata = Utils.castView(view, R.id.getdata, "field 'mGetdata'", TextView.class);
    getdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up and type-checked in one call, with no click listener attached.
    target.mformatView = Utils.findRequiredViewAsType(source, R.id.format_text, "field 'mformatView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // Guards against double unbind; target is cleared before the fields so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mSave = null;
    target.mGetdata = null;
    target.mformatView = null;

    text1View.setOnClickListener(null);
    text1View = null;
    text2View.setOnClickListener(null);
    text2View = null;
    saveView.setOnClickListener(null);
    saveView = null;
    getdataView.setOnClickListener(null);
    getdataView = null;
  }
}
