/*
 * Singleton that hands out a tag class's open and close strings, creating and caching one instance
 * per class on first use.
 */
package com.evrovan.dictionary.translate.data.richtext;

import java.util.HashMap;
import java.util.Map;

public class TagRegistry {
    private static Map<Class<? extends MarkupTag>, MarkupTag> instances;

    private TagRegistry() {
        instances = new HashMap<>(3);
    }

    private static TagRegistry INSTANCE = new TagRegistry();

    public static TagRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Creates each class through its no-argument constructor and caches it. A failed creation
     * returns null, isn't cached, and is tried again on the next call.
     */
    private MarkupTag getOrCreate(Class<? extends MarkupTag> tagClass) {
        MarkupTag mc = instances.get(tagClass);
        if (mc == null) {
            try {
                mc = tagClass.newInstance();
                instances.put(tagClass, mc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mc;
    }

    /**
     * e.g. BoldTag.class gives "<Bold>"; the result is "" when the tag can't be created.
     */
    public String openTag(Class<? extends MarkupTag> tagClass) {
        MarkupTag markupTag = getOrCreate(tagClass);
        return markupTag != null ? markupTag.openTag() : "";
    }

    public String closeTag(Class<? extends MarkupTag> tagClass) {
        MarkupTag markupTag = getOrCreate(tagClass);
        return markupTag != null ? markupTag.closeTag() : "";
    }
}
