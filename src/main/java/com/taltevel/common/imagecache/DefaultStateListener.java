package com.taltevel.common.imagecache;

/**
 * The listener of a request that was given none: it ignores every state.
 */
class DefaultStateListener implements StateListener {
    /**
     * Lets a request call its listener without checking it for null.
     */
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onError(String url, CacheError error) {
    }

    @Override
    public void onSuccess(String url, DataSource source) {
    }
}
