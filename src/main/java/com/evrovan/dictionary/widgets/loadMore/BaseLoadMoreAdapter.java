/*
 * Adds a footer row after the adapter's items that shows load-more progress until everything is
 * loaded. getItemCount reserves one extra slot while allLoaded is false, and getItemViewType gives
 * that last slot ITEM_TYPE_LOAD_MORE. getRender answers that type with a single lazily created
 * LoadMoreRender. updateLoadMoreState pushes a new state onto that renderer and refreshes only the
 * footer row, while setAllLoaded removes or restores the footer by changing the count and
 * redrawing everything.
 */
package com.evrovan.dictionary.widgets.loadMore;

import android.support.v7.widget.RecyclerView;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

import java.util.List;

public abstract class BaseLoadMoreAdapter<AZ> extends BaseAdapter<AZ> {

    /**
     * Subclasses' getRenderType must not return this value, or those rows would be drawn by the
     * footer renderer.
     */
    public static final int ITEM_TYPE_LOAD_MORE = -9999;
    private LoadMoreRender loadMoreRenderer;
    /**
     * Last state pushed to the footer renderer, starting from the renderer's own initial type when
     * it is first created, so a repeated identical state is ignored.
     */
    private int loadMoreState;
    private boolean allLoaded;

    /**
     * The footer type gets the one load-more renderer, so the state set on it shows when the
     * footer is bound; item types get their cached createRender renders.
     */
    @Override
    public final TypeRender getRender(int type) {
        if (type == ITEM_TYPE_LOAD_MORE) {
            if (loadMoreRenderer == null) {
                loadMoreRenderer = createLoadMoreRender();
                // A new renderer starts at RENDER_TYPE_NORMAL (2), so a later
                // updateLoadMoreState(2) is skipped as unchanged.
                loadMoreState = loadMoreRenderer.getRenderType();
            }
            return loadMoreRenderer;
        }
        return super.getRender(type);
    }

    protected abstract int getRenderType(int position);

    /**
     * Shows exactly the given items.
     */
    public void setItems(List<AZ> ts) {
        // Nothing is notified here, so the caller must notify the adapter afterwards for the list
        // to redraw.
        items.clear();
        items.addAll(ts);
    }

    @Override
    public final int getItemViewType(int position) {
        if(allLoaded){
            return getRenderType(position);
        }else {
            if (getItemCount() == 0) {
                return getRenderType(position);
            } else if (position + 1 == getItemCount()) {
                return ITEM_TYPE_LOAD_MORE;
            } else {
                return getRenderType(position);
            }
        }
    }

    protected abstract LoadMoreRender createLoadMoreRender();

    public void updateLoadMoreState(int renderType) {
        // After all is loaded there is no footer row to update, and the same state twice would
        // only rebind it needlessly.
        if (allLoaded || this.loadMoreState == renderType) {
            return;
        }
        this.loadMoreState = renderType;
        // This can run before the footer was ever bound, so the renderer may not exist yet.
        if (loadMoreRenderer == null) {
            loadMoreRenderer = createLoadMoreRender();
        }
        loadMoreRenderer.setRenderType(loadMoreState);
        // Because allLoaded is false here, the last position is the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        // A full refresh is needed because the count changes by one when the footer appears or
        // disappears.
        notifyDataSetChanged();
    }
    public boolean isAllLoaded() {
        return allLoaded;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A pool limit of 0 means footer holders are not kept for reuse, so a fresh footer holder
        // is created whenever one is needed.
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
