/*
 * Contract for keeping a report message that could not be uploaded.
 */
package com.evrovan.dictionary.datareport;

/**
 * 上传失败落地存储
 */

public interface OfflineStore {
    void save(String msg);
}
