/*
 * Three ways to render an item moved by touch. DefaultTouchUi hides the real view and repaints it,
 * shifted, onto the RecyclerView canvas. TranslationTouchUi moves the view itself through its
 * translation properties. ElevationTouchUi also lifts the view above its siblings while it is
 * active. In each, clearView undoes what onSelected or onDraw changed, so it must be called when
 * the interaction ends.
 */
package com.evrovan.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.v7.recyclerview.R;

class ItemTouchUiImpls {

    static class DefaultTouchUi implements ItemTouchUi {

        /**
         * Utility method to draw the absolute translated item view.
         */
        private  void drawTranslatedChild(Canvas c, RecyclerView recyclerView, View
                itemView, float dX, float dY){
            // save and restore keep the translation from carrying into whatever the canvas draws
            // next.
            c.save();
            c.translate(dX,dY);
            recyclerView.drawChild(c,itemView,0);
            c.restore();
        }

        /**
         * The cleared view is made visible again, and onSelected hides it.
         */
        @Override
        public void clearView(View itemView) {
            itemView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelected(View itemView) {
            // The view is hidden so that only the translated copy painted in onDraw or onDrawOver
            // is seen.
            itemView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // 2 为拖动状态，拖动时在 onDrawOver 中绘制
            if(actionState != 2){
                drawTranslatedChild(c,recyclerView,viewHolder,dX,dY);
            }
        }

        /**
         * During a drag (state 2) the copy is painted here, after the other children, so it
         * appears above them. Other states paint in onDraw, so exactly one of the two methods
         * draws each frame.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if(actionState == 2){
                drawTranslatedChild(c,recyclerView,viewHolder,dX,dY);
            }
        }
    }


    /**
     * Moves the real view instead of repainting it, so onSelected and onDrawOver have nothing to
     * do.
     */
    static class TranslationTouchUi implements ItemTouchUi {


        @Override
        public void clearView(View itemView) {
            // Translation is reset when the item is cleared, so an earlier offset does not carry
            // over.
            ViewCompat.setTranslationX(itemView, 0f);
            ViewCompat.setTranslationY(itemView, 0f);
        }

        @Override
        public void onSelected(View itemView) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Offsets are absolute, so each frame replaces the previous translation rather than
            // adding to it.
            ViewCompat.setTranslationX(viewHolder, dX);
            ViewCompat.setTranslationY(viewHolder, dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }
    }

    /**
     * The saved elevation tag doubles as a flag: while it is set, later frames keep the raised
     * elevation instead of computing it again.
     */
    static class ElevationTouchUi extends TranslationTouchUi {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // raise the view once it is active and its elevation has not been saved yet
            if (isCurrentlyActive && viewHolder.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float previousElevation = ViewCompat.getElevation(viewHolder);
                // this just needs to be greater than all the other views so we add 1
                ViewCompat.setElevation(viewHolder, 1f + calculateMaxElevation(recyclerView, viewHolder));
                // save the previous elevation value in order to restore it later
                viewHolder.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
            }
            super.onDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        private float calculateMaxElevation(RecyclerView recyclerView , View viewHolder){
            // Skips the moving view itself, so its own raised value never feeds back. Siblings at
            // 0, 2 and 4 give 4, and onDraw then sets 5; with no other children the result is 0
            // and the view gets 1.
            float max = 0;
            int childCount = recyclerView.getChildCount();
            for(int i = 0 ; i < childCount ; ++i){
                final View child = recyclerView.getChildAt(i);
                if(child == viewHolder){
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if(elevation > max){
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View itemView) {
            Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // The saved value is restored and the tag cleared before the parent resets
            // translation, so the next interaction saves a fresh elevation.
            if(tag != null && tag instanceof Float){
                ViewCompat.setElevation(itemView,(Float)tag);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation,null);
            super.clearView(itemView);
        }
    }

}
