/*
 * Declares a class with no fields or methods.
 */
package com.evrovan.dictionary.bean;

public class PlaceholderBean {
}
