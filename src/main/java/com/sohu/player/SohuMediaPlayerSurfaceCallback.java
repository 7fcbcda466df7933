/*
 * Relays SurfaceView lifecycle events from a SurfaceHolder to the owning SohuMediaPlayer, reading
 * and writing that player's fields directly. Each event goes first to the GL render thread when GL
 * rendering is enabled. It then goes to the native layer through the player's handle, and last to
 * the optional display callback. Flags on the player decide whether a creation is routed to
 * OnSurfaceViewReady and whether the display callback hears about a creation or a destruction.
 */
package com.sohu.player;

import android.view.SurfaceHolder;

class SohuMediaPlayerSurfaceCallback implements SurfaceHolder.Callback {
	
	final SohuMediaPlayer player;

	SohuMediaPlayerSurfaceCallback(SohuMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DLog.v("SohuMediaPlayerSDK", "surfaceChanged");
		// Let the surface size follow the layout.
		holder.setSizeFromLayout();
		
		// VR视频修改投影相关属性
		if (player.is_360_vr && player.mEnableGLRender && player.m360Director != null) {
			// The 360 projection is updated only when the video is VR, GL rendering is on and a
			// director exists.
			player.m360Director.updateProjection(width, height);
		}
		
		if (player.mEnableGLRender && player.mRenderThread != null) {				
			player.mRenderThread.surfaceChanged(width, height);
		}
		if (player.mDisplayCallback != null) {
			player.mDisplayCallback.surfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DLog.v("SohuMediaPlayerSDK", "surfaceCreated mIgnoreLocalSurfaceCreated:"
				+ player.mIgnoreSurfaceCreated);
		if (player.mEnableGLRender && player.mRenderThread != null) {			
			player.mRenderThread.surfaceCreated();
		}
		
		// 通知底层surface已创建
		SohuMediaPlayer.SurfaceCreated(player.playerHandle);
		player.mPlayViewHasBeenCreated = true;
		
		// When mIgnoreSurfaceCreated is set, OnSurfaceViewReady handles the new surface. The check
		// below then skips the display callback unless that call cleared the flag.
		if(player.mIgnoreSurfaceCreated){
			player.OnSurfaceViewReady();
		  }else	  {
			player.mIgnoreSurfaceCreated = false;
		  }
		
		if (player.mDisplayCallback != null && player.mIgnoreSurfaceCreated == false) {
			DLog.v("SohuMediaPlayerSDK", "mDisplayCallback.surfaceCreated,playerHandle=" + player.playerHandle);
			player.mDisplayCallback.surfaceCreated(holder);
		}		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DLog.v("SohuMediaPlayerSDK", "surfaceDestroyed,playerHandle=" + player.playerHandle);
		
		if (player.mEnableGLRender && player.mRenderThread != null) {			
			player.mRenderThread.surfaceDestroyed();
		}        
		
		// 通知底层surface已销毁
		SohuMediaPlayer.SurfaceDestoryed(player.playerHandle);
		player.mPlayViewHasBeenDefered = false;
		
		// A set mIgnoreSurfaceDestory suppresses one display-callback notification and is then
		// cleared.
		if (player.mDisplayCallback != null && player.mIgnoreSurfaceDestory == false) {
			DLog.v("SohuMediaPlayerSDK", "mDisplayCallback.surfaceDestoryed,playerHandle=" + player.playerHandle);
			player.mDisplayCallback.surfaceDestoryed(holder);
		}else{
			player.mIgnoreSurfaceDestory = false;
		}		
	}
}
