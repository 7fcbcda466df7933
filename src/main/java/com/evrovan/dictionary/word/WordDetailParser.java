/*
 * Converts a dictionary lookup response body into a list of TranslateBasic entries, one per
 * element of the top-level "content" array. parseWords reads the body text, parses it as a JSON
 * object and hands each entry's sub-objects and arrays to helpers that build model objects and
 * attach them to the entry. parseContents goes deeper, through parseSense, parseCores,
 * parseDetail, parseMeanings and parseBranches, to build nested paragraphs. Each helper writes
 * nothing when its input is absent, so a missing key leaves the matching property unset. One
 * shared instance serves both getInstance callers and Converter use.
 */
package com.evrovan.dictionary.word;

import com.evrovan.dictionary.translate.model.ExampleGroup;
import com.evrovan.dictionary.translate.model.ExampleGroup.ExampleItem;
import com.evrovan.dictionary.translate.model.OriginItem;
import com.evrovan.dictionary.translate.model.Pair;
import com.evrovan.dictionary.translate.model.PhraseItem;
import com.evrovan.dictionary.translate.model.PhrasesItem;
import com.evrovan.dictionary.translate.model.ShortPhraseItem;
import com.evrovan.dictionary.translate.model.TranslateBasic;
import com.evrovan.dictionary.translate.model.TranslateResult;
import com.evrovan.dictionary.translate.model.TranslateResult.ExpandedMeaningGroup;
import com.evrovan.dictionary.translate.model.TranslateResult.HasPhonetics;
import com.evrovan.dictionary.translate.model.TranslateResult.Meaning;
import com.evrovan.dictionary.translate.model.TranslateResult.MeaningGroup;
import com.evrovan.dictionary.translate.model.TranslateResult.Paragraph;
import com.evrovan.dictionary.translate.model.TranslateResult.Phonetics;
import com.evrovan.dictionary.translate.model.TranslateResult.PhoneticsItem;
import com.evrovan.dictionary.translate.model.TranslateResult.TranslationItem;
import com.evrovan.dictionary.utils.StringUtils;
import com.taltevel.common.net.http.Converter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordDetailParser implements Converter {
    /**
     * Created eagerly when the class loads. The private constructor makes this the only instance.
     */
    private static final WordDetailParser instance = new WordDetailParser();

    @Override
    public Object convert(ResponseBody responseBody) throws Exception {
        return parseWords(responseBody);
    }

    private WordDetailParser() {
    }

    public static WordDetailParser getInstance() {
        return instance;
    }

    /**
     * Any exception, whether from reading the body, malformed JSON or a null element, ends
     * parsing. The entries built so far are returned, so the result is never null.
     */
    public List<TranslateBasic> parseWords(ResponseBody body) {
        List<TranslateBasic> wordDetails = new ArrayList<>();
        JSONObject actual;
        JSONArray contents;
        try {
            // ResponseBody.string reads the whole body into memory and consumes it, so the body
            // cannot be read again afterwards.
            String s = body.string();
            actual = new JSONObject(StringUtils.unwrap(s));
            contents = actual.optJSONArray("content");
            if (contents != null) {
                for (int i = 0, len = contents.length(); i < len; i++) {
                    TranslateBasic basic = new TranslateBasic();
                    // The entry is added before it is filled. If a later step throws, that partly
                    // filled entry still appears in the returned list.
                    wordDetails.add(basic);
                    JSONObject json = contents.optJSONObject(i);
                    basic.setHeadword(json.optString("word"));
                    parseRarelyWords(basic, json.optJSONObject("rarelyWordDict"));
                    basic.setTranslation(json.optString("pronuciation"));
                    basic.setPronunciation(json.optString("phonetic"));
                    parseUsual(basic, json.optJSONArray("usual"));
                    parseContents(basic, json.optJSONArray("content"));
                    parsePhrases(basic, json.optJSONArray("phrases"));
                    parsePhrasalVerbs(basic, json.optJSONArray("phrasalVerbs"));
                    parseDerivatives(basic, json.optJSONArray("derivatives"));
                    parseOrigins(basic, json.optJSONArray("origin"));
                }
            }
        } catch (Exception e) {
            //ignored
        }
        return wordDetails;
    }

    private void parseRarelyWords(TranslateBasic basic, JSONObject json) {
        if (json != null) {
            // The flag defaults to 0 when absent and is set even when no word list follows.
            basic.setDisplayType(json.optInt("isHaveRarelyWord", 0));
            JSONArray arr = json.optJSONArray("rarelyWordList");
            if (arr != null) {
                List<Pair> rarelyWordls = new ArrayList<>();
                for (int i = 0, len = arr.length(); i < len; i++) {
                    Pair pair = new Pair();
                    // The parameter is reused for each list element. This is harmless because the
                    // outer object is not read again after this point.
                    json = arr.optJSONObject(i);
                    pair.setFirst(json.optString("path"));
                    pair.setSecond(json.optString("rarelyWord"));
                    rarelyWordls.add(pair);
                }
                // Each element becomes a Pair of its "path" and "rarelyWord" strings, and the list
                // is stored through setPhrases.
                basic.setPhrases(rarelyWordls);
            }
        }
    }

    private void parseContents(TranslateBasic basic, JSONArray content) {
        // An empty or missing array leaves the primary meanings untouched rather than setting an
        // empty list.
        if (content != null && content.length() > 0) {
            List<TranslateResult> translateSenses = new ArrayList<>(content.length());
            for (int i = 0, len = content.length(); i < len; i++) {
                JSONObject jsonObject = content.optJSONObject(i);
                // The header text comes from the outer element, but the sense itself is built from
                // its nested "item" object, so each element yields one TranslateResult.
                String headerAdditionInfo = jsonObject.optString("headerAdditionInfo");
                jsonObject = jsonObject.optJSONObject("item");
                TranslateResult translateSense = new TranslateResult();
                translateSense.setQuery(headerAdditionInfo);
                parseSense(jsonObject, translateSense);
                translateSenses.add(translateSense);
            }
            basic.setPrimaryMeanings(translateSenses);
        }
    }

    /**
     * The paragraph title comes from "pos". parseCores runs both before and after the line list is
     * read; each run builds new items and calls setItems, so the paragraph keeps the items from
     * the second run.
     */
    private void parseSense(JSONObject jsonObject, TranslateResult senseSentence) {
        Paragraph paragraph = new Paragraph();
        paragraph.setTitle(jsonObject.optString("pos"));
        JSONArray cores = jsonObject.optJSONArray("core");
        parseCores(paragraph, cores);
        parsePosCoreList(jsonObject, paragraph);
        parseCores(paragraph, cores);
        senseSentence.setBasic(paragraph);
    }

    private void parsePosCoreList(JSONObject jsonObject, Paragraph paragraph) {
        JSONArray arr = jsonObject.optJSONArray("posCoreInfoList");
        if (arr != null && arr.length() > 0) {
            String[] lines = new String[arr.length()];
            // optString turns non-string elements into their text form and missing ones into empty
            // strings. An empty or absent list leaves lines unset.
            for (int i = 0, len = lines.length; i < len; i++) {
                lines[i] = arr.optString(i);
            }
            paragraph.setLines(lines);
        }
    }

    /**
     * Each core becomes a TranslationItem carrying its index, defaulting to empty, plus phonetics
     * from "detail", professional entries, examples and branches. A null array leaves the
     * paragraph's items unset.
     */
    private void parseCores(Paragraph paragraph, JSONArray cores) {
        if (cores != null) {
            List<TranslationItem> items = new ArrayList<>();
            for (int i = 0, len = cores.length(); i < len; i++) {
                //--individual item---
                JSONObject json = cores.optJSONObject(i);
                TranslationItem item = new TranslationItem();
                item.setContent(json.optString("index", ""));
                parseDetail(json, item);
                parseProfessionalInfo(item, json.optJSONArray("professionalInfoList"));
                parseMeanings(item, json.optJSONArray("example"));
                parseBranches(item, json.optJSONArray("branch"));
                items.add(item);
            }
            paragraph.setItems(items);
        }
    }

    private void parseProfessionalInfo(TranslationItem item, JSONArray arr) {
        // Only a non-empty array replaces the item's phrases. Each element contributes just the
        // phonetics read from its "detail" object.
        if (item != null && arr != null && arr.length() > 0) {
            List<PhoneticsItem> professionalItems = new ArrayList<>(arr.length());
            for (int i = 0, len = arr.length(); i < len; i++) {
                JSONObject jsonObject = arr.optJSONObject(i);
                PhoneticsItem phoneticsItem = new PhoneticsItem();
                parseDetail(jsonObject, phoneticsItem);
                professionalItems.add(phoneticsItem);
            }
            item.setPhrases(professionalItems);
        }
    }

    /**
     * Shared by TranslationItem and ExpandedMeaningGroup, which both act as a MeaningGroup here.
     */
    private void parseMeanings(MeaningGroup meaningGroup, JSONArray arr) {
        if (meaningGroup != null && arr != null) {
            List<Meaning> meanings = new ArrayList<>();
            // The list is attached before it is filled, so an empty array still sets an empty
            // list, while a null array leaves meanings unset.
            meaningGroup.setMeanings(meanings);
            for (int i = 0, len = arr.length(); i < len; i++) {
                JSONObject json = arr.optJSONObject(i);
                Meaning meaning = new Meaning();
                // Each example maps "zh" to explanation and "en" to partOfSpeech.
                meaning.setExplanation(json.optString("zh"));
                meaning.setPartOfSpeech(json.optString("en"));
                meanings.add(meaning);
            }
        }
    }

    private void parseBranches(TranslationItem item, JSONArray arr) {
        if (arr != null) {
            List<ExpandedMeaningGroup> groups = new ArrayList<>();
            // As with meanings, an empty array sets an empty sentence list. Each branch gets its
            // own phonetics and its own "example" meanings.
            item.setSentences(groups);
            for (int i = 0, len = arr.length(); i < len; i++) {
                ExpandedMeaningGroup meaningGroup = new ExpandedMeaningGroup();
                JSONObject json = arr.optJSONObject(i);
                parseDetail(json, meaningGroup);
                parseMeanings(meaningGroup, json.optJSONArray("example"));
                groups.add(meaningGroup);
            }
        }
    }

    private void parseDetail(JSONObject jsonObject, HasPhonetics holder) {
        // Reads the nested "detail" object and leaves the holder untouched when it is absent. Its
        // "en", "zh" and "unknow" values fill the US, plain and UK symbols.
        jsonObject = jsonObject.optJSONObject("detail");
        if (jsonObject != null) {
            Phonetics dict = new Phonetics();
            dict.setUsSymbol(jsonObject.optString("en"));
            dict.setSymbol(jsonObject.optString("zh"));
            dict.setUkSymbol(jsonObject.optString("unknow"));
            holder.setPhonetics(dict);
        }
    }

    /**
     * Each array element is read as a string, with non-strings converted to text, wrapped in an
     * OriginItem and stored through setSynonyms. An empty array sets an empty list.
     */
    private void parseOrigins(TranslateBasic basic, JSONArray originJSON) {
        if (originJSON != null) {
            List<OriginItem> origin = new ArrayList<>();
            for (int i = 0, len = originJSON.length(); i < len; i++) {
                OriginItem originItem = new OriginItem();
                originItem.setText(originJSON.optString(i));
                origin.add(originItem);
            }
            basic.setSynonyms(origin);
        }
    }

    /**
     * Stores one PhraseItem per string element through setExamples. A null array leaves that
     * property unset.
     */
    private void parseDerivatives(TranslateBasic basic, JSONArray derivativeJSON) {
        if (derivativeJSON != null) {
            List<PhraseItem> derivatives = new ArrayList<>();
            for (int i = 0, len = derivativeJSON.length(); i < len; i++) {
                PhraseItem derivative = new PhraseItem();
                derivative.setText(derivativeJSON.optString(i));
                derivatives.add(derivative);
            }
            basic.setExamples(derivatives);
        }
    }

    private void parsePhrasalVerbs(TranslateBasic basic, JSONArray phraseVerbs) {
        if (phraseVerbs != null) {
            List<PhrasesItem> derivatives = new ArrayList<>();
            for (int i = 0, len = phraseVerbs.length(); i < len; i++) {
                PhrasesItem derivative = new PhrasesItem();
                // Each text passes through StringUtils.clean before it is stored, and the list
                // goes to setWebPhrases.
                derivative.setText(StringUtils.clean(phraseVerbs.optString(i)));
                derivatives.add(derivative);
            }
            basic.setWebPhrases(derivatives);
        }
    }

    private void parsePhrases(TranslateBasic basic, JSONArray phraseJSON) {
        if (phraseJSON != null) {
            List<ShortPhraseItem> derivatives = new ArrayList<>();
            // Attached to the entry as its derivatives before filling, and each element is passed
            // through StringUtils.clean.
            basic.setDerivatives(derivatives);
            for (int i = 0, len = phraseJSON.length(); i < len; i++) {
                ShortPhraseItem derivative = new ShortPhraseItem();
                derivative.setText(StringUtils.clean(phraseJSON.optString(i)));
                derivatives.add(derivative);
            }
        }
    }

    /**
     * Each element becomes an ExampleGroup titled by "pos", and the whole list is stored through
     * setSentences.
     */
    private void parseUsual(TranslateBasic basic, JSONArray usualJSON) {
        if (usualJSON != null) {
            List<ExampleGroup> groups = new ArrayList<>();
            for (int i = 0, len = usualJSON.length(); i < len; i++) {
                JSONObject jsonObject = usualJSON.optJSONObject(i);
                ExampleGroup group = new ExampleGroup();
                groups.add(group);
                group.setTitle(jsonObject.optString("pos"));
                // A group whose "values" array is missing keeps its title but gets no item list.
                // Otherwise each value is stored as one ExampleItem in array order.
                JSONArray itemsArr = jsonObject.optJSONArray("values");
                if (itemsArr != null) {
                    List<ExampleItem> items = new ArrayList<>();
                    for (int j = 0, length = itemsArr.length(); j < length; j++) {
                        ExampleItem item = new ExampleItem();
                        item.setText(itemsArr.optString(j));
                        items.add(item);
                    }
                    group.setItems(items);
                }
            }
            basic.setSentences(groups);
        }
    }


}
