/*
 * Picks a TypeRender for each item view type and uses it both to create the ViewHolder and to bind
 * it, so a holder is always bound by the render that built it. Renders are built lazily by the
 * subclass's createRender and cached per view type, with DefaultRender standing in when none is
 * given. Unless getItemViewType is overridden, RecyclerView reports type 0 for every position, and
 * all items then share one render.
 */
package com.evrovan.dictionary.base.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 根据ItemViewType加载不同的Render进行ViewHolder创建及数据绑定
 */
public abstract class BaseTypeRenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 按ItemViewType缓存TypeRender
     */
    private SparseArray<TypeRender> renders = new SparseArray<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Final, so subclasses change views only through createRender and never bypass the cache.
        return getRender(viewType).createViewHolder(parent);
    }

    /**
     * May return null for any view type it does not handle; getRender then falls back to the
     * default render.
     */
    @Nullable
    protected abstract TypeRender createRender(int viewType);

    /**
     * Never returns null. createRender runs at most once per view type, because whatever it
     * yields, or the default in its place, is cached.
     */
    @NonNull
    public TypeRender getRender(int viewType) {
        TypeRender render;
        //缓存TypeRender
        if (renders.get(viewType) != null) {
            render = renders.get(viewType);
        } else {
            render = createRender(viewType);
            if (render == null) {
                render = createDefaultRender();
            }
            // A null result is replaced before being stored, so later lookups for this type skip
            // createRender.
            renders.put(viewType, render);
        }

        return render;
    }

    /**
     * 如果创建ItemRender返回null或不存在，返回默认渲染类
     */
    private TypeRender createDefaultRender() {
        return new DefaultRender();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up the render again from the position's view type; this matches the one that
        // created the holder because the cache returns the same instance.
        bindItem(this, getRender(getItemViewType(position)), holder, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends RecyclerView.ViewHolder, A extends BaseTypeRenderAdapter> void bindItem(A adapter, TypeRender<A, T> render, T holder, int position) {
        // The raw render from getRender is passed through this generic method, so the render
        // receives this adapter and the holder it built itself.
        render.bind(adapter, holder, position);
    }
}
