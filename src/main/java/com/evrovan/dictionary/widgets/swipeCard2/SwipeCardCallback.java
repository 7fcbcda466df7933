package com.evrovan.dictionary.widgets.swipeCard2;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrovan.helper.SogouItemTouchHelper;

import java.util.List;

/**
 * Glues together the {@link RecyclerView.ViewHolder} that is being swiped and the list
 * behind its adapter by offering swipe and rotation effects.
 * This is custom implementation of {@link SogouItemTouchHelper.Callback} class.
 */
public class SwipeCardCallback<T> extends SogouItemTouchHelper.Callback {

    private final RecyclerView recyclerView;
    private final List<T> items;
    private SwipeCardListener<T> listener;

    /**
     * items must be the list the adapter shows; onSwiped reorders it in place and then notifies
     * the adapter.
     */
    public SwipeCardCallback(@NonNull RecyclerView recyclerView, @NonNull List<T> items) {
        this.recyclerView = checkNotNull(recyclerView);
        this.items = checkNotNull(items);
    }

    private <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public void setOnSwipeListener(SwipeCardListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int dragFlags = 0;
        // Only CardLayoutManager gets swipe directions; dragging is always off, which matches
        // onMove returning false.
        final int swipeFlags;
        //判断是不是自定义的CardLayoutManager，
        if (layoutManager instanceof CardLayoutManager) {
            //自定义LayoutManager支持四个方向滑动
            swipeFlags = 15;
        } else {
            //如果不是的话，不处理滑动情况
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        SwipeTouchLayout view = (SwipeTouchLayout) viewHolder.itemView;
        // Cleared so the swiped view cannot start a swipe once it is rebound at the back;
        // onLayoutChildren sets the listener again on whichever card is in front.
        view.setSwipeTouchListener(null);
        // Position 0 is the front card in CardLayoutManager.
        final int position = viewHolder.getLayoutPosition();
        // Removing and re-adding keeps the list size, so the item count after a swipe equals the
        // count before.
        final T item = items.remove(position);

       /*
        * The swiped card's item is moved to the end of the list so the card
        * comes back at the bottom of the stack.
        */
        items.add(item);
        // A full rebind makes CardLayoutManager lay out the stack again with the moved item at the
        // back.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (listener != null) {
            listener.onSwiped(viewHolder, item, i == 4 ? 1 : 4);
        }
        if (recyclerView.getAdapter().getItemCount() == 0 && listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                             float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX,
                dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        // Action state 1 is swiping
        if (actionState == 1) {
            // ratio is dX over 40% of the width, clamped to [-1, 1]; on a 1000 px list, dX 200
            // gives 0.5 and a 7.5 degree tilt.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            itemView.setRotation(15 * ratio);
            int childCount = recyclerView.getChildCount();
            // Four children means the hidden fourth card is present as child 0, the first one
            // added.
            if (childCount > 3){
                // Here, we apply scaling and position animation to card views
                // in response to drag action
                //由于设置了不删除view而是复用，需要将第一个view设置为不可见
                recyclerView.getChildAt(0).setAlpha(Math.abs(ratio));
                // Child 0 is the hidden back card and the last child is the card being swiped,
                // neither is scaled here
                for (int i = 1; i < childCount - 1; i++) {
                    // With four children, i = 1 gives level 2 and i = 2 gives level 1.
                    int level = childCount - i - 1;
                    // Reverse level is for getting level number -> 0, 1, 2 & 3 from adapter
                    // by its reverse index -> 3, 2, 1 & 0

                    // Cards grow back toward the next level as the swipe progresses
                    float sanitizedLevel = 1f - level * 0.1f + Math.abs(ratio) * 0.1f;
                    // Scale runs from the resting 1 - level * 0.1 at ratio 0 to the next level's
                    // value at |ratio| 1; level 2 goes from 0.8 to 0.9. The shift likewise goes
                    // from level to level - 1 units of h / 14.
                    View newView = recyclerView.getChildAt(i);
                    newView.setScaleX(sanitizedLevel);
                    newView.setScaleY(sanitizedLevel);
                    newView.setTranslationY((level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 14);
                }
            } else {
                // With fewer than four children no card is hidden, so every child but the front
                // one is scaled, child 0 included.
                for (int i = 0; i < childCount - 1; i++) {
                    int level = childCount - i - 1;
                    // Reverse level is for getting level number -> 0, 1, 2 & 3 from adapter
                    // by its reverse index -> 3, 2, 1 & 0

                    View newView = recyclerView.getChildAt(i);
                    // Cards grow back toward the next level as the swipe progresses
                    float sanitizedLevel = 1f - level * 0.1f + Math.abs(ratio) * 0.1f;

                    newView.setScaleX(sanitizedLevel);
                    newView.setScaleY(sanitizedLevel);
                    if (i == 0){
                        newView.setAlpha(1f);
                    }
                    newView.setTranslationY((level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 14);
                }
            }

            if (listener != null) {
                if (ratio != 0) {
                    // A negative ratio, from a leftward dX, reports 4 and a positive one reports
                    // 8.
                    listener.onSwiping(viewHolder, ratio, ratio < 0 ? 4 : 8);
                } else {
                    listener.onSwiping(viewHolder, ratio, 1);
                }
            }
        }
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Setting threshold to such value will stop animation send by default
        // to view when is being swiped.
        return 0.1f;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Didn't find any other way to counter effect of rotation (angle) being
        // kept when card is released on UI before it goes out of parent bounds, so
        // letting this code here. Shouldn't be performance hit since it is only
        // done when view is released / cleared.
        viewHolder.itemView.setRotation(0);
    }

    /**
     * At zero width the division in onChildDraw gives ±Infinity, which is clamped to ±1, or NaN
     * when dX is also 0.
     */
    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Little hacky way to define when card is thrown out of parent bounds.
        return recyclerView.getWidth() * 0.4f;
    }
}
