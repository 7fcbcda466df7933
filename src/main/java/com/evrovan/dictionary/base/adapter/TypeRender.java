package com.evrovan.dictionary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 创建多种ViewHolder 并对数据进行绑定
 */
public interface TypeRender<A extends BaseTypeRenderAdapter, VH extends RecyclerView.ViewHolder> {
    /**
     * 创建viewholder
     */
    VH createViewHolder(ViewGroup parent);

    /**
     * 进行数据绑定
     */
    void bind(A adapter, VH vh, int position);
}
