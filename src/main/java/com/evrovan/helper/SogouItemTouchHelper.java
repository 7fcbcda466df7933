/*
 * Sends a RecyclerView's drag and swipe drawing through one ItemTouchUi chosen by API level:
 * elevation from Lollipop on, translation before. Subclasses of the nested Callback still supply
 * the movement flags and the move and swipe handling. Selection, clearing and both draw passes are
 * forwarded to the shared UI object with the holder's item view.
 */
package com.evrovan.helper;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The support library's ItemTouchHelper with the in-house ItemTouchUi moving the touched view.
 */
public class SogouItemTouchHelper extends ItemTouchHelper {

    public SogouItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
        /**
         * Static, so the choice is made once when the class loads and one instance serves every
         * callback.
         */
        private static final ItemTouchUi UI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new ItemTouchUiImpls.ElevationTouchUi() : new ItemTouchUiImpls.TranslationTouchUi();

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper reports the end of a drag or swipe with a null holder, so only a
            // real selection reaches the UI.
            if (viewHolder != null) {
                UI.onSelected(viewHolder.itemView);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Called for the holder that was interacted with once its animation ends; the UI
            // resets whatever onSelected and the draw calls changed on that view.
            UI.clearView(viewHolder.itemView);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            UI.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            UI.onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
