/*
 * A Tag that also collects text; TagHandler appends every styled run to one.
 */
package com.evrovan.dictionary.translate.data.richtext;

public interface TagSink extends Tag {
    void append(CharSequence source);
}
