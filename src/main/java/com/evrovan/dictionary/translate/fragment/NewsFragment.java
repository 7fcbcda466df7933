/*
 * Shows a news list for the text being translated, paged through a load-more RecyclerView.
 * onCreate reads the source text from the host TextTranslatorActivity and builds the adapter.
 * onCreateViewDone binds the list and creates the DialWordPresenter. Reaching the end of the list
 * calls startLoadMore, which asks the presenter for more items. The presenter answers through
 * updateDialwordUI, showError or showNoMore, and each of these ends the pending load with its own
 * render type.
 */
package com.evrovan.dictionary.translate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.adapter.NewsAdapter;
import com.evrovan.dictionary.translate.data.json.FanyiBean;
import com.evrovan.dictionary.translate.data.json.NewsItemBean;
import com.evrovan.dictionary.translate.data.json.NewsArticleBean;
import com.evrovan.dictionary.translate.report.PlaybackReporter;
import com.evrovan.dictionary.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.dictionary.widgets.loadMore.LoadMoreRender;
import com.evrovan.dictionary.utils.NetworkUtils;

import java.util.List;

public class NewsFragment extends AbsTranslateFragment<NewsItemBean> implements PageSelectable,
		DialWordContract.DialWordView, TitleProvider, LoadMoreRecyclerView.LoadMoreListener {
	
	LoadMoreRecyclerView mRecyclerView;
	
	NewsAdapter mNewsAdapter;
	
	private DialWordPresenter mPresenter;
	
	PlaybackReporter mReporter;

	@Override
	public void onPageSelected() {
	}

	@Override
	public void onPageUnSelected(int oldPos, Fragment oldFragment) {
	}

	@Override
	public void startLoadMore() {
		// Without a network the load is closed at once in the error state and a short toast is
		// shown, so the list does not wait on a request that was never sent.
		if(NetworkUtils.isNetworkAvailable(getActivity()))
			mPresenter.loadDialWords(originalString);
		else {
			mRecyclerView.loadComplete(LoadMoreRender.RENDER_TYPE_ERROR);
			Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateDialwordUI(final List<NewsArticleBean> data) {
		mNewsAdapter.appendItems(data);
		mRecyclerView.loadComplete(LoadMoreRender.RENDER_TYPE_NORMAL);
	}

	@Override
	public void showError(int statusCode) {
		mRecyclerView.loadComplete(LoadMoreRender.RENDER_TYPE_ERROR);
	}

	@Override
	public void showNoMore() {
		mRecyclerView.loadComplete(LoadMoreRender.RENDER_TYPE_NO_MORE);
	}
	@Override
	protected Presenter getPresenter() {
		return mPresenter;
	}

	/**
	 * Picks the string handed to the adapter. It is the original text when the activity has no
	 * machine result or when the result's lower-cased source language contains "en"; otherwise it
	 * is the result's phonetic. For example, a source language of "EN" gives the original text,
	 * while "zh" gives the phonetic.
	 */
	private String getNewString(){
		String str = originalString;
		FanyiBean fanyiBase = ((TextTranslatorActivity)getActivity()).getMachineBean();
		if(fanyiBase!=null){
			String lang = fanyiBase.getSourceLang().toLowerCase();
			if(lang.contains("en")){
				str = originalString;
			}else{
				str = fanyiBase.getPhonetic();
			}
		}
		return str;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a TextTranslatorActivity, since the cast fails otherwise.
		// originalString has to be set before getNewString runs on the next line.
		originalString = ((TextTranslatorActivity)getActivity()).getOriginalString();
		mNewsAdapter = new NewsAdapter(getNewString(), this);

		// The reporter's head is built once here; each later item click only adds a timestamp to
		// it.
		mReporter = new PlaybackReporter();
		mReporter.buildHead();
		mNewsAdapter.setItemClickListener(new NewsAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(NewsArticleBean item, int position) {
				mReporter.timestamp();
			}
		});
	}
	
	String originalString;
	
	@Override
	protected void onCreateViewDone(Bundle savedInstanceState) {
		mRecyclerView = (LoadMoreRecyclerView) mRootView.findViewById(R.id.news_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(mNewsAdapter);
		mRecyclerView.setMoreListener(this);
		// A bean that was set before the view existed is rendered now that the adapter is
		// attached.
		if (bean != null) {
			update(bean);
		}
		
		mPresenter = new DialWordPresenter(this);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_news_layout;
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.hot_news);
	}

	@Override
	public void update(NewsItemBean newsBean) {
		// A first page of fewer than ten items marks the adapter as fully loaded. For example, 7
		// items sets the flag, while 10 or more leave further pages to be loaded on scroll.
		if(bean.items.size() < 10) {
			mNewsAdapter.setAllLoaded(true);
		}
		((TextTranslatorActivity)getActivity()).getOriginalString();
		mNewsAdapter.updateItems(getNewString(), bean.items);
	}
}
