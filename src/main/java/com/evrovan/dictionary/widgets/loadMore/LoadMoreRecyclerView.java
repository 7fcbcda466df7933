/*
 * Asks a listener for more data when the user ends a downward scroll with the last adapter row,
 * the footer, visible. onScrolled records the scroll direction and the last visible position, and
 * it lazily picks up the layout manager and adapter. onScrollStateChanged then checks these and,
 * when no load is running, sets isLoad, switches the footer to its loading state and calls
 * startLoadMore. The caller must call loadComplete when the load ends, or isLoad stays true and no
 * further load starts. The layout manager must be a LinearLayoutManager and the adapter a
 * BaseLoadMoreAdapter, because both are cast without checks.
 */
package com.evrovan.dictionary.widgets.loadMore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.evrovan.dictionary.utils.LogHelper;

public class LoadMoreRecyclerView extends RecyclerView {


    private LoadMoreListener mMoreListener;
    private LinearLayoutManager mLayoutManager;
    private BaseLoadMoreAdapter mAdapter;
    /**
     * Updated on every scroll event from findLastVisibleItemPosition.
     */
    private int mLastVisibleItem = 0;
    /**
     * Stays true from startLoadMore until loadComplete, so repeated scroll-state changes during a
     * load do not request again.
     */
    private boolean isLoad = false;
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_BOTTOM = 1;
    /**
     * A scroll with dy of 0 counts as downward, because onScrolled only tests dy < 0.
     */
    private int mScrollDirection = DIRECTION_UP;


    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMoreListener(LoadMoreListener listener) {
        this.mMoreListener = listener;
    }


    private void init() {
        // With zero durations and change animations off, notifyItemChanged on the footer swaps its
        // content at once.
        closeDefaultAnimator();
        addOnScrollListener(new OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    // Once all is loaded there is no footer to reach, so nothing
                                    // is requested.
                                    if (mAdapter == null || mAdapter.isAllLoaded()) {
                                        return;
                                    }
                                    // Example: 10 items plus the footer give a count of 11, so a
                                    // last visible position of 10 triggers the load, but only if
                                    // the last scroll was not upward.
                                    if (mLastVisibleItem + 1 == mAdapter.getItemCount() && mScrollDirection == DIRECTION_BOTTOM
                                            && mMoreListener != null && !isLoad) {
                                        isLoad = true;
                                        // 1 matches none of the LoadMoreRender constants, so while
                                        // loading the footer binds through bindLoadMore.
                                        mAdapter.updateLoadMoreState(1);
                                        mMoreListener.startLoadMore();
                                        LogHelper.logError("loadmore", "start");
                                    }
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // Cached on the first scroll event. The cast throws
                                    // ClassCastException for any layout manager that is not a
                                    // LinearLayoutManager.
                                    if (mLayoutManager == null) {
                                        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    }

                                    if (mAdapter == null) {
                                        mAdapter = (BaseLoadMoreAdapter) recyclerView.getAdapter();
                                    }

                                    // Only the latest event counts, so a final small upward
                                    // movement blocks the load even after a long downward scroll.
                                    if (dy < 0) {
                                        mScrollDirection = DIRECTION_UP;
                                    } else {
                                        mScrollDirection = DIRECTION_BOTTOM;
                                    }
                                    mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                                }
                            }

        );
    }

    /**
     * Pass the resulting footer state, such as RENDER_TYPE_NO_MORE or RENDER_TYPE_ERROR; the
     * adapter ignores it if all is loaded or the state is unchanged.
     */
    public void loadComplete(int renderType) {
        isLoad = false;
        if (mAdapter != null) {
            mAdapter.updateLoadMoreState(renderType);
        }
    }

    /**
     * The cast assumes a SimpleItemAnimator, which the default DefaultItemAnimator is.
     */
    public void openDefaultAnimator() {
        getItemAnimator().setAddDuration(120);
        getItemAnimator().setChangeDuration(250);
        getItemAnimator().setMoveDuration(250);
        getItemAnimator().setRemoveDuration(120);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(true);
    }

    public void closeDefaultAnimator() {
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast requires a BaseLoadMoreAdapter, or null.
        mAdapter = (BaseLoadMoreAdapter) adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Implementations fetch the next page and must end with loadComplete, whether the fetch
     * succeeds or fails.
     */
    public interface LoadMoreListener {
        void startLoadMore();
    }

}
