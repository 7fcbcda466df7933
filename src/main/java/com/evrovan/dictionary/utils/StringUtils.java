package com.evrovan.dictionary.utils;

import android.text.Html;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * \s alone does not match the non-breaking space, so it is listed here.
     */
    private static final Pattern SPACES = Pattern.compile("[\\s\\u00a0]+");

    /**
     * Runs over every server answer before it is parsed; the servers here send plain JSON, so it
     * is returned as it is.
     */
    public static String decode(String body) {
        return body;
    }

    /**
     * The text an HTML snippet shows: tags dropped, entities resolved, trimmed.
     */
    public static String htmlToText(String html) {
        // fromHtml turns paragraphs and line breaks into newlines, and the trim drops them at the
        // ends.
        return Html.fromHtml(html).toString().trim();
    }

    public static String stripHtml(String html) {
        return htmlToText(html);
    }

    /**
     * Markup that could not be parsed, shown as its text; trimmed when asked.
     */
    public static CharSequence toPlainText(String source, boolean trim) {
        String text = Html.fromHtml(source).toString();
        return trim ? text.trim() : text;
    }

    public static String normalize(String text) {
        return normalize(text, false);
    }

    /**
     * Trimmed text, "" for null; with collapse, every run of white space (line breaks and
     * non-breaking spaces too) becomes one space.
     */
    public static String normalize(String text, boolean collapse) {
        if (text == null) {
            return "";
        }
        return (collapse ? SPACES.matcher(text).replaceAll(" ") : text).trim();
    }

    /**
     * A phrase as shown: its markup dropped and its white space collapsed.
     */
    public static String clean(String text) {
        // Markup goes first, so entities such as &nbsp; become white space before it is collapsed.
        return normalize(text == null ? null : htmlToText(text), true);
    }

    /**
     * The JSON object inside an answer wrapped in a callback, "cb({...})"; an answer that is
     * already an object is returned as it is.
     */
    public static String unwrap(String body) {
        // E.g. "cb({"a":1})": start 3, end 9, giving {"a":1}. A start of 0 (already an object) or
        // -1 (no brace) returns the body.
        int start = body.indexOf('{');
        int end = body.lastIndexOf('}');
        if (start <= 0 || end < start) {
            return body;
        }
        return body.substring(start, end + 1);
    }

    /**
     * Notes a text the screen highlights in the debug log.
     */
    public static String record(String text, boolean collapse) {
        String value = normalize(text, collapse);
        // Every value is logged, whether collapsed or not.
        LogHelper.logInfo("StringUtils", value);
        return value;
    }
}
