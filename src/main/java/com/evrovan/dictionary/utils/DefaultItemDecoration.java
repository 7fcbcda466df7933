/*
 * Draws a divider after each child of a RecyclerView, below rows or to the right of columns, and
 * reserves space for it in each item's offsets. The divider drawable is loaded once from the
 * theme's listDivider attribute and cached, and every drawing and offset method returns early when
 * the theme supplies none.
 */
package com.evrovan.dictionary.utils;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 默认的分割线装饰类
 * 包括横向和纵向
 */

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Compared with LinearLayoutManager.VERTICAL, and any other value takes the horizontal path.
     */
    private int orientation;

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Loads the divider on first use; after this check the field is read directly.
        if (getDivider(parent) == null) {
            return;
        }
        // The divider spans the parent's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView rv = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so a child with bottom 200 and margin 8 gets
            // a divider from 208, as tall as the drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (getDivider(parent) == null) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed just right of the child's right margin and spans the parent's height inside
            // its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (getDivider(parent) == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A bottom inset equal to the divider's height keeps the next row from covering the
            // line drawn under this one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    private Drawable getDivider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        return divider;
    }
}
