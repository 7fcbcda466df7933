/*
 * Feeds news articles into a load-more list. updateItems swaps in the new articles and query,
 * every position uses one render type, and NewsLoadMoreRender draws the footer.
 */
package com.evrovan.dictionary.translate.adapter;

import com.evrovan.dictionary.translate.data.json.NewsArticleBean;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.widgets.loadMore.BaseLoadMoreAdapter;
import com.evrovan.dictionary.widgets.loadMore.LoadMoreRender;
import com.evrovan.dictionary.base.adapter.TypeRender;

import java.util.List;

public class NewsAdapter extends BaseLoadMoreAdapter<NewsArticleBean> {

    private String query;
    private final FormatWordFragment formatFragment;
    private OnItemClickListener itemClickListener;

    public NewsAdapter(String query, FormatWordFragment fragment) {
        this.formatFragment = fragment;
        this.query = query;
    }

    /**
     * A null list is ignored completely, so both the old articles and the old query stay.
     */
    public void updateItems(String query, List<NewsArticleBean> news) {
        if (news != null) {
            this.query = query;
            setItems(news);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected LoadMoreRender createLoadMoreRender() {
        return new NewsLoadMoreRender();
    }

    @Override
    protected TypeRender createRender(int viewType) {
        // The new render copies the query and click listener this adapter holds at the moment it
        // is created.
        return new NewsRender(query, formatFragment, itemClickListener);
    }

    @Override
    protected int getRenderType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(NewsArticleBean item, int position);
    }
}
