/*
 * Holds the callback and translation counter that the data sources share; reset sets the count
 * back to zero and leaves the callback in place.
 */
package com.evrovan.dictionary.camera.source;

public abstract class AbstractDataSource implements DataSource {
    int translateCount;
    TranslateCallback callback;

    public AbstractDataSource(TranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getTranslateCount() {
        return translateCount;
    }

    @Override
    public void reset() {
        translateCount = 0;
    }

}
