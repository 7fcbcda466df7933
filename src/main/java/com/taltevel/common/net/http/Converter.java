package com.taltevel.common.net.http;

import okhttp3.ResponseBody;

/**
 * Turns a raw response body into T; returning null counts as a parse failure.
 */
public interface Converter<T> {

    /**
     * 将原始数据转换成指定类型。
     * 如果返回null，则认为解析失败
     *
     * @param body 原始数据
     * @return 转换好的结果
     */
    T convert(ResponseBody body) throws Exception;
}
