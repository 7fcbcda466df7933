/*
 * Builds a WordDetail by copying string values out of a JSON object, with one key per setter.
 * optString gives an empty string for any missing key.
 */
package com.evrovan.dictionary.parser;

import com.evrovan.dictionary.bean.WordDetail;

import org.json.JSONObject;

public class TranslateResultParser implements Parser<WordDetail, JSONObject> {
    @Override
    public WordDetail parse(JSONObject data) {
        WordDetail wordDetail = new WordDetail();
        // A null data object makes the first optString throw. The exception is swallowed and the
        // WordDetail is returned with whatever setters ran before the failure.
        try {
            wordDetail.setHeadword(data.optString("from"));
            wordDetail.setPronunciation(data.optString("text"));
            wordDetail.setPartOfSpeech(data.optString("to"));
            wordDetail.setDefinition(data.optString("errorCode"));
            wordDetail.setExample(data.optString("dit"));
            wordDetail.setTranslation(data.optString("orig_text"));
            wordDetail.setExtraA(data.optString(""));
            wordDetail.setExtraB(data.optString("diff_text"));
            wordDetail.setSource(data.optString("qc_type"));
            wordDetail.setAuthor(data.optString("id"));
            wordDetail.setCategory(data.optString("zly"));
            wordDetail.setTags(data.optString("md5"));
            wordDetail.setNote(data.optString("index"));
            wordDetail.setUpdateTime(data.optString("source"));
        } catch (Exception e) {
        }
        return wordDetail;
    }
}
