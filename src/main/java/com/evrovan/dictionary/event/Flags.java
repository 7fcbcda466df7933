/*
 * Mutable holder for a single enabled flag, which starts out true.
 */
package com.evrovan.dictionary.event;

public class Flags {
    public boolean enabled = true;

}
