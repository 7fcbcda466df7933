/*
 * Base fragment for dictionary pages that builds rich-text rows from markup. Text passes through
 * TagParser.parseMarkup into spans and is set on views by TextFormatter, whose term list
 * updateRarelyList fills. Subclasses use the add* methods to inflate either a plain MenuTextView
 * row or a voice row with a playback horn into a parent; each skips empty values and returns null.
 * Matching words can be highlighted with a foreground colour, and makeItalicColor wraps text in
 * ColorTag markup that only takes effect once parsed. Paddings are in pixels, built from dp values
 * through dp2Px.
 */
package com.evrovan.dictionary.translate.fragment;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.data.json.ChineseBean;
import com.evrovan.dictionary.translate.data.richtext.ColorTag;
import com.evrovan.dictionary.translate.data.richtext.TagParser;
import com.evrovan.dictionary.translate.data.richtext.TagRegistry;
import com.evrovan.dictionary.translate.data.richtext.TextFormatter;
import com.evrovan.dictionary.translate.model.ExampleGroup;
import com.evrovan.dictionary.translate.model.Pair;
import com.evrovan.dictionary.translate.model.TranslateResult;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.StringUtils;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.MenuTextView;

import java.util.List;

public abstract class FormatWordFragment extends BaseFragment {


    /**
     * Default colour that marketSameWord uses for marked matches.
     */
    public static final int MATCHED_TEXT_COLOR = Color.parseColor("#E85416");
    /**
     * Applied to both example rows by initExampleLayout.
     */
    private static final int EXAMPLE_TEXT_COLOR = Color.parseColor("#999999");

    TextFormatter format = TextFormatter.getInstance();
    TagParser formatTabBuilder = TagParser.getInstance();
    TagRegistry tagNameHelper = TagRegistry.getInstance();

    public void updateRarelyList(List<Pair> pairs) {
        format.setTerms(pairs);
    }



    /**
     * Joins the parsed items with "/" and no trailing slash, so items "a", "b" and "c" become
     * "a/b/c". A null or empty list leaves the view's text unchanged.
     */
    public void makeAppendSlash(ExampleGroup groups, TextView view) {
        List<ExampleGroup.ExampleItem> exampleItems = groups.getItems();
        if (exampleItems != null && exampleItems.size() > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i = 0; i < exampleItems.size(); i++) {
                ExampleGroup.ExampleItem exampleItem = exampleItems.get(i);
                ssb.append(formatTabBuilder.parseMarkup(exampleItem.getText()));
                if (exampleItems.size() > 1 && i != exampleItems.size() - 1) {
                    ssb.append("/");
                }
            }
            format.setFormattedText(view, ssb, getActivity());
        }
    }

    /**
     * The source becomes a plain row 20dp below the previous content and the target a voice row
     * 5dp below that, both in the example colour; each tag is then marked in the target. An empty
     * source or target adds no row and yields null, which the null checks below handle.
     */
    public void initExampleLayout(ViewGroup parent, ChineseBean.SourceTargetBean sourceTarget, String[] tags) {
        TextView tv1 = addTextView(parent, sourceTarget.source, getBigGapOfParagraph());
        TextView tv2 = addVoiceView(parent, sourceTarget.target, dp2Px(5));
        initExampleTextView(tv1, tv2);

        if (tv2 != null) {
            CharSequence cs = tv2.getText();
            if (tags != null && cs != null) {
                for (String s : tags) {
                    // Each tag is applied to the result of the previous one, so the marks build up
                    // in order.
                    cs = marketSameWord(cs, s);
                }
                tv2.setText(cs);
            }
        }
    }

    private void initExampleTextView(TextView tv1, TextView tv2) {
        if (tv2 != null) {
            tv2.setTextColor(getExampleTextColor());
        }
        if (tv1 != null) {
            tv1.setTextColor(getExampleTextColor());
        }
    }


    /**
     * These overloads fill in zero padding except the given top and an empty match condition,
     * ending in the full version below.
     */
    @Nullable
    protected TextView addTextView(ViewGroup parent, CharSequence value) {
        return addTextView(parent, value, 0);
    }

    @Nullable
    protected TextView addTextView(ViewGroup parent, CharSequence value, int topPadding) {
        return addTextView(parent, value, 0, topPadding, 0, 0);
    }

    @Nullable
    protected TextView addTextView(ViewGroup parent, CharSequence value,
                                   int leftPadding,
                                   int topPadding,
                                   int rightPadding,
                                   int bottomPadding) {
        return addTextView(parent, value, "", leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Nullable
    protected TextView addTextView(ViewGroup parent, CharSequence value,
                                   CharSequence matchCondition,
                                   int leftPadding,
                                   int topPadding,
                                   int rightPadding,
                                   int bottomPadding) {

        // A null or empty value adds nothing and returns null, so callers must check the result.
        if (!TextUtils.isEmpty(value)) {

            // Inflated with attachToRoot false so the padding and text can be set before it is
            // added to the parent.
            MenuTextView rootTextView = (MenuTextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.menu_text_view, parent, false);


            rootTextView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            makeRarelySetText(rootTextView, value);

            // Marking runs on the view's formatted text, after the markup has been turned into
            // spans.
            if (!TextUtils.isEmpty(matchCondition)) {
                rootTextView.setText(marketSameWord(rootTextView.getText(), matchCondition));
            }
            parent.addView(rootTextView);

            return rootTextView;
        } else {

            return null;
        }
    }


    /**
     * An index of -1 means the row is appended at the end of the parent.
     */
    @Nullable
    public TextView addVoiceView(ViewGroup parent, CharSequence value, int topPadding) {
        return addVoiceView(-1, parent, value, 0, topPadding, 0, 0);
    }

    @Nullable
    public TextView addVoiceView(ViewGroup parent, CharSequence value,
                                 int letPadding,
                                 int topPadding,
                                 int rightPadding, int bottomPadding) {
        return addVoiceView(-1, parent, value, letPadding, topPadding, rightPadding, bottomPadding);
    }

    @Nullable
    public TextView addVoiceView(int index, ViewGroup parent, CharSequence value,
                                 int letPadding,
                                 int topPadding,
                                 int rightPadding, int bottomPadding) {
        return addVoiceView(index, parent, value, "", letPadding, topPadding, rightPadding, bottomPadding);
    }

    @Nullable
    public TextView addVoiceView(int index, ViewGroup parent, final CharSequence value, String matchCon,
                                 int letPadding,
                                 int topPadding,
                                 int rightPadding, int bottomPadding) {
        if (!TextUtils.isEmpty(value)) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.voice_text_layout,
                    parent, false);
            final TextView textView = (TextView) root.findViewById(R.id.voice_text);
            // Kept so the click handler works from the parsed value rather than from the view's
            // current text.
            final CharSequence valueSet = makeRarelySetText(textView, value);
            root.setPadding(letPadding, topPadding, rightPadding, bottomPadding);

            final HornLoadingWrapperView phoneticImageView = (HornLoadingWrapperView) root.findViewById(R.id.voice_image);

            phoneticImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() instanceof TextTranslatorActivity) {
                        // On click the parsed value is formatted onto the view again, and its
                        // plain string, without spans, is what gets played.
                        final String text = makeRarelySetText(textView, valueSet).toString();
                        ((TextTranslatorActivity) getActivity()).playText(text, phoneticImageView);
                    }
                }
            });

            if (!TextUtils.isEmpty(matchCon)) {
                StringUtils.record(matchCon, true);
                CharSequence cs = marketSameWord(textView.getText(), matchCon);
                textView.setText(cs);

            }
            // -1 appends; any other index inserts the row at that position, so it must lie within
            // the parent's child count.
            if (index != -1) {

                parent.addView(root, index);
            } else {
                parent.addView(root);
            }

            return textView;
        }
        return null;
    }

    /**
     * The first meaning sits 20dp below the previous content and later ones 10dp. Each meaning
     * becomes a voice row for the part of speech and a text row for the explanation, placed 5dp
     * down with a 20dp right inset. Both strings are wrapped in ColorTag markup before the rows
     * parse it. A null meaning list adds nothing.
     */
    public void addExampleView(ViewGroup parent, TranslateResult.MeaningGroup meaningGroup) {
        List<TranslateResult.Meaning> meanings = meaningGroup.getMeanings();
        if (meanings != null) {
            boolean isFirst = true;
            for (TranslateResult.Meaning m : meanings) {
                int top;
                if (isFirst) {
                    top = getBigGapOfParagraph();
                    isFirst = false;
                } else {
                    top = getSmallGapOfParagraph();
                }
                CharSequence partOfSpeech = makeItalicColor(m.getPartOfSpeech());
                CharSequence explanation = makeItalicColor(m.getExplanation());
                addVoiceView(parent, partOfSpeech, 0, top, 0, 0);
                addTextView(parent, explanation, 0, dp2Px(5), dp2Px(20), 0);
            }
        }
    }

    /**
     * Adds the same row pair for a single meaning, always with the 20dp gap; null adds nothing.
     */
    public void addExampleView(ViewGroup parent, TranslateResult.Meaning meanings) {
        if (meanings != null) {
            int top = getBigGapOfParagraph();
            CharSequence partOfSpeech = makeItalicColor(meanings.getPartOfSpeech());
            CharSequence explanation = makeItalicColor(meanings.getExplanation());
            addVoiceView(parent, partOfSpeech, 0, top, 0, 0);
            addTextView(parent, explanation, 0, dp2Px(5), dp2Px(20), 0);

        }
    }

    /**
     * Only attaches a click handler, and only for non-empty text; the text goes through
     * TextFormatter.stripNoise before it is played.
     */
    public void addVoiceView(final HornLoadingWrapperView phoneticImageView, final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            phoneticImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof TextTranslatorActivity) {
                        final String tmp = TextFormatter.stripNoise(text.toString());
                        ((TextTranslatorActivity) getActivity()).playText(tmp, phoneticImageView);
                    }
                }
            });
        }
    }


    /**
     * Returns the parsed text so callers can reuse it without parsing again.
     */
    public CharSequence makeRarelySetText(TextView textView, CharSequence value) {
        CharSequence cs = formatTabBuilder.parseMarkup(value);
        format.setFormattedText(textView, cs, getActivity());
        return cs;
    }

    public void makeEmptyGoneView(TextView textView, CharSequence value) {
        format.showText(textView, value);
    }

    public void makeEmptyGoneView(TextView textView, CharSequence value, CharSequence gap) {
        format.setPrefixedText(textView, value, gap);
    }




    public void makeEnter(CharSequence text, SpannableStringBuilder spannableStringBuilder) {
        format.appendLine(text, spannableStringBuilder);
    }

    public void append(CharSequence text, SpannableStringBuilder spannableStringBuilder) {
        format.appendText(text, spannableStringBuilder);
    }


    /**
     * Wraps everything from index to the end: for "noun book" with index 5, the open tag lands
     * before "book" and the close tag after it.
     */
    public void makeItalicColor(int index, SpannableStringBuilder ssb) {
        ssb.insert(index, tagNameHelper.openTag(ColorTag.class));
        ssb.append(tagNameHelper.closeTag(ColorTag.class));
    }

    /**
     * Returns plain markup, not spans; it must pass through parseMarkup, as the add* methods do,
     * before it is styled.
     */
    public CharSequence makeItalicColor(CharSequence txt) {
        return tagNameHelper.openTag(ColorTag.class) + txt + tagNameHelper.closeTag(ColorTag.class);
    }



    public CharSequence addSpannable(CharSequence s, CharSequence key, boolean ignoreCase, boolean wholeWord,
                                     TextFormatter.SpanProvider spanProvider) {
        return format.applySpans(s, key, ignoreCase, wholeWord, spanProvider);
    }

    /**
     * Uses MATCHED_TEXT_COLOR with case-sensitive matching that also marks partial words.
     */
    public CharSequence marketSameWord(CharSequence s, CharSequence key) {
        return marketSameWord(s, key, FormatWordFragment.MATCHED_TEXT_COLOR);
    }

    public CharSequence marketSameWord(CharSequence s, CharSequence key, @ColorInt int color, boolean ignoreCase, boolean
            wholeWord) {

        // A new span is created on each provide call, since one span object can mark only one
        // range of a Spannable.
        return addSpannable(s, key, false, wholeWord, new TextFormatter.SpanProvider() {
            @Override
            public Object provide() {
                return new ForegroundColorSpan(color);
            }
        });
    }


    public CharSequence marketSameWord(CharSequence s, CharSequence key, @ColorInt int color) {
        return marketSameWord(s, key, color, false, false);
    }

    /**
     * Drops a single trailing newline in place and returns the same builder. "ab\n" becomes "ab",
     * but a two-character text such as "a\n" is left unchanged.
     */
    public SpannableStringBuilder deleteSuffixEnter(SpannableStringBuilder text) {
        int length = text.length();
        if (length > 2 && '\n' == text.charAt(length - 1)) {
            text.delete(length - 1, length);
        }

        return text;
    }

    /**
     * Converts dp to pixels for the current context; every gap below goes through it.
     */
    public int dp2Px(int dp) {
        return DisplayUtils.dp2px(getContext(), dp);
    }

    /**
     * The line space is 5dp, the small paragraph gap 10dp and the big one 20dp.
     */
    public int getLineSpace() {
        return dp2Px(5);
    }

    public int getSmallGapOfParagraph() {
        return dp2Px(10);
    }

    public int getBigGapOfParagraph() {
        return dp2Px(20);
    }

    public static int getExampleTextColor() {
        return EXAMPLE_TEXT_COLOR;
    }

}
