/*
 * Holds one public int count that callers read and change directly, starting at zero.
 */
package com.evrovan.dictionary.translate.model;

public class ItemCounter {

    public int count;
}
