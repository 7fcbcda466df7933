/*
 * Holds one pronunciation: an audio file name, the phonetic text and a type. isUk and isUsa
 * compare the type with the exact lowercase strings uk and usa.
 */
package com.evrovan.dictionary.translate.data.json;

import org.json.JSONObject;

public class PhoneticBean extends BaseJsonBean {

    public String filename;
    public String text;
    /**
     * uk or usa
     */
    public String type;

    public PhoneticBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        filename = jsonObject.optString("filename");
        text = jsonObject.optString("text");
        type = jsonObject.optString("type");
    }

    public boolean isUk() {
        return "uk".equals(type);
    }

    public boolean isUsa() {
        return "usa".equals(type);
    }
}
