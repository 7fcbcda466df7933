/*
 * Hands string-to-collection parsing to JsonHelper.parseCollections and substitutes an empty
 * TreeSet when that returns null, so callers never receive null.
 */
package com.evrovan.dictionary.parser;

import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.utils.JsonHelper;

import java.util.TreeSet;

public class EntrySetParser implements Parser<TreeSet<SortableTranslate>, String> {
    @Override
    public TreeSet<SortableTranslate> parse(String value) {
        TreeSet<SortableTranslate> result = JsonHelper.parseCollections(value);
        if(result == null){
            result = new TreeSet<>();
        }
        return result;
    }
}
