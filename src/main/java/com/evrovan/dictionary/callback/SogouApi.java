/*
 * Builds form posts for translation, suggestions, card lists, version checks and the report and
 * collection endpoints, and sends them all through post. post appends the common parameters,
 * decodes the answer text with StringUtils.decode and hands it to a parser. Parsers that read a
 * JSONObject are wrapped by json, so a body that is not a JSON object gives a null result instead
 * of an exception; the other parsers take the decoded text directly. File downloads skip post and
 * stream the body into a FileDownloader. Every caller-supplied value goes through encode before it
 * joins a form.
 */
package com.evrovan.dictionary.callback;

import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.PlaceholderBean;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.bean.StringHolder;
import com.evrovan.dictionary.bean.WordDetail;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.net.callback.BaseCallback;
import com.evrovan.dictionary.parser.CardListParser;
import com.evrovan.dictionary.parser.EmptyResultParser;
import com.evrovan.dictionary.parser.EntrySetParser;
import com.evrovan.dictionary.parser.ErrorInfoParser;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.parser.Parser;
import com.evrovan.dictionary.parser.SuggestionParser;
import com.evrovan.dictionary.parser.TranslateResultParser;
import com.evrovan.dictionary.parser.TranslationParser;
import com.evrovan.dictionary.parser.UpgradeInfoParser;
import com.evrovan.dictionary.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server calls. Each posts a form to a path under {@link ApiConfig}, runs the answer
 * through {@link StringUtils#decode} and the call's parser, and reports to the listener on the
 * main thread. A tag lets {@link HttpRequests#cancelRequests} drop the call.
 */
public class SogouApi {

    /**
     * Content type sent with every form body built by post.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Shares its path and form with translateGeneral; only the parser differs, so the same answer
     * becomes a Sentence here instead of a WordDetail.
     */
    public static void translateText(String from, String text, ResponseListener<Sentence> listener, String tag) {
        post(ApiConfig.getFanyiBaseUrl() + "translate", "from=" + encode(from) + "&text=" + encode(text),
                json(new TranslationParser()), listener, tag);
    }

    public static void translateGeneral(String from, String text, ResponseListener<WordDetail> listener, String tag) {
        post(ApiConfig.getFanyiBaseUrl() + "translate", "from=" + encode(from) + "&text=" + encode(text),
                json(new TranslateResultParser()), listener, tag);
    }

    /**
     * Sends exactly the request translateGeneral sends: photo text goes to the translate path as
     * plain text.
     */
    public static void translatePhoto(String from, String text, ResponseListener<WordDetail> listener, String tag) {
        translateGeneral(from, text, listener, tag);
    }

    /**
     * SuggestionParser reads the decoded text itself rather than through json, so it gets the body
     * even when the body is not a JSON object.
     */
    public static void getSuggestions(String keyword, ResponseListener<List<StringHolder>> listener, String tag) {
        post(ApiConfig.getApiBaseUrl() + "suggest", "query=" + encode(keyword), new SuggestionParser(), listener, tag);
    }

    /**
     * Movie cards come as an object with an "item" array, word cards as a bare array.
     */
    public static void getCardTypes(String tag, ResponseListener<List<CardType>> listener, boolean movie) {
        // The flag sets both the type value sent and how CardListParser reads the answer.
        post(ApiConfig.getApiBaseUrl() + "cards", "type=" + (movie ? "movie" : "word"),
                new CardListParser(movie), listener, tag);
    }

    public static void checkAppVersion(String tag, ResponseListener<CountedItem> listener) {
        post(ApiConfig.getApiBaseUrl() + "version", "platform=android", json(new UpgradeInfoParser()), listener, tag);
    }

    /**
     * Posted with a null tag, unlike the other calls, and its answer is handled by
     * EmptyResultParser.
     */
    public static void reportStatistics(String msg, ResponseListener<PlaceholderBean> listener) {
        post(ApiConfig.getApiBaseUrl() + "statistics", "data=" + encode(msg), new EmptyResultParser(), listener, null);
    }

    /**
     * Correction, feedback and collection sync all use ErrorInfoParser and differ only in path;
     * the caller's JSON text is URL encoded into the json field.
     */
    public static void reportCorrection(String json, ResponseListener<NormalStatus> listener, String tag) {
        post(ApiConfig.getApiBaseUrl() + "correction", "json=" + encode(json), json(new ErrorInfoParser()), listener, tag);
    }

    public static void reportFeedback(String json, ResponseListener<NormalStatus> listener, String tag) {
        post(ApiConfig.getApiBaseUrl() + "feedback", "json=" + encode(json), json(new ErrorInfoParser()), listener, tag);
    }

    public static void reportCollection(String json, ResponseListener<NormalStatus> listener, String tag) {
        post(ApiConfig.getApiBaseUrl() + "collections/sync", "json=" + encode(json), json(new ErrorInfoParser()), listener, tag);
    }

    /**
     * The result is a TreeSet, so entries come back in sorted order and entries that compare equal
     * collapse into one.
     */
    public static void listCollections(String json, ResponseListener<TreeSet<SortableTranslate>> listener, String tag) {
        post(ApiConfig.getApiBaseUrl() + "collections/list", "json=" + encode(json), new EntrySetParser(), listener, tag);
    }

    /**
     * Streams url into path; the listener hears of start, progress and the end on the main thread.
     */
    public static void downloadFile(String url, String tag, String path, final FileDownloader.DownloadListener listener) {
        // One downloader is created per call, before the request, so the response callback and the
        // failure path both report to the same listener.
        final FileDownloader downloader = new FileDownloader(path, false, listener);
        HttpRequests.get(url, tag, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, including a call cancelled before it completes, go through
                // fail, which stays silent for a cancelled call.
                fail(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing in finally releases the response even when parse throws.
                try {
                    // The downloader reports its own failures.
                    if (response.isSuccessful()) {
                        downloader.parse(response.body());
                    } else {
                        // A status outside 200 to 299 is reported as a plain failure, and the body
                        // is never read.
                        fail(call);
                    }
                } finally {
                    response.close();
                }
            }

            // Moves to the main thread and checks for cancellation there, so a call cancelled
            // after the failure but before the posted run is not reported.
            private void fail(final Call call) {
                OkHttpManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled() && listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * The form must already be encoded. The common parameters are joined directly after the last
     * value, so any separator between them has to come from getCommonParams itself.
     */
    private static void post(String url, String form, final Parser<?, String> parser, ResponseListener<?> listener, String tag) {
        HttpRequests.post(url, form + ApiConfig.getCommonParams(), FORM, null, tag, new BaseCallback(listener) {
            @Override
            protected Object parseResponse(Response response) {
                // An IOException while reading the body yields null instead of propagating.
                // Whatever this returns, null included, is the parsed result BaseCallback
                // receives.
                try {
                    return parser.parse(StringUtils.decode(response.body().string()));
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    /**
     * Adapts a parser of a JSON object to the answer text; text that is no object parses to null.
     */
    private static <T> Parser<T, String> json(final Parser<T, JSONObject> parser) {
        return new Parser<T, String>() {
            @Override
            public T parse(String value) {
                // Example: a body of [1,2] makes the JSONObject constructor throw, so the result
                // is null, while {} reaches the wrapped parser as an empty object.
                try {
                    return parser.parse(new JSONObject(value));
                } catch (JSONException e) {
                    return null;
                }
            }
        };
    }

    /**
     * A form body value, URL encoded as UTF-8; null gives an empty value.
     */
    public static String encode(String value) {
        // Example: "a b&c" becomes a+b%26c, so spaces arrive as plus signs and an ampersand in the
        // value cannot split the form. Every Java platform must support UTF-8, so the empty
        // fallback is not expected to run.
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
