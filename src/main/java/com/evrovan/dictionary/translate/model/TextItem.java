/*
 * Adds nothing to ResultItem; each item class shown here extends it.
 */
package com.evrovan.dictionary.translate.model;

public abstract class TextItem extends ResultItem {

}
