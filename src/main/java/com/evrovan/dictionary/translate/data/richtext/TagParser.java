package com.evrovan.dictionary.translate.data.richtext;

import android.text.TextUtils;

import com.evrovan.dictionary.utils.StringUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class TagParser {

    private static TagParser INSTANCE = new TagParser();
    private final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    /**
     * One handler is reused for every parse; its sink resets at each startDocument.
     */
    private TagHandler handler = new TagHandler();

    public static TagParser getInstance() {
        return INSTANCE;
    }

    /**
     * RootTag is registered so the wrapping <TagString> element opens a pass-through tag, and text
     * outside the other tags is still collected.
     */
    public TagParser() {
        this.handler.addTag(new RootTag());
        this.handler.addTag(new BoldTag());
        this.handler.addTag(new ItalicTag());
        this.handler.addTag(new ColorTag());
        this.handler.addTag(new SubscriptTag());
        this.handler.addTag(new SuperscriptTag());
    }

    /**
     * e.g. "a <Bold>b</Bold>" becomes "a b" with b in bold. Null, empty or untagged text comes
     * back unchanged.
     */
    public CharSequence parseMarkup(CharSequence rawText) {
        if (!TextUtils.isEmpty(rawText)) {
            String source = rawText.toString();
            if (hasMarkup(source)) {
                try {
                    // Every '&' is escaped so the XML parser accepts it, which also turns existing
                    // entities such as "&lt;" into literal text.
                    source = source.replaceAll("&", "&amp;");
                    SAXParser parser = parserFactory.newSAXParser();
                    String xml = "<TagString>" + source + "</TagString>";
                    parser.parse(new InputSource(new StringReader(xml)), handler);
                    rawText = handler.getResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing throws, for example on a stray '<', the result is what
                    // StringUtils.toPlainText returns for the escaped source.
                    rawText = StringUtils.toPlainText(source, true);
                }
            }
        }
        return rawText;
    }

    private boolean hasMarkup(String s) {
        return TextUtils.isEmpty(s) ? false : handler.hasMarkup(s);
    }
}
