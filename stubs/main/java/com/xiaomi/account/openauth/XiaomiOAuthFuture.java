package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Xiaomi account OAuth SDK's XiaomiOAuthFuture (not served here): holds a result
 * that is already there.
 */
public class XiaomiOAuthFuture<V> {

    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    /**
     * Returns at once and ignores the timeout; the SDK's getResult blocks until the result is
     * ready.
     */
    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, IOException, XMAuthericationException {
        return result;
    }
}
