/*
 * Handles an ad click: it passes action 1 to the ad player and stops the player's countdown.
 */
package com.valsaro.player.ads;

import android.view.View;

class AdClickListener implements View.OnClickListener {

	final AdLoadTask task;
	
	AdClickListener(AdLoadTask adLoadTask) {
		this.task = adLoadTask;
	}
	
	@Override
	public void onClick(View v) {
		task.serverAdPlayer.handleAdAction(1);
		task.serverAdPlayer.countdown.cancel();
		
		// The listener is optional; if none is set, no result is reported.
		if(task.listener != null){
			task.listener.onAdResult(true, 0);
		}
	}

}
