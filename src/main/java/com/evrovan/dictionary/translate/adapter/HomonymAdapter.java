/*
 * Adapter that reports zero items, so a RecyclerView using it shows no rows and has nothing to
 * create or bind.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class HomonymAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of 0, RecyclerView has no position to pass to onBindViewHolder.
        return 0;
    }
}
