package com.valsaro.player.tools;

/**
 * Thrown when the host application's manifest lacks a declaration the SDK needs.
 */
public class ManifestException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public ManifestException(String message) {
        super(message);
    }
}
