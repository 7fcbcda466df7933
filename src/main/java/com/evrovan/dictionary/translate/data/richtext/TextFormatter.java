/*
 * Singleton of text helpers for dictionary entries: it hides empty TextViews, appends lines, cuts
 * marker tags and bracketed noise, and sets caller-supplied spans on whole-word, case-varied
 * matches of a word. It also draws images over "((name))" markers. setTerms or append must first
 * supply path/name pairs, which sets ready; setFormattedText then loads each image with Glide and
 * sets the text again as each image arrives. Every caller shares the same term list.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrovan.dictionary.translate.model.Pair;
import com.evrovan.dictionary.utils.BitmapUtils;
import com.evrovan.dictionary.utils.CenteredImageSpan;
import com.evrovan.dictionary.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextFormatter {

    /**
     * Regexes that stripNoise removes, in this order: square-bracketed and full-width-bracketed
     * segments, parenthesised segments, then usage labels each followed by a bracketed Chinese
     * label.
     */
    public static String[] noisePatterns = new String[]{"\\[[^\\]]+\\]", "［[^］]+］", "\\([^)]*\\)",
            "figurative[ ]*〈喻〉", "N.[ ]*Amer.[ ]*〈北美〉", "humorous[ ]*〈幽默〉", "informal[ ]*〈非正式〉",
            "dated[ ]*〈旧〉", "archaic[ ]*〈古〉"};
    /**
     * Becomes true once a non-empty term list arrives and is never cleared; until then
     * setFormattedText shows the text as it is.
     */
    private boolean ready = false;
    /**
     * Pairs of image path (first) and marker name (second), read by applyImages.
     */
    private List<Pair> terms = new ArrayList<>();

    /**
     * Replaces the list; null or empty input is ignored and the old terms stay.
     */
    public void setTerms(List<Pair> terms) {
        if (terms != null && terms.size() > 0) {
            this.terms.clear();
            this.terms.addAll(terms);
            this.ready = true;
        }
    }

    /**
     * Adds terms to the ones already set instead of replacing them, so the rare words of several
     * entries are all kept.
     */
    public void append(List<Pair> terms) {
        if (terms != null && terms.size() > 0) {
            this.terms.addAll(terms);
            this.ready = true;
        }
    }

    private TextFormatter() {
    }

    private static TextFormatter INSTANCE = new TextFormatter();

    public static TextFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * Cuts the text at the first superscript tag, then at the first subscript tag. e.g.
     * "H<Subscript>2</Subscript>O" becomes "H"; text with neither tag comes back unchanged.
     */
    public CharSequence stripMarkers(CharSequence source) {
        if (!TextUtils.isEmpty(source)) {
            String s = source.toString();
            int superscript = s.indexOf("<Superscript>");
            int subscript = s.indexOf("<Subscript>");
            if (superscript != -1) {
                source = source.subSequence(0, superscript);
            }
            // the text may already have been cut before the subscript tag
            if (subscript != -1 && subscript <= source.length()) {
                source = source.subSequence(0, subscript);
            }
        }

        return source;
    }

    /**
     * When terms exist, the text is copied into a new builder so image spans are added without
     * touching raw.
     */
    public void setFormattedText(TextView tv, CharSequence raw, Activity activity) {
        if (ready) {
            applyImages(tv, new SpannableStringBuilder(raw), activity);
        } else {
            tv.setText(raw);
        }
    }

    public void showText(TextView tv, CharSequence text) {
        setPrefixedText(tv, "", text);
    }

    /**
     * Empty text hides the view whatever the prefix is; otherwise the view is shown with the
     * prefix and the text joined.
     */
    public void setPrefixedText(TextView tv, CharSequence prefix, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            final SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            builder.append(text);
            tv.setVisibility(View.VISIBLE);
            tv.setText(builder);
        }
    }

    /**
     * Empty or null text adds nothing, not even the newline.
     */
    public void appendLine(CharSequence text, SpannableStringBuilder builder) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append("\n");
        }
    }

    public void appendText(CharSequence text, SpannableStringBuilder builder) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
    }

    /**
     * Height of one text line at the view's text size, rounded up plus two pixels. e.g. top -22.3
     * and descent 5.2 give ceil(27.5) + 2 = 30.
     */
    public int measureLineHeight(TextView tv) {
        Paint paint = new Paint();
        paint.setTextSize(tv.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * For each term, finds every "((name))" marker in raw and loads that term's image. All
     * callbacks share raw, so spans pile up and each setText shows every image placed so far. When
     * a term has no marker, the text is set at once.
     */
    public void applyImages(final TextView view, final SpannableStringBuilder raw, Activity activity) {
        for (int i = 0; i < terms.size(); i++) {
            final Pair pair = terms.get(i);
            final String marker = "((" + pair.getSecond() + "))";
            final List<Integer> positions = findOccurrences(raw.toString(), marker);
            if (positions.size() > 0) {
                //SimpleTarget
                Glide.with(activity).as(PictureDrawable.class)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .load("http:" + pair.getFirst())
                        .into(new SimpleTarget<PictureDrawable>() {
                            @Override
                            public void onResourceReady(PictureDrawable pictureDrawable, Transition<? super PictureDrawable> transition) {
                                // Images are three lines tall. Widths stay square except for
                                // markers containing GACF1, which keep the picture's aspect ratio:
                                // lh 90 with a 200x100 picture (ratio 0.5) gives width 180.
                                final int lh = measureLineHeight(view) * 3;
                                float ratio = (float) pictureDrawable.getIntrinsicHeight() / pictureDrawable.getIntrinsicWidth();
                                int wo = marker.contains("GACF1") ? (int) (lh / ratio) : lh;
                                final Drawable drawable = BitmapUtils.scaleDrawable(pictureDrawable, wo, lh);
                                drawable.setBounds(0, 0,
                                        drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight());

                                int len = marker.length();
                                for (int j = 0; j < positions.size(); j++) {
                                    int pos = positions.get(j);
                                    // Each occurrence gets its own span, covering the whole marker
                                    // text.
                                    final CenteredImageSpan span = new CenteredImageSpan(drawable, -100, 1.5f);
                                    raw.setSpan(span, pos, pos + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                view.setText(raw);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                super.onLoadFailed(drawable);
                                // A failed load still shows the text, without an image for this
                                // term.
                                view.setText(raw);
                            }
                        });
            } else {
                view.setText(raw);
            }
        }
    }

    private List<Integer> findOccurrences(String s, String target) {
        return findOccurrences(s, target, false);
    }

    /**
     * After each hit the scan restarts at index + 1, so overlapping matches count: "aaa" with "aa"
     * gives [0, 1]. With useBoundary, a match touching an ASCII letter on either side is dropped,
     * e.g. "cat concat" with "cat" keeps 0 but not 7.
     */
    private List<Integer> findOccurrences(String s, String target, boolean useBoundary) {
        int index = s.indexOf(target);
        List<Integer> list = new ArrayList<>();
        while (index != -1) {
            if (!useBoundary || isWordBoundary(index, s, target)) {
                list.add(index);
            }
            index = s.indexOf(target, index + 1);
        }
        return list;
    }

    private boolean isWordBoundary(int index, String s, String target) {
        int len = target.length();
        boolean pre;
        boolean post;

        // charAt throws when the match starts or ends the string, and that case counts as a
        // boundary.
        try {
            pre = !isAsciiLetter(s.charAt(index - 1));
        } catch (Exception e) {
            LogHelper.logInfo("FormatStrategy", "first or last case match");
            pre = true;
        }

        try {
            post = !isAsciiLetter(s.charAt(index + len));
        } catch (Exception e) {
            LogHelper.logInfo("FormatStrategy", "first or last case match");
            post = true;
        }
        return pre && post;
    }

    /**
     * Only A–Z and a–z count, so accented or non-Latin letters next to a match still act as
     * boundaries.
     */
    public boolean isAsciiLetter(char c) {
        return (c >= 65 && c <= 90) || (c >= 97 && c <= 122);
    }

    /**
     * Sets one span from provider on each whole-word hit of str in source and returns a new
     * builder, even when there are no hits. If source or str is empty, source itself is returned.
     * provider is called once per hit, because setting the same span object again would move it
     * rather than add another.
     */
    public CharSequence applySpans(final CharSequence source, final CharSequence str,
                                   final boolean noFirstCol, final boolean noAllCol,
                                   SpanProvider provider) {
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(str)) {
            Set<Integer> hitSet = findVariants(source, str, noFirstCol, noAllCol);
            SpannableStringBuilder builder = new SpannableStringBuilder(source);

            if (hitSet.size() > 0) {
                for (int hit : hitSet) {
                    builder.setSpan(provider.provide(), hit,
                            hit + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return builder;
        }

        return source;
    }

    private Set<Integer> findVariants(final CharSequence source, final CharSequence str,
                                      final boolean noFirstCol, final boolean noAllCol) {
        // A set, so a position found by several variants is styled only once.
        final Set<Integer> hits = new HashSet<>(5);
        // Both strings are lowercased first, so the base search already matches str in any casing.
        final String s = source.toString().toLowerCase();
        final String target = str.toString().toLowerCase();

        addMatches(s, target, hits);

        if (!noFirstCol) {
            if (target.length() > 1) {
                //首字母大写
                final String capitalized = ("" + target.charAt(0)).toUpperCase() + target.substring(1);
                if (!target.equals(capitalized)) {
                    addMatches(s, capitalized, hits);
                }

                //首字母小写
                final String uncapitalized = ("" + target.charAt(0)).toLowerCase() + target.substring(1);
                if (!target.equals(uncapitalized)) {
                    addMatches(s, uncapitalized, hits);
                }
            } else if (s.equalsIgnoreCase(target)) {
                hits.add(0);
            }
        }

        if (!noAllCol) {
            //整词大写
            final String upper = target.toUpperCase();
            if (!target.equals(upper)) {
                addMatches(s, upper, hits);
            }

            //整词小写
            final String lower = target.toLowerCase();
            if (!target.equals(lower)) {
                addMatches(s, lower, hits);
            }
        }
        return hits;
    }

    private void addMatches(String s, CharSequence variant, Set<Integer> hits) {
        final List<Integer> positions = findOccurrences(s, variant.toString(), true);
        if (positions != null && positions.size() > 0) {
            hits.addAll(positions);
        }
    }

    /**
     * Maps 0 to 'a' through 25 to 'z', then wraps, so 26 gives 'a' again.
     */
    public static char indexToLetter(int index) {
        return (char) ((index % 26) + 97);
    }

    /**
     * Applies each noise pattern in order. e.g. "run (fast) [x]" becomes "run  ", with the
     * square-bracket pattern applied first.
     */
    public static String stripNoise(@NonNull String input) {
        String s = input;
        for (String pattern : noisePatterns) {
            s = s.replaceAll(pattern, "");
        }
        return s;
    }

    /**
     * Supplies a fresh span object for each hit in applySpans.
     */
    public interface SpanProvider {
        Object provide();
    }
}
