package com.valsaro.player.ads;

import com.sohu.common.ads.sdk.model.emu.AdEventType;

// Maps ad event types to the case numbers used when switching over them
class AdEventSwitchMap {
    /**
     * Indexed by AdEventType ordinal; slots left at 0 mean no case matches, so the switch falls to
     * its default.
     */
    static final int[] $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType = new int[AdEventType.values().length];

    static {
        // Each entry sits in its own try so a constant missing from the AdEventType on the
        // classpath skips only that entry instead of failing class initialisation.
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.RESUMED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.PAUSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.ALL_ADS_COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.PLAYTIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sohu$common$ads$sdk$model$emu$AdEventType[AdEventType.ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
