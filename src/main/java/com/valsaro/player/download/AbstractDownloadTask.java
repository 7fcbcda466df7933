/*
 * Base for a download job that runs on an executor thread. run() sets the record to state 4 and
 * saves it, asks the manager to approve a start or resume, checks the network and the cancel flag,
 * then hands off to the subclass's download(). The DownloadInfo record is shared with the table
 * and the manager: the helpers change its state, save it with updateInfo and then notify the
 * manager, in that order. The canceled and removed flags are set through cancel() and remove() and
 * polled at checkpoints here and in subclasses.
 */
package com.valsaro.player.download;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.cache.DownloadTable;
import com.valsaro.player.net.NetworkChecker;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

/**
 * 下载任务基类
 */
public abstract class AbstractDownloadTask implements Runnable {

	/**
	 * Chooses between notifyStart and notifyResume in run(); subclasses also use it to decide
	 * whether an existing file is discarded.
	 */
	protected boolean isNewTask = true;
	/**
	 * Only a flag: the running code checks it at checkpoints and stops itself.
	 */
	protected boolean canceled = false;
	/**
	 * Set only by remove(); a canceled task that sees it also deletes its table row and reports
	 * the removal.
	 */
	protected boolean removed = false;
	
	protected DownloadTable taskTable;
	protected Context context;
	protected DownloadInfo downloadInfo;
	/**
	 * Elapsed-realtime stamp of the last progress report; it starts at 0, so the first
	 * reportProgress() call passes once the clock is past one second.
	 */
	private long lastProgressTime;
	protected DownloadManager manager;
	
	
	/**
	 * Context and table come from the manager, so the task shares the manager's context and table.
	 */
	protected AbstractDownloadTask(DownloadInfo info, DownloadManager manager, boolean isNewTask) {
		this.downloadInfo = info;
		this.manager = manager;
		this.context = manager.mContext;
		this.taskTable = manager.mDownloadTable;
		this.isNewTask = isNewTask;
	}

	/**
	 * Error occurred skip to the error status code
	 * @param errorCode
	 */
	protected void failWithCode(int errorCode) {
		Logger.debug("AbstractDownloadTask", "error occured ,errorCode: " + errorCode); 
		// The state is saved before the manager is notified, and the task is unregistered last.
		downloadInfo.setDownloadState(8);

		taskTable.updateInfo(downloadInfo);
		
		manager.notifyErrorCode(downloadInfo, errorCode);
		manager.removeCurrentTask(this.getTaskId());
	}
	
	/**
	 * 进行下载
	 */
	protected abstract void download();

	/**
	 * 请求视频详情
	 * @return 为true请求成功，否则请求失败
	 */
	protected abstract boolean requestVideoDetail();
	
	/**
	 * 获取指定盘符的可用存储空间
	 * 字节
	 * @param dir
	 */
	public long getAvailableSize(String dir) {
		// Free bytes are block size times available blocks, e.g. 4096-byte blocks with 1000 free
		// gives 4096000. Any exception logs and returns 0, which callers' space checks treat as
		// not enough room.
		StatFs stat;
		long availableSize = 0;
		
		try {
			stat = new StatFs(dir);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSize =  blockSize * availableBlocks;
		} catch (Exception e) {
			Log.d("AbstractDownloadTask", "getAvailableSize = " + dir);
			e.printStackTrace();
		}
		return availableSize;
	}
	
	protected void notifyDefinitionChanged(int changedDefinition) {
		Logger.e("AbstractDownloadTask", "notifyChangeDefinition(),  changedDefinition "
				+ changedDefinition);
		
		taskTable.updateInfo(downloadInfo);
		
		manager.notifyChangeDefinition(this.downloadInfo, changedDefinition);
	}
	
	/**
	 * Reports code 12 but, unlike failWithCode, leaves the task registered with the manager.
	 */
	protected void failWithIoError() {
		Logger.e("AbstractDownloadTask", "SohuDownloadErrorCodes.DOWNLOADING_IO_ERROR ");
		downloadInfo.setDownloadState(8);

		taskTable.updateInfo(downloadInfo);

		manager.notifyErrorCode(downloadInfo, 12);
		
	}

	/**
	 * Always reports code 11; the message only goes to the log, and the caller must unregister the
	 * task itself.
	 */
	protected void failWithMessage(String message) {
		Logger.e("AbstractDownloadTask", "SohuDownloadErrorCodes.DOWNLOADING_NETWORK_ERROR "+message);
		downloadInfo.setDownloadState(8);

		taskTable.updateInfo(downloadInfo);

		manager.notifyErrorCode(downloadInfo, 11);
	}

	
	/**
	 * Throttle of at most one save and notification per 1000 ms, returning true only when it
	 * reported; e.g. calls 400 and 1100 ms after a report give false, then true.
	 */
	protected boolean reportProgress() {
		
		long now = SystemClock.elapsedRealtime();
		if (now - lastProgressTime < 1000) {
			return false;
		} 
		
		lastProgressTime = now;
		taskTable.updateInfo(downloadInfo);
		manager.notifyProgress(downloadInfo);
		
		return true;
	}
	

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
	
	public long getTaskId() {
		return downloadInfo.getTaskId();
	}

	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * The executor removal only happens in state 3; in other states the flag alone stops the task
	 * when it next checks it.
	 */
	public void cancel() {
		canceled = true;
		// 只有在对正常下载过的进行取消操作时，才进行暂停操作
		if(downloadInfo.getDownloadState() == 3) {
			TaskExecutor.getInstance().remove(this);
		}
	}
	
	/**
	 * removed is set before cancel() so checkpoints see both flags; in state 3 the row is deleted
	 * and removal reported here, otherwise the running code does it.
	 */
	void remove() {
		removed = true;
		cancel();
		
		if (downloadInfo.getDownloadState() == 3 && removed) {
			taskTable.deleteByTaskId(getTaskId());
			manager.notifyRemoved(downloadInfo);
		}
	}
	
	/** 获取默认保存目录 */	
	protected String getDefaultSaveDir() {
    	
    	Logger.debug("AbstractDownloadTask", "getDefaultSaveDir()");
        String saveDir ;	
		 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断外部存储
			// 设备是否存在
			saveDir = context.getExternalFilesDir(null).getAbsolutePath();
			Logger.debug("AbstractDownloadTask", "外部存储, saveDir = "+saveDir);
			saveDir = saveDir + "/preload";
			Logger.debug("AbstractDownloadTask", "外部存储, saveDir dir = "+saveDir);
		} else { // 外部存储不可用时使用内部存储
			saveDir = context.getFilesDir().getAbsolutePath()
		    			+ "/preload";
			Logger.debug("AbstractDownloadTask", "内部存储, saveDir = "+saveDir);
		}
		Logger.debug("AbstractDownloadTask", "getDefaultSaveDir() saveDir = "+saveDir);
		//检查目录是否存在 或已创建  , 由下载程序完成
        return saveDir;
	}
	
	
	
	
	@Override
	public void run() {

		
		Logger.debug("AbstractDownloadTask", "run(), run to Download canceled: " + isCanceled());
		// A task canceled while queued exits without touching its state or notifying anyone.
		if(isCanceled()) {
			return;
		}
		
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND); // 设置线程优先级
		// State 4 is saved before asking the manager, so a refusal overwrites it with 8.
		downloadInfo.setDownloadState(4);
		
		taskTable.updateInfo(downloadInfo);
		
		 if (isNewTask) {
            // A refusal fails with code 10 (17 on resume) and unregisters, the same steps as
            // failWithCode.
            if (!manager.notifyStart(downloadInfo)) {
            	Logger.debug("AbstractDownloadTask", "run(), downloadtask is new, but canceled by app when started");
            	
            	downloadInfo.setDownloadState(8);
                taskTable.updateInfo(downloadInfo);
                manager.notifyErrorCode(downloadInfo, 10);
                manager.removeCurrentTask(getTaskId());
                return;
            }
        } else {
            if (!manager.notifyResume(downloadInfo)) {
            	Logger.debug("AbstractDownloadTask", "run(), downloadtask canceled by app when resume");
            	
            	downloadInfo.setDownloadState(8);
				taskTable.updateInfo(downloadInfo);
			    manager
				.notifyErrorCode(downloadInfo, 17);
			    manager.removeCurrentTask(getTaskId());

			    
			    return;
            }
        }
		
		// No network fails with code 8 before any subclass work.
		if(!NetworkChecker.getInstance(context).isNetworkAvailable()) {
			Logger.e("AbstractDownloadTask", "run(), can not download cause network is NOT available");
			failWithCode(8);
		} else {
			// Cancel checkpoint after the manager callback; a removed task also has its row
			// deleted and removal reported.
			if (canceled) {
				Logger.e("AbstractDownloadTask", "task has been canceled during checking app key ,"
						+ "removed: " + removed); 
				if (removed) {
					taskTable.deleteByTaskId(getTaskId());
					manager.notifyRemoved(downloadInfo);
				}
				return;
			}
			
			download();
		}
	}


}
