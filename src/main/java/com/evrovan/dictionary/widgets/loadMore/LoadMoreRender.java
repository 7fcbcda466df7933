/*
 * Renders the load-more footer: bind dispatches on a mutable render type, so one holder can show
 * normal, no-more, error or loading content. The adapter calls setRenderType and then refreshes
 * the footer row to switch between these. Types 2, 3 and 4 select the named states, and any other
 * value, such as the 1 used while loading, falls through to bindLoadMore. createViewHolder simply
 * delegates to createHolder.
 */
package com.evrovan.dictionary.widgets.loadMore;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

public abstract class LoadMoreRender<A extends BaseTypeRenderAdapter, VH extends RecyclerView.ViewHolder> implements TypeRender<A, VH> {

    /**
     * Compared in bind; any value other than these three selects bindLoadMore.
     */
    public static final int RENDER_TYPE_NORMAL = 2;

    public static final int RENDER_TYPE_NO_MORE = 3;

    public static final int RENDER_TYPE_ERROR = 4;


    /**
     * A new renderer binds through bindNormal until setRenderType is called.
     */
    private int renderType = RENDER_TYPE_NORMAL;

    /**
     * Affects only the next bind, so the caller must refresh the row afterwards, as
     * updateLoadMoreState does.
     */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getRenderType() {
        return renderType;
    }

    @Override
    public final VH createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public abstract VH createHolder(ViewGroup parent);

    /**
     * Final, so subclasses cannot bypass the state dispatch.
     */
    @Override
    public final void bind(A adapter, VH holder, int position) {
        switch (renderType) {
            case RENDER_TYPE_NORMAL:
                bindNormal(adapter, holder, position);
                break;
            case RENDER_TYPE_NO_MORE:
                bindNoMore(adapter, holder, position);
                break;
            case RENDER_TYPE_ERROR:
                bindError(adapter, holder, position);
                break;
            // Catches every unnamed value, so the loading state needs no constant of its own.
            default:
                bindLoadMore(adapter, holder, position);
                break;
        }
    }

    protected abstract void bindLoadMore(A adapter, VH holder, int position);

    protected abstract void bindNormal(A adapter, VH holder, int position);

    protected abstract void bindNoMore(A adapter, VH holder, int position);

    protected abstract void bindError(A adapter, VH holder, int position);
}
