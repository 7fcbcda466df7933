/*
 * Resizes every tab of a support-library TabLayout so its width matches its content, with no
 * padding and a 10dp margin on each side. Both methods post their work to the TabLayout and then
 * walk the children of its first child, which is cast to the LinearLayout strip that holds the tab
 * views. adjustTabWidth sizes each tab from the tab's custom view. adjustTabWidthByReflection
 * sizes it from the tab view's private textView field. A NoSuchFieldException ends the loop, so
 * tabs handled before it keep their new size.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.dictionary.utils.DisplayUtils;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    /**
     * 调整tab宽度
     */
    public static void adjustTabWidth(final TabLayout tabLayout) {
        // Posting runs the body later on the view's message queue instead of inside this call, so
        // a layout pass may already have given the custom views a non-zero width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // tabStrip
                    final LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Converted to pixels once by DisplayUtils and reused as both the left and
                    // right margin of every tab.
                    int margin = DisplayUtils.dipToPx(tabLayout.getContext(), 10.0F);
                    // Strip child i is assumed to be the view of TabLayout.getTabAt(i); the custom
                    // view is looked up by the same index.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // Looked up only to fail fast: if the tab view has no textView field, the
                        // catch below skips all remaining tabs.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        //获取当前tab的自定义布局
                        View customView = tabLayout.getTabAt(i).getCustomView();
                        //设padding为0
                        tabView.setPadding(0, 0, 0, 0);

                        // A laid-out width is used when there is one; before the first layout it
                        // is 0, so the view is measured instead.
                        int width = 0;
                        if (customView.getWidth() != 0) {
                            width = customView.getWidth();
                        } else {
                            //由于当前布局未绘制完成，width为0，需要计算
                            customView.measure(0, 0);
                            // measure(0, 0) passes MeasureSpec mode UNSPECIFIED with size 0, so
                            // the view reports its natural wrap-content size.
                            width = customView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams linearLayoutParams
                                = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With padding cleared, the tab is exactly as wide as its content, and the
                        // margins add the gaps: for content 120px and 20px margins, each tab takes
                        // 160px of the strip.
                        linearLayoutParams.width = width;
                        linearLayoutParams.leftMargin = margin;
                        linearLayoutParams.rightMargin = margin;
                        // setLayoutParams requests a new layout so the width and margins take
                        // effect.
                        tabView.setLayoutParams(linearLayoutParams);
                        tabView.invalidate();

                    }


                } catch (NoSuchFieldException e) {
                    // The error is only printed; the tab layout stays usable with whatever sizes
                    // were already applied.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as adjustTabWidth, but sizes each tab from the tab's internal textView, read by
     * reflection, for tabs without a custom view.
     */
    public static void adjustTabWidthByReflection(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // tabStrip
                    final LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = DisplayUtils.dipToPx(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // The field's value is read below, so this lookup also supplies the text
                        // view whose width is used.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        //通过反射获取 TabView的textView字段
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        //设padding为0
                        tabView.setPadding(0, 0, 0, 0);

                        int width = 0;
                        // Same width rule as adjustTabWidth, applied to the text view instead of a
                        // custom view.
                        if (mTextView.getWidth() != 0) {
                            width = mTextView.getWidth();
                        } else {
                            //由于当前布局未绘制完成，width为0，需要计算
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams linearLayoutParams
                                = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        linearLayoutParams.width = width;
                        linearLayoutParams.leftMargin = margin;
                        linearLayoutParams.rightMargin = margin;
                        tabView.setLayoutParams(linearLayoutParams);
                        tabView.invalidate();

                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
