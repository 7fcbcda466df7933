/*
 * Runnable that calls showAd on the given task when it runs.
 */
package com.valsaro.player.ads;

class PostExecuteRunner implements Runnable{

	final AdLoadTask task;
	
	PostExecuteRunner(AdLoadTask adLoadTask){
		this.task = adLoadTask;
	}
	
	@Override
	public void run() {
		task.showAd();
	}

}
