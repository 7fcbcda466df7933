/*
 * Keeps the adapter's items in one list, and every change to the list is followed by a
 * RecyclerView notification. getItemCount reads that same list, and view creation and binding are
 * passed on to BaseTypeRenderAdapter.
 */
package com.evrovan.dictionary.base.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * AZ：item bean类型
 */
public abstract class BaseAdapter<AZ> extends BaseTypeRenderAdapter {
    //数据
    protected List<AZ> items = new ArrayList<>();

    /**
     * 返回当前数据列表
     */
    public List<AZ> getItems() {
        // Returns the live list, not a copy, so edits made through it reach the RecyclerView only
        // after a notify call.
        return items;
    }


    //清空列表
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换为新的items，为空时不做处理
     */
    public void replaceItems(Collection<AZ> ts) {
        // Null or empty input returns early and leaves the current items in place, so only clear
        // can empty the list.
        if (ts == null || ts.size() <= 0) {
            return;
        }
        items.clear();
        items.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * A List argument resolves to this overload rather than the Collection one; it has the same
     * early return for null or empty input.
     */
    public void replaceItems(List<AZ> ts) {
        if (ts == null || ts.size() == 0) {
            return;
        }
        items.clear();
        items.addAll(ts);
        this.notifyDataSetChanged();
    }


    public void appendItems(List<AZ> ts) {
        // The old size is the first inserted position: with 3 items, appending 2 gives
        // notifyItemRangeInserted(3, 2). The argument must not be null.
        int start = items.size();
        // addAll returns false for an empty argument, so an empty append sends no notification.
        if (items.addAll(ts)) {
            this.notifyItemRangeInserted(start, ts.size());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
