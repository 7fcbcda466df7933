/*
 * Wraps a native P2P download server behind a lazily created singleton. Constructing the instance
 * loads the player's native libraries and fixes whether P2P is supported. Every public call checks
 * that flag and does nothing, or returns -1, when it is off. init starts the server at most once,
 * and a link or runtime failure there turns support off for all later calls.
 */
package com.sohu.player;

public class SohuOfflineDownload {
	private static final String TAG = "SohuOfflineDownload";
	
	private static SohuOfflineDownload mInstance = null;
	private static boolean supportP2PDownload = false;
	private boolean is_init = false;
	
	/**
	 * 平台
	 */
	public static class SohuPlatformType {
		// Android TV
		public static final int PLATFORM_ANDROID_TV = 6;

		// Android PAD
		public static final int PLATFORM_ANDROID_PAD = 5;

		// Android Phone
		public static final int PLATFORM_ANDROID_PHONE = 4;	
	}
	
	public static class SHNetType {			
		// 未联网
		public static final int SHNET_NONE = 0;
		// 有线
		public static final int SHNET_WIRELINE = 1;
		// WiFi
		public static final int SHNET_WIFI = 2;
		// 3G
		public static final int SHNET_3G = 3;
		// 2G
		public static final int SHNET_2G = 4;
	}	
	
	
	private SohuOfflineDownload(){
		SohuMediaPlayer.loadSo();
		supportP2PDownload = SohuMediaPlayer.isSupportSohuPlayer() && SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo;
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, so the constructor and its
	 * library load run once, on that caller's thread.
	 */
	private static class SingletonContainer {
		private static SohuOfflineDownload instance =  new SohuOfflineDownload();
	}
	
	public static SohuOfflineDownload getInstance(){
		return SingletonContainer.instance;
	}
	
	/**
	 * 启动本地P2P下载服务，只初始化一次。
	 * 不支持P2P下载时返回-1，初始化成功返回0。
	 */
	public long init(String startUrl,String currentDir, String user, String token, int udpBindPort, int udpRespTimeout,int udpReqTimeout){
		if(!supportP2PDownload){
			return -1;
		}
		long Request_id = 0;
		if(is_init == false){
			try{
				Request_id = initServer(startUrl, currentDir, user, token, udpBindPort, udpRespTimeout, udpReqTimeout) ;
				
				DLog.v(TAG, "P2PDownload:init ret = " + Request_id);
				
				// Only a return of 0 marks the server started. Any other value is returned to the
				// caller, and the next init call tries again. Once the server is started, later
				// calls return 0 without calling initServer.
				if(Request_id == 0){
					is_init = true;
				}
			}catch (UnsatisfiedLinkError e) {
				DLog.i(TAG, "UnsatisfiedLinkError e.toString():"+e.toString());
				DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():"+e.getMessage());
				supportP2PDownload = false;
			}catch (Exception e) {
				DLog.i(TAG, "Exception:"+e.toString());
				supportP2PDownload = false;
			}
		}
		
		return Request_id;
	}
	
	public void p2pSetNetworkType(int allowTcp,int allowSocket,String proxy){
		if(supportP2PDownload){			
			DLog.i(TAG, "p2pSetNetworkType:allowConnect = " + allowSocket);						
			// Arguments are passed by position, so allowTcp becomes the native net_type and proxy
			// becomes devicename.
			onSetNetworkType(allowTcp,allowSocket,proxy);
		}
	}
	
	public void uninit(){
		if(supportP2PDownload){
			uninitServer();
		}
	}
	
	private static native long initServer(String startUrl,String currentDir, String user, String token, int udpBindPort, int udpRespTimeout,int udpReqTimeout) ;
	private static native short getServerPort();
	private static native void uninitServer();
	private static native void onSetNetworkType(int net_type,int allowConnect, String devicename);
	
	public short getDownloadServerPort() {	
		return supportP2PDownload ? getServerPort() : -1;
	}
}
