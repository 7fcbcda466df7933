/*
 * Package-added listener that sends statistic event 19029 with three empty string fields each time
 * it is notified.
 */
package com.valsaro.player.ads;

import com.valsaro.player.sohuvideoapp.PackageAddedReceiver;
import com.valsaro.player.statistic.StatisticHelper;

class ReceiverCallback implements PackageAddedReceiver.PackageAddedListener {

	/**
	 * Download callback given at construction.
	 */
	final DownloadCallback parent;
	
	ReceiverCallback(DownloadCallback downloadCallback){
		this.parent = downloadCallback;
	}
	
	@Override
	public void onPackageAdded() {
		StatisticHelper.sendEvent(19029, "", "", "");
	}

}
