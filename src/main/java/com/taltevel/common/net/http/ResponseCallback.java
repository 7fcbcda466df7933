package com.taltevel.common.net.http;

/**
 * Always invoked on the main thread by OkHttpCall, for success and failure alike.
 */
public interface ResponseCallback<T> {
    /**
     * 异步请求回调
     * 网络错误、数据解析异常都回走这里
     *
     * @param result 包含请求结果，如果发生了异常，那么 throwable 会有值; 正常的话 body 会有值
     */
    void onResult(Result<T> result);
}
