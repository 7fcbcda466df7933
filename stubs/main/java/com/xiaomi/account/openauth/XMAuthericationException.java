package com.xiaomi.account.openauth;

/**
 * Stand-in for the Xiaomi account OAuth SDK's authentication failure (not served here).
 */
public class XMAuthericationException extends Exception {
}
