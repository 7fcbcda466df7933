/*
 * Contract for translating a piece of text and handing the resulting TextTranslateBean to a
 * ResponseListener.
 */
package com.evrovan.dictionary.translate.data;

import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;

/**
 * universal translation
 */

public interface TranslationSource {
    void fetchTranslation(String text, ResponseListener<TextTranslateBean> listener);
}
