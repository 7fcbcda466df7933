/*
 * Fetches a page of news for a word with a form-encoded POST through HttpRequests and turns the
 * JSON reply into a NewsBeanWrap. fetchNews builds the request body. The anonymous BaseCallback,
 * which is created with the caller's listener, passes the raw Response from parseResponse to
 * parseNews.
 */
package com.evrovan.dictionary.translate.data;

import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.callback.HttpRequests;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.net.callback.BaseCallback;
import com.evrovan.dictionary.translate.data.json.NewsBeanWrap;
import com.evrovan.dictionary.translate.data.json.NewsItemBean;
import com.evrovan.dictionary.utils.LogHelper;
import com.evrovan.dictionary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public class NewsRemoteSource {
    /**
     * Built once when the class loads, from the base URL that ApiConfig returns at that moment.
     */
    private static final String newsUrl = ApiConfig.getApiBaseUrl() + "bbc";

    /**
     * Posts a form body with the word and page number plus the shared common parameters. The word
     * is URL encoded before it is joined into the body. The listener gets null when parsing fails.
     */
    public void fetchNews(String word, int pageNo, final ResponseListener<NewsBeanWrap> listener) {
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        Map<String, String> headers = new HashMap<>(2);
        headers.put("accept", "application/json");
        headers.put("content-type", "application/x-www-form-urlencoded");
        // Example: word "run" with pageNo 2 gives "key=run&page=2", followed directly by the
        // common parameters string; no separator is added here.
        String body = "key=" + SogouApi.encode(word) + "&" + "page=" + pageNo + ApiConfig.getCommonParams();
        HttpRequests.post(newsUrl, body, mediaType, headers, "NewsSource", new BaseCallback(listener) {
            @Override
            protected Object parseResponse(Response response) {
                return parseNews(response);
            }

            // Reads the body once, decodes it with StringUtils.decode, and takes count, pageNum
            // and totalPage from the "bbc" object; optInt gives 0 for any absent field. A missing
            // body returns null. A missing "bbc" object throws inside the try, so it also returns
            // null.
            protected NewsBeanWrap parseNews(Response response) {
                NewsBeanWrap newsBeanWrap = null;
                try {
                    if (response.body() != null) {
                        NewsBeanWrap newsBean = new NewsBeanWrap();
                        String s = StringUtils.decode(response.body().string());
                        LogHelper.logInfo("NewsSource", s);
                        JSONObject data = new JSONObject(s);
                        JSONObject obj = data.optJSONObject("bbc");
                        NewsItemBean newsItemBean = new NewsItemBean(obj);
                        newsBean.setNewsBean(newsItemBean);
                        newsBean.setCount(obj.optInt("count"));
                        newsBean.setPageNum(obj.optInt("pageNum"));
                        newsBean.setTotalPage(obj.optInt("totalPage"));
                        newsBeanWrap = newsBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return newsBeanWrap;
            }
        });
    }

}
