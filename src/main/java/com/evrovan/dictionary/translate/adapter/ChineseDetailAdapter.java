/*
 * Lists the senses of one Chinese entry as selectable chips that share one title, each numbered
 * with a subscript when there is more than one sense. Tapping a chip records it as selected and
 * builds a ChineseDetailFragment for that sense. That fragment goes to the owning
 * ChineseWordFragment, and a redraw then highlights only the selected chip.
 */
package com.evrovan.dictionary.translate.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.data.json.ChineseBean;
import com.evrovan.dictionary.translate.fragment.ChineseDetailFragment;
import com.evrovan.dictionary.translate.fragment.ChineseWordFragment;
import com.evrovan.dictionary.translate.model.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

public class ChineseDetailAdapter extends RecyclerView.Adapter<ChineseDetailAdapter.TitleViewHolder> {

    private CharSequence title = "";
    private List<ChineseBean.SubEntryBean> beans = new ArrayList<>(3);
    private DisplayOptions spanCache = new DisplayOptions();
    private ChineseWordFragment wordFragment;
    private int selectedIndex = 0;

    public ChineseDetailAdapter(ChineseWordFragment wordFragment) {
        this.wordFragment = wordFragment;
    }

    /**
     * A null title, a null list or an empty list is ignored and the adapter keeps what it had, so
     * this call never empties the list.
     */
    public void setTitleAndBeans(CharSequence title, List<ChineseBean.SubEntryBean> beans) {
        if (title == null || beans == null || beans.size() <= 0) {
            return;
        }
        this.title = title;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.translate_detail_titles, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, final int position) {

        // With more than one sense, the 1-based number is appended and shown as a subscript. The
        // span covers the appended number, so for title "好" and position 0, "好1" gets a
        // span over 1..2.
        if (beans != null && beans.size() > 1) {
            String text = title.toString() + (position + 1);
            SpannableStringBuilder value = new SpannableStringBuilder(text);
            // From the tenth sense on, the number has two digits, so the span starts two
            // characters back: position 9 gives "好10" with the span over "10".
            if (position + 1 >= 10) {
                value.setSpan(new SubscriptSpan(), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                value.setSpan(new SubscriptSpan(), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(value);
        } else {
            holder.titleView.setText(title);
        }
        // The listener is set again on every bind with the position captured then, so a recycled
        // holder always opens the sense it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                ChineseBean.SubEntryBean bean = beans.get(position);

                ChineseDetailFragment fragment = ChineseDetailFragment.newInstance(position);
                fragment.setBean(bean);
                wordFragment.setFragment(fragment);
                // Redrawing every row moves the highlight from the old chip to the new one.
                notifyDataSetChanged();
            }
        });

        // selectedIndex starts at 0, so the first sense is green with white text before any tap;
        // the other chips use the other background with black text.
        holder.titleView.setBackgroundResource(position == selectedIndex
                ? R.drawable.green_rounded_rectangle
                : R.drawable.translate_rounded_rectangle);
        holder.titleView.setTextColor(position == selectedIndex ? Color.WHITE : Color.BLACK);

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.oxford_title);
        }
    }
}
