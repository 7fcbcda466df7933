/*
 * Wraps the platform WebView with fixed settings, URL bookkeeping and its own WebViewClient and
 * WebChromeClient subclasses. Construction applies the settings once, every loadUrl records the
 * last requested URL, and callers mark loading state through notifyPageStarted and
 * notifyPageFinished. The plain client setters throw, so clients can only be set through
 * setCustomWebViewClient and setCustomWebChromeClient. Those typed clients route link clicks
 * through overridable hooks (interceptUrl, rewriteUrl, handleSslError) and show a dialog for
 * certificate errors. History navigation and destroy check needAddBlankPage, which returns false
 * here, so they use the plain WebView behaviour.
 */
package com.evrovan.dictionary.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.config.WapUrls;
import com.evrovan.dictionary.utils.UrlUtils;
import com.evrovan.dictionary.widgets.dlg.HttpsAlertDialog;
import com.taltevel.common.util.DeviceUtil;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * NewApi is suppressed for the whole class, so API-level checks fall to the explicit Build.VERSION
 * gates in initializeOptions.
 */
@SuppressLint("NewApi")
public class CustomWebView extends FixedWebView {

	private static String TAG = "CustomWebView";

	/**
	 * Seeded into mIgnoreUrls by initIgnoreUrls, so blank pages count as skippable history
	 * entries.
	 */
	public static String ABOUT_BLANK = "about:blank";

	private boolean mIsLoading = false;

	private String mLoadedUrl;

	/**
	 * History URLs that handleGobackUseBlankPage steps over; shouldOverrideUrlLoading adds to it
	 * when the hit-test type of a navigation is unknown.
	 */
	private Set<String> mIgnoreUrls = new HashSet<String>();
	private long mTotalLen = 0;

	/**
	 * Unlike mLoadedUrl, this only changes through setLoadingUrl, which refuses empty and excluded
	 * URLs, so it keeps the last accepted value.
	 */
	private String mLoadingUrl;

	private ScrollChangeListener onScrollChangeListener;

	protected Context mContext;

	/**
	 * scrollRange is computeVerticalScrollRange() passed as a float, the total scrollable content
	 * height in pixels.
	 */
	public interface ScrollChangeListener {
		public void onScrolled(int left, int top, int oldLeft, int oldTop, float scrollRange);
	}

	public CustomWebView(Context context) {
		this(context, null);
	}

	/**
	 * Settings are skipped in the layout editor (isInEditMode), where the real WebView settings
	 * are not available.
	 */
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (!isInEditMode()) {
			initializeOptions(getSettings());
		}
		initListener();
		initIgnoreUrls();
	}

	private void initListener() {
		if (mContext instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) mContext;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Takes focus on each touch-down before the normal dispatch, so the page content can
		// receive focus from the same gesture; a failure in requestFocus is printed and the touch
		// still dispatches.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// After isDestroyed() reports true, neither the listener nor the superclass is told of
		// scroll changes.
		if (isDestroyed()) {
			return;
		}
		if (onScrollChangeListener != null) {
			onScrollChangeListener.onScrolled(l, t, oldl, oldt, computeVerticalScrollRange());
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Callback invoked when a permission request completes
	 */
	abstract static interface PermissionCallback {
		public void onComplete();
	}

	private void initIgnoreUrls() {
		mIgnoreUrls.add(ABOUT_BLANK);
	}

	@Deprecated
	private void loadBlankUrlIfNeeded() {
		if (needAddBlankPage()) {
			loadUrl(ABOUT_BLANK);
		}
	}

	/**
	 * Static so the nested CustomWebViewClient can call it; since it returns false, destroy,
	 * tryGoBack and shouldOverrideUrlLoading always take their non-blank branches.
	 */
	protected static boolean needAddBlankPage() {
		return false;
	}

	@Deprecated
	public void setSupportMultipleWindows(boolean support) {
		getSettings().setSupportMultipleWindows(support);
	}

	/**
	 * 初始化配置
	 */
	protected void initializeOptions(WebSettings settings) {
		// Everything sits in one try, so a Throwable from any setter stops the settings after it
		// but never breaks construction of the view.
		try {

			// 启用javascript功能
			settings.setJavaScriptEnabled(true);

			// 开启js打开新窗口
			settings.setJavaScriptCanOpenWindowsAutomatically(true);

			// 加载图片
			settings.setLoadsImagesAutomatically(true);

			// 设置自适应屏幕，两者合用
			// 将图片调整到适合webview的大小
			settings.setUseWideViewPort(true);

			// 缩放至屏幕的大小
			settings.setLoadWithOverviewMode(true);

			settings.setSaveFormData(true);

			// Saved passwords, render priority and plugin state are only set below Android 4.3,
			// where these setters still exist on WebSettings.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// 保存密码
				settings.setSavePassword(true);

				// 提高渲染优先级
				settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

				// 支持插件
				settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				// 设置缩放比列
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}
			// web 不支持多窗口打开
			settings.setSupportMultipleWindows(false);
			// Applied after the other settings; reload calls the same hook, so a subclass override
			// takes effect on every refresh too.
			initUserAgent(settings);

			// 设置Cookie
			CookieManager.getInstance().setAcceptCookie(true);

			// 支持缩放
			if (DeviceUtil.isColorOs()) {
				// ColorOS devices get zoom fully off, including built-in and on-screen controls;
				// other devices only get zoom support turned on.
				settings.setSupportZoom(false);
				settings.setBuiltInZoomControls(false);
				settings.setDisplayZoomControls(false);
			} else {
				settings.setSupportZoom(true);
			}

			// 设置长按事件
			this.setLongClickable(true);

			// 滚动条自动隐藏
			this.setScrollbarFadingEnabled(true);

			// 滚动条滚动样式
			this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// 开启绘图缓存
			this.setDrawingCacheEnabled(true);

			// 设置overscroll属性关闭
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Over-scroll glow is turned off on Android 2.3 and later, where setOverScrollMode
				// exists.
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}

			// 设置缓存模式
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDomStorageEnabled(true);

			settings.setAllowFileAccess(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// From Android 5.0, mixed content defaults to blocked, so it is set explicitly to
				// always allow HTTP resources inside HTTPS pages.
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the user agent to its own current value, so by itself it changes nothing; subclasses
	 * override it to alter the string.
	 */
	protected void initUserAgent(WebSettings settings) {
		if (settings != null) {
			settings.setUserAgentString(settings.getUserAgentString());
		}
	}

	@Override
	public void loadUrl(String url) {
		try {
			// Null or empty URLs are dropped, leaving mLoadedUrl unchanged; otherwise the URL is
			// recorded before the load starts, and any exception from the load is printed, not
			// thrown.
			if(!TextUtils.isEmpty(url)){
				mLoadedUrl = url;
				super.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		try {
			if(!TextUtils.isEmpty(url)){
				mLoadedUrl = url;
				super.loadUrl(url, additionalHttpHeaders);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading flag only changes through these two calls, so isLoading is accurate only if the
	 * client code calls both.
	 */
	public void notifyPageStarted() {
		mIsLoading = true;
	}

	public void notifyPageFinished() {
		mIsLoading = false;
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	public String getLoadedUrl() {
		return mLoadedUrl;
	}

	public void resetLoadedUrl() {
		mLoadedUrl = null;
	}

	public void setOnScrollChangeListener(ScrollChangeListener listener) {
		this.onScrollChangeListener = listener;
	}

	/** 设置正在加载的url */
	public void setLoadingUrl(String loadingUrl) {
		// An empty or excluded URL (per UrlUtils.isExcludedUrl) is ignored, not cleared, so
		// getLoadingUrl still returns the earlier value.
		if (!TextUtils.isEmpty(loadingUrl) && !UrlUtils.isExcludedUrl(loadingUrl))
			this.mLoadingUrl = loadingUrl;
	}

	public String getLoadingUrl() {
		return mLoadingUrl;
	}

	@Override
	public void destroy() {
		if (needAddBlankPage()) {
			loadUrl(WapUrls.blankUrl);
		}
		super.destroy();
	}

	/**
	 * Returns false without moving when there is no history; otherwise, with needAddBlankPage
	 * false, it steps back one entry and returns true.
	 */
	public boolean tryGoBack() {
		boolean result = false;
		if (!canGoBack()) {
			return result;
		}
		if (needAddBlankPage()) {
			result = handleGobackUseBlankPage();
		} else {
			goBack();
			result = true;
		}
		return result;
	}

	private boolean handleGobackUseBlankPage() {
		boolean result = false;
		final WebBackForwardList history = copyBackForwardList();
		// Needs at least two entries before the current one. Example: history [A, B, X] at index
		// 2, with X in mIgnoreUrls: at index 1, B is not ignored and A before it is not blank, so
		// the loop stops with span 2 and goBackOrForward(-2) lands on A.
		if (history != null && history.getCurrentIndex() > 1) {
			int tmpSpan = 2;
			int tmpIndex = history.getCurrentIndex();
			WebHistoryItem tmpHI;
			// 当前页为忽略的url时，连续跳过忽略的url及其前面的空白页
			tmpHI = history.getItemAtIndex(tmpIndex);
			// When the current page is ignorable, each earlier ignored entry adds one to the span,
			// and so does a non-ignored entry that has a blank page directly before it.
			if (tmpHI != null && mIgnoreUrls.contains(tmpHI.getUrl())) {
				int temp = tmpIndex - 1;
				while (temp >= 0) {
					tmpHI = history.getItemAtIndex(temp);
					if (tmpHI != null && mIgnoreUrls.contains(tmpHI.getUrl())) {
						tmpSpan++;
						temp--;
					} else {
						// The walk stops at the first non-ignored entry that is the first entry of
						// the history or not preceded by WapUrls.blankUrl.
						if (temp - 1 < 0 || history.getItemAtIndex(temp - 1) == null
								|| !WapUrls.blankUrl.equals(history.getItemAtIndex(temp - 1).getUrl())) {
							break;
						}
						tmpSpan++;
						temp--;
					}
				}
			} else // 当前页不是忽略的url
			{
				// The current index is above 1 here, so tmpIndex - 1 is never 0 and the span
				// becomes 1, a single step back.
				if (tmpIndex - 1 != 0 || history.getItemAtIndex(tmpIndex - 1) == null
						|| !WapUrls.blankUrl.equals(history.getItemAtIndex(tmpIndex - 1).getUrl())) {
					tmpSpan = 1;
				}
			}

			// A span reaching below index 0 does not move and returns false, so the caller knows
			// nothing happened.
			if (tmpIndex - tmpSpan >= 0) {
				goBackOrForward(-tmpSpan);
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检查从当前位置后退step步处是否为空白页面
	 *
	 * @param step
	 *            后退步数
	 * @return -1:无法后退 其他:实际需要后退的步数
	 */
	protected int checkBlankWebExit(int step) {
		// Example: at index 3 with step 1, index 2 is examined; if it is blank the result is 2,
		// skipping it too; if the blank entry is at index 0 the result is -1, because nothing lies
		// before it.
		if (canGoBack()) {
			WebBackForwardList history = copyBackForwardList();
			if (history != null && history.getCurrentIndex() - step >= 0) {
				int index = history.getCurrentIndex() - step;
				WebHistoryItem tmpHI = history.getItemAtIndex(index);
				// An entry counts as blank when its URL is contained in WapUrls.blankUrl, a
				// substring test, not an equality test.
				if (tmpHI != null && WapUrls.blankUrl.contains(tmpHI.getUrl())) {
					if (index == 0) {
						step = -1;
					} else {
						step++;
					}
				}
			} else {
				step = -1;
			}
		} else {
			step = -1;
		}
		return step;
	}

	protected void printWebViewBackListIfDebug() {
		printWebViewBackListIfDebug("");
	}

	public void printWebViewBackListIfDebug(String message) {
	}

	@Override
	@Deprecated
	public void setWebViewClient(WebViewClient client) {
		// Throws at runtime so every client must be a CustomWebViewClient, whose
		// shouldOverrideUrlLoading casts the view to CustomWebView.
		throw new RuntimeException("请调用setCustomWebViewClient()");
	}

	public void setCustomWebViewClient(CustomWebViewClient client) {
		super.setWebViewClient(client);
	}

	@Override
	@Deprecated
	public void setWebChromeClient(WebChromeClient client) {
		throw new RuntimeException("请调用setCustomWebChromeClient()");
	}

	public void setCustomWebChromeClient(CustomWebChromeClient client) {
		super.setWebChromeClient(client);
	}

	public static class CustomWebChromeClient extends WebChromeClient {

		/**
		 * When false, onGeolocationPermissionsShowPrompt never invokes the callback, so location
		 * is not granted.
		 */
		private boolean autoGrantLocation;
		protected BaseActivity activity;
		private WebProgressListener progressListener;

		public CustomWebChromeClient(BaseActivity activity) {
			this(activity, null);
		}

		public CustomWebChromeClient(BaseActivity activity, WebProgressListener progressListener) {
			this(activity, progressListener, false);
		}

		public CustomWebChromeClient(BaseActivity activity, WebProgressListener progressListener, boolean autoGrantLocation) {
			this.activity = activity;
			this.progressListener = progressListener;
			this.autoGrantLocation = autoGrantLocation;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (progressListener != null) {
				// Window progress runs from 0 to 10000, so the 0 to 100 page progress is scaled by
				// 100; nothing updates unless a progress listener was given.
				activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
				progressListener.setProgress(newProgress, view.getUrl());
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return JsDialogs.showAlert(activity, view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return JsDialogs.showConfirm(activity, view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Prompts whose message contains "setEnhance" are cancelled; ones containing "speak"
			// run bobaoCallback(1) in the page and confirm; all others go to JsDialogs. The first
			// two return true, which tells WebView the prompt was handled.
			if (message.contains("setEnhance")) {
				result.cancel();
			} else if (message.contains("speak")) {
				view.loadUrl("javascript:bobaoCallback(1)");
				result.confirm();
			} else {
				return JsDialogs.showPrompt(activity, view, url, message, defaultValue, result);
			}
			return true;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// 仅在允许自动授权时授予定位权限
			if (autoGrantLocation) {
				// Grants with retain false, so the permission is not remembered and the prompt can
				// come again for the same origin.
				invokeCallback(origin, new PermissionCallback() {
					@Override
					public void onComplete() {
						callback.invoke(origin, true, false);
					}
				});
			}
		}

		private void invokeCallback(String host, PermissionCallback gcCallback) {
			if (gcCallback != null) {
				gcCallback.onComplete();
			}
		}


		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			chooseFile(uploadMsg, "image/*");
		}

		/**
		 * The accept type from the page is ignored: this overload always asks for any file type,
		 * while the other two ask for images.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			chooseFile(uploadMsg, "*/*");
		}

		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			chooseFile(uploadFile, "image/*");
		}

		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			try {
				// Adapts the single-Uri callback used by chooseFile to the array callback: one Uri
				// becomes a one-element array, null passes through as null.
				ValueCallback<Uri> uploadMsg = new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						receiveUri(value);
					}

					public void receiveUri(Uri value) {
						if (value != null) {
							Uri[] arrayUri = new Uri[1];
							arrayUri[0] = value;
							filePathCallback.onReceiveValue(arrayUri);
						} else {
							filePathCallback.onReceiveValue(null);
						}
					}
				};
				chooseFile(uploadMsg, "image/*");
				// Returning true tells WebView that filePathCallback will be answered; if anything
				// throws, false is returned and WebView handles the request itself.
				return true;
			} catch (Throwable e) {
			}
			return false;
		}

		public void chooseFile(ValueCallback<Uri> uploadMsg, String mediaPattern) {
		}
	}

	public static abstract class CustomWebViewClient extends WebViewClient {

		private static int errorCode = -1;

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The handleSslError hook may handle the error and return true; otherwise the dialog
			// decides whether loading goes on.
			if (!handleSslError(view, handler, error)) {
				showSslErrorDialog(view, handler, error);
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// Custom schemes go to an external app and always return true, so WebView never loads
			// them, even when no app opened the URL.
			if (WebViewHelper.isCustomScheme(url)) {
				result = openExternalUrl(view.getContext(), url);
				return true;
			}
			// Thrown only for non-custom-scheme URLs, since those return earlier.
			if (!(view instanceof CustomWebView)) {
				throw new RuntimeException("CustomWebViewClient只能用于CustomWebView及其子类");
			}
			// A subclass returning true from interceptUrl consumes the navigation, and WebView
			// loads nothing.
			if (interceptUrl(view, url)) {
				result = true;
				return true;
			}
			String fixedUrl = rewriteUrl(view, url);
			if (!needAddBlankPage()) {
				// An unchanged URL returns false so WebView loads it itself; a rewritten URL is
				// loaded through view.loadUrl, which also records it in mLoadedUrl.
				if (fixedUrl.equals(url)) {// url未被改写，交给WebView自行加载
					result = false;
				} else {// 加载替换后的网站
					view.loadUrl(fixedUrl);
					result = true;
				}
			} else {
				// 未知类型的跳转记为可忽略的url
				HitTestResult ht = view.getHitTestResult();
				// In the blank-page branch, navigations with an unknown hit-test type are put in
				// the view's ignore set so later back steps skip them.
				if (ht != null && ht.getType() == HitTestResult.UNKNOWN_TYPE) {
					((CustomWebView) view).mIgnoreUrls.add(url);
				}

				view.loadUrl(fixedUrl);
				result = true;
			}
			return result;
		}

		protected final boolean shouldOpenUri(Uri uri) {
			return true;
		}

		protected final String fixIntentScheme(String url) {
			if (null != url && url.startsWith("intent://")) {
				int beginIndex = url.indexOf("scheme=");
				int endIndex = url.indexOf(";", beginIndex);
				if (beginIndex > 0 && endIndex > 0) {
					String scheme = url.substring(beginIndex + "scheme=".length(), endIndex);
					url = url.replace("intent://", scheme + "://");
				}
			}
			return url;
		}

		protected boolean openExternalUrl(Context context, String url) {
			boolean res = false;
			if ((!TextUtils.isEmpty(url))) {
				try {
					url = fixIntentScheme(url);
					Uri uri = Uri.parse(url);
					if (shouldOpenUri(uri)) {
						// Any app that can view the URI may open it; failures such as no matching
						// activity are swallowed and give false.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(uri);
						context.startActivity(intent);
						res = true;
					}
				} catch (Exception ignore) {
				}
			}
			return res;
		}

		protected boolean interceptUrl(WebView view, String url) {
			return false;
		}

		protected String rewriteUrl(WebView view, String url) {
			return url;
		}

		protected boolean handleSslError(WebView view, SslErrorHandler handler, SslError error) {
			return false;
		}

		/**
		 * 显示证书错误对话框
		 */
		public HttpsAlertDialog showSslErrorDialog(final WebView view, final SslErrorHandler handler, final SslError error) {
			return createSslErrorDialog(view, handler, error, null, null, null);
		}

		public HttpsAlertDialog createSslErrorDialog(final WebView view, final SslErrorHandler handler, final SslError error, DialogInterface.OnClickListener cb1, DialogInterface.OnClickListener cb2, DialogInterface.OnClickListener cb3) {
			// Each non-null cb replaces the default action of its button. The method returns null
			// if skipped or if building or showing the dialog throws.
			if (shouldSkipSslDialog(handler)) {
				return null;
			}
			HttpsAlertDialog alertdialog = null;
			try {
				alertdialog = new HttpsAlertDialog(view.getContext());
				alertdialog.setTitle(R.string.defense_title);
				alertdialog.setMessage(view.getContext().getResources().getString(R.string.ssl_error));
				// 忽略证书对话框按钮
				// 忽略
				alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, MainApplication.getInstance().getText(R.string.ok), cb1 == null ? new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// proceed lets the page keep loading despite the certificate error.
						handler.proceed();
						dialog.dismiss();
					}
				} : cb1);

				// 取消
				alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, MainApplication.getInstance().getText(R.string.cancel), cb2 == null ? new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((HttpsAlertDialog) dialog).dismiss(true);
					}
				} : cb2);

				// 检查证书
				alertdialog.setButton(DialogInterface.BUTTON_NEUTRAL, MainApplication.getInstance().getText(R.string.check_ssl_certain), cb3 == null ? new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((HttpsAlertDialog) dialog).dismiss(false);
						// The neutral button closes this dialog and opens the certificate details;
						// the OK button there calls onReceivedSslError again, so this dialog comes
						// back for a final choice.
						showCertificateInfo(view, handler, error);
					}
				} : cb3);
				// Not cancelable, so the user must press one of the three buttons before the page
				// goes on.
				alertdialog.setCancelable(false);
				alertdialog.show(true);
			} catch (Exception e) {
				e.printStackTrace();
				alertdialog = null;
			}
			return alertdialog;
		}

		private boolean shouldSkipSslDialog(SslErrorHandler handler) {
			return false;
		}

		/**
		 * 展示证书授权信息
		 */
		public void showCertificateInfo(final WebView view, final SslErrorHandler handler, final SslError error) {
			try {
				HttpsAlertDialog alertdialog = new HttpsAlertDialog(view.getContext());
				alertdialog.setTitle(R.string.safe_certificate);
				StringBuilder message = new StringBuilder();
				message.append("发布至:").append("\n\n");
				message.append("常用名称:").append("\n");
				// If the error carries no certificate, the first access throws; the catch prints
				// it and no details dialog appears.
				message.append(error.getCertificate().getIssuedTo().getCName()).append("\n");
				message.append("机构:").append("\n");
				message.append(error.getCertificate().getIssuedTo().getOName()).append("\n");
				message.append("机构单位:").append("\n");
				message.append(error.getCertificate().getIssuedTo().getUName()).append("\n\n");

				message.append("发布者:").append("\n\n");
				message.append("常用名称:").append("\n");
				message.append(error.getCertificate().getIssuedBy().getCName()).append("\n");
				message.append("机构:").append("\n");
				message.append(error.getCertificate().getIssuedBy().getOName()).append("\n");
				message.append("机构单位:").append("\n");
				message.append(error.getCertificate().getIssuedBy().getUName()).append("\n\n");

				message.append("有效时间:").append("\n\n");
				message.append("发布日期:").append("\n");
				message.append(error.getCertificate().getValidNotBeforeDate()).append("\n");
				message.append("到期日:").append("\n");
				message.append(error.getCertificate().getValidNotAfterDate()).append("\n");
				alertdialog.setMessage(message.toString());
				alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, MainApplication.getInstance().getText(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((HttpsAlertDialog) dialog).dismiss(true);
						onReceivedSslError(view, handler, error);
					}
				});
				alertdialog.setCancelable(false);
				alertdialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean tryRefresh() {
		try {
			// Returns false only when there is no network; if reload throws, the error is printed
			// and true is still returned.
			if (NetworkUtils.isNetworkAvailable(mContext)) {
				reload();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean tryRefreshWithToast() {
		try {
			if (NetworkUtils.isNetworkAvailable(mContext)) {
				reload();
			} else {
				ToastUtils.show(getContext(), R.string.no_network_alert);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void reload() {
		// Re-applies initUserAgent before reloading so the page is fetched with the current user
		// agent string.
		initUserAgent(getSettings());
		super.reload();
	}
}
