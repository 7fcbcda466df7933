/*
 * Builds and binds glossary rows; each row shows an entry's source and translated text, plus a
 * star whose selected state mirrors the entry's status flag. Tapping the row asks the listener to
 * open the entry. Tapping the star flips the flag and the star at once, then hands the entry and
 * its current position to the listener. The TypeRender methods cast to GlossaryAdapter and
 * CollectHolder, so this render works only with those types.
 */
package com.evrovan.dictionary.home.mine.glossary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.SortableTranslate;

public class GlossaryRender implements TypeRender {
    private GlossaryAdapter.OnItemActionListener listener;
    private Context context;

    public GlossaryRender(Context context, GlossaryAdapter.OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CollectHolder createHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.glossary_item, parent, false);
        return new CollectHolder(view);
    }

    public void bindHolder(final GlossaryAdapter adapter, final CollectHolder holder, final int position) {
        // The entry is looked up by position on each bind, so the position must be within the
        // adapter's current items.
        final SortableTranslate translate = adapter.getItems().get(position);
        holder.keyView.setText(translate.originalText);
        holder.valueView.setText(translate.translatedText);
        holder.starView.setSelected(translate.isSuccess());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener neither tap has any effect, and the status flag stays
                // unchanged.
                if (listener != null) {
                    listener.onClickItem(translate);
                }

            }
        });
        holder.starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at tap time rather than taken from the bind. For example, after row 0
                    // is removed, the row bound at 2 sits at 1 without being rebound.
                    final int pos = holder.getAdapterPosition();
                    final boolean status = !translate.isSuccess();
                    translate.setStatusFlag(status);
                    holder.starView.setSelected(status);
                    listener.onClickCollect(translate, pos);
                }
            }
        });
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindHolder((GlossaryAdapter) adapter, (CollectHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Holds the row's views, found once per inflated layout so that binding avoids repeated
     * lookups.
     */
    static class CollectHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView keyView;
        TextView valueView;
        ImageView starView;

        public CollectHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.item_key);
            valueView = (TextView) itemView.findViewById(R.id.item_value);
            starView = (ImageView) itemView.findViewById(R.id.item_star);
            this.itemView = itemView.findViewById(R.id.video_rec_item);
        }
    }
}
