/*
 * Callbacks a pager page receives when it becomes selected or is left for another page.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.v4.app.Fragment;

public interface PageSelectable {
    void onPageUnSelected(int toPosition, Fragment selectedFragment);

    void onPageSelected();
}
