/*
 * Builds the JSON bodies for collection upload, the first-page collection query, correction
 * feedback and search, and parses a collection list back into SortableTranslate objects. The
 * logged-in user's tiny-avatar value from LoginManager fills the identity keys. Every method
 * catches its own exceptions and prints them, so callers receive whatever was built before the
 * failure rather than an exception.
 */
package com.evrovan.dictionary.utils;

import android.os.Build;

import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.bean.SortableTranslate;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static String toCollectionsJson(ArrayList<SortableTranslate> translates) {

        JSONObject mainJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject passportObject = new JSONObject();

        try {
            // Each element gets the same user value and source "2"; an empty list yields
            // {"collections":[]}.
            for (int i = 0; i < translates.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("postport", LoginManager.getInstance().getTinyAvatar());
                jsonObject.put("transFrom", translates.get(i).fromLanguage);
                jsonObject.put("transTo", translates.get(i).toLanguage);
                jsonObject.put("text", translates.get(i).originalText);
                jsonObject.put("dic", translates.get(i).translatedText);
                jsonObject.put("status", translates.get(i).status);
                jsonObject.put("collectionTime", translates.get(i).sortTime);
                jsonObject.put("type", translates.get(i).type);
                jsonObject.put("source", "2");
                jsonArray.put(jsonObject);
            }
            // Runs only after the loop; an exception inside it leaves mainJson empty, so "{}" is
            // returned.
            mainJson.put("collections", jsonArray);
            passportObject.put("jsonData", mainJson);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return mainJson.toString();
    }

    public static TreeSet<SortableTranslate> parseCollections(String decode) {
        JSONArray jsonArray;
        TreeSet<SortableTranslate> translates = null;
        try {
            // A string that is not a JSON array fails here and null is returned; a later failure
            // returns the entries added so far.
            jsonArray = new JSONArray(decode);
            translates = new TreeSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                SortableTranslate bean = new SortableTranslate();
                // A non-object element gives null here and the next call throws, ending the parse.
                // Missing keys read as "", 0 or 0L.
                JSONObject o = jsonArray.optJSONObject(i);
                bean.sessionId = o.optString("postport");
                bean.fromLanguage = o.optString("transFrom");
                bean.toLanguage = o.optString("transTo");
                bean.originalText = o.optString("text");
                bean.translatedText = o.optString("dic");
                bean.status = o.optInt("status");
                bean.sortTime = o.optLong("collectionTime");
                // createTime is read into sortIndex, though toCollectionsJson writes no such key.
                bean.sortIndex = o.optLong("createTime");
                bean.type = o.optInt("type");
                // TreeSet orders by SortableTranslate's comparison and drops entries that compare
                // equal to one already present.
                translates.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translates;
    }

    public static String buildFirstPageRequest() {
        JSONObject jsonObject = new JSONObject();
        String request = "";

        try {
            jsonObject.put("postport", LoginManager.getInstance().getTinyAvatar());
            // Asks for page 1 with up to 200 entries; on failure the empty string is returned.
            jsonObject.put("curr", 1);
            jsonObject.put("size", 200);
            jsonObject.put("source", "2");

            request = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    public static SortableTranslate buildCollectionBean(int status, Sentence sentence) {
        SortableTranslate sortableTranslate = new SortableTranslate();
        // Concatenating with "" turns a null field into the text "null" rather than leaving it
        // null.
        sortableTranslate.originalText = sentence.getOriginalText() + "";
        sortableTranslate.translatedText = sentence.getTranslatedText() + "";
        sortableTranslate.fromLanguage = sentence.getFromLanguage() + "";
        sortableTranslate.toLanguage = sentence.getToLanguage() + "";
        sortableTranslate.sortTime = System.currentTimeMillis();
        sortableTranslate.status = status;
        sortableTranslate.sessionId = LoginManager.getInstance().getTinyAvatar();
        // Fixed type 3 and the current time stamp mark the entry; the caller supplies status.
        sortableTranslate.type = 3;
        return sortableTranslate;
    }

    public static JSONObject buildCorrectionJson(String origin, String correct, String fromLanguage,
                                                 String toLanguage, String contact, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transFrom", fromLanguage);
            jsonObject.put("transTo", toLanguage);
            jsonObject.put("content", origin);
            jsonObject.put("correct", correct);
            // The version is prefixed with dict_, unlike in the search request.
            jsonObject.put("appVersion", "dict_" + DisplayUtils.getAppVersion());
            jsonObject.put("phoneVersion", Build.MODEL);
            jsonObject.put("imie", DeviceInfo.getImei());
            // uid and passport carry the same value; the +"" keeps the key, as "null", when the
            // value is null.
            jsonObject.put("uid", LoginManager.getInstance().getTinyAvatar() + "");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("passport", LoginManager.getInstance().getTinyAvatar() + "");
            // The single contact string fills both phone and email.
            jsonObject.put("phone", contact);
            jsonObject.put("email", contact);
            // type is sent as a string here, but as a number in buildSearchRequestJson.
            jsonObject.put("type", type + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildSearchRequestJson(String text, String content, String contact, int type) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject passportObject = new JSONObject();

        try {
            jsonObject.put("cur", 1);
            jsonObject.put("type", type);
            jsonObject.put("source", "2");
            jsonObject.put("size", 200);
            jsonObject.put("appVersion", DisplayUtils.getAppVersion() + "");
            jsonObject.put("content", content);
            jsonObject.put("phoneVersion", Build.MODEL);
            jsonObject.put("imie", DeviceInfo.getImei());
            // Without +"", a null value here removes the key, as org.json's put does for null.
            jsonObject.put("uid", LoginManager.getInstance().getTinyAvatar());
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("passport", LoginManager.getInstance().getTinyAvatar());
            jsonObject.put("phone", contact);
            jsonObject.put("email", contact);
            jsonObject.put("text", text);

            jsonArray.put(jsonObject);
            try {
                passportObject.put("jsonData", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
