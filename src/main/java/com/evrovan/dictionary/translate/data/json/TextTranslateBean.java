/*
 * Parses a full translation response into its parts. The general fanyi translation is always
 * built; the Oxford, news, CET, Chinese-dictionary and video parts are built only when their isHas
 * flags are true. The fanyi translation is copied into the Oxford and Chinese beans as their
 * phonetic, which makes their toResult report it as the translated text. getText, toResult and
 * createFragment pick a part in priority order, and getLevelText joins the level tags for display.
 */
package com.evrovan.dictionary.translate.data.json;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.translate.fragment.AbsTranslateCenterFragment;
import com.evrovan.dictionary.translate.fragment.ChineseWordFragment;
import com.evrovan.dictionary.translate.fragment.SentenceFragment;
import com.evrovan.dictionary.translate.fragment.WordFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextTranslateBean extends BaseJsonBean {


    public boolean hasOxford;
    public boolean hasChinese;
    public boolean hasBbc;
    public boolean hasVideo;
    public boolean hasCect;
    public FanyiBean fanyi;
    public ChineseBean chinese;
    public OxfordBean oxford;
    public List<PhoneticBean> phonetics;

    public NewsItemBean bbc;
    public ValsaRoBean valsaRo;
    public CectBean cect;
    private String[] levels;

    public TextTranslateBean() {
    }

    public FanyiBean getFanyi() {
        return fanyi;
    }

    public TextTranslateBean(JSONObject object) {
        super(object);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.e("TextTranslateBean", "jsonObject is null");
            return;
        }
        final JSONObject fanyiJson = jsonObject.optJSONObject("fanyi");
        // A missing fanyi object still produces a FanyiBean, whose fields then stay null.
        fanyi = new FanyiBean(fanyiJson);

        hasOxford = jsonObject.optBoolean("isHasOxford");
        // Phonetics are parsed only together with Oxford data; otherwise phonetics stays null.
        if (hasOxford) {
            oxford = new OxfordBean(jsonObject.optJSONObject("oxford"));
            oxford.setPhonetic(fanyi == null ? "" : fanyi.phonetic);
            parsePhonetics(jsonObject);
        }

        hasBbc = jsonObject.optBoolean("isHasBbc");
        if (hasBbc) {
            bbc = new NewsItemBean(jsonObject.optJSONObject("bbc"));
        }
        hasCect = jsonObject.optBoolean("isHasCect");
        if (hasCect) {
            cect = new CectBean(jsonObject.optJSONObject("cect"));
        }

        hasChinese = jsonObject.optBoolean("isHasChinese");

        if (hasChinese) {
            // ChineseBean receives the whole response because it looks up its chinese array at the
            // top level.
            chinese = new ChineseBean(jsonObject);
            chinese.setPhonetic(fanyi == null ? "" : fanyi.phonetic);
        }
        hasVideo = jsonObject.optBoolean("isHasVideo");
        if (hasVideo) {
            valsaRo = new ValsaRoBean(jsonObject.optJSONObject("valsaRo"));
        }
        // levels stays null when the level array is absent or empty.
        JSONArray optJSONArray = jsonObject.optJSONArray("level");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            levels = new String[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                levels[i] = optJSONArray.optString(i);
            }
        }
    }

    /**
     * An existing list is cleared and reused, but only when the new array is non-empty. Elements
     * that are not objects are skipped.
     */
    private void parsePhonetics(JSONObject jsonObject) {
        JSONArray optJSONArray = jsonObject.optJSONArray("phonetic");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            if (phonetics == null) {
                phonetics = new ArrayList<>(2);
            } else {
                phonetics.clear();
            }
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject phoneticJson = optJSONArray.optJSONObject(i);
                if (phoneticJson != null) {
                    PhoneticBean phoneticBean = new PhoneticBean(phoneticJson);
                    phonetics.add(phoneticBean);
                }
            }
        }

    }

    /**
     * Oxford, CET or news data open the word view with this whole bean. Otherwise Chinese data
     * opens the Chinese view with the Chinese bean, and anything else opens the sentence view with
     * the fanyi bean.
     */
    public AbsTranslateCenterFragment createFragment() {
        Bundle bundle = new Bundle();
        if (hasOxford || hasCect || hasBbc) {
            return WordFragment.getInstance(null, this);
        } else if (hasChinese) {
            return ChineseWordFragment.getInstance(null, chinese);
        } else {
            return SentenceFragment.getInstance(null, fanyi);
        }
    }

    /**
     * The priority is Oxford, then Chinese, then fanyi, and a flag counts only when its bean
     * exists. The fanyi branch reads the text field directly instead of through getText.
     */
    @NonNull
    public String getText() {
        String result = "";
        if (hasOxford && oxford != null) {
            result = oxford.getText();
        } else if (hasChinese && chinese != null) {
            result = chinese.getText();
        } else if (fanyi != null){
            result = fanyi.text;
        }
        return result;
    }

    /**
     * Uses the same priority as getText; returns null only when no part is present.
     */
    @Nullable
    public TranslateRecord toResult() {
        TranslateRecord result = null;
        if (hasOxford && oxford != null) {
            result = oxford.toResult();
        } else if (hasChinese && chinese != null) {
            result = chinese.toResult();
        } else if(fanyi != null) {
            result = fanyi.toResult();
        }
        return result;
    }

    /**
     * Each non-null level is followed by a space, and a slash and a space go between positions. So
     * levels a and b give 'a / b ' with a trailing space, and a null level still gets its
     * separator.
     */
    public String getLevelText() {
        final StringBuilder builder = new StringBuilder();
        if(levels != null && levels.length > 0) {
            for (int i = 0; i < levels.length; i++) {
                if(levels[i] != null) {
                    builder.append(levels[i]).append(' ');
                }
                if (i != levels.length - 1) {
                    builder.append("/").append(' ');
                }
            }

        }
        return builder.toString();
    }
}
