/*
 * Callbacks through which item touch handling shows a moved item: reset it on clear, mark it on
 * selection, and draw it each frame below and above the RecyclerView with offsets dX and dY.
 */
package com.evrovan.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUi {

    void clearView(View itemView);

    void onSelected(View itemView);

    void onDraw(Canvas c, RecyclerView recyclerView, View viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive);


    void onDrawOver(Canvas c, RecyclerView recyclerView,
                           View viewHolder, float dX, float dY, int actionState, boolean
                                   isCurrentlyActive);
}
