/*
 * Countdown end handler for a shown ad: detaches the shared ad container from the player's parent
 * view, clears adShowing and reports onAdResult(true, 0).
 */
package com.valsaro.player.ads;

class AdFinishListener implements ServerAdPlayer.OnCountdownFinish {

	final AdLoadTask task;

	AdFinishListener(AdLoadTask adLoadTask) {
		this.task = adLoadTask;
	}

	@Override
	public void onFinish() {
		task.serverAdPlayer.parentView.removeView(ServerAdPlayer.adContainer);
		task.serverAdPlayer.adShowing = false;
		if (task.listener != null) {
			task.listener.onAdResult(true, 0);
		}
	}

}
