/*
 * Contract for a translation source that counts translations and can cancel.
 */
package com.evrovan.dictionary.camera.source;

public interface DataSource {
    void translate(String origin);

    int getTranslateCount();

    void reset();

    void cancel();
}
