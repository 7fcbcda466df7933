/*
 * Turns a page object into a list of article beans, each parsed from its own array element.
 */
package com.evrovan.dictionary.translate.data.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of news from a "bbc" object: its "items" array, each element a NewsArticleBean. The
 * list has no field initialiser, because parse runs from the superclass constructor and an
 * initialiser would overwrite it afterwards.
 */
public class NewsItemBean extends BaseJsonBean {

    public List<NewsArticleBean> items;

    public NewsItemBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        // The list is always non-null after parsing and stays empty when "items" is missing or not
        // an array.
        items = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not objects are skipped. Example: an array of three with a
                // string in the middle gives two articles.
                if (item != null) {
                    items.add(new NewsArticleBean(item));
                }
            }
        }
    }
}
