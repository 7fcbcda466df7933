/*
 * Static pass-throughs to the default EventBus instance, so every subscriber and post shares one
 * bus. Registered subscribers must later be unregistered to stop receiving events.
 */
package com.evrovan.dictionary.utils;

import com.evrovan.dictionary.event.Box;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper<T> {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Box box) {
        EventBus.getDefault().post(box);
    }

    public static <T> void postObject(T object) {
        EventBus.getDefault().post(object);
    }
}
