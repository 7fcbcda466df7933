package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalIndicatorView extends LinearLayout {

    /**
     * Distance in pixels from the bottom edge to both lines.
     */
    private static final int HEIGHT_DELTA = 10;
    private int selectTabIndex;
    /**
     * Holds only the TextView children found at inflation; its size bounds setSelectTabIndex.
     */
    private List<View> tabViews = new ArrayList<>(3);
    private Paint mLinePaint;
    private Paint mSelectLinePaint;
    /**
     * Length in pixels of the segment drawn under the selected tab.
     */
    private double selectLineWidth = 60;
    private OnTabClickListener mTabClickListener;
    public HorizontalIndicatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public HorizontalIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#0000FF"));

        mLinePaint.setStrokeWidth(10);

        mSelectLinePaint = new Paint();
        mSelectLinePaint.setColor(Color.parseColor("#00FF00"));

        mSelectLinePaint.setStrokeWidth(20);
        // A layout with no background skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    public int getSelectTabIndex() {
        return selectTabIndex;
    }

    public void setSelectTabIndex(int selectTabIndex) {
        // Out-of-range indexes, e.g. 3 with three tabs or -1, are ignored and leave the selection
        // unchanged.
        if (selectTabIndex >= tabViews.size() || selectTabIndex < 0) {
            return;
        }
        this.selectTabIndex = selectTabIndex;
        invalidate();
    }

    public void setTabs(List<String> titles) {
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mTabClickListener = onTabClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs come only from the children present at inflation, so children added later get no
        // click handler.
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            if (child == null || !(child instanceof TextView)) {
                continue;
            }
            tabViews.add(child);

            // This is the child index rather than a position among tabs, matching onDraw, which
            // looks the child up with getChildAt.
            final int tabIndex = i;
            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabIndex = tabIndex;
                    invalidate();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both lines sit at height - 10. A 20 px stroke is centered on that line, so the selected
        // segment covers from height - 20 down to the bottom edge.
        int height = getMeasuredHeight();
        canvas.drawLine(0, height - HEIGHT_DELTA, getMeasuredWidth(), height - HEIGHT_DELTA, mLinePaint);
        View child = getChildAt(selectTabIndex);
        // An index with no child, e.g. when the layout has no children, leaves only the base line
        // drawn.
        if (child == null) {
            return;
        }

        double left = child.getLeft();
        // Example: a child at left 200 with width 100 has its middle at 250, so the segment runs
        // from 220 to 280.
        int middle = (int) (left + child.getWidth() * 0.5);
        canvas.drawLine(middle - (int)(selectLineWidth * 0.5), height - HEIGHT_DELTA, middle + (int)(selectLineWidth * 0.5), height - HEIGHT_DELTA, mSelectLinePaint);
    }

    public interface OnTabClickListener {
    }


}
