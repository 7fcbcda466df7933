package com.taltevel.common.net;

/**
 * 任务协议
 */
public interface Task {

	/**
	 * 开始执行
	 * 
	 * @throws TaskException
	 */
	public abstract void run() throws TaskException;

}
