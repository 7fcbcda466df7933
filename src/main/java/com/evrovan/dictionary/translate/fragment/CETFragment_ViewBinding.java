/*
 * Fills CETFragment's recyclerView from the inflated view and clears it again in unbind(), which
 * may run only once.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;

public class CETFragment_ViewBinding implements Unbinder {
    private CETFragment target;

    @UiThread
    public CETFragment_ViewBinding(CETFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException naming recyclerView if cet_recycler_view is absent or is
        // not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cet_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CETFragment target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
