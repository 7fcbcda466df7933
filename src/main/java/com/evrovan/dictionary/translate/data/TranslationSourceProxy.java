/*
 * Implements TranslationSource by passing every call unchanged to a UniversalTranslationSource
 * created in the constructor, so callers depend only on the interface.
 */
package com.evrovan.dictionary.translate.data;

import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;

public class TranslationSourceProxy implements TranslationSource {

    private TranslationSource delegate;

    public TranslationSourceProxy() {
        delegate = new UniversalTranslationSource();
    }

    @Override
    public void fetchTranslation(final String text, final ResponseListener<TextTranslateBean> listener) {
        delegate.fetchTranslation(text, listener);
    }
}
