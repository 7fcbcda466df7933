/*
 * Receives ApkDownloader callbacks for the client APK that is fetched after an app ad is clicked.
 * On completion it registers a package-added receiver, starts the install and sends a statistic.
 */
package com.valsaro.player.ads;

import com.valsaro.player.config.AppContext;
import com.valsaro.player.sohuvideoapp.ApkDownloader;
import com.valsaro.player.sohuvideoapp.ClientAppHelper;
import com.valsaro.player.sohuvideoapp.PackageAddedReceiver;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;

class DownloadCallback implements ApkDownloader.DownloadListener{
	
	final ServerAdPlayer player;

	final int adType;
	
	/**
	 * downloadClientApp passes the video id here and the site into adIndex; both go into the
	 * completion statistic.
	 */
	final long elapsedTime;
	
	final int adIndex;
	
	DownloadCallback(ServerAdPlayer player, int adType, long elapsedTime, int adIndex) {
		this.player = player;
		this.adType = adType;
		this.elapsedTime = elapsedTime;
		this.adIndex = adIndex;
	}
	
	@Override
	public void onComplete() {
		new PackageAddedReceiver(AppContext.getContext(), new ReceiverCallback(this)).register();

		ClientAppHelper.installDownloadedApk();
		// Action type 1 sends 19024, any other type sends 19025.
		StatisticHelper.sendEvent(adType == 1 ? 19024 : 19025, elapsedTime+"", adIndex+"", "");
	}

	@Override
	public boolean onStart(boolean isDownloading) {
		
		Logger.e("ServerAdPlayer", "onDownloadStart: 是否正在下载 " + isDownloading);
		// Returns false when a download is already running, true otherwise.
		return !isDownloading;
	}

	@Override
	public void onError(String error) {
		Logger.e("ServerAdPlayer", "download client apk error");
	}

	@Override
	public boolean onProgress(int progress, int max) {
	    return true;
    }
}
