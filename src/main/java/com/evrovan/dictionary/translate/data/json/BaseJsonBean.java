/*
 * Supplies the shared parsing base for the JSON beans. A subclass constructor passes a JSONObject
 * up; its text is kept once in rawJson, and then the subclass's parse fills the fields. parseList
 * turns a JSON array of objects into a list of new beans, each built by its no-argument
 * constructor and then parsed the same way.
 */
package com.evrovan.dictionary.translate.data.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonBean {
    protected String rawJson;

    BaseJsonBean() {

    }

    /**
     * A null object skips both steps, so rawJson stays null and every field keeps its default.
     * parse runs inside this constructor, before any subclass field initializers, so an
     * initializer in a subclass replaces whatever parse assigned to that field.
     */
    BaseJsonBean(JSONObject jsonObject) {
        if(jsonObject != null) {
            cacheRaw(jsonObject);
            parse(jsonObject);
        }
    }

    /**
     * Only the first non-empty raw text is kept; later calls do nothing once rawJson holds text.
     */
    public void cacheRaw(JSONObject json) {
        if(TextUtils.isEmpty(rawJson) && json != null) {
            rawJson = json.toString();
        }
    }

    abstract void parse(JSONObject jsonObject);

    <T> List<T> parseList(String key, JSONObject jsonObject, Class<T> tClass) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        return parseList(jsonArray, tClass);
    }

    <T> List<T> parseList(JSONArray jsonArray, Class<T> tClass) {
        // Returns null rather than an empty list when the array is absent or empty. Elements that
        // are not objects are skipped, and so is any element whose class cannot be instantiated
        // (its exception is only printed), so the list can be shorter than the array.
        List<T> list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject itemObject = jsonArray.optJSONObject(i);
                if (itemObject != null) {
                    T object = null;
                    try {
                        object = tClass.newInstance();
                        // An instance that is not a BaseJsonBean is still added, but unparsed.
                        if(object instanceof BaseJsonBean) {
                            ((BaseJsonBean)object).parse(itemObject);
                            ((BaseJsonBean)object).cacheRaw(itemObject);
                        }
                        list.add(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
}
