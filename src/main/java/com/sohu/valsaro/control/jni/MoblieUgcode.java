/*
 * Exposes a native key library through static wrappers that fall back to an empty string or -1
 * when the library failed to load. The library is loaded once in the static initializer, which
 * records the outcome in isLoadSuccess for every wrapper to check. The singleton instance also
 * observes network changes. While key initialization has not succeeded and Constants.sendUgcode is
 * on, each NetworkNotifier update retries initPgcKey once the network type is neither 0 nor -1,
 * and the result is kept in isInitSuccess. A main-thread Handler receives task ids in message
 * bundles but takes no action for any id.
 */
package com.sohu.valsaro.control.jni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.NetworkNotifier;
import com.valsaro.player.util.NetworkUtils;
import com.valsaro.player.tools.Logger;

import java.util.Observable;
import java.util.Observer;

public class MoblieUgcode implements Observer{
	private static final String TAG = "MoblieUgcode";
	public static final int PGC_VIDEO_INIT_KEY_SUCCESS = 0;
	public static final int PGC_VIDEO_INIT_KEY_FAILED = 1;
	private static final String TAG_TASKID = "SHMoblieUgcode_TaskID";
	
	public static boolean isInitSuccess = false;
	private static boolean isLoadSuccess = false; 
	
	private static MoblieUgcode mInstance = null;
	
	
	static {
		// The class is initialized, and the library loaded, on whichever thread first touches
		// MoblieUgcode, so that thread's name is logged.
		Thread pthread = Thread.currentThread();
		try{
			Logger.debug(TAG, "load ugcode so current-thread" + pthread.getName());
			System.loadLibrary("SHMoblieUgcodeJni");
			Logger.debug(TAG, "load ugcode isLoadSuccess");
			isLoadSuccess = true;
		} catch( Exception e ) {
			Log.e( TAG, "load ugcode so failed exception" );
			e.printStackTrace();
			isLoadSuccess = false;
		} catch (UnsatisfiedLinkError e) {
			Log.e( TAG, "load ugcode so failed UnsatisfiedLinkError" );
			e.printStackTrace();
			isLoadSuccess = false;
		} catch (Error e) {
			Log.e( TAG, "load ugcode so failed Error" );
			e.printStackTrace();
			isLoadSuccess = false;
		}
	}
	
	/**
	 * 开始一个内部任务的执行
	 * @param taskId - 任务Id号
	 * @return 无
	 */
	native static void SH_MoblieUgcode_ExecuteTask_Native(int taskId);
	
	/**
	 * 解密加密后的字符串
	 * @param base64String - 需要解密加密过的字符串 
	 * @return 正常情况下返回这解密过的字符串，如果解密过程不能正确执行，那么返回为空字符串
	 */
	public static String SH_MoblieUgcode_Decrypt(String base64String ) {		
		if (isLoadSuccess) {			
			return SH_MoblieUgcode_Decrypt_Native(base64String);
		} else {
			return "";
		}
	}
	
	/**
	 * 解密加密后的字符串
	 * @param base64String - 需要解密加密过的字符串 
	 * @return 正常情况下返回这解密过的字符串，如果解密过程不能正确执行，那么返回为空字符串
	 */
	private static native String SH_MoblieUgcode_Decrypt_Native(String base64String);
	
	public static int SH_MoblieUgcode_Init() {		
		if (isLoadSuccess) {			
			return SH_MoblieUgcode_Init_Native();
		} else {
			return -1;
		}
	}
	
	/**
	 * SDK内部执行一些初始化工作
	 * @return 如果初始化工作正常完成，那么返回值为0，否则返回其它值
	 */
	public native static int SH_MoblieUgcode_Init_Native();
	
	public static int SH_MoblieUgcode_Uninit() {		
		if (isLoadSuccess) {			
			return SH_MoblieUgcode_Uninit_Native();
		} else {
			return -1;
		}
	}
	
	/**
	 * SDK内部资源释放
	 * @return 如果资源释放正常完成，那么返回值为0，否则返回其它值 
	 */
	public native static int SH_MoblieUgcode_Uninit_Native();
	
	
	public static String SH_MoblieUgcode_GetKey(String shSite, String uuid) {
		Logger.debug(TAG, "SH_MoblieUgcode_GetKey" + ", isLoadSuccess=" + isLoadSuccess +
				", videoId=" + shSite + ", uuid=" + uuid);
		String result = "";
		if (isLoadSuccess) {	
			
			result = SH_MoblieUgcode_GetKey_Native(shSite, uuid);
			// Only whether the key is null is logged; its value is masked.
			Logger.debug(TAG, "result=" + (result == null ? "null" : "***"));
			
		}
		return result;
	}
	
	/**
	 * 根据传入的参数计算出一个Key返回给调用者
	 */
	public static native String SH_MoblieUgcode_GetKey_Native(String shSite, String uuid);
	
	
	private MoblieUgcode() {
	}

	protected static class SHMoblieUgcodeHandler {
		/**
		 * The handler is bound to the main looper, so handleMessage runs on the UI thread
		 * whichever thread sends the message.
		 */
		private Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int taskId = data.getInt(TAG_TASKID);
				switch (taskId) {
				case 1:
					break;
					
				default:
					break;
				}
			}
		};
		
		private SHMoblieUgcodeHandler() {
		}
		
		public static final SHMoblieUgcodeHandler getInstance() {
			return SingletonHolder.instance;
		}
		
		public Handler getDispatcher() {
			return dispatchHandler;
		}
		
		private static class SingletonHolder {
			private static final SHMoblieUgcodeHandler instance = new SHMoblieUgcodeHandler();
		}
		
	}
	

	/**
	 * The task id travels in the message bundle under TAG_TASKID, the same key handleMessage reads
	 * back.
	 */
	private static void dispatchToMainThread(int taskId) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(TAG_TASKID, taskId);
		msg.setData(bundle);
		SHMoblieUgcodeHandler.getInstance().getDispatcher().sendMessage(msg);
	}
	
	public static MoblieUgcode getInstance() {
		if (mInstance == null) {
			synchronized (MoblieUgcode.class) {
				if(mInstance == null) {
					mInstance = new MoblieUgcode();
				}
			}
		}

		return mInstance;
	}
	
	/**
	 * 初始化PgcKey
	 */
	public void initPgcKey() {
		Thread pthread = Thread.currentThread();
		Logger.debug(TAG, "initPgcKey current-thread" + pthread.getName());
		
		Logger.debug(TAG, "initPgcKey isLoadSuccess = " + isLoadSuccess);
		
		// initRet starts as failure, so a missing library leaves isInitSuccess false. The native
		// init is called directly, and only a return of 0 counts as success.
		int initRet = PGC_VIDEO_INIT_KEY_FAILED;
		if (isLoadSuccess) {	
			initRet = SH_MoblieUgcode_Init_Native();
		}
				
		isInitSuccess = initRet == PGC_VIDEO_INIT_KEY_SUCCESS;
		Logger.debug(TAG, "initPgcKey isInitSuccess = " + isInitSuccess);
	}
	

	@Override
	public void update(Observable observable, Object data) {
		if (Constants.sendUgcode) {
			if (observable instanceof NetworkNotifier) {
				if (!isInitSuccess) {
					int netType = NetworkUtils.getNetworkType(AppContext.getContext());
                    // Initialization is retried on each notification until it succeeds, because
                    // isInitSuccess is checked above.
                    if (netType != 0 && netType != -1) {
                    	initPgcKey();
                    }
				}
			}
		}
	}
	
}
