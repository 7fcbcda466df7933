/*
 * Decorates a WebSettings by extending the abstract type, so it can stand wherever one is
 * expected, and forwards nearly every getter and setter unchanged to a replaceable delegate. The
 * constructor sets the delegate and setDelegate can swap it; both reject null, so each forwarded
 * call has a target, and calls after a swap reach the new delegate. setJavaScriptEnabled drops a
 * NullPointerException from the delegate, and the disabled action-mode menu items pair never
 * reaches the delegate. Many methods synchronize on the wrapper; the rest, setDelegate included,
 * take no lock.
 */
package com.evrovan.dictionary.widgets.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;

/**
 * WebSettings 包装类,将调用转发给内部的 WebSettings
 *
 */
public class WebSettingsWrapper extends WebSettings {

    /**
     * The one object every forwarded call reaches; the wrapper keeps no setting values of its own,
     * so getters report whatever the current delegate holds.
     */
    @NonNull
    private WebSettings delegate;

    /**
     * Throws IllegalArgumentException for a null delegate before the field is assigned, so a
     * constructed wrapper never forwards to null.
     */
    public WebSettingsWrapper(@NonNull WebSettings delegate) {
        checkSettings(delegate);
        this.delegate = delegate;
    }

    /**
     * Gives callers the underlying settings for anything the wrapper handles differently; changes
     * made on it show through the wrapper's getters, since both reach the same object.
     */
    @NonNull
    public WebSettings getDelegate() {
        return delegate;
    }

    /**
     * Swapping does not carry values across: after the swap each getter reports the new delegate's
     * values, not the ones set earlier through this wrapper.
     */
    public void setDelegate(@NonNull WebSettings delegate) {
        checkSettings(delegate);
        this.delegate = delegate;
    }

    private void checkSettings(WebSettings delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("wrapper WebSettings cannot be null");
        }
    }

    /**
     * The only forwarder that catches anything: a NullPointerException thrown inside the delegate
     * is dropped with no signal to the caller, while any other exception still propagates.
     */
    @Override
    public synchronized void setJavaScriptEnabled(boolean flag) {
        try {
            delegate.setJavaScriptEnabled(flag);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        delegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    /**
     * File-URL access and universal access from file URLs are two separate flags; setting one here
     * leaves the other as the delegate had it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        delegate.setAllowFileAccessFromFileURLs(flag);
    }

    /**
     * Getters read straight from the delegate, so they reflect the last value set on it, whether
     * through this wrapper or directly.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean getAllowUniversalAccessFromFileURLs() {
        return delegate.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean getAllowFileAccessFromFileURLs() {
        return delegate.getAllowFileAccessFromFileURLs();
    }

    /**
     * Zoom support, the built-in zoom controls and their display are three independent flags, each
     * forwarded alone with no coupling added by the wrapper.
     */
    @Override
    public void setSupportZoom(boolean support) {
        delegate.setSupportZoom(support);
    }

    @Override
    public boolean supportZoom() {
        return delegate.supportZoom();
    }

    /**
     * JELLY_BEAN_MR1 level, with the same lint-only annotation; the flag goes through unchanged.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        delegate.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getMediaPlaybackRequiresUserGesture() {
        return delegate.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        delegate.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return delegate.getBuiltInZoomControls();
    }

    /**
     * HONEYCOMB level; the caller must guard against older platforms, as with the other annotated
     * forwarders.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDisplayZoomControls(boolean enabled) {
        delegate.setDisplayZoomControls(enabled);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean getDisplayZoomControls() {
        return delegate.getDisplayZoomControls();
    }

    /**
     * File access and content access below are forwarded independently; enabling one through the
     * wrapper does not touch the other.
     */
    @Override
    public void setAllowFileAccess(boolean allow) {
        delegate.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowFileAccess() {
        return delegate.getAllowFileAccess();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAllowContentAccess(boolean allow) {
        delegate.setAllowContentAccess(allow);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean getAllowContentAccess() {
        return delegate.getAllowContentAccess();
    }

    /**
     * Overview mode is passed through as is; the wrapper does not tie it to the wide-viewport flag
     * set further down.
     */
    @Override
    public void setLoadWithOverviewMode(boolean override) {
        delegate.setLoadWithOverviewMode(override);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return delegate.getLoadWithOverviewMode();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setEnableSmoothTransition(boolean enable) {
        delegate.setEnableSmoothTransition(enable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean enableSmoothTransition() {
        return delegate.enableSmoothTransition();
    }

    /**
     * Form-data and password saving are separate flags, forwarded without any policy from the
     * wrapper.
     */
    @Override
    public void setSaveFormData(boolean save) {
        delegate.setSaveFormData(save);
    }

    @Override
    public boolean getSaveFormData() {
        return delegate.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean save) {
        delegate.setSavePassword(save);
    }

    @Override
    public boolean getSavePassword() {
        return delegate.getSavePassword();
    }

    /**
     * Text zoom and the TextSize setter below are separate delegate calls; the wrapper does not
     * convert between them, and any int, including zero or a negative, is passed unchecked.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void setTextZoom(int textZoom) {
        delegate.setTextZoom(textZoom);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized int getTextZoom() {
        return delegate.getTextZoom();
    }

    @Override
    public synchronized void setTextSize(TextSize t) {
        delegate.setTextSize(t);
    }

    @Override
    public synchronized TextSize getTextSize() {
        return delegate.getTextSize();
    }

    /**
     * Enum values like ZoomDensity go through as given, null included; the delegate decides how to
     * handle them.
     */
    @Override
    public void setDefaultZoom(ZoomDensity zoom) {
        delegate.setDefaultZoom(zoom);
    }

    @Override
    public ZoomDensity getDefaultZoom() {
        return delegate.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        delegate.setLightTouchEnabled(enabled);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return delegate.getLightTouchEnabled();
    }

    /**
     * Like most forwarders from here on, this holds the wrapper's monitor for the length of the
     * delegate call, so two such calls through one wrapper never overlap; code that calls the
     * delegate directly is not blocked.
     */
    @Override
    public synchronized void setUseWideViewPort(boolean use) {
        delegate.setUseWideViewPort(use);
    }

    @Override
    public synchronized boolean getUseWideViewPort() {
        return delegate.getUseWideViewPort();
    }

    @Override
    public synchronized void setSupportMultipleWindows(boolean support) {
        delegate.setSupportMultipleWindows(support);
    }

    @Override
    public synchronized boolean supportMultipleWindows() {
        return delegate.supportMultipleWindows();
    }

    @Override
    public synchronized void setLayoutAlgorithm(LayoutAlgorithm l) {
        delegate.setLayoutAlgorithm(l);
    }

    @Override
    public synchronized LayoutAlgorithm getLayoutAlgorithm() {
        return delegate.getLayoutAlgorithm();
    }

    /**
     * Font family names are forwarded as given; a null or empty name reaches the delegate
     * unchanged.
     */
    @Override
    public synchronized void setStandardFontFamily(String font) {
        delegate.setStandardFontFamily(font);
    }

    @Override
    public synchronized String getStandardFontFamily() {
        return delegate.getStandardFontFamily();
    }

    @Override
    public synchronized void setFixedFontFamily(String font) {
        delegate.setFixedFontFamily(font);
    }

    @Override
    public synchronized String getFixedFontFamily() {
        return delegate.getFixedFontFamily();
    }

    @Override
    public synchronized void setSansSerifFontFamily(String font) {
        delegate.setSansSerifFontFamily(font);
    }

    @Override
    public synchronized String getSansSerifFontFamily() {
        return delegate.getSansSerifFontFamily();
    }

    @Override
    public synchronized void setSerifFontFamily(String font) {
        delegate.setSerifFontFamily(font);
    }

    @Override
    public synchronized String getSerifFontFamily() {
        return delegate.getSerifFontFamily();
    }

    @Override
    public synchronized void setCursiveFontFamily(String font) {
        delegate.setCursiveFontFamily(font);
    }

    @Override
    public synchronized String getCursiveFontFamily() {
        return delegate.getCursiveFontFamily();
    }

    @Override
    public synchronized void setFantasyFontFamily(String font) {
        delegate.setFantasyFontFamily(font);
    }

    @Override
    public synchronized String getFantasyFontFamily() {
        return delegate.getFantasyFontFamily();
    }

    /**
     * Sizes go through as raw ints with no clamping; any limits are the delegate's.
     */
    @Override
    public synchronized void setMinimumFontSize(int size) {
        delegate.setMinimumFontSize(size);
    }

    @Override
    public synchronized int getMinimumFontSize() {
        return delegate.getMinimumFontSize();
    }

    @Override
    public synchronized void setMinimumLogicalFontSize(int size) {
        delegate.setMinimumLogicalFontSize(size);
    }

    @Override
    public synchronized int getMinimumLogicalFontSize() {
        return delegate.getMinimumLogicalFontSize();
    }

    @Override
    public synchronized void setDefaultFontSize(int size) {
        delegate.setDefaultFontSize(size);
    }

    @Override
    public synchronized int getDefaultFontSize() {
        return delegate.getDefaultFontSize();
    }

    @Override
    public synchronized void setDefaultFixedFontSize(int size) {
        delegate.setDefaultFixedFontSize(size);
    }

    @Override
    public synchronized int getDefaultFixedFontSize() {
        return delegate.getDefaultFixedFontSize();
    }

    @Override
    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        delegate.setLoadsImagesAutomatically(flag);
    }

    @Override
    public synchronized boolean getLoadsImagesAutomatically() {
        return delegate.getLoadsImagesAutomatically();
    }

    @Override
    public synchronized void setBlockNetworkImage(boolean flag) {
        delegate.setBlockNetworkImage(flag);
    }

    @Override
    public synchronized boolean getBlockNetworkImage() {
        return delegate.getBlockNetworkImage();
    }

    /**
     * Blocking network loads and blocking network images are separate flags, each forwarded alone.
     */
    @Override
    public synchronized void setBlockNetworkLoads(boolean flag) {
        delegate.setBlockNetworkLoads(flag);
    }

    @Override
    public synchronized boolean getBlockNetworkLoads() {
        return delegate.getBlockNetworkLoads();
    }

    @Override
    public synchronized void setPluginState(PluginState state) {
        delegate.setPluginState(state);
    }

    /**
     * Storage paths and the cache size are plain pass-through values; none is stored in the
     * wrapper, so a later setDelegate leaves them behind on the old delegate.
     */
    @Override
    public synchronized void setDatabasePath(String databasePath) {
        delegate.setDatabasePath(databasePath);
    }

    @Override
    public synchronized void setGeolocationDatabasePath(String databasePath) {
        delegate.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public synchronized void setAppCacheEnabled(boolean flag) {
        delegate.setAppCacheEnabled(flag);
    }

    @Override
    public synchronized void setAppCachePath(String appCachePath) {
        delegate.setAppCachePath(appCachePath);
    }

    @Override
    public synchronized void setAppCacheMaxSize(long appCacheMaxSize) {
        delegate.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public synchronized void setDatabaseEnabled(boolean flag) {
        delegate.setDatabaseEnabled(flag);
    }

    @Override
    public synchronized void setDomStorageEnabled(boolean flag) {
        delegate.setDomStorageEnabled(flag);
    }

    @Override
    public synchronized boolean getDomStorageEnabled() {
        return delegate.getDomStorageEnabled();
    }

    @Override
    public synchronized String getDatabasePath() {
        return delegate.getDatabasePath();
    }

    @Override
    public synchronized boolean getDatabaseEnabled() {
        return delegate.getDatabaseEnabled();
    }

    @Override
    public synchronized void setGeolocationEnabled(boolean flag) {
        delegate.setGeolocationEnabled(flag);
    }

    /**
     * Reads the delegate directly, so if setJavaScriptEnabled dropped a failure, this getter still
     * shows the earlier value.
     */
    @Override
    public synchronized boolean getJavaScriptEnabled() {
        return delegate.getJavaScriptEnabled();
    }

    @Override
    public synchronized PluginState getPluginState() {
        return delegate.getPluginState();
    }

    @Override
    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        delegate.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        return delegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public synchronized void setDefaultTextEncodingName(String encoding) {
        delegate.setDefaultTextEncodingName(encoding);
    }

    @Override
    public synchronized String getDefaultTextEncodingName() {
        return delegate.getDefaultTextEncodingName();
    }

    /**
     * The user agent string is forwarded as is; a null or empty string is the delegate's to
     * interpret.
     */
    @Override
    public synchronized void setUserAgentString(String ua) {
        delegate.setUserAgentString(ua);
    }

    @Override
    public synchronized String getUserAgentString() {
        return delegate.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        delegate.setNeedInitialFocus(flag);
    }

    @Override
    public synchronized void setRenderPriority(RenderPriority priority) {
        delegate.setRenderPriority(priority);
    }

    /**
     * Cache mode is an int constant passed through untouched, with no mapping or validation in the
     * wrapper.
     */
    @Override
    public void setCacheMode(int mode) {
        delegate.setCacheMode(mode);
    }

    @Override
    public int getCacheMode() {
        return delegate.getCacheMode();
    }

    /**
     * Does not forward: the argument is dropped, and the delegate keeps whatever value it already
     * had.
     */
    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {
        // ignored
    }

    /**
     * Returns 0 whatever the delegate holds and whatever was passed to the setter above, so the
     * delegate's real value cannot be read through the wrapper.
     */
    @Override
    public int getDisabledActionModeMenuItems() {
        return 0;
    }

    /**
     * LOLLIPOP level; the mode int goes straight to the delegate, and the caller handles older
     * platforms.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
        delegate.setMixedContentMode(mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getMixedContentMode() {
        return delegate.getMixedContentMode();
    }

    /**
     * M level, with the same lint-only annotation as the other version-tagged methods.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setOffscreenPreRaster(boolean enable) {
        delegate.setOffscreenPreRaster(enable);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean getOffscreenPreRaster() {
        return delegate.getOffscreenPreRaster();
    }
}
