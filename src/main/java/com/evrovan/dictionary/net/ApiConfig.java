package com.evrovan.dictionary.net;

/**
 * Addresses of every server the app calls. Each server has its default host; the system property
 * {@link #HOST_PROPERTY} (e.g. {@code -Ddictionary.server.host=127.0.0.1:8080}) points all of them
 * at one plain-http host, which is how runs and tests reach the stand-in server.
 */
public class ApiConfig {

    public static final String HOST_PROPERTY = "dictionary.server.host";

    /**
     * Scheme and host of a server, ending with "/"; the property replaces both.
     */
    private static String baseUrl(String defaultBase) {
        // Read on every call, so setting the property at run time redirects every later request.
        String host = System.getProperty(HOST_PROPERTY);
        return host == null || host.length() == 0 ? defaultBase : "http://" + host + "/";
    }

    public static String getFanyiBaseUrl() {
        return baseUrl("http://fanyi.example/");
    }

    public static String getApiBaseUrl() {
        return baseUrl("http://api.fanyi.example/");
    }

    public static String getOcrBaseUrl() {
        return baseUrl("https://translate.example/");
    }

    public static String getAsrBaseUrl() {
        return baseUrl("http://asr.example/");
    }

    public static String getVideoInfoBaseUrl() {
        return baseUrl("http://open.api.example/");
    }

    /**
     * Host (and port) of the news pages, without scheme.
     */
    public static String getNewsHost() {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null || host.length() == 0 ? "news.example" : host;
    }

    /**
     * Form fields every API request carries; starts with "&" so it can follow the caller's fields.
     */
    public static String getCommonParams() {
        return "&client=android";
    }
}
