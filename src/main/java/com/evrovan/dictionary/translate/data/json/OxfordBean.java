/*
 * Models the Oxford dictionary part of a response. parse serialises the JSON again and hands it to
 * WordDetailParser to build TranslateBasic entries, and it logs any translate_failed code and
 * message. getText derives the headword from the first entry, strips its markers, normalises it
 * and caches it. The language pair is fixed to an English source and a Chinese target.
 */
package com.evrovan.dictionary.translate.data.json;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evrovan.dictionary.translate.data.richtext.TextFormatter;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.utils.StringUtils;
import com.evrovan.dictionary.word.WordDetailParser;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OxfordBean extends BaseTranslateBean {

    List<TranslateBasic> entries;
    String faultString;
    int faultCode = 0;

    public OxfordBean(JSONObject object) {
        super(object);
    }

    @NonNull
    @Override
    public String getText() {
        // The text is derived only while it is null, so the first call fixes the value. With no
        // entries it becomes an empty string and stays so.
        if (text == null && entries != null && entries.size() > 0 && entries.get(0) != null) {
            final String headword = entries.get(0).getHeadword();
            CharSequence matches = TextFormatter.getInstance().stripMarkers(headword);
            text = matches == null ? "" : matches.toString();
            text = StringUtils.normalize(text, true);
        }
        if (text == null) {
            text = "";
        }
        return text;
    }

    @NonNull
    @Override
    public String getSourceLang() {
        return "en";
    }

    @NonNull
    @Override
    public String getTargetLang() {
        return "zh-CHS";
    }

    @Override
    void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The parser takes a response body, so the object is wrapped as an application/json
            // body instead of being read directly.
            entries = WordDetailParser.getInstance().parseWords(ResponseBody.create(MediaType.parse("application/json"), jsonObject.toString()));
            // A failure object is logged, but the entries parsed above are still kept.
            final JSONObject faileObject = jsonObject.optJSONObject("translate_failed");
            if(faileObject != null) {
                faultCode = faileObject.optInt("faultcode");
                faultString = faileObject.optString("faultstring");
                Log.e("OxfordBean", "faultString: " + faultCode + "; " + "faultString:" + faultString);
            }
        }
    }

    public List<TranslateBasic> getEntries() {
        return entries;
    }
}
