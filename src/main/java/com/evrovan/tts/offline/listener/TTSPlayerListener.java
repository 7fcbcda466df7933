package com.evrovan.tts.offline.listener;

public interface TTSPlayerListener {
	
	/**
	 * 播放完成时回调
	 */
	void onComplete();
	
	/**
	 * 错误回调
	 * @param errCode 错误码
	 */
	void onError(int errCode);

	/**
	 * Called with a text when it ends.
	 */
	void onEnd(String text);

	/**
	 * 分段合成好一段后回调
	 */
	void onSegSyn(String[] normalTxt, float[] sylLen, byte[] pcm);


    /**
     * 合成完成后回调
     */
    void onSynEnd(Float sumTime);

	/**
	 * 开始回调
	 */
	void onStart();
	
	/**
	 * 暂停回调
	 */
	void onPause();
	
	/**
	 * 播放过程进度回调
	 */
	void onSpeakProgress(Float percent);

	/**
	 * 恢复播放回调
	 */
	void onResume();
	
}
