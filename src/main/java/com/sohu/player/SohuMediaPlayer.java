/*
 * Wraps a native video engine as an Android player. Each instance claims a slot in a shared table,
 * and that slot index becomes the handle passed to every native call. The usual order is init,
 * then setDisplay or setTextureDisplay, setDataSource, prepare or prepareAsync, then play, pause
 * and seekTo, and finally stop and release. Engine events arrive through RecvMessage and are
 * posted to a Handler, so handleMessage updates the State field and calls the listener on that
 * Handler's thread. The surface callbacks, the player-type message and OnSurfaceViewReady together
 * decide when the engine gets its output surface, which may go through a GL render thread for 360
 * content.
 */
package com.sohu.player;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.sohu.player.SohuMediaPlayerConstants.PlayerState;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback so that engine events, which may arrive on any thread, are handled
 * on the Looper of the thread that built the player.
 */
public class SohuMediaPlayer implements Handler.Callback{

    /**
     * Public definition-type codes, numbered 0 through 5.
     */
    public static final int FF_UNKOWN_DEF_VIDEO = 0;
    public static final int FF_SMOOTH_DEF_VIDEO = 1;
    public static final int FF_HIGH_DEF_VIDEO = 2;
    public static final int FF_SUPER_DEF_VIDEO = 3;
    public static final int FF_LIVE_DEF_VIDEO = 4;
    public static final int FF_LOCAL_DEF_VIDEO = 5;

    private static final String TAG = "SohuMediaPlayerSDK";
    /**
     * Static and shared by every instance. loadSo sets it from the CPU check and the outcome of
     * loading the libraries. It gates setAppLibPath in the constructor and setLog.
     */
    private static boolean isSupportSohuPlayer = false;
    private static final String PrepareAsyncOpenThreadName = "prepare_async_open";
    /**
     * The most recent seekTo target. doSeek reads it when the delayed task fires, so the latest
     * request wins.
     */
    private int mLastSec;
    /**
     * Static flag set to true by the prepareAsync worker thread before it calls prepare.
     */
    private static boolean useCacheServer = false;

    private String mUrl;
    private int mStartPos;
    /**
     * Filled by GetMovieInfo or lazily on position updates. seekTo uses it as the upper bound and
     * for its near-end check.
     */
    private int mDuration;
    /**
     * The three DLNA fields are copied from the arguments of the DLNA start method so the
     * background thread can read them.
     */
    String dlna_path;
    String dlna_vid;
    String dlna_videoUrl;
    /**
     * Last reported position, or the pending seek target. close(false) resets it to 0, and
     * close(true) copies it into playerItem.startPos.
     */
    private int mCurrentPos;
    private int mVideoWidth;
    private int mVideoHeight;
    private SurfaceView mPlayView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Timer and task that debounce seeks. Each seekTo cancels the pending task, and the task drops
     * the timer once it fires.
     */
    private Timer mSeekTimer;
    private MyTimerTask mTimerTask;
    /**
     * Worker thread started by prepareAsync. While it is non-null, further prepareAsync calls do
     * nothing, until joinPrepareThread clears it.
     */
    private Thread prepareAsyncId = null;

    /**
     * The GL rendering pipeline. prepareGL creates these fields and close or the surface callbacks
     * tear them down. They stay null unless mEnableGLRender was set by setDataSource.
     */
    private ValsaRoRender mRender;
    SohuRenderThread		mRenderThread;
    Sohu360Director         m360Director;
    boolean                 mEnableGLRender;
    /**
     * Size passed to init after the smaller side is put in width, kept so reopen can rebuild the
     * engine player at the same size.
     */
    public int				mInitWidth;
    public int				mInitHeight;
    /**
     * True between a non-ignored surfaceCreated and the next non-ignored surfaceDestroyed.
     * onSurfaceTextureDestroyed bases its return value on it.
     */
    boolean              	mPlayViewHasBeenCreated = false;
    /**
     * Set when surface readiness could not be delivered: an unknown player type, close(true), or a
     * texture destroyed while no SurfaceView surface exists. The next player-type message then
     * replays OnSurfaceViewReady.
     */
    boolean                 mPlayViewHasBeenDefered = false;
    /**
     * Selects whether the 360 view follows device sensors (true) or touch input (false). prepareGL
     * passes it to each new director.
     */
    private boolean         is_sensor_op = false;

    IDisplayCallback        mDisplayCallback        = null;

    /**
     * Up to three "key: value" header lines and a user agent, buffered by the setters and flushed
     * to the engine in OnSurfaceViewReady.
     */
    private String m_private_key1 = null;
    private String m_private_key2 = null;
    private String m_private_key3 = null;
    private String m_private_user_agent = null;
    private int m_set_key_value_num = 0;
    public int isMove = 0;
    /**
     * Counts seeks issued in P2P mode. doSeek increments it, and buffer-percent messages with a
     * positive value decrement it. doSeek waits for zero before seeking. init and stop reset it.
     */
    private int semp = 0;

    /**
     * Set by setDataSource when the path is a loopback URL containing ".m4u8".
     */
    private boolean is_p2p_online = false;
    SurfaceTexture		mSurfaceTexture;
    Surface				mTextureSurface;
    boolean 			is_360_vr = false;
    TextureView 		mTextureView;
    /**
     * True for rtmp URLs and for items marked isLiveMedia. It skips the size query on open success
     * and sends a hardware-jump message into open-error handling.
     */
    private boolean 	is_rtmp = false;

    private SohuMediaPlayerListener mListener;

    /**
     * Holds PlayerState values. Several checks compare it by range (greater than INITIALIZED, less
     * than CLOSED), so they rely on the numeric order of those constants.
     */
    private int State;
    /**
     * Player type last reported by the engine. It stays UNKNOWN_PLAYER until the first
     * TEA_MSG_CURRENT_PLAYER_TYPE and is reset by close.
     */
    private int mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;
    /**
     * init sets OnValue for a matching brand and model, and setDataSource then forces software
     * decoding.
     */
    private int mBackListValue = BackListType.DefaultValue;
    /**
     * Index of this player's slot in MultiPlayerConfig.player, or -1 when none was free.
     */
    int playerHandle;

    /**
     * Lazily created shared instance. The public constructor can still create further players,
     * each taking its own slot.
     */
    private static SohuMediaPlayer mInstance = null;
    /**
     * Created in the constructor with the one-argument Handler constructor, so it uses the
     * constructing thread's Looper.
     */
    private Handler myHandler;
    public  SohuMediaPlayerItem playerItem;

    private final int UserNotSetDecodeType = -1;
    /**
     * Only 0 or 1 are kept. Any other value passed to setUserDecodeType stores
     * UserNotSetDecodeType.
     */
    private int mUserDecodeType = UserNotSetDecodeType;
    /**
     * One-shot flags set by setDisplayViewVisible. Hiding or showing the SurfaceView makes the
     * framework destroy or create its surface, and these flags keep that self-caused callback from
     * reaching the engine.
     */
    boolean mIgnoreSurfaceDestory = false;
    boolean mIgnoreSurfaceCreated = false;
    /**
     * Set after a seek or a play-next call, so the next player-type message calls
     * OnSurfaceViewReady again.
     */
    private boolean mShouldCallViewReady = false;

    /**
     * 1 from the start of doSeek until it issues the native seek. seekTo checks it in P2P mode to
     * avoid scheduling another task while one doSeek is still waiting.
     */
    private int is_doSeeking = 0;

    /**
     * Type codes exchanged with the engine. SelectPlayerType receives them from setDataSource, and
     * the engine reports one back as arg1 of TEA_MSG_CURRENT_PLAYER_TYPE.
     */
    private static class PlayerType {
        private static final int UNKNOWN_PLAYER = 0;
        private static final int HARDWARE_MC_PLAYER = 1;
        private static final int HARDWARE_PLAYER = 2;
        private static final int SYSTEM_PLAYER = 4;
        private static final int SOFTWARE_PLAYER = 8;
    }

    /**
     * OnValue marks a device on the block list, which makes setDataSource force decodeType 0.
     */
    private static class BackListType {
        private static final int DefaultValue = 0;
        private static final int OnValue = -1;
    }

    /**
     * Method codes carried in arg1 of TEA_MSG_ON_MAIN_THREAD_CALL_METHOD and passed back unchanged
     * to onMainThreadCallMethod.
     */
    private static class OnMainThreadCallType {
        private static final int CALL_PLAY_NEXT = 1;
    }

    /**
     * Event codes the engine passes as msg_type to RecvMessage. handleMessage does nothing for any
     * code not listed here.
     */
    private static class TEA_PLAYER_MSG {
        private static final int TEA_MSG_BUFFRING_START          = 1;
        private static final int TEA_MSG_BUF_PERCENT             = 3;
        private static final int TEA_MSG_OPEN_SUCCESS            = 4;
        private static final int TEA_MSG_OPEN_ERR                = 5;
        private static final int TEA_MSG_CURRENT_POS             = 6;
        private static final int TEA_MSG_WILL_PLAY               = 7;
        private static final int TEA_MSG_NETWORK_NOTIFICATION    = 9;
        private static final int TEA_MSG_PLAY_END                = 13;
        private static final int TEA_MSG_SURFACE_CHANGE          = 14;
        private static final int TEA_MSG_CURRENT_PLAYER_TYPE     = 15;
        private static final int TEA_MSG_QOS_ANALYSIS            = 16;
        private static final int TEA_PLAYER_LIVE_MEDIA_HW_JUMP   = 17;
        private static final int TEA_MSG_OPEN_LOCAL_FAILED       = 18;
        private static final int TEA_MSG_REPORT_DECODER_STATUS   = 19;
        private static final int TEA_MSG_REOPEN                  = 24;
        private static final int TEA_MSG_ON_MAIN_THREAD_CALL_METHOD      = 31;
        private static final int TEA_MSG_NEW_STREAM_COME      = 32;
        private static final int TEA_MSG_GET_DLNA_NEW_URL		= 100;

    }
    /**
     * Native entry points. Every int handle argument is this player's slot index.
     */
    static native void SurfaceCreated(int handle);
    static native void SurfaceDestoryed(int handle);
    private static native void SurfaceViewReady(int handle);
    private static native String getSohuPlayerVersionInfo(int handle);
    private static native void SurfaceChangeEnd(int handle);
    private static native void SetSurfaceView(int handle, Object surface, int render);
    private static native Object GetMediacodecObject(int handle);
    private static native int SetPlaybackRate(int handle, int rate);
    private static native int GetVideoFrameRate(int handle);
    private static native int GetAudioBytesPerSecond(int handle);
    private static native int GetVideoBytesPerSecond(int handle);
    private static native int GetAudiotrackSessionID(int handle);
    /**
     * Passes this instance, the SDK level, the device model and the normalized size. init treats a
     * false result as failure and stays IDLE.
     */
    private static native boolean MoviePlayerCreate(int handle,Object obj,int SDK_VERSION,String device_model,int width,int height);
    private static native void SelectPlayerType(int handle, int type);
    private static native boolean MoviePlayerRelease(int handle);
    private static native boolean OpenMovie(int handle,Object item);
    private static native boolean OpenMovieCache(int handle,String roor_path,String vid,String ipad_id,String site_num,int video_type,int flag,int server);
    private static native boolean StartMovie(int handle);
    private static native boolean PauseMovie(int handle);
    private static native boolean PlayMovie(int handle);
    private static native boolean StopMovie(int handle);
    private static native boolean ReleaseMovie(int handle);
    private static native long GetBufferLength(int handle);
    private static native int GetDownloadSpeed(int handle);
    private static native int GetMovieDuration(int handle);
    private static native int GetMovieHeight(int handle);
    private static native int GetMovieWidth(int handle);
    /**
     * Takes no handle. joinPrepareThread calls it just before joining the prepare thread.
     */
    private static native void WillExitClient();
    private static native int GetMovieBitrate(int handle);
    private static native int SeekMovie(int handle,int pos);
    private static native int setCacheSpace(int handle,int size,int time,String path);
    private static native int getCachePos(int handle);
    private static native void setAppFilePath(int handle, String path);
    private static native void setAppLibPath(int handle, String path);
    private static native int IsLocalFilePerfect(int deftype,String path,String vid,String site);
    private static native void clearInvalidFiles(String root_path,String vid,String site,int video_type);

    private static native int SetHttpKeyValue(int handle,int num,String key,String spch,String value);
    private static native int SetHttpUserAgent(int handle,String user_agent);
    private static native void SetxxKey(int handle, String key);
    private static native void onMainThreadCallMethod(int handle,int method_type);

    //For DLNA player
    static native void dlnaStart(int handle,String vid,String videoUrl, String dlna_path,
                                         Object obj);
    private static native boolean addPreloadVideoItemsNative(int handle,Object[] item);
    private static native void dlnaStop(int handle);
    private static native void setVolume(int handle, int volume_level);

    private static native void enableShowLog(int level);

    /**
     * Runs on the Timer's own thread, not the Handler thread, 200 units after the last seekTo.
     */
    class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            // Passes mLastSec as read at fire time, so of several quick seekTo calls only the last
            // target is sought.
            doSeek(mLastSec);
            // Cancelling and dropping the timer inside its own task makes the next seekTo create a
            // fresh Timer.
            mSeekTimer.cancel();
            mSeekTimer = null;
        }
    }

    /**
     * Claims the first free entry (0) in the shared slot table and marks it 1. For example, with a
     * table [1, 0, 0] the loop stops at i = 1, so playerHandle becomes 1.
     */
    public SohuMediaPlayer() {
        // The field has no initializer, so in a constructor this check always passes.
        if (myHandler == null) {
            myHandler = new Handler(this);
        }
        int i = 0;
        // On a break, i is left at the claimed index; otherwise it ends equal to the table length.
        for( i = 0; i< SohuMediaPlayerConstants.MultiPlayerConfig.player.length; i ++)
        {
            if( SohuMediaPlayerConstants.MultiPlayerConfig.player[i] == 0)
            {
                SohuMediaPlayerConstants.MultiPlayerConfig.player[i] = 1;
                break;
            }
        }
        // Every slot is taken, so no handle is assigned: -1 names no slot, and init refuses this
        // player, so no native call reaches another player's slot.
        if (i == SohuMediaPlayerConstants.MultiPlayerConfig.player.length) {
            playerHandle = -1;
        }
        else
        {
            // Registers with the manager and loads the libraries only when a slot was claimed.
            playerHandle = i;
            TeaPlayerManager.getInstance().addPlayer(this);

            loadSo();

            // The custom library path is handed to native code only after loadSo has marked the
            // player as supported and the path is non-empty.
            if (isSupportSohuPlayer && SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
                setAppLibPath(playerHandle, SDKUpdateLib.getLibPath());
            }
        }
    }

    /**
     * Synchronized and static, so constructors and the static helpers share a single load attempt.
     * isLoadSo is set after the try body finishes, including on CPUs judged unsupported, but not
     * after an exception, so a failed load is tried again on the next call.
     */
    public static synchronized void loadSo() {
        if (!SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo) {
            //dec so
            SohuDecPlayerLib.getInstance().isSuccessed();
            // Library names are built from the prefix and suffix that SDKUpdateLib reports.
            String playerCodecLib = SDKUpdateLib.getLibPrefix() + "tea_codecs" + SDKUpdateLib.getLibSuffix();
            String p2pSystemLib = SDKUpdateLib.getLibPrefix() + "SHP2PSystem" + SDKUpdateLib.getLibSuffix();
            try {
                // On x86 the player is marked as supported before loading. If the load throws, the
                // catch blocks reset the flag to false.
                if (SDKUpdateLib.isX86()) {
                    //x86
                    isSupportSohuPlayer = true;
                    if (SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
                        System.loadLibrary(SDKUpdateLib.getLibPath() + File.separator + playerCodecLib + ".so");
                    } else {
                        System.loadLibrary(playerCodecLib);
                    }
                } else {
                    //ARM or NEON.
                    CPUInfo cpu = CPUInfo.getInstance();
                    // Accepted ARM CPUs are ARMv8, or ARMv6 with NEON. Any other CPU is marked
                    // unsupported and no library is loaded.
                    if (cpu.isARMv8() || (cpu.isARMv6() && cpu.isSupportNEON())) {
                        DLog.i(TAG, "cpuInfo.isARMv8()" + cpu.isARMv8());
                        DLog.i(TAG, "cpuInfo.isARMv6()" + cpu.isARMv6());
                        isSupportSohuPlayer = true;
                        DLog.i(TAG, "isNEON==true");
                        DLog.i(TAG, "loading tea_codecs");
                        DLog.i(TAG, "loading new jar");
                        // With a custom path, the P2P library is loaded by its bare name and the
                        // codec library by absolute path through System.load. Otherwise both go
                        // through loadLibrary. loadP2PSo catches its own errors, so a P2P failure
                        // does not stop the codec load.
                        if (SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
                            loadP2PSo("SHP2PSystem");
                            System.load(SDKUpdateLib.getLibPath() + File.separator + playerCodecLib + ".so");
                        } else {
                            loadP2PSo(p2pSystemLib);
                            System.loadLibrary(playerCodecLib);
                        }
                        DLog.i(TAG, "load so end");
                    } else {
                        DLog.i(TAG, "isNEON==false");
                        isSupportSohuPlayer = false;
                        DLog.i(TAG, "isarmv6==false");
                    }
                    DLog.i(TAG, "isSupportSohuPlayer:" + isSupportSohuPlayer);
                }
                SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = true;
            } catch (UnsatisfiedLinkError e) {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
                isSupportSohuPlayer = false;
            } catch (Exception e) {
                DLog.i(TAG, "Exception:" + e.toString());
                isSupportSohuPlayer = false;
            }
        }
    }

    /**
     * Records the P2P load outcome in isLoadP2PSo only. It leaves isSupportSohuPlayer untouched.
     */
    private static void loadP2PSo(String p2pLibName) {
        try {
            System.loadLibrary(p2pLibName);
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = true;
        } catch (UnsatisfiedLinkError e) {
            DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
            DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        } catch (Exception e) {
            DLog.i(TAG, "Exception:" + e.toString());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        }
    }

    /**
     * Overrides the static flag for every instance. A later loadSo does not change it once
     * isLoadSo is true.
     */
    public void setSupportSohuPlayer(boolean isSupport) {
        DLog.v(TAG, "call setSupportSohuPlayer() value = " + isSupport);
        isSupportSohuPlayer = isSupport;
    }

    public static boolean isSupportSohuPlayer() {
        DLog.v(TAG, "call isSupportSohuPlayer() :" + isSupportSohuPlayer);
        return isSupportSohuPlayer;
    }

    /**
     * Returns -2 when any argument is null, without touching native code. Otherwise it ensures the
     * libraries are loaded and returns the native result unchanged.
     */
    public static int isLocalFilePerfect(
            int deftype,String path,String vid,String site)
    {
        int res;
        if (path == null || vid == null || site == null) {
            return -2;
        }
        loadSo();
        DLog.v(TAG, "deftype:" + deftype + " path:" + path + " vid:" + vid + " site:" + site);
        res = IsLocalFilePerfect(deftype, path, vid, site);
        return res;
    }
    /**
     * Returns silently on a null root path, vid or site. Otherwise it loads the libraries and asks
     * native code to clear cache files for that video.
     */
    public static void ClearInvalidCacheFile(
            String root_path,String vid,String site,int deftype)
    {
        if (root_path == null || vid == null || site == null) {
            return;
        }
        loadSo();
        DLog.v(TAG, "ClearInvalidCacheFile root_path:" + root_path + " vid:" + vid + " site:" + site + " deftype:" + deftype);
        clearInvalidFiles(root_path,vid,site,deftype);
    }

    /**
     * Passes the array unchanged to native code under this player's handle and returns the native
     * result.
     */
    public boolean addPreloadVideoItems(SohuMediaPlayerItem[] item) {
        return addPreloadVideoItemsNative(playerHandle,item);
    }

    /**
     * Builds three sample items, each with its own definition type and site, and submits them as
     * one array through addPreloadVideoItems.
     */
    private void testPreloadVideos() {
        ArrayList<SohuMediaPlayerItem> list = new ArrayList<>();
        SohuMediaPlayerItem item1 = new SohuMediaPlayerItem();
        SohuMediaPlayerItem item2 = new SohuMediaPlayerItem();
        SohuMediaPlayerItem item3 = new SohuMediaPlayerItem();
        item1.path = "http://video.example/sample1.m3u8?plat=3";
        item1.vid = "87723018";
        item1.defType = 1;
        item1.idOther = "";
        item1.site = "2";
        item2.path = "http://video.example/sample2.m3u8?plat=6";
        item2.vid = "87723019";
        item2.defType = 2;
        item2.idOther = "";
        item2.site = "1";
        item3.path = "http://video.example/sample3.m3u8?plat=3&uid=00000000-0000-0000-0000-000000000000&pt=3&prod=app&pg=1";
        item3.vid = "87723020";
        item3.defType = 3;
        item3.idOther = "";
        item3.site = "0";
        list.add(item1);
        list.add(item2);
        list.add(item3);
        // toArray with a zero-length typed array returns a new SohuMediaPlayerItem[] sized to the
        // list.
        addPreloadVideoItems(list.toArray(new SohuMediaPlayerItem[0]));
    }

    /**
     * Double-checked creation. The first null check avoids locking once the instance exists, and
     * the second, under the class lock, keeps two threads from both constructing it.
     */
    public static SohuMediaPlayer getInstance()
    {
        if (mInstance == null) {
            synchronized (SohuMediaPlayer.class) {
                if (mInstance == null) {
                    DLog.v(TAG, "SohuMediaPlayer: new instance");
                    mInstance = new SohuMediaPlayer();
                }
            }
        }
        return mInstance;
    }

    public void setPlayListener(SohuMediaPlayerListener item)
    {
        mListener = item;
    }

    /**
     * Runs synchronously on the calling thread and only logs fromsec. Setting STATE_OPENING first
     * lets open's state check pass, and the item comes from the last setDataSource.
     */
    public boolean prepare(int fromsec)
    {
        DLog.v(TAG, "call prepare() fromsec = " + fromsec);
        State = PlayerState.STATE_OPENING;
        return open(playerItem);

    }

    /**
     * Starts an open on a worker thread only from INITIALIZED or CLOSED and only when no earlier
     * worker is recorded. The return value says whether the thread was started, not whether the
     * open succeeded; the outcome arrives later as engine messages.
     */
    public boolean prepareAsync(int fromsecond)
    {
        DLog.v(TAG, "call prepareAsync() prepareAsyncId:" + prepareAsyncId );
        boolean result = false;
        if(prepareAsyncId == null) {
            DLog.v(TAG, "call prepareAsync(), useCacheServer, State = " + State );
            if(State == PlayerState.STATE_INITIALIZED || State == PlayerState.STATE_CLOSED
                    ) {
                prepareAsyncId = new Thread() {

                    public void run() {
                        useCacheServer = true;
                        prepare(0);
                    }
                };
                if (prepareAsyncId != null) {
                    // State moves to OPENING before the thread starts, so a second prepareAsync
                    // issued at once also fails the state check.
                    State = PlayerState.STATE_OPENING;
                    prepareAsyncId.setName(PrepareAsyncOpenThreadName);
                    prepareAsyncId.start();
                    result = true;
                } else {
                    DLog.v(TAG, "call prepareAsync(), useCacheServer, new Thread failed.");
                }
            } else {
                DLog.v(TAG, "call prepareAsync(), useCacheServer, State failed.");
            }
        }

        return result;
    }

    /**
     * Works only from STATE_IDLE with a valid handle. It puts the smaller side in width, for
     * example init(1920, 1080) creates the engine player with 1080 x 1920. On a native failure the
     * state stays IDLE, so init may be called again.
     */
    public boolean init(int width,int height)
    {

        DLog.v(TAG, "call init(), State:" + State + " prepareAsyncId:" + prepareAsyncId);
        if(State == PlayerState.STATE_IDLE && playerHandle >= 0)
        {
            mBackListValue = BackListType.DefaultValue;
            int SDK_VERSION;
            String device_model;
            DLog.v(TAG, "device info ----> model: " + android.os.Build.MODEL+" cpu abi: " + android.os.Build.CPU_ABI+" board: " + android.os.Build.BOARD+" brand: " + android.os.Build.BRAND+" device: " + android.os.Build.DEVICE+" id: " + android.os.Build.ID+" product: " + android.os.Build.PRODUCT);
            // A brand and model match puts this device on the block list, which setDataSource
            // turns into software decoding.
            if (android.os.Build.BRAND.contains("Lenovo") && android.os.Build.MODEL.contains("K910")) {
                DLog.v(TAG, "device : in back list");
                mBackListValue = BackListType.OnValue;
            }
            SDK_VERSION = android.os.Build.VERSION.SDK_INT;
            device_model = android.os.Build.MODEL;
            DLog.v(TAG, "Set SDK version :" + SDK_VERSION);
            DLog.v(TAG, "Set device model :" + device_model);
            DLog.v(TAG, "Set width, height is " + width + "," + height);
            int tmp_width = width;
            int tmp_height = height;
            // width keeps the smaller side, height the larger one
            if (tmp_width > tmp_height) {
                width = tmp_height;
                height = tmp_width;
            }
            else {
                width = tmp_width;
                height = tmp_height;
            }
            mInitWidth = width;
            mInitHeight = height;
            boolean ret = MoviePlayerCreate(playerHandle,this,SDK_VERSION,device_model,width,height);
            DLog.v(TAG, "call init(), MODEL:" + device_model);
            if (ret) {
                State = PlayerState.STATE_INITIALIZED;
            }
            // Starts each newly created engine player with no outstanding P2P seeks.
            semp =0;
            return ret;
        } else {

            return false;
        }
    }

    /**
     * The callback is only told about TextureView size changes.
     */
    public  void	         setDisplayCallback(IDisplayCallback callback) {
        mDisplayCallback = callback;
    }

    /**
     * Switches output to a SurfaceView: it detaches any TextureView listener, registers the
     * surface callback and hides the view. The hide sets mIgnoreSurfaceDestory, so the resulting
     * surfaceDestroyed is not reported to the engine as a real loss. The view must not be null.
     */
    public  boolean setDisplay(SurfaceView view)
    {
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
        mTextureView        = null;
        mTextureSurface		= null;
        mPlayView = view;
        mSurfaceHolder = mPlayView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mSurfaceHolder.addCallback(mSurfaceCallback);
        setDisplayViewVisible(false);
        DLog.v(TAG, "surfaceView got");
        return true;
    }

    /**
     * Showing a SurfaceView creates its surface and hiding destroys it. The matching flag marks
     * the next surfaceCreated (on show) or surfaceDestroyed (on hide) as self-caused. close clears
     * both flags.
     */
    private	void setDisplayViewVisible(boolean isVisible) {
        DLog.v(TAG, "setDisplayViewVisible, isVisible:" + isVisible);
        if (isVisible) {
            mIgnoreSurfaceCreated = true;
            if (mPlayView != null) {
                mPlayView.setVisibility(View.VISIBLE);
            }
        } else {
            mIgnoreSurfaceDestory = true;
            if (mPlayView != null) {
                mPlayView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Reports SurfaceView surface lifetime to the engine and the view manager, except for surfaces
     * created or destroyed by this class's own visibility changes.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            DLog.v(TAG, "surfaceCreated, playerHandle:" + playerHandle + " View:" + mPlayView);
            // An ignored creation consumes the flag, so only one callback is skipped.
            if (mIgnoreSurfaceCreated) {
                mIgnoreSurfaceCreated = false;
                DLog.v(TAG, " surface created ignored");
            } else {
                // Marks the surface as live, tells the engine, then lets the manager move the
                // view.
                mPlayViewHasBeenCreated = true;
                SurfaceCreated(playerHandle);
                TeaPlayerManager.getInstance().moveView(SohuMediaPlayer.this);
            }
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format,
                                   final int width, final int height) {
            DLog.v(TAG, "surfaceChanged, playerHandle:" + playerHandle + ", mRenderThread:" + mRenderThread);
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            DLog.v(TAG, "surfaceDestroyed, playerHandle:" + playerHandle + ", mRenderThread:" + mRenderThread + ", mIgnoreSurfaceDestory:" + mIgnoreSurfaceDestory);

            // GL path: stop rendering, pause the render thread, detach the engine's surface (mode
            // 2 for GLES 2.0, else 1), drop the render callback and free the 360 director. The
            // ignore flag is neither checked nor cleared here.
            if (mRender != null) {
                DLog.v(TAG, "SDLPlayCloseVideo...");

                DLog.v(TAG, "disable render...");
                mRender.enableRender(false);
                DLog.v(TAG, "mRenderThread.isExited()" + mRenderThread.isExited() + "mEnableGLRender:" + mEnableGLRender);

                // Pauses only a thread that is still running; an exited or already paused thread
                // is left alone.
                if (!mRenderThread.isPaused() && !mRenderThread.isExited()) {
                    mRenderThread.requestPauseAndWait();
                    DLog.v(TAG, "mRenderThread:" + mRenderThread);
                }

                DLog.v(TAG, "call SetSurfaceView()...");
                SetSurfaceView(playerHandle, null, mRenderThread.enableGLES20() ? 2 : 1);
                DLog.v(TAG, "call SetSurfaceView() complete, and mRender.setRenderCallback(null)...");
                mRender.setRenderCallback(null);

                if (m360Director != null) {
                    m360Director.free();
                    m360Director = null;
                }

                // The renderer's surface teardown runs only when the thread is not paused at this
                // point.
                if(!mRenderThread.isPaused()) {
                    DLog.v(TAG, "mRender.onSurfaceDestroyed()");
                    mRender.onSurfaceDestroyed();
                    DLog.v(TAG, " mRender.onSurfaceDestroyed() end");
                }
            } else {
                if (SDKUpdateLib.isX86() || (CPUInfo.getInstance().isARMv6() && CPUInfo.getInstance().isSupportNEON())) {
                    DLog.v(TAG, "SDLPlayCloseVideo...");
                }
                // The engine loses its surface before the ignore check, so even a self-caused
                // destroy detaches output. Only the created flag, SurfaceDestoryed and restoreView
                // are skipped.
                SetSurfaceView(playerHandle, null, 1);
                if (mIgnoreSurfaceDestory) {
                    mIgnoreSurfaceDestory = false;
                    DLog.v(TAG, " surface destory ignored");
                } else {
                    mPlayViewHasBeenCreated = false;
                    SurfaceDestoryed(playerHandle);
                    TeaPlayerManager.getInstance().restoreView(SohuMediaPlayer.this);

                }
            }
        }
    };

    /**
     * Drives the TextureView output path and, when GL rendering is active, forwards texture
     * lifetime to the render thread.
     */
    private TextureView.SurfaceTextureListener mTextureCallback = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                              int width, int height) {
            DLog.v(TAG, "onSurfaceTextureAvailable");
            // The wrapping Surface is what OnSurfaceViewReady and the open-success handler give
            // the engine when there is no SurfaceHolder.
            mSurfaceTexture		= surface;
            mTextureSurface 	= new Surface(mSurfaceTexture);
            // The render thread exists only after prepareGL enabled GL. Otherwise prepareGL
            // performs the create and resize calls itself later.
            if (mRenderThread != null) {
                DLog.v(TAG, "onSurfaceTextureAvailable, before mRenderThread.surfaceCreated..." + mRenderThread);
                mRenderThread.surfaceCreated();
                mRenderThread.surfaceChanged(width, height);
                DLog.v(TAG, "after mRenderThread.surfaceCreated...");
            }
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {
            DLog.v(TAG, "onSurfaceTextureSizeChanged");
            if (mDisplayCallback != null) {
                mDisplayCallback.SurfaceChanged(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            DLog.v(TAG, "onSurfaceTextureDestroyed");
            if (mRenderThread != null) {
                DLog.v(TAG, "onSurfaceTextureDestroyed, before mRenderThread.surfaceDestroy..." + mRenderThread);
                mRenderThread.surfaceDestroy();
            }
            if (mTextureSurface != null) {
                mTextureSurface.release();
                mTextureSurface = null;
            }
            mSurfaceTexture	= null;
            mTextureView 	= null;
            mPlayViewHasBeenDefered = !mPlayViewHasBeenCreated;
            return !mPlayViewHasBeenCreated;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Maps the engine's type to a SurfaceHolder type: push buffers for hardware and system
     * players, normal for software. HARDWARE_MC_PLAYER and unknown codes leave the holder
     * unchanged, as does a missing holder.
     */
    private void OnSetSurfaceType(int aType) {
        if (mSurfaceHolder != null) {
            DLog.v(TAG, "OnSetSurfaceType is " + aType);
            switch (aType) {
                case PlayerType.HARDWARE_PLAYER: {
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    break;
                }
                case PlayerType.SOFTWARE_PLAYER: {
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                    break;
                }
                case PlayerType.SYSTEM_PLAYER: {
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    break;
                }
            }
        }
    }

    /**
     * Always returns 0.
     */
    public int getDecoderType() {
        return 0;
    }

    /**
     * Called with engine events, possibly off the main thread. It wraps them in a pooled Message
     * and posts them to myHandler, so handleMessage runs on the Handler's Looper. While the state
     * is IDLE every event is dropped except the DLNA new-URL message, which the DLNA start path
     * relies on.
     */
    public void RecvMessage(int msg_type, int p1, Object obj)
    {

        DLog.v(TAG, "RecvMessage myHandler:"+myHandler);
        DLog.v(TAG, "RecvMessage type:"+msg_type);
        Message msg = Message.obtain();
        msg.what = msg_type;
        msg.arg1 = p1;
        msg.obj = obj;
      if (myHandler != null && State != PlayerState.STATE_IDLE) {
            myHandler.sendMessage(msg);
        } else if (msg_type == TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL) {
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Refreshes duration and video size from the engine in one step, used once the media is opened
     * or a new stream arrives.
     */
    private void GetMovieInfo() {
        mDuration = GetMovieDuration(playerHandle);
        mVideoWidth = GetMovieWidth(playerHandle);
        mVideoHeight = GetMovieHeight(playerHandle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        DLog.v(TAG, "myhandler:"+msg.what + ", State:" + State);
        switch(msg.what)
        {
            // Buffering is reported only while opening or playing. A message in any other state is
            // only logged.
            case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_START:
            {
                // Buffering is reported only from STATE_OPENING to STATE_ERROR.
                if ((State < PlayerState.STATE_CLOSED) && (State > PlayerState.STATE_INITIALIZED)) {
                    State = PlayerState.STATE_BUFFERING;
                    if (mListener != null) {
                        mListener.onBufferingStart();
                    }
                }	else {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_PLAYER_LIVE_MEDIA_HW_JUMP:
            {
                // For non-live media a hardware jump triggers a full reopen and stops here. Live
                // media falls through into the open-error handling below.
                if (!is_rtmp) {
                    DLog.v(TAG, "TEA_PLAYER_LIVE_MEDIA_HW_JUMP");
                    reopen();
                    break;
                }
            }
            // live streams continue with the open error handling
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR:
            {
                // With no listener the state stops at OPENED, and only with a listener does it
                // move to ERROR and report NETWORK_ERR.
                if(State == PlayerState.STATE_OPENING)
                {
                    State = PlayerState.STATE_OPENED;
                }
                if(mListener != null)
                {
                    State = PlayerState.STATE_ERROR;
                    mListener.onErrorReport(SohuMediaPlayerConstants.Error.NETWORK_ERR, 0);
                }

            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED:
            {
                // Same progression as the open-error case; only the error code sent to the
                // listener differs.
                if(State == PlayerState.STATE_OPENING)
                {
                    State = PlayerState.STATE_OPENED;
                }
                if(mListener != null)
                {
                    State = PlayerState.STATE_ERROR;
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED, msg.arg1: " + msg.arg1);
                    // A native code of 264 is reported as OPEN_M4U8_ERR, and any other local-open
                    // failure as OPEN_LOCAL_ERR.
                    if (msg.arg1 == 264) {
                        mListener.onErrorReport(SohuMediaPlayerConstants.Error.OPEN_M4U8_ERR, 0);
                    } else {
                        mListener.onErrorReport(SohuMediaPlayerConstants.Error.OPEN_LOCAL_ERR, 0);
                    }
                }

            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT:
            {
                // arg1 is the buffered percentage, reported with the current download speed. In
                // P2P mode a positive percentage also releases one outstanding seek, which lets a
                // waiting doSeek continue once the counter reaches zero.
                if(mListener != null)
                {
                    mListener.onBufferingUpdate(msg.arg1,GetCurrentSpeed());
                    DLog.v(TAG,"GetCurrentSpeed: "+GetCurrentSpeed());
                    if(is_p2p_online&&msg.arg1>0) {
                        if(semp>0)
                            semp--;
                    }
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY:
            {
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY, mListener: " + mListener);
                // The engine is ready to play. A system player gets its surface sized to the
                // video, and PLAY_WAIT is the state play() accepts to start.
                GetMovieInfo();
                if((mCurrentPlayerType == PlayerType.SYSTEM_PLAYER) && (mSurfaceHolder !=null))
                    mSurfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
                State = PlayerState.STATE_PLAY_WAIT;
                if (mListener != null) {
                    // The view is moved and onPrepared is sent only when a listener is set. A zero
                    // duration is not reported here; position updates retry it.
                    TeaPlayerManager.getInstance().moveView(this);
                    mListener.onPrepared();
                }

                if ((mDuration != 0) && (mListener != null)) {
                    mListener.onUpdateDuration(mDuration);
                }

            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_SUCCESS:
            {
                // Only engine-driven types (HARDWARE_MC, HARDWARE, SOFTWARE) act on open success.
                // Any other type leaves the message without effect.
                if ((mCurrentPlayerType != PlayerType.HARDWARE_MC_PLAYER)
                        && (mCurrentPlayerType != PlayerType.HARDWARE_PLAYER)
                        && (mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)) {
                    break;
                }

                // Live streams skip the size query and keep the previous duration and size.
                if (!is_rtmp) {
                    GetMovieInfo();
                    if(mSurfaceHolder !=null)
                        mSurfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
                }
                State = PlayerState.STATE_OPENED;
                if (mListener != null && mDuration != 0) {
                    mListener.onUpdateDuration(mDuration);
                }

                // GL path: hardware types render continuously from the renderer's own surface,
                // while software decoding redraws only when a frame is pushed.
                if (!mEnableGLRender || mRenderThread == null || mRender== null ) {
                    //Do nothing.
                } else {
                    if(mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER) {
                        mRender.enableHardwareSurface(true);
                        mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    } else {
                        mRender.enableHardwareSurface(false);
                        mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    }
                    DLog.v("GLSurface", "SetSurfaceView");
                    // Picks the renderer's surface when it is in hardware-surface mode, else the
                    // SurfaceHolder's surface, else the texture Surface. The last argument is 2
                    // for GLES 2.0 and 1 otherwise.
                    SetSurfaceView(playerHandle, ((mEnableGLRender && mRender != null && mRender.isHardwareSurface()) ?
                                    mRender.getSurface() : (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface)),
                            (mRenderThread == null || !mRenderThread.enableGLES20()) ? 1 : 2
                    );
                    mRender.enableRender(true);
                }
                // Playback starts for all three accepted types, with or without GL.
                StartMovie(playerHandle);
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_POS:
            {
                // Positions are dropped while buffering or seeking, so a position reported before
                // the seek does not overwrite the seek target seekTo already stored.
                if (((State == PlayerState.STATE_BUFFERING) || (State == PlayerState.STATE_SEEKING) )) {
                    break;
                }
                DLog.v(TAG,"update pos ="+ msg.arg1);
                mCurrentPos = msg.arg1;
                if(mListener != null)
                {
                    mListener.onUpdatePlayPosition(msg.arg1);
                }
                // Duration is fetched lazily. The first nonzero value is reported once, and later
                // updates skip this branch.
                if(mDuration == 0)
                {
                    mDuration = GetMovieDuration(playerHandle);
                    if(mDuration != 0 && mListener != null)
                    {
                        mListener.onUpdateDuration(mDuration);
                    }
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_PLAY_END:
            {
                // After an error, the end-of-play message no longer changes state or calls
                // onComplete.
                if(State != PlayerState.STATE_ERROR) {
                    State = PlayerState.STATE_PLAY_COMPLETE;
                    if( mListener != null)
                    {
                        mListener.onComplete();
                    }
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_NETWORK_NOTIFICATION:
            {
                DLog.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, type is" + msg.arg1);
                // Reported once: further notifications that arrive while in ERROR are dropped.
                if( mListener != null && State != PlayerState.STATE_ERROR)
                {
                    State = PlayerState.STATE_ERROR;
                    mListener.onErrorReport(SohuMediaPlayerConstants.Error.NETWORK_ERR,0);
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE:
            {
                // During opening or playback, hiding the view makes the next surface destruction
                // be ignored. Queued buffer-percent messages are discarded before the engine is
                // told the change has ended. The view is shown again when a player-type message
                // arrives.
                if ((State < PlayerState.STATE_CLOSED) && (State > PlayerState.STATE_INITIALIZED))
                {
                    DLog.v(TAG, "TEA_MSG_SURFACE_CHANGE, new type is" + msg.arg1);
                    setDisplayViewVisible(false);
                    myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT);
                    DLog.v(TAG, "before SurfaceChangeEnd");
                    SurfaceChangeEnd(playerHandle);
                    DLog.v(TAG, "after SurfaceChangeEnd");

                }	else {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE, State is " + State);
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE:
            {
                if ((State < PlayerState.STATE_CLOSED) && (State > PlayerState.STATE_INITIALIZED))
                {
                    DLog.v(TAG, "TEA_MSG_CURRENT_PLAYER_TYPE, new type is" + msg.arg1);
                    OnSetSurfaceType(msg.arg1);

                    // A decode-type change is reported only when switching from a known type to a
                    // different one, with 0 for software and 1 otherwise. For example, type 2
                    // followed by 8 calls onDecodeTypeChange(0), while the first report from
                    // UNKNOWN calls nothing.
                    if(mCurrentPlayerType != PlayerType.UNKNOWN_PLAYER && mCurrentPlayerType != msg.arg1) {
                        int  decodeType = msg.arg1 == PlayerType.SOFTWARE_PLAYER ? 0 : 1;
                        if (mListener != null) {
                            mListener.onDecodeTypeChange(decodeType);
                        }
                    }
                    // Shows the view before storing the new type, so the framework's resulting
                    // surfaceCreated is ignored.
                    setDisplayViewVisible(true);
                    mCurrentPlayerType = msg.arg1;
                    if ((mCurrentPlayerType == PlayerType.SYSTEM_PLAYER) && (mPlayView !=null)) {
                        SplendidPlayer.Uim_Set_Player_Surface(mPlayView);
                    }
                    DLog.v(TAG, "mPlayViewHasBeenDefered:" + mPlayViewHasBeenDefered + ", mShouldCallViewReady:" + mShouldCallViewReady);

                    // The ready call is replayed when it was deferred or requested after a seek or
                    // play-next. Otherwise it runs only when a texture Surface already exists.
                    if (mPlayViewHasBeenDefered || mShouldCallViewReady) {
                        DLog.v(TAG, " defered surface ready call");
                        OnSurfaceViewReady();
                        mShouldCallViewReady = false;
                    } else {
                        if (mTextureSurface != null) {
                            OnSurfaceViewReady();
                        }
                    }
                }	else {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                }
            }
            break;
            case TEA_PLAYER_MSG.TEA_MSG_QOS_ANALYSIS:
            {
                DLog.v(TAG, "TEA_MSG_QOS_ANALYSIS, msg.obj:" + (String)msg.obj);
                // The QoS text from the engine goes to the listener unchanged.
                if (mListener != null) {
                    mListener.onCatonAnalysis((String)msg.obj);
                }
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_REOPEN:
            {
                DLog.v(TAG, "TEA_MSG_REOPEN");

                // Engine-requested restart, using the same reopen path as a hardware jump.
                reopen();
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_ON_MAIN_THREAD_CALL_METHOD: {
                DLog.v(TAG, "TEA_MSG_ON_MAIN_THREAD_CALL_METHOD. msg.arg1:" + msg.arg1);
                // Play-next must send surface readiness again, so the next player-type message
                // replays it. The method code then goes back to the engine on this thread.
                if (msg.arg1 == OnMainThreadCallType.CALL_PLAY_NEXT) {
                    mShouldCallViewReady = true;
                }
                onMainThreadCallMethod(playerHandle, msg.arg1);
            } break;
            case TEA_PLAYER_MSG.TEA_MSG_REPORT_DECODER_STATUS:
                DLog.v(TAG, "TEA_MSG_REPORT_DECODER_STATUS msg.arg1:" + msg.arg1 + " msg.obj:" + (String)msg.obj);
                // The status code and text from the engine are passed to the listener as they are.
                if (mListener != null) {
                    mListener.onDecoderStatusReport(msg.arg1, (String)msg.obj);
                }
                break;

            //For DLNA player
            case TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL:
            {
                // arg1 equal to 1 carries a new URL string in obj. Any other value reports null.
                if(mListener != null)
                {
                    if(msg.arg1 ==1) {
                        DLog.v(TAG, "TEA_MSG_GET_DLNA_NEW_URL. msg.obj:" + (String) msg.obj);
                        mListener.onDLNANewVideoUrl((String) msg.obj);
                    }
                    else
                        mListener.onDLNANewVideoUrl(null);
                }
            }
            break;

            case TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME:
            {
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME, type(v:0 a:1):  " + msg.arg1 );
                // Same type filter as open success. For video streams (arg1 0) the SurfaceHolder
                // is resized to the new stream's size.
                if ((mCurrentPlayerType != PlayerType.HARDWARE_MC_PLAYER)
                        && (mCurrentPlayerType != PlayerType.HARDWARE_PLAYER)
                        && (mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)) {
                    break;
                }

                GetMovieInfo();
                if((msg.arg1 ==0) && (mSurfaceHolder !=null))
                    mSurfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
                break;
            }
        }
        return false;
    }

    /**
     * Always returns 1.
     */
    public int getDLLVersion()	{
        DLog.v(TAG, "call getDLLVersion()");
        return 1;
    }
    /**
     * Rejects targets below 0 or past the duration. A target less than 1000 before the end, with a
     * listener set, completes playback instead; for example, with duration 60000, seekTo(59500)
     * calls onComplete. Otherwise the seek is debounced: seekTo(30000) then seekTo(31000) within
     * 200 produces a single native seek to 31000.
     */
    public boolean seekTo(int startsec) {
        if (startsec<0||startsec>mDuration) {
            DLog.v(TAG, "call seekTo() failed");
            return false;
        }
        DLog.v(TAG, "call seekTo(), msec = " + startsec);
        if (mDuration -startsec<1000 && mListener != null) {
            State = PlayerState.STATE_PLAY_COMPLETE;
            mListener.onComplete();
            return true;
        }
        mLastSec = startsec;
        State = PlayerState.STATE_SEEKING;
        // The timer is reused until its task fires, and then the task drops it.
        if (mSeekTimer == null) {
            mSeekTimer = new Timer();
        }
        if(mTimerTask != null) {
            mTimerTask.cancel();
        }
        // getPlayPostion reports the target immediately, and position messages are ignored while
        // SEEKING.
        mCurrentPos = startsec;
        // In P2P mode, while a doSeek is waiting for earlier seeks to drain, no new task is
        // scheduled. The waiting doSeek reads mLastSec, so it picks up this newer target.
        if (is_p2p_online&&semp>0) {
            DLog.v(TAG,"dengxuezheng"+semp);
            if(is_doSeeking == 1) {
                return true;
            }
        }
        mTimerTask = new MyTimerTask();
        if (mTimerTask != null && mSeekTimer != null) {
            mSeekTimer.schedule(mTimerTask, 200);
            return true;
        }
        return false;
    }

    /**
     * Runs on the Timer thread. In P2P mode it sleeps in one-second steps until semp reaches zero.
     * It then seeks only if the state is still between SEEKING and CLOSED, for example not after
     * stop has closed the player.
     */
    private boolean doSeek(int startsec)
    {
        DLog.v(TAG, "doSeek, State:" + State);
        is_doSeeking = 1;
        if (is_p2p_online) {
            while (semp>0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Seeks only from STATE_SEEKING up to STATE_ERROR. Surface readiness is requested again
        // after the seek, and semp counts the outstanding seek.
        if ((State >= PlayerState.STATE_SEEKING) && (State < PlayerState.STATE_CLOSED)) {
            DLog.v(TAG,"in doSeek()");
            State = PlayerState.STATE_BUFFERING;
            mShouldCallViewReady = true;
            is_doSeeking = 0;
            semp++;
            // Sends mLastSec rather than the argument, so a target updated during the wait is
            // honoured.
            SeekMovie(playerHandle, mLastSec);
            return true;
        }
        return false;
    }


    /**
     * Tears down an opened player and returns true, or returns false outside OPENING..CLOSED.
     * reserve = true (used by reopen) keeps the view and surface callback, marks readiness as
     * deferred and saves the position. reserve = false detaches the callback, hides the view and
     * resets the position.
     */
    private boolean	close(boolean reserve)
    {
        DLog.v(TAG, "call close(), State:" + State);
        mIgnoreSurfaceDestory = false;
        mIgnoreSurfaceCreated = false;
        mShouldCallViewReady  = false;
        is_p2p_online = false;
        is_360_vr	  = false;

        if((State >= PlayerState.STATE_OPENING) && (State < PlayerState.STATE_CLOSED))
        {
            // State is set to STATE_CLOSED before joining the prepare thread, so messages arriving
            // during teardown fall outside most state checks.
            State = PlayerState.STATE_CLOSED;
            // Joining ensures a background open has finished before the engine movie is stopped
            // and released.
            joinPrepareThread();
            StopMovie(playerHandle);
            ReleaseMovie(playerHandle);
            if (!mEnableGLRender || mRenderThread == null) {
                //Do nothing.
            } else {
                // The render thread is ended only on the GL path, and the 360 director goes with
                // it.
                mRenderThread.requestExitAndWait();
                mRenderThread = null;
                m360Director  = null;
            }
            if (mRender != null) {
                mRender.reset();
                mRender = null;
            }
            if (reserve) {
                // The reopened player must send surface readiness again on its next player-type
                // message.
                mPlayViewHasBeenDefered = true;
            } else {
                if (mSurfaceHolder != null) {
                    mSurfaceHolder.removeCallback(mSurfaceCallback);
                }
                setDisplayViewVisible(reserve);
            }
            mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;
            // With reserve, a nonzero position becomes the item's start: position 42000 sets
            // startPos to 42000. A zero position leaves startPos unchanged.
            if (!reserve) {
                mCurrentPos = 0;
            } else if (mCurrentPos != 0) {
                playerItem.startPos = mCurrentPos;
            }
            if (myHandler != null) {
                // Discards an open error queued before the close, so it cannot move the closed
                // player into ERROR.
                myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR);
            }
            return true;
        }
        return false;
    }

    /**
     * Clears outstanding P2P seeks, then closes without keeping the view or position. release must
     * follow to free the engine player.
     */
    public boolean	stop()
    {
        DLog.v(TAG, "call stop(),playerHandle=" + playerHandle);
        semp=0;
        return	close(false);
    }



    public int	getVideoWidth()
    {
        DLog.v(TAG, "call getVideoWidth() = " + mVideoWidth);
        return	mVideoWidth;
    }
    public int	getVideoHeight()
    {
        DLog.v(TAG, "call getVideoHeight() = " + mVideoHeight);
        return	mVideoHeight;
    }

    /**
     * Stores the item and configures the engine for it, so it must follow init because it uses
     * playerHandle. It sets the key, cache space and local-file check, then the stream flags (P2P,
     * live, 360), then selects the decoder type.
     */
    public void	 setDataSource(SohuMediaPlayerItem item)
    {
        DLog.v(TAG, "call setDataSource(), path:" + item.path + ", startPos:" + item.startPos + ", videoType:" + item.defType);
        DLog.v(TAG, "call setDataSource(),playerHandle="+playerHandle);
        DLog.v(TAG, "call setDataSource(),item.isStartServer ="+item.isStartServer);
        mUrl = item.path;
        mStartPos = item.startPos;
        // Items flagged isForHuYou that have a zero duration get duration 1.
        if (item.duration==0&&item.isForHuYou) {
            item.duration = 1;
        }

        if (item.m3u8Key !=null) {
            SetxxKey(playerHandle, item.m3u8Key);
        }

        // The native cache-space result replaces isStartServer, so the local-file check below runs
        // only when that call returned 1.
        if (item.isStartServer==1) {
            item.isStartServer = setCacheSpace(playerHandle,SohuMediaPlayerUtil.getCacheSize(),SohuMediaPlayerUtil.getCacheTime(),SohuMediaPlayerUtil.getRootPath());
        }
        // For the "nopath" path the local-file check runs for its native side effect, and its
        // result is discarded.
        if(item.isStartServer == 1 && item.path.equals("nopath")) {
            isLocalFilePerfect(
                    item.defType,SohuMediaPlayerUtil.getRootPath(),item.vid,item.site);
        }

        playerItem = item;

        if(playerItem.path.contains("http://127.0.0.1:")&&playerItem.path.contains(".m4u8")) {
            is_p2p_online = true;
        }
        else {
            is_p2p_online = false;
        }

        if(playerItem.path.contains("rtmp://")) {
            is_rtmp = true;
        }
        else {
            is_rtmp = false;
        }

        // Live items count as rtmp even when the URL has no rtmp scheme.
        if(playerItem.isLiveMedia) {
            is_rtmp = true;
        }

        // 360 content always uses GL. Otherwise GL is off here, and software decoding on a
        // TextureView turns it back on below.
        if(playerItem.is360Vr) {
            is_360_vr = true;
            mEnableGLRender = true;
        } else {
            is_360_vr = false;
            mEnableGLRender = false;
        }

        // On a block-listed device the caller's item is changed to software decoding.
        if (mBackListValue == BackListType.OnValue) {
            item.decodeType = 0;
        }

        // decodeType 0 selects SOFTWARE_PLAYER, 1 passes UNKNOWN_PLAYER, and any other value
        // selects SYSTEM_PLAYER.
        if (item.decodeType == 0)
        {
            SelectPlayerType(playerHandle, PlayerType.SOFTWARE_PLAYER);
            if (mTextureView != null) {
                mEnableGLRender = true;
            }
        }
        else if(item.decodeType == 1)
            SelectPlayerType(playerHandle, PlayerType.UNKNOWN_PLAYER);
        else
            SelectPlayerType(playerHandle, PlayerType.SYSTEM_PLAYER);
    }

    public int	GetVideoBytesPerSecond()
    {
        return	GetVideoBytesPerSecond(playerHandle);
    }
    public int	GetAudioBytesPerSecond()
    {
        return GetAudioBytesPerSecond(playerHandle);
    }
    public int	GetMovieBitrate()
    {
        return	GetMovieBitrate(playerHandle);
    }

    /**
     * Delivers surface readiness once the player type is known. It flushes buffered headers and
     * the user agent, builds the GL pipeline, gives the engine a surface when GL is off, and
     * signals ready. With an unknown type it only sets the deferred flag, so a later player-type
     * message retries.
     */
    final void OnSurfaceViewReady() {
        DLog.v(TAG, "OnSurfaceViewReady, current player type" + mCurrentPlayerType);

        switch(mCurrentPlayerType) {
            case PlayerType.HARDWARE_MC_PLAYER:
            case PlayerType.HARDWARE_PLAYER:
            case PlayerType.SYSTEM_PLAYER:
            case PlayerType.SOFTWARE_PLAYER:{
                DLog.v(TAG, "Not defered surface ready call");
                // Buffered headers are sent once and the count resets, so the next
                // SetHttpPrivKeyValue fills the first slot again.
                if (m_set_key_value_num!=0) {
                    SetHttpKeyValue(playerHandle,m_set_key_value_num,m_private_key1,m_private_key2,m_private_key3);
                    m_set_key_value_num = 0;
                }
                // Unlike the headers, the user agent stays stored and is resent on every ready
                // call.
                if ((m_private_user_agent !=null) && (m_private_user_agent.length()!=0)) {
                    SetHttpUserAgent(playerHandle,m_private_user_agent);
                }
                prepareGL();
                if (!mEnableGLRender) {
                    // Without GL the engine draws directly to the holder's or texture's Surface,
                    // with render argument -1; the GL paths pass 1 or 2.
                    SetSurfaceView(playerHandle, (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface), -1);
                }
                SurfaceViewReady(playerHandle);
                mPlayViewHasBeenDefered = false;
                // For 360 playback the renderer switches to the sphere model and receives the
                // director's initial matrix; prepareGL has just created the director.
                if (is_360_vr && mEnableGLRender) {
                    mRender.set360Model(true);
                    mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
                }
            } break;

            default:
                mPlayViewHasBeenDefered = true;
        }
    }
    /**
     * Formats "key: value" into the next free slot and returns 0. It returns -1 when a value is
     * null or three are already buffered. For example, the first call with ("A", "b") stores "A:
     * b" in slot 1 and raises the count to 1.
     */
    public int	SetHttpPrivKeyValue(String private_key,String private_value)
    {
        int ret = -1;
        if ((m_set_key_value_num < 3) && (private_key != null) && (private_value != null)) {
            if (m_set_key_value_num == 0) {
                m_private_key1 = private_key+": "+private_value;
            }
            else if(m_set_key_value_num == 1) {
                m_private_key2 = private_key+": "+private_value;
            }
            else if(m_set_key_value_num == 2) {
                m_private_key3 = private_key+": "+private_value;
            }
            m_set_key_value_num++;
            ret = 0;
        }
        return ret;
    }
    public void	SetHttpPrivUserAgent(String user_agent)
    {
        m_private_user_agent = user_agent;
    }

    /**
     * Returns the cached position without querying native code: the last update, or a pending seek
     * target.
     */
    public int	getPlayPostion()
    {
        DLog.v(TAG, "call getPlayPostion() = " + mCurrentPos + ", State = " + State);
        return mCurrentPos;
    }

    /**
     * Starts or resumes only from PAUSED or PLAY_WAIT. The native result is ignored and the state
     * becomes PLAYING.
     */
    public boolean	play()
    {
        DLog.v(TAG, "call play(), State:" + State+"playerhandle = "+playerHandle);
        boolean ret = false;

        if ((State == PlayerState.STATE_PAUSED) ||(State == PlayerState.STATE_PLAY_WAIT))
        {
            PlayMovie(playerHandle);
            State = PlayerState.STATE_PLAYING;
            ret = true;
        }
        return ret;
    }
    /**
     * Pauses only from PLAYING. In every other state it returns false and sends nothing.
     */
    public boolean	pause()
    {
        DLog.v(TAG, "call pause(), State:" + State+"playerhandle = "+playerHandle);
        boolean ret = false;
        if (State == PlayerState.STATE_PLAYING) {
            PauseMovie(playerHandle);
            State = PlayerState.STATE_PAUSED;
            ret = true;
        }
        return ret;
    }

    /**
     * Switches output to a TextureView: it clears the SurfaceView and its callback and installs
     * the texture listener, which supplies the Surface once it is available. The view must not be
     * null.
     */
    public  boolean	setTextureDisplay(TextureView view) {
        mPlayView = null;
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        }
        mSurfaceHolder      = null;
        mTextureView        = view;
        mTextureView.setSurfaceTextureListener(mTextureCallback);
        DLog.v(TAG, "textureView got");
        return true;
    }

    /**
     * Resets the 360 view to its initial orientation and keeps the current sensor or touch mode.
     */
    public void	resetViewPoint() {
        if (m360Director != null) {
            m360Director.initModelView(is_sensor_op);
        }
    }

    /**
     * Changes the mode only when a 360 director exists. A call made before prepareGL leaves
     * is_sensor_op, and so the next director's mode, unchanged.
     */
    public void startDeviceMotion() {
        if (m360Director != null) {
            is_sensor_op = true;
            m360Director.initModelView(true);
        }
    }

    public void endDeviceMotion() {
        if (m360Director != null) {
            is_sensor_op = false;
            m360Director.initModelView(false);
        }
    }

    /**
     * Returns true whenever a 360 director exists, even in touch mode, where the event is consumed
     * without being applied.
     */
    public boolean handleSensorChanged(SensorEvent event) {
        if (m360Director != null) {
            if (is_sensor_op) {
                m360Director.handleSensorChanged(event);
                mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
            }
            return true;
        }
        return false;
    }

    /**
     * In sensor mode, touches update the director but the matrix is not pushed here; in touch mode
     * the new matrix goes to the renderer at once.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (m360Director != null) {
            if(is_sensor_op) {
                m360Director.handleTouchEvent(event);
            } else {
                m360Director.handleTouchEvent(event);
                mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
            }
            return true;
        }
        return false;
    }

    /**
     * These wrappers query the engine live on every call under this player's handle.
     */
    public int	GetCurrentSpeed()
    {
        return	GetDownloadSpeed(playerHandle);
    }

    public long GetBufferLength()
    {
        return GetBufferLength(playerHandle);
    }

    public int	GetVideoFrameRate()
    {
        return GetVideoFrameRate(playerHandle);
    }

    public void	SetPlaybackRate(int rate)
    {
        SetPlaybackRate(playerHandle,rate);
    }

    public void setVolume(int level) {
        setVolume(playerHandle, level);
    }

    /**
     * Used by reopen after close(true) has set CLOSED. It frees the engine player and returns to
     * IDLE so init can run again. Unlike release, it keeps the slot, listener and views.
     */
    private boolean	release_inter()
    {
        DLog.v(TAG, "call release(), State:" + State);
        boolean result = true;
        if(State == PlayerState.STATE_IDLE)
        {
            DLog.w(TAG, "No Need to call uninit()");
        }
        else if((State >= PlayerState.STATE_OPENED) && (State < PlayerState.STATE_CLOSED))
        {
            DLog.e(TAG, "Need to call close() first");
            result = false;
        }
        else
        {
            MoviePlayerRelease(playerHandle);
            State = PlayerState.STATE_IDLE;
        }
        // release() frees the slot and restores the view only when it does not return false
        // because close() was not called, so the handle slot stays held in that case.
        return	result;
    }
    /**
     * Returns false, freeing nothing, while the player is between OPENED and CLOSED. Otherwise it
     * returns the slot and unregisters from the manager first. From a non-IDLE state it also frees
     * the engine player, drops queued messages and clears every view, listener and item reference.
     */
    public boolean	release()
    {
        boolean result = true;
        DLog.v(TAG, "call release(), State:" + State);
        if (!((State >= PlayerState.STATE_OPENED) && (State < PlayerState.STATE_CLOSED))) {
            free();
            TeaPlayerManager.getInstance().restoreView(this);
        }
        if(State == PlayerState.STATE_IDLE)
        {
            DLog.w(TAG, "No Need to call uninit()");
        }
        else if((State >= PlayerState.STATE_OPENED) && (State < PlayerState.STATE_CLOSED))
        {
            DLog.e(TAG, "Need to call close() first");
            result = false;
        }
        else
        {
            MoviePlayerRelease(playerHandle);

            if (myHandler != null) {
                // Passing null removes every pending message, so queued engine events cannot reach
                // the cleared listener.
                myHandler.removeCallbacksAndMessages(null);
            }
            if (mTextureView != null) {
                mTextureView.setSurfaceTextureListener(null);
            }
            mPlayView				= null;
            mSurfaceHolder 			= null;
            mListener 				= null;
            playerItem 				= null;
            mDisplayCallback        = null;

            mTextureView            = null;
            mTextureSurface			= null;
            mSurfaceTexture			= null;

            State = PlayerState.STATE_IDLE;
        }
        return	result;
    }

    public boolean isPlaying()
    {
        return (State == PlayerState.STATE_PLAYING);
    }
    /**
     * Unregisters from the manager and marks the slot free in the shared table, so a later player
     * can claim the same index.
     */
    public	void	free() {
        TeaPlayerManager.getInstance().removePlayer(this);
        if (playerHandle >= 0) {
            SohuMediaPlayerConstants.MultiPlayerConfig.player[playerHandle] = 0;
        }
    }

    /**
     * Always returns true.
     */
    public boolean isSupportedByHardware()
    {
        DLog.v(TAG, "call isSupportedByHardware()");
        return true;
    }

    public void	setAppFilesPath(String path)
    {
        DLog.v(TAG, "call setAppFilesPath() = " + path);
        setAppFilePath(playerHandle,path);
    }

    /**
     * Only HARDWARE_MC and HARDWARE count as hardware decoding; SYSTEM_PLAYER does not.
     */
    public boolean isHardwareDecodePlay()
    {
        return ((mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER) || (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER));
    }

    public int	getCachePostion()
    {
        return getCachePos(playerHandle);
    }

    public int	getPlayerState()
    {
        return State;
    }
    public int	GetAudioSessionId()
    {
        return GetAudiotrackSessionID(playerHandle);
    }

    public SurfaceView		getDisplayView() {
        DLog.v(TAG, "call getDisplayView()");
        return mPlayView;
    }
    public TextureView    getDisplayTextureView() {
        DLog.v(TAG, "call getDisplayTextureView()");
        return mTextureView;
    }
    /**
     * Returns the slot index, or -1 when the constructor found no free slot.
     */
    public int GetPlayerHander() {
        return playerHandle;
    }
    public Object GetMediacodecObj() {
        return GetMediacodecObject(playerHandle);
    }
    public int	getDuration()
    {
        DLog.v(TAG, "call getDuration() = " + mDuration);
        return	mDuration;
    }

    /**
     * Opens only in OPENING or CLOSED and returns the immediate native result. Completion and
     * errors arrive later as engine messages. The item must not be null because it is read for
     * logging.
     */
    final boolean open(SohuMediaPlayerItem item)
    {
        boolean ret = false;

        DLog.v(TAG, "call open(), url = " + item.path);
        DLog.v(TAG, "call open(), State = " + State);

        if ((State == PlayerState.STATE_OPENING) || (State == PlayerState.STATE_CLOSED))
        {
            DLog.v(TAG, "call OpenMovie() ");
            DLog.v(TAG, "call OpenMovie() \uff0citem.isStartServer:" + item.isStartServer);
         	ret = OpenMovie(playerHandle,item);
         }

        return	ret;
    }

    /**
     * Values other than 0 or 1 reset the choice to UserNotSetDecodeType.
     */
    public	void	setUserDecodeType(int decodeType)
    {
        if (decodeType == 0 || decodeType == 1) {
            mUserDecodeType = decodeType;
        } else {
            mUserDecodeType = UserNotSetDecodeType;
        }
    }

    /**
     * Forwards the log level to native code only while the support flag is set.
     */
    public static void setLog(int levle) {
        if (isSupportSohuPlayer) {
            enableShowLog(levle);
        }
    }

    public String getVersion() {
        String version = SohuDecPlayerLib.getInstance().curVersion();
        DLog.v(TAG, "call getVersion() version: " + version);
        return version;
    }

    public void beforeChangeOrientation() {}

    /**
     * Restore, reset the move state, then move again, so the manager repositions the view from a
     * clean state after rotation.
     */
    public void afterChangeOrientation() {
        TeaPlayerManager.getInstance().restoreView(this);
        TeaPlayerManager.getInstance().resetMoveState(this);
        TeaPlayerManager.getInstance().moveView(this);
    }

    /**
     * Asks native code for its version string under this handle and returns it unchanged.
     */
    public String	getSohuPlayerVersionCode()
    {
        String info = getSohuPlayerVersionInfo(playerHandle);
        DLog.v(TAG, "call getSohuPlayerVersionCode():" + info);
        return info;
    }
    /**
     * Rebuilds the GL pipeline on every ready call. It ends any running render thread, creates one
     * for the TextureView or the SurfaceView, and wires the shared renderer instance to it and to
     * this handle. For TextureView it calls surfaceCreated and surfaceChanged directly, because
     * onSurfaceTextureAvailable forwards only to a render thread that already existed.
     */
    private  void prepareGL() {
        DLog.v(TAG, "call prepareGL()");
        if (mEnableGLRender) {
            if (mRenderThread != null && !mRenderThread.isExited()) {
                mRenderThread.requestExitAndWait();
            }
            if (mTextureView != null) {
                DLog.v(TAG, "new SohuRenderThread() for TextureView");
                mRenderThread  	= new SohuRenderThread(mTextureView, mSurfaceTexture);
            } else {
                DLog.v(TAG, "new SohuRenderThread() for SurfaceView");
                mRenderThread  	= new SohuRenderThread(mPlayView);
            }
            mRender 	= ValsaRoRender.getInstance();
            mRender.handle = playerHandle;
            mRender.setRenderCallback(mRenderThread);
            mRenderThread.setRenderer(mRender);
            if (is_360_vr) {
                m360Director = new Sohu360Director(is_sensor_op);
            }
            if (mTextureView != null) {
                mRenderThread.surfaceCreated();
                mRenderThread.surfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
            }
        } else {
            // Without GL no render thread or director remains, so the GL branches elsewhere are
            // skipped.
            mRenderThread   = null;
            m360Director 	= null;
        }
    }
    /**
     * WillExitClient is called before the join. An interrupted join leaves prepareAsyncId set, so
     * later prepareAsync calls still refuse to start.
     */
    private void joinPrepareThread() {
        if (prepareAsyncId != null) {
            try {
                DLog.v(TAG,"prepareAsyncId.join() start");
                WillExitClient();
                prepareAsyncId.join();
                DLog.v(TAG, "prepareAsyncId.join() end");
                prepareAsyncId = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recreates the engine player in place. close(true) keeps the view and sets startPos,
     * release_inter returns the state to IDLE, init reuses the saved size, and prepare opens again
     * synchronously on this thread.
     */
    private void reopen() {
        DLog.v(TAG, "reopen.");

        close(true);
        release_inter();
        init(mInitWidth, mInitHeight);

        // The reopened item goes to OpenMovie with isStartServer set to 0.
        playerItem.isStartServer		 = 0;
        prepare(0);
    }

    //For DLNA res
    public void SohuMediaPlayerDLNAStart(String vid,String video_url,String cache_path,SohuMediaPlayerListener listener)
    {
        // A second start while a DLNA session is active returns at once. The listener is replaced,
        // and dlnaStart runs on a new thread with the copied arguments. RecvMessage forwards the
        // new-URL message even while the player is IDLE.
        if(isStartDlNA == 1)
            return;
        isStartDlNA = 1;
        mListener				= listener;
        dlna_path=cache_path;
        dlna_vid=vid;
        dlna_videoUrl=video_url;

        Thread other = new Thread() {
            public void run() {
                dlnaStart(playerHandle,dlna_vid,dlna_videoUrl,dlna_path,SohuMediaPlayer.this);
            }
        };
        other.start();
    }
    /**
     * 1 while a DLNA session started by this player is active, otherwise 0.
     */
    int isStartDlNA=0;
    public void SohuMediaPlayerDLNAStop()
    {
        // Does nothing unless a session is active. It then stops the session, drops the listener
        // and returns the slot to the shared table.
        if(isStartDlNA == 0)
            return ;
        isStartDlNA = 0;
        dlnaStop(playerHandle);
        mListener = null;
        free();
    }
}
