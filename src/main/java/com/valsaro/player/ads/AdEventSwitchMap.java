/*
 * Builds a lookup table from each AdEventType ordinal to a case number from 1 to 9, so callers can
 * switch on caseByEventType[event.ordinal()]; any ordinal left unmapped keeps the default 0.
 */
package com.valsaro.player.ads;

import com.sohu.common.ads.sdk.model.emu.AdEventType;

// Maps ad event types to the case numbers used when switching over them
class AdEventSwitchMap {
    /**
     * The array is sized from the enum's constant count when the class loads, so every ordinal of
     * the linked enum is a valid index.
     */
    static final int[] caseByEventType = new int[AdEventType.values().length];

    static {
        // Each assignment sits in its own try block. If a constant is missing from the AdEventType
        // present at run time, NoSuchFieldError skips only that entry and its slot stays 0.
        try {
            caseByEventType[AdEventType.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.RESUMED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.PAUSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.ALL_ADS_COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.PLAYTIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            caseByEventType[AdEventType.ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
