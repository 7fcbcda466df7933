package com.evrovan.translator.jni;

/**
 * Every method is native; the static block loads the library when the class is first used.
 */
public class MenuOffLineTranslate {
    // Loads the 'menu-offline' native library.
    static {
        System.loadLibrary("menu-offline");
    }

    /**
     *  加载翻译字典
     * @param dictPath the path of the dictionary
     */
    public native int LoadDict(String dictPath);

    /**
     * @param lang the target language code
     */
    public native int SetTargetLanguage(int lang);

    /**
     * 翻译
     * @param sources text to translate, split by line
     * @param destinations receives the translated text, split by line
     */
    public native int Translate(String[] sources, String[] destinations);


    /**
     * 语种检测
     * @param sources text to detect, split by line
     * @return the detected language code
     */
    public native int DetectedLanguage(String[] sources);

    /**
     * Passes an integer argument to the native library.
     */
    public native void SetIntArgs(String ptr,int size);
}
