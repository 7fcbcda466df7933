package com.valsaro.player.model;

/**
 * One play url with its definition (1 normal, 2 high, 3 super, 4 original) and stream type
 * (1 MP4, 2 M3U8, 3 alternative source).
 */
public class DefinitionInfo {

    /**
     * All three fields are set once in the constructor; SourceList picks sources by definition and
     * stream type.
     */
    private final String url;
    private final int streamType;
    private final int definition;

    public DefinitionInfo(String url, int streamType, int definition) {
        this.url = url;
        this.streamType = streamType;
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getDefinition() {
        return definition;
    }
}
