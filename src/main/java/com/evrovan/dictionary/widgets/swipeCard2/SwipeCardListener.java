package com.evrovan.dictionary.widgets.swipeCard2;

import android.support.v7.widget.RecyclerView;

/**
 * Simple listener that is called when events occur in card's life cycle.
 */
public interface SwipeCardListener<T> {

    /**
     * Interface that will be called when let's say "top" card is in action
     * and is being swiped out of parent bounds.
     *
     * @param viewHolder View holder for card that is being swiped.
     * @param ratio Ratio indicates swipe progress. Ratio value can range from -1 to 1 where
     *              ratio of -1 means card is swiped out completely to left side of parent,
     *              ratio of 1 means card is swiped out completely to right side of parent and ratio
     *              of 0 means default state when card is resting in parent center.
     * @param direction Direction flag of the card while being swiped.
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * Interface that will be called when "top" card is fully exited from parent.
     *
     * @param viewHolder View holder of card that was swiped out fully.
     * @param t Item behind that view holder which this card belongs to.
     * @param direction Direction flag of the card when it was flung out.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /**
     * Interface that will be called when last view of adapter is being swiped out and
     * there is no more cards which are left to be displayed in card stack.
     */
    void onEmpty();
}
