/*
 * Mutable holder for a dirty flag and a retry count that starts at zero.
 */
package com.evrovan.dictionary.event;

public class Status {
    public boolean dirty;
    public int retryCount = 0;
}
