/*
 * Relays TextureView surface events to the owning SohuMediaPlayer. It keeps the first
 * SurfaceTexture it receives in player.mSurfaceTexture and wraps it in player.mTextureSurface.
 * While that texture is held, a later availability event reattaches it to the TextureView and is
 * handled as a size change, and a destruction event leaves it in place. Size changes reach the VR
 * projection, then the GL render thread, then the display callback. Every display-callback
 * notification is suppressed while mIgnoreSurfaceCreated is set.
 */
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SohuMediaPlayerTextureListener implements TextureView.SurfaceTextureListener {
	
	final SohuMediaPlayer player;

	SohuMediaPlayerTextureListener(SohuMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		
		DLog.v("SohuMediaPlayerSDK", "onSurfaceTextureAvailable mIgnoreLocalSurfaceCreated:"
				+ player.mIgnoreSurfaceCreated + " width:" + width + " height:" + height);
		// 已有保存的SurfaceTexture时重新挂到TextureView上
		if(player.mSurfaceTexture!=null )
		{
			DLog.v("SohuMediaPlayerSDK", " State == 8 in onSurfaceTextureAvailable" );
			// The saved texture replaces the new one on the view, so the native layer is not told
			// of a new surface. Only the new width and height are pushed through the size-change
			// handler.
			player.mTextureView.setSurfaceTexture(player.mSurfaceTexture);
			onSurfaceTextureSizeChanged(player.mSurfaceTexture,width,height);
		}else {		
			player.mSurfaceTexture = surface;
			player.mTextureSurface = new Surface(surface);
			
			// 通知底层surface已创建
			SohuMediaPlayer.SurfaceCreated(player.playerHandle);
			player.mPlayViewHasBeenCreated = true;
			
			if(player.mIgnoreSurfaceCreated){
				player.OnSurfaceViewReady();
			}else {
				player.mIgnoreSurfaceCreated = false;
			}
			
			
			if (player.mDisplayCallback != null && player.mIgnoreSurfaceCreated == false) {
				DLog.v("SohuMediaPlayerSDK", "mDisplayCallback.textureCreated");
				player.mDisplayCallback.textureCreated(surface);	
			}	
		}
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		DLog.v("SohuMediaPlayerSDK", "onSurfaceTextureDestroyed,playerHandle=" + player.playerHandle);
		
		// 保留SurfaceTexture，不做销毁
		if(player.mSurfaceTexture!=null )
		{

			DLog.v("SohuMediaPlayerSDK", " State == 8 in onSurfaceTextureDestoryed" );
			// Returning false tells the TextureView not to release the SurfaceTexture, so the
			// saved texture survives for reattachment. The teardown below runs only when no
			// texture is saved.
			return false;
		}		
		if (player.mEnableGLRender && player.mRenderThread != null) {			
			player.mRenderThread.surfaceDestroyed();
		}        
		
		// 通知底层surface已销毁
		SohuMediaPlayer.SurfaceDestoryed(player.playerHandle);
		player.mPlayViewHasBeenDefered = false;
		
		if (player.mDisplayCallback != null && player.mIgnoreSurfaceCreated == false) {
			DLog.v("SohuMediaPlayerSDK", "mDisplayCallback.textureDestoryed");
			player.mDisplayCallback.textureDestoryed(surface);
			
		}
			player.mTextureSurface = null;
		
		// This path also returns false, so the TextureView does not release the texture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		DLog.v("SohuMediaPlayerSDK", "onSurfaceTextureSizeChanged");
		
		// VR视频修改投影相关属性
		if (player.is_360_vr && player.mEnableGLRender && player.m360Director != null) {
			player.m360Director.updateProjection(width, height);
		}
		
		if (player.mEnableGLRender && player.mRenderThread != null) {				
			player.mRenderThread.surfaceChanged(width, height);
		}
		if (player.mDisplayCallback != null && player.mIgnoreSurfaceCreated == false) {
			DLog.v("SohuMediaPlayerSDK", "mDisplayCallback.textureChanged");
			player.mDisplayCallback.textureChanged(surface, width, height);
		}
		
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	
		
	}
}
