/*
 * Forwards each periodic position notification from the AudioTrack to its AudioPlayThread, which
 * advances and reports progress; marker events are ignored.
 */
package com.evrovan.tts.offline.playback;

import android.media.AudioTrack;

class PositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final AudioPlayThread audioPlayThread;
	PositionListener(AudioPlayThread audioPlayThread){
		this.audioPlayThread = audioPlayThread;
	}
	@Override
	public void onMarkerReached(AudioTrack track) {

	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		audioPlayThread.updateProgress();
	}
}
