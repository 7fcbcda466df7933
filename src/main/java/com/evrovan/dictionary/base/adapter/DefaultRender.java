/*
 * Fallback render that builds an empty View from the parent's Context and binds nothing, so items
 * of an unhandled type take an empty slot. The untyped interface methods cast to BaseAdapter and
 * DefaultViewHolder and call the typed overloads, which subclasses can override.
 */
package com.evrovan.dictionary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Render默认实现 vh必须强制转换为DefaultViewHolder
 * adapter 必须强制转换为BaseAdapter
 */
public class DefaultRender implements TypeRender {
    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        // The holder cast holds because getRender gives each view type one cached render, so this
        // holder came from createDefaultViewHolder. The adapter cast fails unless the adapter
        // extends BaseAdapter.
        this.bind((BaseAdapter) adapter, (DefaultViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return this.createDefaultViewHolder(parent);
    }


    /**
     * Does nothing by default, leaving the empty view untouched.
     */
    public void bind(BaseAdapter adapter, DefaultViewHolder vh, int position) {

    }

    public DefaultViewHolder createDefaultViewHolder(ViewGroup parent) {
        // The plain View has no content and uses the parent's Context.
        View view = new View(parent.getContext());
        return new DefaultViewHolder(view);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }


}
