package com.taltevel.common.net;

/**
 * 任务过程中的异常
 */
public class TaskException extends Exception {

}
