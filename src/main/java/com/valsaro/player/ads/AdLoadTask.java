/*
 * Loads one server ad and puts it on screen for ServerAdPlayer. run fetches the ad list, downloads
 * the first item's image, then posts a PostExecuteRunner holding this task through TaskExecutor.
 * showAd builds the ad views in the player's shared container, attaches it to the player's
 * parentView and starts the countdown. The task reads and writes the player's package-private
 * fields (adShowing, currentAd, countdown, oadInProgress) and reports through the AdPlayListener
 * passed to playAd.
 */
package com.valsaro.player.ads;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.player.config.UserPrefs;
import com.valsaro.player.entity.AdItemList;
import com.valsaro.player.protocol.AdListRequest;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

class AdLoadTask implements Runnable{

	final ServerAdPlayer serverAdPlayer;
	final ServerAdPlayer.AdPlayListener listener;
	/**
	 * Starts as an empty list and is replaced in run by the request result, which may be null.
	 */
	AdItemList adList;
	Drawable adDrawable;
	
	
	AdLoadTask(ServerAdPlayer player, ServerAdPlayer.AdPlayListener adPlayListener){
		this.serverAdPlayer = player;
		this.listener = adPlayListener;
		this.adDrawable = null;
		this.adList = new AdItemList();
	}
	

	final void showAd() {
		Logger.d("ServerAdPlayer", "onOAdPostExecute");
		// A null or empty list reports error 4 and shows nothing.
		if (adList == null || adList.getItems().size() == 0) {// 不解析就不出现
			if(listener != null){
				listener.onAdResult(false, 4);
			}
			serverAdPlayer.adShowing = false;
			return;
		}
		serverAdPlayer.adShowing = true;
		serverAdPlayer.currentAd = adList.getItems().get(0);
		// Example: a 5-second ad gives a 5100 ms countdown that ticks every 1000 ms.
		serverAdPlayer.countdown = serverAdPlayer.new AdCountdown(serverAdPlayer.currentAd.getDuration() * 1000 + 100,1000);

		if(serverAdPlayer.adContainer == null){
			serverAdPlayer.adContainer = new FrameLayout(serverAdPlayer.context);
		}
		
		serverAdPlayer.adContainer.removeAllViews();

		ImageView image = new ImageView(serverAdPlayer.context);
		image.setBackgroundDrawable(adDrawable);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		serverAdPlayer.adContainer.addView(image, lp);

		TextView textView = new TextView(serverAdPlayer.context);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT);
		lp2.topMargin = 20;
		lp2.rightMargin = 40;
		serverAdPlayer.adContainer.addView(textView, lp2);

		// Transparent click area sized by buildLayoutParams(1), either full screen or a
		// bottom-right box.
		View touchView = new View(serverAdPlayer.context);
		touchView.setBackgroundColor(serverAdPlayer.context.getResources().getColor(android.R.color.transparent));
		FrameLayout.LayoutParams params = serverAdPlayer.buildLayoutParams(1);
		serverAdPlayer.adContainer.addView(touchView, params);

		// The container is reused, so it may still have a parent; Android's addView throws if it
		// does, so it is detached first.
		serverAdPlayer.parentView.removeView(serverAdPlayer.adContainer);

		//在解析与添加的时间还点击了切换,不显示
		if(!serverAdPlayer.oadInProgress){
			Logger.e("ServerAdPlayer", "donnot need show serverOAD");
			if(listener != null)listener.onAdResult(false,0);
			serverAdPlayer.adShowing = false;
		}else{
			// Cleared before attaching, so the pending mark covers this one load only.
			serverAdPlayer.oadInProgress = false;
			try{
				serverAdPlayer.parentView.addView(serverAdPlayer.adContainer,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				long vid = serverAdPlayer.playbackInfo == null ? 0 : serverAdPlayer.playbackInfo.getVideoId();
				int site = serverAdPlayer.playbackInfo == null ? 0 : serverAdPlayer.playbackInfo.getSite();
				StatisticHelper.sendEvent(19004, vid+"", site+"", "");
			}catch(Exception e){
				Logger.d("ServerAdPlayer", "oad viewGroup.addView exception="+ e.toString());
				if(listener != null)listener.onAdResult(false, 4);
				serverAdPlayer.adShowing = false;
				return;
			}
			if (serverAdPlayer.context != null) {
				// Each attached ad raises the stored play count that shouldPlayAd compares with
				// the maximum.
				int oAdCount = UserPrefs.getInstance().getPlayServerOadCount();
				UserPrefs.getInstance().setPlayServerOadCount(oAdCount + 1);
			}

			touchView.setOnClickListener(new AdClickListener(this));

			if(listener != null)listener.onAdShown();

			serverAdPlayer.countdown.setCountdownText(textView);
			serverAdPlayer.countdown.setFinishListener(new AdFinishListener(this));
			// Started last, after the text view and finish listener are set; AdFinishListener
			// later detaches the container and reports success.
			serverAdPlayer.countdown.start();
		}
	}
	
	@Override
	public void run() {
		adList = (AdItemList) new AdListRequest(ServerAdPlayer.context,1).request();
		if(adList != null && adList.getItems().size() > 0){
			adDrawable = new BitmapDrawable(ServerAdPlayer.loadBitmap(adList.getItems().get(0)));
		}
		TaskExecutor.getInstance().post(new PostExecuteRunner(this));
	}

}
