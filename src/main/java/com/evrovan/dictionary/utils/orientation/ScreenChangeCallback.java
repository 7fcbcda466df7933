package com.evrovan.dictionary.utils.orientation;

/**
 * 屏幕方向变化回调接口
 * 回调时机由具体实现决定
 * 状态值：1 竖屏，2 横屏，3 倒置竖屏，4 反向横屏
 */
public interface ScreenChangeCallback {
    /**
     * 当屏幕方向发生变化时调用
     *
     * @param oldScreen 变化前的状态值
     * @param newScreen 变化后的状态值
     */
    void onScreenChange(int oldScreen, int newScreen);
}
