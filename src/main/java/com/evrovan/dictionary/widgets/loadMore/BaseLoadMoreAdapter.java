package com.evrovan.dictionary.widgets.loadMore;

import android.support.v7.widget.RecyclerView;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

/**
 * Adapter that, until allLoaded is set, adds one footer row of type ITEM_TYPE_LOAD_MORE after the
 * items.
 */
public abstract class BaseLoadMoreAdapter<AZ> extends BaseAdapter<AZ> {

    public static final int ITEM_TYPE_LOAD_MORE = -9999;
    private LoadMoreRender loadMoreRenderer;
    private int loadMoreState;
    private boolean allLoaded;

    @Override
    public final TypeRender getRender(int type) {
        if (type == ITEM_TYPE_LOAD_MORE) {
            // Each call creates a new renderer, replaces the stored one and adopts its current
            // type as the state.
            loadMoreRenderer = createLoadMoreRenderer();
            loadMoreState = loadMoreRenderer.getRenderType();
            return loadMoreRenderer;
        }
        TypeRender<BaseLoadMoreAdapter, RecyclerView.ViewHolder> render = getItemRenderer(type);

        if (render == null) {
            return null;
        } else {
            return render;
        }
    }

    protected abstract int getItemType(int position);

    @Override
    public final int getItemViewType(int position) {
        if(allLoaded){
            return getItemType(position);
        }else {
            if (getItemCount() == 0) {
                return getItemType(position);
            } else if (position + 1 == getItemCount()) {
                return ITEM_TYPE_LOAD_MORE;
            } else {
                return getItemType(position);
            }
        }
    }

    protected abstract TypeRender getItemRenderer(int type);

    protected abstract LoadMoreRender createLoadMoreRenderer();

    public void updateLoadMoreState(int renderType) {
        // With allLoaded there is no footer row, so notifying the last position would refresh a
        // real item.
        if (allLoaded || this.loadMoreState == renderType) {
            return;
        }
        this.loadMoreState = renderType;
        if (loadMoreRenderer == null) {
            loadMoreRenderer = createLoadMoreRenderer();
        }
        loadMoreRenderer.setRenderType(loadMoreState);
        notifyItemChanged(getItemCount() - 1);
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        notifyDataSetChanged();
    }
    public boolean isAllLoaded() {
        return allLoaded;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A pool size of 0 keeps footer holders from being pooled for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_TYPE_LOAD_MORE, 0);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final int getItemCount() {
        if(allLoaded){
            return items.size();
        }else {
            return items.size() + 1;
        }
    }
}
