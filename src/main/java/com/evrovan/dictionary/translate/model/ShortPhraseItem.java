/*
 * A result item with a fixed Chinese title and type code 2. It shares the layout and phrase_root
 * lookup with PhrasesItem, so only the title and type tell them apart.
 */
package com.evrovan.dictionary.translate.model;

import android.view.View;

import com.evrovan.dictionary.R;

public class ShortPhraseItem extends TextItem {

    @Override
    public CharSequence getTitle() {
        return "短语";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dict_phrases_item;
    }

    @Override
    public View findItemView(View recycledView) {
        return recycledView.findViewById(R.id.phrase_root);
    }
}
