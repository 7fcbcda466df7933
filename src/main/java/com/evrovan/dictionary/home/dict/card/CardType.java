package com.evrovan.dictionary.home.dict.card;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implemented by every card item. getViewType returns 10, 11 or 12.
 */
public interface CardType {
    // View types: 10 word card, 11 end card, 12 movie card
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }

    int getViewType();
}
