/*
 * Copies the "dit", "orig_text", "to" and "from" values of a JSON object into a new Sentence's
 * translated text, original text and target and source languages. Absent keys become empty
 * strings.
 */
package com.evrovan.dictionary.parser;

import com.evrovan.dictionary.bean.Sentence;

import org.json.JSONObject;

public class TranslationParser implements Parser<Sentence, JSONObject> {
    @Override
    public Sentence parse(JSONObject jsonObject) {
        Sentence sentence = new Sentence();
        sentence.setTranslatedText(jsonObject.optString("dit"));
        sentence.setOriginalText(jsonObject.optString("orig_text"));
        sentence.setToLanguage(jsonObject.optString("to"));
        sentence.setFromLanguage(jsonObject.optString("from"));
        return sentence;
    }
}
