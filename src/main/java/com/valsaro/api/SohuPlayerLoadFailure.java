package com.valsaro.api;

/**
 * Reasons for a failed load of play data, reported through SohuPlayerMonitor.onLoadFail.
 */
public enum SohuPlayerLoadFailure {
    /**
     * The order fixes ordinal(); add new values at the end wherever ordinals are stored.
     */
    IP_LIMIT, MOBILE_LIMIT, OTHER, UNREACHED, PREVIOUS_NOT_EXIST, NEXT_NOT_EXIST
}
