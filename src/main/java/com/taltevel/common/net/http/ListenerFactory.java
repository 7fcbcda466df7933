package com.taltevel.common.net.http;

/**
 * 创建 RequestListener 的工厂
 */
public abstract class ListenerFactory {

    /**
     * Called once per network attempt; must return a new listener.
     */
    public abstract RequestListener create();

}
