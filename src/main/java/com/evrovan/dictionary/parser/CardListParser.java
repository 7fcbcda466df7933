/*
 * Turns a JSON response string into a list of CardType entries, reading either movie-clip cards
 * from the "item" array of a JSON object or word cards from a top-level JSON array, as chosen by
 * the flag given at construction. Both paths number cards from 1 in input order and put a
 * bracketed label around non-empty UK and US phonetics. They also turn escaped newlines in
 * paraphrases into real line breaks and append one EndCard after a non-empty batch. Malformed JSON
 * is logged and yields an empty list, so parse never returns null.
 */
package com.evrovan.dictionary.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.dictionary.bean.CardMovieBean;
import com.evrovan.dictionary.bean.CardWordBean;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.home.dict.card.EndCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListParser implements Parser<List<CardType>, String> {

    /**
     * Fixed for the parser's lifetime: true reads CardMovieBean cards from an object's "item"
     * array, and false reads CardWordBean cards from a bare array.
     */
    private final boolean useItemFormat;


    public CardListParser(boolean useItemFormat) {
        this.useItemFormat = useItemFormat;
    }

    /**
     * Expects a JSON object, and a missing or empty "item" array gives an empty list. Each element
     * becomes one CardMovieBean, with absent string keys read as empty and absent id, freq and vid
     * read as 0.
     */
    private List<CardType> parseItemCards(String value) {
        List<CardType> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(value);
            JSONArray array = root.optJSONArray("item");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    CardMovieBean card = new CardMovieBean();
                    JSONObject jsonObject = array.optJSONObject(i);
                    card.setCreateTime(jsonObject.optString("createTime"));
                    card.setIsUse(jsonObject.optString("isUse"));
                    card.setPlayCount(jsonObject.optString("playCount"));
                    String phoneUk = jsonObject.optString("phoneticUk");
                    // Only a non-empty value is wrapped, so a UK value such as "əˈbaʊt" becomes
                    // "英[əˈbaʊt]". An empty value stays empty and never turns into a label with
                    // empty brackets.
                    if (!TextUtils.isEmpty(phoneUk)) {
                        phoneUk = "英[" + phoneUk + "]";
                    }
                    String phoneUs = jsonObject.optString("phoneticUsa");
                    if (!TextUtils.isEmpty(phoneUs)) {
                        phoneUs = "美[" + phoneUs + "]";
                    }
                    card.setPhoneticUk(phoneUk);
                    card.setPhoneticUsa(phoneUs);
                    card.setFreq(jsonObject.optLong("freq"));
                    card.setId(jsonObject.optLong("id"));
                    card.setDisplayVideoName(jsonObject.optString("displayVideoName"));
                    card.setPosterUrl(jsonObject.optString("posterUrl"));
                    card.setIsBatch(jsonObject.optString("isBatch"));
                    card.setIsManual(jsonObject.optString("isManual"));
                    card.setModifyTime(jsonObject.optString("modifyTime"));
                    card.setScore(jsonObject.optString("score"));
                    String paraphrase = jsonObject.optString("paraphrase");
                    card.setSynStatus(jsonObject.optString("synStatus"));
                    card.setUkPath(jsonObject.optString("ukPath"));
                    card.setUsaPath(jsonObject.optString("usaPath"));
                    card.setUser(jsonObject.optString("user"));
                    // Positions are 1-based in array order, so the third element gets pos 3.
                    card.setPos(i + 1);
                    card.setYear(jsonObject.optString("year"));
                    card.setVideoName(jsonObject.optString("videoName"));
                    card.setVid(jsonObject.optLong("vid"));
                    card.setOriginalVideoUrl(jsonObject.optString("originalVideoUrl"));
                    card.setStartTime(jsonObject.optString("wordStartTime"));
                    card.setEndTime(jsonObject.optString("wordEndTime"));
                    // The check looks for the two characters backslash and n. The regex pattern
                    // matches exactly that pair and replaces it with a newline, so text holding a,
                    // backslash, n, b ends up as a and b on separate lines.
                    if (paraphrase.contains("\\n")) {
                        paraphrase = paraphrase.replaceAll("\\\\n", "\n");
                    }
                    card.setParaphrase(paraphrase);

                    card.setWord(jsonObject.optString("word"));
                    card.setPrimaryText(jsonObject.optString("cid"));
                    card.setSecondaryText(jsonObject.optString("aid"));
                    result.add(card);
                }
                // Any non-empty list gets exactly one EndCard at its end. With no elements the
                // list stays empty, so callers see either an empty list or one ending in EndCard.
                if (result.size() > 0) {
                    result.add(new EndCard());
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, on malformed text. The error is logged
            // and the empty list is returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a top-level JSON array. Each element becomes a CardWordBean holding its 1-based pos,
     * the plain phonetic, the labelled UK and US phonetics, the paraphrase, the word, ukPath and
     * usaPath.
     */
    private List<CardType> parseArrayCards(String value) {
        List<CardType> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    CardWordBean card = new CardWordBean();
                    JSONObject jsonObject = array.optJSONObject(i);
                    card.setPos(i + 1);
                    card.setPhonetic(jsonObject.optString("phonetic"));
                    String word = jsonObject.optString("paraphrase");
                    // Applies the same escaped-newline conversion as the item format before the
                    // paraphrase is stored.
                    if (word.contains("\\n")) {
                        word = word.replaceAll("\\\\n", "\n");
                    }
                    String phoneUk = jsonObject.optString("phoneticUk");
                    if (!TextUtils.isEmpty(phoneUk)) {
                        phoneUk = "英[" + phoneUk + "]";
                    }
                    String phoneUs = jsonObject.optString("phoneticUsa");
                    if (!TextUtils.isEmpty(phoneUs)) {
                        phoneUs = "美[" + phoneUs + "]";
                    }
                    card.setPhoneticUk(phoneUk);
                    card.setPhoneticUsa(phoneUs);
                    card.setParaphrase(word);
                    card.setWord(jsonObject.optString("word"));
                    card.setUkPath(jsonObject.optString("ukPath"));
                    card.setUsaPath(jsonObject.optString("usaPath"));
                    result.add(card);
                }
                if (result.size() > 0) {
                    result.add(new EndCard());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    @Override
    public List<CardType> parse(String value) {
        // Both branches return a list that is never null, which satisfies the NonNull contract.
        return useItemFormat ? parseItemCards(value) : parseArrayCards(value);
    }
}
