/*
 * Blocks until the condition holds and returns 0, or returns -2 if interrupted while waiting. The
 * caller must hold the monitor of lock, as Object.wait requires, and code that changes the
 * condition must notify on that same object for the waiter to recheck.
 */
package com.evrovan.speech.longasr.util;

import android.util.Log;

public class ConditionWaiter {
  private final Object lock;
  private final ConditionWaiter.Condition condition;

  public ConditionWaiter(Object lock, ConditionWaiter.Condition condition) {
    this.lock = lock;
    this.condition = condition;
  }

  public int await() {
    do {
      if (this.condition.check()) {
        return 0;
      }

      try {
        Log.d("speech_sdk", "wait");
        this.lock.wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
        return -2;
      }
    } while (!this.condition.check());

    return 0;
  }

  public interface Condition {
    boolean check();
  }
}
