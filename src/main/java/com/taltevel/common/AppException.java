/*
 * A checked exception type with no members of its own.
 */
package com.taltevel.common;

public class AppException extends Exception {

}
