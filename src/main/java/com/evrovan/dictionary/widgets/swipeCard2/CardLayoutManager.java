package com.evrovan.dictionary.widgets.swipeCard2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.helper.SogouItemTouchHelper;

/**
 * Lays out up to four cards stacked in the center of the parent; cards further
 * back are scaled down and shifted, and only the front card reacts to touch.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Recycler view that we use
     */
    private RecyclerView recyclerView;

    /**
     * Item touch helper that powers dragging life cycle
     */
    private SogouItemTouchHelper itemTouchHelper;

    /**
     * Touch down and up are ignored; only a swipe start is passed to itemTouchHelper, with the
     * touched card's holder.
     */
    private final SwipeTouchLayout.SwipeTouchListener swipeListener = new SwipeTouchLayout.SwipeTouchListener() {
        @Override
        public void onTouchDown(MotionEvent event) {}

        @Override
        public void onTouchUp(MotionEvent event) {}

        @Override
        public void onStartSwipe(View view, MotionEvent event) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            itemTouchHelper.startSwipe(viewHolder);
        }
    };

    public CardLayoutManager(@NonNull RecyclerView recyclerView, @NonNull SogouItemTouchHelper itemTouchHelper) {
        // Null arguments throw NullPointerException here rather than on the first touch.
        this.recyclerView = checkNotNull(recyclerView);
        this.itemTouchHelper = checkNotNull(itemTouchHelper);
    }

    private <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass scraps and re-adds the whole stack, so notifyDataSetChanged after a swipe
        // rebuilds it in the new item order.
        detachAndScrapAttachedViews(recycler);
        SwipeTouchLayout view;
        int height = 0;
        // The first step would be to get top 4 views in adapter.
        int itemCount = getItemCount();
        // With four or more items only positions 0 to 3 get views; later items get one only after
        // moving forward in the list.
        if (itemCount > 3){
            //最多只加载四个view
            for (int position = 3; position >= 0; position--) {
                //现复用或者新建一个view
                view = (SwipeTouchLayout) recycler.getViewForPosition(position);
                // Item views must be SwipeTouchLayout or the cast above throws. Adding from back
                // to front makes position 0 the last child, drawn on top; SwipeCardCallback relies
                // on this child order.
                addView(view);

                //当view位置为3的时候，设为透明，暂不可见
                if (position == 3) {
                    // The fourth card starts invisible; SwipeCardCallback fades it in as the front
                    // card is swiped.
                    view.setAlpha(0.0f);
                }else {
                    view.setAlpha(1.0f);
                }
                // Free space left around the view inside the parent.
                int widthSpacing, heightSpacing;

                // Measure child views with claimed spacing.
                measureChildWithMargins(view, 0, 0);

                // Calculate spacing required for layouting.
                widthSpacing = getWidth() - getDecoratedMeasuredWidth(view);
                heightSpacing = getHeight() - getDecoratedMeasuredHeight(view);
                height = heightSpacing / 2;

                layoutDecoratedWithMargins(view,
                        widthSpacing / 2, height,
                        widthSpacing / 2 + getDecoratedMeasuredWidth(view),
                        height + getDecoratedMeasuredHeight(view));

                // Position p gets scale 1 - p * 0.1 and is shifted down p * h / 14 in integer
                // division; for a 700 px card, p = 1 gives 0.9 and 50 px.
                if (position == 3) {
                    // The hidden card takes the same scale and offset as the card in front of it
                    view.setScaleX(1f - (position - 1) * 0.1f);
                    view.setScaleY(1f - (position - 1) * 0.1f);
                    view.setTranslationY((position - 1) * view.getMeasuredHeight() / 14);
                }else if (position > 0){
                    // We scale view by 10% but keep them in center respectively to parent
                    view.setScaleX(1f - position * 0.1f);
                    view.setScaleY(1f - position * 0.1f);
                    // Shift cards on the back down by a fraction of their height
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                } else {
                    // Front card, we track touch of card.
                    view.setSwipeTouchListener(swipeListener);
                }
            }
        }else {
           //数据太少，有几个就加载几个
            for (int position = itemCount - 1; position >= 0; position--) {
                //现复用或者新建一个view
                view = (SwipeTouchLayout) recycler.getViewForPosition(position);
                // With fewer than four items every item gets a view and none is hidden; zero items
                // leaves the parent empty.
                addView(view);

                // Free space left around the view inside the parent.
                int widthSpacing, heightSpacing;

                // Measure child views with claimed spacing.
                measureChildWithMargins(view, 0, 0);

                // Calculate spacing required for layouting.
                widthSpacing = getWidth() - getDecoratedMeasuredWidth(view);
                heightSpacing = getHeight() - getDecoratedMeasuredHeight(view);
                height = heightSpacing / 2;

                layoutDecoratedWithMargins(view,
                        widthSpacing / 2, height,
                        widthSpacing / 2 + getDecoratedMeasuredWidth(view),
                        height + getDecoratedMeasuredHeight(view));

                // Same scale and shift rule as the four-card branch.
                if (position > 0){
                    // We scale view by 10% but keep them in center respectively to parent
                    view.setScaleX(1f - position * 0.1f);
                    view.setScaleY(1f - position * 0.1f);
                    // Shift cards on the back down by a fraction of their height
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                } else {
                    // Front card, we track touch of card.
                    view.setSwipeTouchListener(swipeListener);
                }
            }
        }

    }

}
