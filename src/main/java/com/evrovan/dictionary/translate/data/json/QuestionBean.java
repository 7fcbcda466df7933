/*
 * Models one CET exam question. Its text fields are copied with optString, so absent keys become
 * empty strings, and its options array is collected as strings. isCategoryOne compares the
 * category field with the exact string 1.
 */
package com.evrovan.dictionary.translate.data.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionBean extends BaseJsonBean {
    public String answer;
    public String cause;
    public String level;
    public String title;
    public String docId;
    public String source;
    public String type;
    public String category;
    public List<String> options;

    public QuestionBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        answer = jsonObject.optString("answer");
        level = jsonObject.optString("level");
        docId = jsonObject.optString("docid");
        cause = jsonObject.optString("cause");
        title = jsonObject.optString("title");
        source = jsonObject.optString("source");
        type = jsonObject.optString("type");
        category = jsonObject.optString("category");
        parseOptions(jsonObject);
    }

    /**
     * options stays null, not an empty list, when the array is missing or empty. Otherwise each
     * element is converted to a string in array order.
     */
    private void parseOptions(JSONObject optJSONObject) {
        JSONArray options1 = optJSONObject.optJSONArray("options");
        if(options1 != null && options1.length() > 0) {
            options = new ArrayList<>(options1.length());
            for (int i = 0; i < options1.length(); i++) {
                String optString = options1.optString(i);
                if(optString != null) {
                    options.add(optString);
                }
            }
        }
    }

    public boolean isCategoryOne() {
        return "1".equals(category);
    }
}
