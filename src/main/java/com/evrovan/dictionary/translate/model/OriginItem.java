/*
 * A result item with a fixed Chinese title and type code 5, using the dict_origin_item layout and
 * returning its dict_origin_text view.
 */
package com.evrovan.dictionary.translate.model;

import android.view.View;

import com.evrovan.dictionary.R;

public class OriginItem extends TextItem {
    @Override
    public CharSequence getTitle() {
        return "词源";
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dict_origin_item;
    }

    @Override
    public View findItemView(View recycledView) {
        return recycledView.findViewById(R.id.dict_origin_text);
    }
}
