/*
 * Shows Oxford entry titles as selectable chips. Tapping one makes it the selected chip and gives
 * the OxfordFragment a detail fragment for the matching entry. It then posts a Box on the event
 * bus carrying the position and the fragment's state, and redraws to move the highlight.
 */
package com.evrovan.dictionary.translate.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.event.Box;
import com.evrovan.dictionary.translate.fragment.OxfordDetailFragment;
import com.evrovan.dictionary.translate.fragment.OxfordFragment;
import com.evrovan.dictionary.translate.model.DisplayOptions;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public class TranslateTitleAdapter extends RecyclerView.Adapter<TranslateTitleAdapter.TitleViewHolder> {

    private List<TranslateBasic> items = new ArrayList<>(4);
    private List<CharSequence> titles = new ArrayList<>(4);
    private OxfordFragment fragment;
    private int selectedIndex = 0;

    public TranslateTitleAdapter(OxfordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.translate_detail_titles, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, final int position) {
        // The row count comes from items but the text comes from titles, so titles must hold at
        // least as many entries as items, in the same order.
        holder.titleView.setText(titles.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;

                OxfordDetailFragment oxfordDetailFragment = OxfordDetailFragment.newInstance();
                oxfordDetailFragment.setBean(items.get(position));
                // 设置这个标题下面的详情
                fragment.setFragment(oxfordDetailFragment);
                // The Box carries the tapped position. Its payload is read from
                // fragment.getState() after the new detail fragment has been set.
                Box<DisplayOptions> box = new Box<>(position);
                box.setPayload(fragment.getState());
                EventBusHelper.post(box);
                notifyDataSetChanged();
            }
        });

        // selectedIndex starts at 0, so the first title is green with white text until another one
        // is tapped; the rest are gray with black text.
        holder.titleView.setBackgroundResource(position == selectedIndex ? R.drawable.green_rounded_rectangle : R.drawable.gray_rounded_rectangle);
        holder.titleView.setTextColor(position == selectedIndex ? Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.oxford_title);
        }
    }
}
