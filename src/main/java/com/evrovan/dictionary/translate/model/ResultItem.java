/*
 * Base for one displayed result section: it holds the text, and each subclass supplies the title,
 * type code, layout id and the view to find within a recycled view.
 */
package com.evrovan.dictionary.translate.model;

import android.view.View;

public abstract class ResultItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public abstract CharSequence getTitle();

    public abstract View findItemView(View recycledView);

    public abstract int getType();

    public abstract int getLayoutId();
}
