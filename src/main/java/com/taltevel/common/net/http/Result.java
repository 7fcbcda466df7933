/*
 * A minimal result contract exposing only the body, which may be null.
 */
package com.taltevel.common.net.http;

public interface Result<T> {
    T get();
}
