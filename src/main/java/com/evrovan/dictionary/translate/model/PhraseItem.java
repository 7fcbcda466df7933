/*
 * A result item with a fixed Chinese title and type code 4. It reuses the origin layout and
 * dict_origin_text view, and its setText override only calls the superclass.
 */
package com.evrovan.dictionary.translate.model;

import android.view.View;

import com.evrovan.dictionary.R;

public class PhraseItem extends TextItem {
    @Override
    public CharSequence getTitle() {
        return "派生词";
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public int getType() {
        return 4;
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
