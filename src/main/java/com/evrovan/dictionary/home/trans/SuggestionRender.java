package com.evrovan.dictionary.home.trans;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;

/**
 * Draws one suggestion line. Both the query and the item are lowercased, the item is shown in
 * lowercase, and the query part is bolded when the item begins with it. A tap passes the position
 * from bind time to onSuggestionClicked when a listener is present.
 */
public class SuggestionRender implements TypeRender {
    private SuggestionAdapter.SuggestionListener listener;


    public SuggestionRender(SuggestionAdapter.SuggestionListener listener) {
        this.listener = listener;
    }


    public SuggestionHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                list_item_swipe,parent,false);
        return new SuggestionHolder(view);
    }

    public void bind(SuggestionAdapter adapter, SuggestionHolder holder, final int position) {

        // Lowercasing both sides makes the prefix test case-insensitive, so "App" matches "Apple",
        // which is shown as "apple".
        String query = adapter.getQuery().toLowerCase();
        String str = adapter.getItems().get(position).getValue().toLowerCase();
        // indexOf equal to 0 means a prefix match. With query "app" and item "apple", chars 0 to 3
        // are bold and "le" stays plain. With query "pl", indexOf gives 2, so the text is plain.
        // An empty query matches at 0 and adds a zero-length span.
        if (str.indexOf(query) == 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // 加粗之前搜索的字符串
            builder.setSpan(boldSpan, 0, query.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.titleView.setText(builder);
        } else {
            holder.titleView.setText(str);
        }

        holder.swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the bind-time index held by the final parameter, not re-read
                    // at click time, so it can be stale if the list shifts without a rebind.
                    listener.onSuggestionClicked(position);
                }
            }
        });
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bind((SuggestionAdapter)adapter,(SuggestionHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }


    static class SuggestionHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View swipeContent;

        public SuggestionHolder(View itemView) {
            super(itemView);
            swipeContent = itemView.findViewById(R.id.swipe_content);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
