/*
 * Gives OxfordFragment its scroll container and clears it in unbind(); a second unbind() throws.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;

public class OxfordFragment_ViewBinding implements Unbinder {
  private OxfordFragment target;

  @UiThread
  public OxfordFragment_ViewBinding(OxfordFragment target, View source) {
    this.target = target;

    // Only presence is checked, not type, so any view with the all_scroll id is accepted.
    target.scrollView = Utils.findRequiredView(source, R.id.all_scroll, "field 'scrollView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OxfordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
  }
}
