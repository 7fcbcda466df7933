package com.evrovan.dictionary.parser;

import com.evrovan.dictionary.bean.StringHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads suggestions from the second element of a top-level array; other elements are ignored.
 */
public class SuggestionParser implements Parser<List<StringHolder>, String> {

    @Override
    public List<StringHolder> parse(String resp) {
        List<StringHolder> values = new ArrayList<>();
        try {
            // optJSONArray returns null if the second element is missing or not an array, so
            // no suggestions are read in that case.
            JSONArray array = new JSONArray(resp).optJSONArray(1);
            for (int i = 0; array != null && i < array.length(); i++) {
                StringHolder holder = new StringHolder();
                holder.setValue(array.opt(i).toString());
                values.add(holder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }
}
