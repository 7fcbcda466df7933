package com.valsaro.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The play urls of one video, at most one per definition.
 */
public class SourceList {

    /**
     * addSource does not drop duplicates; with two of one definition, the first added is the one
     * returned.
     */
    private final List<DefinitionInfo> sources = new ArrayList<DefinitionInfo>();

    public void addSource(String url, int streamType, int definition) {
        sources.add(new DefinitionInfo(url, streamType, definition));
    }

    public void clear() {
        sources.clear();
    }

    public boolean isEmpty() {
        return sources.isEmpty();
    }

    /**
     * The source of the asked definition, else the best one below it, else the lowest one above.
     * Without the player's own decoder (all false) only MP4 sources count.
     */
    public DefinitionInfo getDefinitionInfo(int definition, boolean all) {
        DefinitionInfo below = null;
        DefinitionInfo above = null;
        for (DefinitionInfo info : sources) {
            // Stream type 1 is MP4.
            if (!all && info.getStreamType() != 1) {
                continue;
            }
            if (info.getDefinition() == definition) {
                return info;
            } else if (info.getDefinition() < definition) {
                // Example: asking for 3 with 1, 2 and 4 present gives 2; with only 4 present it
                // gives 4.
                if (below == null || info.getDefinition() > below.getDefinition()) {
                    below = info;
                }
            } else if (above == null || info.getDefinition() < above.getDefinition()) {
                above = info;
            }
        }
        // Null when the list is empty or, with all false, holds no MP4 source.
        return below != null ? below : above;
    }

    public List<Integer> getDefinitionList(boolean all) {
        // Definitions come in insertion order, duplicates kept.
        List<Integer> list = new ArrayList<Integer>();
        for (DefinitionInfo info : sources) {
            if (all || info.getStreamType() == 1) {
                list.add(info.getDefinition());
            }
        }
        return list;
    }
}
