/*
 * Lazily created singleton over the native synthesizer. Speed, pitch, volume and reverb are static
 * native setters and getters, while init, synthesize and release are called on the instance.
 * synthesize is synchronized, so only one call runs on the instance at a time.
 */
package com.evrovan.tts.offline;

public class SynthesizerJNI {

	private SynthesizerJNI(){
		super();
	}

	/**
	 * Double-checked locking: the volatile field makes other threads see the instance only once it
	 * is fully built.
	 */
	public static SynthesizerJNI getInstance() {
		if (synthJNI == null) {
			synchronized (SynthesizerJNI.class) {
				if (synthJNI == null) {
					synthJNI = new SynthesizerJNI();
				}
			}
		}
		return synthJNI;
	}

	public native boolean init(String appDir, String outputDir);

	public synchronized native SynthesizerData synthesize(String strText);

	public native boolean release();

	public static native float setSpeed(float speed);

	public static native float getSpeed();

	public static native float setAddPitch(float addPitch);

	public static native float getAddPitch();

	public static native float setMulPitch(float mulPitch);

	public static native float getMulPitch();

	public static native float setVolume(float volume);

	public static native float getVolume();

	public static native float setReverbVolume(float reverbVolume);

	public static native float getReverbVolume();

	private static volatile SynthesizerJNI synthJNI = null;
}
