package com.taltevel.common.net.http;

/**
 * Request handle; execute blocks the calling thread, enqueue does not.
 */
public interface HttpCall<T> {
    /**
     * 执行一个请求，注意，这个是阻塞调用！
     *
     * @return 请求结果，包括正常、失败。
     */
    Result<T> execute();

    /**
     * 丢给一个线程去做，直到可以执行的时候才执行。
     *
     * @param callback
     */
    HttpCall<T> enqueue(ResponseCallback<T> callback);
}
