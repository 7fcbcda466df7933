/*
 * Builds okhttp calls from a fluent Builder and pairs each with a converter. A static initializer
 * creates one shared OkHttpClient, whose dispatcher runs on a five-thread executor fed by a
 * PriorityBlockingQueue and whose network interceptor reports timings. It then registers the
 * String and JSONObject converters. Builder.buildWith or buildFor copies the builder into an
 * HttpRequest and wraps it in an OkHttpCall. That call later invokes createCall, which turns the
 * stored method, URL, headers and timeouts into an okhttp Call stamped with a priority and
 * optionally tagged.
 */
package com.taltevel.common.net.http;

import android.content.Context;
import android.support.annotation.Nullable;

import com.taltevel.common.net.RequestException;
import com.taltevel.common.net.Task;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.OkPriority;
import okhttp3.OkPriorityThreadPoolExecutor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * OkHttpCall runs this before every createCall; a TaskException it throws aborts the request
     * and becomes the result's throwable.
     */
    static Task requestHook;

    private static OkHttpClient client;
    /**
     * Keyed by exact class, so buildFor with a class that has no entry gets null and buildWith
     * throws.
     */
    private static Map<Class<?>, Converter<?>> converters = new ConcurrentHashMap<>();
    private static boolean initialized;
    /**
     * Each createCall takes the next value, so every call gets a distinct number for its priority
     * stamp.
     */
    private static AtomicInteger sequence;
    /**
     * Weak keys let an entry vanish once its Call is unreachable; WeakHashMap is unsynchronized,
     * hence tagLock.
     */
    private static Map<Call, String> callTags = new WeakHashMap<>();

    static {
        ExecutorService executorService = createExecutor();
        Dispatcher dispatcher = new Dispatcher(executorService);
        // Both limits are 128, but asynchronous calls still run on the executor's five threads.
        dispatcher.setMaxRequests(128);
        dispatcher.setMaxRequestsPerHost(128);
        OkHttpClient rawClient = new OkHttpClient();
        // Per-request clients derived from this one with newBuilder keep the same dispatcher and
        // interceptor.
        client = rawClient
                .newBuilder()
                .dispatcher(dispatcher)
                .addNetworkInterceptor(new MetricsInterceptor())
                .build();
        registerConverters();
        sequence = new AtomicInteger();
    }

    /**
     * Static initializers run in textual order, so this is assigned after the block above, which
     * never uses it.
     */
    private static final Object tagLock = new Object();

    private static ExecutorService createExecutor() {
        // 核心线程5，最大线程5，退出的线程等待时间0，退出时间的单位毫秒，任务队列
        return new OkPriorityThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            // Per-factory counter, so threads are named #1, #2 and so on.
            private AtomicInteger counter = new AtomicInteger(1);
            public Thread newThread(Runnable r) {
                Thread ret = new Thread(r);
                ret.setName("EasyHttp Net Thread #" + counter.getAndIncrement());
                return ret;
            }
        });
    }

    private static void registerConverters() {
        // The flag makes repeated calls do nothing after the first registration.
        if (!initialized) {
            converters.put(String.class, new StringResponseConverter());
            converters.put(JSONObject.class, new JsonConverter());
            initialized = true;
        }
    }


    /**
     * While null, MetricsInterceptor records nothing.
     */
    private static ListenerFactory listenerFactory;

    private int method;
    /**
     * A value of -1 means not set.
     */
    private int connectTimeout = -1; // 连接超时时间，仅对单个请求做出限制
    private int readTimeout = -1;    // 读超时时间，仅对单个请求做出限制
    private String url;
    private Map<String, String> headers;
    private RequestBody body;
    private boolean highPriority;
    private String tag;

    private HttpRequest(String url, int method, String host, Map<String, String> headers, RequestBody body, boolean highPriority, int connectTimeout, int readTimeout, String tag) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.highPriority = highPriority;
        this.tag = tag;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    Call createCall() throws RequestException {
        Request.Builder request = new Request.Builder();
        try {
            // An invalid URL becomes a checked RequestException, which OkHttpCall reports through
            // the result.
            request.url(url);
        } catch (IllegalArgumentException e) {
            throw new RequestException("url is " + url, e);
        }

        // 0: GET, 1: POST, 2: PUT, 3: DELETE
        switch (method) {
            // Method codes come from Builder.setMethod; post() uses 1.
            case 0:
                request.get();
                break;
            case 1:
                request.post(body);
                break;
            case 2:
                request.put(body);
                break;
            case 3:
                // DELETE is sent with or without a body, depending on whether one was given.
                if (body == null) {
                    request.delete();
                } else {
                    request.delete(body);
                }
                break;
            default:
                // This unchecked exception is not among those OkHttpCall catches, so it reaches
                // the caller of execute or enqueue.
                throw new IllegalArgumentException("method = " + method + " is not support");
        }

        // 添加添加Header
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }



        OkHttpClient currentClient;
        // Custom timeouts apply only when both are set: connect 10 with read -1 falls back to the
        // global client. The write timeout reuses readTimeout.
        if (connectTimeout == -1 || readTimeout == -1) {
            // 不需要自定义超时时间,则直接用全局配置的client，省得再 newBuilder 了
            currentClient = client;
        } else {
            currentClient = client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(readTimeout, TimeUnit.SECONDS)
                    .build();
        }
        //处理优先级放在okhttp
        Request rawRequest = request.build();
        // Example: the third call created, if high priority, gets (HIGH, 3); a fourth, normal one
        // gets (NORMAL, -4).
        if (highPriority) {
            OkPriority.setPriority(rawRequest, new OkPriority(
                    OkPriority.PriorityValue.HIGH, sequence.incrementAndGet()));
        } else {
            OkPriority.setPriority(rawRequest, new OkPriority(
                    OkPriority.PriorityValue.NORMAL, -sequence.incrementAndGet()));
        }

       Call call= currentClient.newCall(rawRequest);
        // Untagged calls are never added to the map.
        if(null!=tag){
            synchronized (tagLock){
                callTags.put(call,tag);
            }
        }
         return call;
    }

    /**
     * As a network interceptor it runs once per network exchange, so a redirect or retry creates a
     * fresh listener and timing.
     */
    private static class MetricsInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestListener metrics = null;
            if (listenerFactory != null) {
                metrics = listenerFactory.create();
                // Started before proceed, so the measured cost covers the whole exchange.
                metrics.start(chain.request().url().uri());
            }

            try {
                Response response = chain.proceed(request);
                if (metrics != null) {
                    if (response.isSuccessful()) {
                        metrics.finishSuccess();
                    } else {
                        // A non-2xx response passes its status code with no throwable; an
                        // IOException passes code 0 instead.
                        metrics.finishFailure(response.code(), null);
                    }
                }
                return response;
            } catch (IOException e) {
                if (metrics != null) {
                    metrics.finishFailure(0, e);
                }
                // Rethrown so that okhttp's normal failure path still runs.
                throw e;
            }
        }
    }

    public static Builder post(String url) {
        Builder builder = new Builder();
        builder.setMethod(1).setUrl(url);
        return builder;
    }

    public static class Builder {

        String url;
        Map<String, String> headers;
        int method;
        String host;
        RequestBody body;
        boolean highPriority;
        String tag;
        /**
         * Same -1 "not set" defaults as HttpRequest.
         */
        int connectTimeout = -1;
        int readTimeout = -1;



        /**
         * 设置 url
         *
         * @return
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * 请求 Tag
         *
         * @param tag 自定义 tag 或者直接传递 context
         * @return
         */
        public Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 根据 context 设置 Tag
         *
         * @param context
         * @return
         */
        public Builder setTagFromContext(@Nullable Context context) {
            // A null context leaves any earlier tag unchanged; otherwise the tag is the context's
            // toString().
            return context== null ? this : setTag(context.toString());
        }

        public <T> HttpCall<T> buildWith(Converter<T> converter) {
            if (converter == null) {
                // A null here usually comes from a failed converter lookup in buildFor.
                throw new IllegalStateException("converter cannot be null, or cannot find this converter for class");
            }
            return new OkHttpCall<T>(buildRequest(), converter);
        }

        public <T> HttpCall<T> buildFor(Class<? extends T> clazz) {
            // Unchecked cast; the map guarantees no type match beyond the key class.
            return buildWith((Converter<T>) converters.get(clazz));
        }

        public HttpCall<String> buildString() {
            return buildFor(String.class);
        }

        private HttpRequest buildRequest() {
            // Each build copies the current builder fields, so later setter calls do not change
            // requests already built.
            return new HttpRequest(url, method, host, headers, body, highPriority, connectTimeout, readTimeout, tag);
        }

    }
}
