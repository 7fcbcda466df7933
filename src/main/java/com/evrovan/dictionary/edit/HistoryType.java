/*
 * History rows report a view type, which WordHistoryAdapter uses to pick their renderer.
 */
package com.evrovan.dictionary.edit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HistoryType {

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    int getType();
}
