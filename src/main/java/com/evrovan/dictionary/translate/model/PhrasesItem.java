/*
 * A result item with a fixed Chinese title and type code 3, using the dict_phrases_item layout and
 * returning its phrase_root view.
 */
package com.evrovan.dictionary.translate.model;

import android.view.View;

import com.evrovan.dictionary.R;

public class PhrasesItem extends TextItem {
    @Override
    public CharSequence getTitle() {
        return "动词短语";
    }

    @Override
    public int getType() {
        return 3;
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
