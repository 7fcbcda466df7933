/*
 * Reads "info", "downloadUrl", "versionCode" and "size" from a JSON object into a new
 * CountedItem's title, subtitle, count and lastUpdated. Missing keys give empty strings or zero,
 * and exceptions are swallowed, so an item is always returned.
 */
package com.evrovan.dictionary.parser;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.bean.CountedItem;

import org.json.JSONObject;

public class UpgradeInfoParser implements Parser<CountedItem, JSONObject> {

    @NonNull
    @Override
    public CountedItem parse(JSONObject jsonObject) {
        CountedItem item = new CountedItem();

        try {
            item.setTitle(jsonObject.optString("info"));
            item.setSubtitle(jsonObject.optString("downloadUrl"));
            item.setCount(jsonObject.optInt("versionCode"));
            item.setLastUpdated(jsonObject.optLong("size"));
        } catch (Exception e) {
        }
        return item;
    }

}
