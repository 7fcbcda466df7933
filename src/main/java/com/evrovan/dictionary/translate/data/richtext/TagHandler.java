/*
 * Builds styled text from a SAX parse. startElement pushes registered tags onto a stack,
 * endElement pops them when the names match, and characters runs each text run through every open
 * tag, outermost first. Each styled run is appended to a root sink. Tags must be added with addTag
 * before parsing; getResult then returns what the sink collected.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TagHandler extends DefaultHandler {

    /**
     * A fresh RootTag replaces the sink at each startDocument, so one parse's text never carries
     * into the next.
     */
    private TagSink sink = new RootTag();
    private List<Tag> tags = new ArrayList<>(2);
    /**
     * Open registered elements, with the outermost at the bottom of the stack.
     */
    private Stack<Tag> openStack = new Stack<>();

    @Override
    public void startDocument() throws SAXException {
        openStack.clear();
        sink = new RootTag();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // An element with no registered name is never pushed, so its text is styled only by the
        // tags around it.
        if (!TextUtils.isEmpty(qName) && tags.size() > 0) {
            for (Tag tag : tags) {
                if (tag.tagName().equals(qName)) {
                    openStack.add(tag);
                    break;
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (!TextUtils.isEmpty(qName) && tags.size() > 0 && openStack.size() > 0) {
            Tag pop = openStack.peek();
            String qn = qName;
            String pn = pop.tagName();
            // A close that doesn't match the top, such as an unregistered element's close, leaves
            // the stack unchanged.
            if (qn.equals(pn)) {
                openStack.pop();
            } else {
                Log.e("TagHandler", "endElement miss tag:" + pop);
            }
        } else {
            Log.e("TagHandler", "endElement null");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text that arrives while no registered element is open is dropped.
        if (ch.length > 0 && length > 0 && tags.size() > 0 && openStack.size() > 0) {
            String text = new String(ch, start, length);
            CharSequence decoded = text;
            // A tag pushed twice, as in nested <Bold><Bold>, is applied once per run.
            HashSet<Tag> applied = new HashSet<>(openStack.size());
            // The Stack iterates from bottom to top, so the outer tag styles first:
            // <Bold><Italic>x applies bold to x, then italic.
            for (Tag tag : openStack) {
                if (!applied.contains(tag)) {
                    applied.add(tag);
                    decoded = tag.apply(decoded);
                }
            }
            sink.append(decoded);
        } else {
            Log.e("TagHandler", "endElement null");
        }
    }

    @NonNull
    public CharSequence getResult() {
        CharSequence content = sink.getContent();
        return content == null ? "" : content;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public boolean hasMarkup(String s) {
        if (!TextUtils.isEmpty(s) && tags != null && tags.size() > 0) {
            for (Tag tag : tags) {
                if (s.contains(tag.openTag()) && s.contains(tag.closeTag())) {
                    return true;
                }
            }
        }

        return false;
    }
}
