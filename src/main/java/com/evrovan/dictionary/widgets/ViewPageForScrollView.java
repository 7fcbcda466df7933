/*
 * A pager whose height follows its current page instead of the height its parent offers. It
 * measures that page with unbounded height and then measures itself at exactly that height. This
 * lets it sit inside a scrolling parent.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 内嵌viewpage的scrollview在滑动的时候会出现无法获取正确高度的bug
 */
public class ViewPageForScrollView extends ViewPager {

    public ViewPageForScrollView(Context context) {
        super(context);
    }

    public ViewPageForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widthMeasureSpec不变, 将heightMeasureSpec设置为child的高度.
        int adjustHeight = 0;

        // With no children there is nothing to size by, so the usual pager measuring is used.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The item index is folded into the child range. For example, item 4 with 3 children picks
        // child 1.
        View childAt = getChildAt(getCurrentItem() % getChildCount());
        if (childAt == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 通知需要重新计算, 不然还是最开始的measuredWidth和measuredHeight
        childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        adjustHeight = childAt.getMeasuredHeight();

        // 设置新的heightMeasureSpec
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(adjustHeight, MeasureSpec.EXACTLY);
        // 调用系统的测量
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
