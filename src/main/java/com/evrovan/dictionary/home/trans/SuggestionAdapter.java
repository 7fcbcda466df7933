/*
 * Holds the suggestion strings and the search query typed so far. Every item is drawn by a
 * SuggestionRender whatever its view type, and that render reads the query back through getQuery
 * to bold the matching prefix.
 */
package com.evrovan.dictionary.home.trans;

import android.content.Context;

import com.evrovan.dictionary.base.adapter.BaseAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.bean.StringHolder;

public class SuggestionAdapter extends BaseAdapter<StringHolder> {

    private Context context;
    private SuggestionListener listener;
    /**
     * Starts empty rather than null because the render calls toLowerCase on it, so a null passed
     * to setQuery would throw at the next bind.
     */
    private String query = "";

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public SuggestionAdapter(Context context, SuggestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TypeRender createRender(int viewType) {
        return new SuggestionRender(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SuggestionListener {
        void onSuggestionClicked(int position);
    }
}
