/*
 * A checked exception that carries either nothing or a detail message with its cause.
 */
package com.taltevel.common.net;

/**
 * 请求过程中的异常。
 * 例如URL格式错误等
 */
public class RequestException extends Exception {

    public RequestException() {
    }

    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
