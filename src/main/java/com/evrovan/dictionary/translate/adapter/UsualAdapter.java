/*
 * Lists groups of common example sentences; each row shows a group title, and the fragment's
 * makeAppendSlash fills the content view from the group. Before that, any item text equal to one
 * fixed marker string gets a trailing space. The first row also has its top padding removed.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.translate.model.ExampleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用例句
 */
public class UsualAdapter extends RecyclerView.Adapter<UsualAdapter.UsualViewHolder> {

    private List<ExampleGroup> items = new ArrayList<>(4);
    private final FormatWordFragment formatFragment;

    public UsualAdapter(FormatWordFragment fragment) {
        this.formatFragment = fragment;
    }

    /**
     * The items are copied into this adapter's own list, so clearing it leaves the caller's
     * list intact; a null argument leaves an empty list.
     */
    public void setItems(List<ExampleGroup> itemsBeans) {
        this.items.clear();
        if (itemsBeans != null) {
            this.items.addAll(itemsBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public UsualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usual_layout, parent, false);
        return new UsualViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UsualViewHolder holder, int position) {
        ExampleGroup bean = items.get(position);

        // An empty title leaves whatever text the holder already shows.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.titleView.setText(bean.getTitle());
        }

        // normalizeSpacing changes the items in place, so its change stays on the bean for later
        // binds.
        if (bean.getItems() != null) {
            normalizeSpacing(bean.getItems());
        }

        formatFragment.makeAppendSlash(bean, holder.contentView);

        // 第一个title距离
        if (position == 0) {
            // Only the top padding is changed; left, right and bottom keep their layout values.
            holder.rootLayout.setPadding(holder.rootLayout.getPaddingLeft(), 0,
                    holder.rootLayout.getPaddingRight(), holder.rootLayout.getPaddingBottom());
        }
    }

    /**
     * Appends a space only to a text that equals the marker exactly. Once changed, the text no
     * longer matches, so repeated binds add no more spaces. getText must not return null, because
     * equals is called on its result.
     */
    private void normalizeSpacing(List<ExampleGroup.ExampleItem> cycGroupBeans) {
        if (cycGroupBeans != null) {
            for (ExampleGroup.ExampleItem bean : cycGroupBeans) {
                if (bean.getText().equals("((GFDCF))((GFDD1))")) {
                    bean.setText("((GFDCF))((GFDD1)) ");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class UsualViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleView;
        TextView contentView;

        UsualViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.usual_root_layout);
            titleView = (TextView) itemView.findViewById(R.id.usual_title_view);
            contentView = (TextView) itemView.findViewById(R.id.usual_content_view);
        }
    }
}
