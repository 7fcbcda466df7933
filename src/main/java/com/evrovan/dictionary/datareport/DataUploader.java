/*
 * Contract for sending one report message, which may hold several newline-separated records.
 */
package com.evrovan.dictionary.datareport;

public interface DataUploader {
    void upload(String message);
}
