/*
 * Draws one news article per row of a NewsAdapter, reading the article at the bound position from
 * the adapter's items. The English title and summary get the query highlighted through the
 * fragment's marketSameWord; the other fields are set as plain text. A tap first notifies the
 * optional listener. It then opens the article page when the network is connected, or shows an
 * error toast when it is not.
 */
package com.evrovan.dictionary.translate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.BaseTypeRenderAdapter;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.translate.data.json.NewsArticleBean;
import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.utils.EnglishTextChecker;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.news.NewsDetailActivity;

public class NewsRender implements TypeRender {

    private String query;
    private final FormatWordFragment formatFragment;
    private NewsAdapter.OnItemClickListener listener;

    public NewsRender(String query, FormatWordFragment fragment,
                      NewsAdapter.OnItemClickListener listener) {
        this.formatFragment = fragment;
        // A null query is stored as "", and this stored value is also what the tap passes on to
        // the article page.
        if (query == null) {
            query = "";
        }
        this.query = query;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createNewsHolder(parent);
    }

    @Override
    public void bind(BaseTypeRenderAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The casts hold only for a NewsAdapter and for holders made by createViewHolder.
        bindNews((NewsAdapter) adapter, (NewsViewHolder) holder, position);
    }

    public NewsViewHolder createNewsHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_layout, parent, false);
        return new NewsViewHolder(itemView);
    }

    /**
     * Each field is cleared when it is empty, so a recycled holder does not keep the previous
     * item's text where the new item has none.
     */
    public void bindNews(NewsAdapter adapter, final NewsViewHolder holder, final int position) {
        final NewsArticleBean item = adapter.getItems().get(position);

        // The normalized query is used only for highlighting; the click handler passes the stored
        // query unchanged.
        final String q = EnglishTextChecker.normalizeQuery(query);
        if (!TextUtils.isEmpty(item.title)) {
            CharSequence textValue = formatFragment.marketSameWord(item.title, q);
            holder.titleView.setText(textValue);
        } else {
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(item.zhTitle)) {
            holder.zhTitleView.setText(item.zhTitle);
        } else {
            holder.zhTitleView.setText("");
        }

        if (!TextUtils.isEmpty(item.summary)) {
            CharSequence summary = formatFragment.marketSameWord(item.summary, q);
            holder.contentView.setText(summary);
        } else {
            holder.contentView.setText("");
        }

        if (!TextUtils.isEmpty(item.site)) {
            holder.siteView.setText(item.site);
        } else {
            holder.siteView.setText("");
        }

        if (!TextUtils.isEmpty(item.pubDate)) {
            holder.dateView.setText(item.pubDate);
        } else {
            holder.dateView.setText("");
        }

        // item and position are the ones captured at this bind. The listener is replaced on every
        // bind, so a recycled row opens the article it currently shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the network check, so it hears about taps even when the
                // article cannot be opened.
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
                // Connectivity is checked when the row is tapped, not when it is bound.
                boolean isConnectNet = NetworkUtils.isNetworkConnected(MainApplication.getInstance());
                if (isConnectNet) {
                    NewsDetailActivity.jumpNews(view.getContext(),
                            item.link, query, item.title, item.zhTitle, item.pubDate);
                } else {
                    Toast.makeText(holder.contentView.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                }

            }
        });

        if (position == adapter.getItems().size()) {
            holder.divider.setVisibility(View.GONE);
        }
    }


    static class NewsViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        TextView titleView;
        TextView contentView;
        TextView siteView;
        TextView dateView;
        TextView zhTitleView;
        View divider;

        NewsViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.news_root_layout);
            titleView = (TextView) itemView.findViewById(R.id.news_title);
            contentView = (TextView) itemView.findViewById(R.id.news_content);
            siteView = (TextView) itemView.findViewById(R.id.news_site);
            dateView = (TextView) itemView.findViewById(R.id.news_date);
            divider = itemView.findViewById(R.id.divider);
            zhTitleView = (TextView) itemView.findViewById(R.id.news_zh_title);
        }
    }

}
