/*
 * Draws the footer row of the news list in one of four load states; each state sets a message
 * string and decides whether the loading indicator shows. Every bind method casts its adapter to
 * NewsAdapter and its holder to MoreHolder. This render therefore works only inside a NewsAdapter,
 * with holders it created itself.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.widgets.loadMore.LoadMoreRender;

public class NewsLoadMoreRender extends LoadMoreRender {

    /**
     * Holds the footer's message text and its loading indicator.
     */
    static class MoreHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View loadingView;

        public MoreHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.news_load_text);
            loadingView = itemView.findViewById(R.id.news_load_loading);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        return createMoreHolder(parent);
    }

    @Override
    protected void bindNormal(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showNormal((NewsAdapter) adapter, (MoreHolder) holder, position);
    }

    @Override
    protected void bindNoMore(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showNoMore((NewsAdapter) adapter, (MoreHolder) holder, position);
    }

    @Override
    protected void bindError(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showError((NewsAdapter) adapter, (MoreHolder) holder, position);
    }

    @Override
    protected void bindLoadMore(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        showLoadMore((NewsAdapter) adapter, (MoreHolder) holder, position);
    }

    public MoreHolder createMoreHolder(ViewGroup parent) {
        // Inflates the footer without attaching it to the parent, leaving RecyclerView to add it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_more, parent, false);
        return new MoreHolder(itemView);
    }

    /**
     * Only the load-more state shows the loading indicator. The error, no-more and normal states
     * hide it, so a reused footer never keeps a stale indicator.
     */
    protected void showLoadMore(NewsAdapter adapter, MoreHolder moreHolder, int position) {
        moreHolder.textView.setText(R.string.load_more);
        moreHolder.loadingView.setVisibility(View.VISIBLE);
    }

    protected void showError(NewsAdapter adapter, MoreHolder moreHolder, int position) {
        moreHolder.textView.setText(R.string.error_refresh_data);
        moreHolder.loadingView.setVisibility(View.GONE);
    }

    protected void showNoMore(NewsAdapter adapter, MoreHolder moreHolder, int position) {
        moreHolder.textView.setText(R.string.load_nomore);
        moreHolder.loadingView.setVisibility(View.GONE);
    }

    protected void showNormal(NewsAdapter adapter, MoreHolder moreHolder, int position) {
        moreHolder.textView.setText(R.string.load_normal);
        moreHolder.loadingView.setVisibility(View.GONE);
    }

}
