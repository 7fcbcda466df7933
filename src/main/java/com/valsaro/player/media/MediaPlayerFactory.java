package com.valsaro.player.media;

import com.sohu.player.SohuMediaPlayer;
import com.valsaro.player.config.PlayerSettings;

/**
 * Builds the players. Both decode through SohuMediaPlayer; the system player asks it for the
 * device's own decoder.
 */
public class MediaPlayerFactory {

    /**
     * Null when the decoder library is not supported on this device.
     */
    public static AdMediaPlayer create() {
        // The library is loaded before asking whether it is supported; without support neither
        // player is built, the system one included.
        SohuMediaPlayer.loadSo();
        if (!SohuMediaPlayer.isSupportSohuPlayer()) {
            return null;
        }
        return PlayerSettings.isUseSystemPlayer() ? createSystemPlayer() : createDefaultPlayer();
    }

    /**
     * Decode type 2 is the device's own decoder; the configured decode type is ignored here.
     */
    public static AdMediaPlayer createSystemPlayer() {
        return new AdMediaPlayer(2);
    }

    public static AdMediaPlayer createDefaultPlayer() {
        // The decode type is read from the settings on every call.
        return new AdMediaPlayer(PlayerSettings.getDecodeType());
    }
}
