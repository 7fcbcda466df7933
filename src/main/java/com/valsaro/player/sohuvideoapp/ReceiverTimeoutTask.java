package com.valsaro.player.sohuvideoapp;

import java.util.TimerTask;

/**
 * Stops waiting for the install: unregisters the receiver when its time is up.
 */
class ReceiverTimeoutTask extends TimerTask {

    final PackageAddedReceiver receiver;

    ReceiverTimeoutTask(PackageAddedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Runs on the Timer's own thread, not the main thread.
        receiver.unregister();
    }
}
