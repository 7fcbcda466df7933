/*
 * Always reports view type 11, which CardAdapter maps to CardEndRender.
 */
package com.evrovan.dictionary.home.dict.card;

import java.io.Serializable;

public class EndCard implements CardType, Serializable {

    public EndCard() {
    }

    @Override
    public int getViewType() {
        return 11;
    }

}
