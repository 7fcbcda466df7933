/*
 * Downloads one file over HTTP into the record's save directory, resuming from the bytes already
 * saved. download() first fills missing details through requestVideoDetail(), from a detail
 * request when a video id is set or from a content-length lookup for a plain URL, then prepares
 * the directory and checks free space. downloadFromUrl() then sends a ranged GET, follows
 * redirects and retries by calling itself with a shrinking count. Progress, completion and
 * failures go through the base helpers, which save the record before notifying the manager, and
 * the cancel and remove flags are polled before and during the transfer.
 */
package com.valsaro.player.download;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.model.VideoDetail;
import com.valsaro.player.net.AdvancedHttpClient;
import com.valsaro.player.net.ContentLengthFetcher;
import com.valsaro.player.util.DownloadUrlResolver;
import com.valsaro.player.util.IpLimitChecker;
import com.valsaro.player.util.StringUtils;
import com.valsaro.player.protocol.VideoInfoProtocol;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class CommonDownloadTask extends AbstractDownloadTask {

    protected CommonDownloadTask(DownloadInfo info, DownloadManager manager, boolean isNewTask) {
        super(info, manager, isNewTask);
    }
    
	@Override
	protected void download() {

		Logger.debug("CommonDownloadTask", "download()");
		
		//如果vid下载且mVideoDetail.getTotalFileSize()不为零说明已经请求详情了。直接下载
		if (downloadInfo.getTotalFileSize() == 0) {
		    // On failure requestVideoDetail has already reported the error and unregistered the
		    // task, so this only returns.
		    if (!requestVideoDetail()) {
                Logger.e("CommonDownloadTask", "download(), requestVideoDetail failed");
                return;
            }
			
			
            // Rechecks cancel after the detail request, before any file is touched.
            if (canceled) {
                Logger.e("CommonDownloadTask", 
                        "download(), task has been canceled during requesting detail ,"
                        + "removed: " + removed); 
                if (removed) {
                    taskTable.deleteByTaskId(getTaskId());
                    manager.notifyRemoved(downloadInfo);
                }
                return;
            }
        }



		File dirFile = new File(downloadInfo.getSaveDir() + "/");
		Logger.debug("CommonDownloadTask", "download(), dirFile : " + dirFile.getAbsolutePath());
		
		if (!dirFile.exists()) {
			// A directory that cannot be created fails the task with code 9.
			if (!dirFile.mkdirs()) {
				Logger.e("CommonDownloadTask", "download(), 文件夹不存在, 并且创建失败 "
						+ dirFile.getAbsolutePath());
				this.failWithCode(9);
				return;
			}
		} else {
			// 如果是新的下载任务且文件存在，说明是重复下载，则删除已存在的文件后重新开始下载
			if(isNewTask) {
				// A resumed task keeps its partial file because the Range request continues from
				// getDownloadedSize().
				File existFile = new File(downloadInfo.getSaveDir() + "/", downloadInfo.getSaveFileName());
				if (existFile.exists()) {
					Logger.e("CommonDownloadTask", "download(), 新的下载任务,但是文件存在删除文件 "
							+ existFile.getAbsolutePath());
					existFile.delete();
				}
			}
		}

		// 磁盘空间不足提前退出下载走停止下载流程
		long availableSize = this.getAvailableSize(downloadInfo.getSaveDir() + "/");
		Logger.debug("CommonDownloadTask", "download(), saveDir目录下可用空间 availableSize = " + availableSize);
		// Needs the whole file size plus a 20 MiB margin (20971520 = 20 × 1024 × 1024), not just
		// the remaining bytes; e.g. a 100 MiB file needs 120 MiB free even when half is saved. A
		// failed StatFs reads as 0 and also ends here with code 13.
		if (availableSize < (downloadInfo.getTotalFileSize() + 20971520L)) {
			Logger.debug("CommonDownloadTask", "download(), saveDir目录下可用空间不足 "
					+ "mDownloadInfo.getTotalFileSize() = " + downloadInfo.getTotalFileSize()
					+ " 加上 20mb");
			this.failWithCode(13);
			return ;
		}

		// Ten retries, shared between redirects and failed attempts.
		downloadFromUrl(downloadInfo.getDownloadUrl(), 10);
	}
	
	/**
	 * Each call is one request; a redirect or failure recurses with retryTime minus one, so a
	 * chain from 10 makes at most 11 requests. A redirect's return inside try still runs finally
	 * and skips the retry block at the end.
	 */
	void downloadFromUrl(String dlUrl, int retryTime) {

		AdvancedHttpClient client = AdvancedHttpClient.getInstance(context);
		
		// A null client fails with code 11 and unregisters the task.
		if (client == null) {
			Logger.e("CommonDownloadTask", "联网下载, null == client");
			failWithMessage("AdvancedHttpClient.createDefaultClient() got nothing");
			manager.removeCurrentTask(this.getTaskId());
			
			return;
		}
		
		HttpGet req = null;
			req = new HttpGet(dlUrl.trim());
			req.addHeader("Connection", "Keep-Alive");
			// The range always starts at downloadedSize, so fresh and resumed downloads use the
			// same request; e.g. 1048576 bytes saved gives bytes=1048576-.
			req.addHeader("Range", "bytes=" + downloadInfo.getDownloadedSize() + "-");
			// 不接受压缩编码
			req.addHeader("Accept-Encoding", "identity");

		HttpResponse resp;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		boolean success = false;

		try {
		resp = client.execute(req);


		// A missing status line counts as -1, which falls into the unknown-code failure.
		int httpCode = (resp.getStatusLine() == null) ? -1 : resp.getStatusLine().getStatusCode();
		Logger.debug("CommonDownloadTask", "联网下载, httpCode : " + httpCode);
		if (httpCode != 200 && httpCode != 206) {
				// Aborts the request so its unread body is dropped before any redirect or failure
				// handling.
				req.abort();
				if ((httpCode == HttpStatus.SC_MOVED_TEMPORARILY || httpCode == HttpStatus.SC_MOVED_PERMANENTLY
								|| httpCode == HttpStatus.SC_SEE_OTHER || httpCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
						//使用location这个属性获取重定向后的url
						Header locationHeader = resp.getFirstHeader("location");
						if (locationHeader != null) {
								//读取重定向的url
								String newUrl = locationHeader.getValue();
								Logger.debug("CommonDownloadTask", "联网下载, 下载地址被重定向, 新的url = "
										+ newUrl);

								// Following a redirect costs one retry; with none left it fails
								// with code 11.
								if (retryTime > 0) {
									downloadFromUrl(newUrl, retryTime - 1);
								} else {
									failWithMessage("联网下载, 重定向次数过多");
									manager.removeCurrentTask(this.getTaskId());
								}
						} else {
								//读取不到重定向的url，异常。
								Logger.e("CommonDownloadTask", "联网下载, 下载地址被重定向, 但是没有获取重定向的url");
								failWithMessage("联网下载, 下载地址被重定向, 但是没有获取重定向的url");
								manager.removeCurrentTask(this.getTaskId());
						}
				} else {
					failWithMessage("联网下载, 未知的 httpCode = " + httpCode);
					manager.removeCurrentTask(this.getTaskId());
				}
				return ;
			}
		// A 200 means the server sent the whole file despite the Range, so the count restarts at 0
		// to match the file rewritten below.
		if (httpCode == 200) {
			downloadInfo.setDownloadedSize(0);
		}
		inputStream = resp.getEntity().getContent();

			File targetFile = new File(downloadInfo.getSaveDir() + "/", downloadInfo.getSaveFileName());
		// Append mode matches the Range offset of a 206 reply; a 200 reply carries the whole
		// body, so the file is rewritten from the start.
		outputStream = new FileOutputStream(targetFile, httpCode == 206);
		// Reads 4096-byte chunks, checking cancel before each write, so a cancel drops at most the
		// chunk in hand.
		int bufLen = 4096;
		byte[] buf = new byte[bufLen];
		int bytesRead;
			while ((bytesRead = inputStream.read(buf, 0, bufLen)) != -1) {
			if (isCanceled()) {
					Logger.debug("CommonDownloadTask", "联网下载, 任务被取消");
				success = false;
				break;
			}

				outputStream.write(buf, 0, bytesRead);

				// The size grows per chunk in memory; the table only sees it when reportProgress
				// passes its throttle, or at completion or failure.
				downloadInfo.setDownloadedSize(downloadInfo.getDownloadedSize() + bytesRead);
				// Integer percent, then divided by 100 to give a 0 to 1 fraction in hundredths;
				// e.g. 512 of 1024 bytes gives 50, then 0.5. Stays 0 while the total size is
				// 0.
				float progress = downloadInfo.getTotalFileSize() > 0
						? (float) (downloadInfo.getDownloadedSize() * 100 / downloadInfo.getTotalFileSize()) / 100.0f
						: 0f;
				downloadInfo.setDownloadProgress(progress);
				if (reportProgress()) {
					// 磁盘空间不足提前退出下载走停止下载流程
					long remaining = downloadInfo.getTotalFileSize() - downloadInfo.getDownloadedSize();
					long availableSize = this.getAvailableSize(downloadInfo.getSaveDir() + "/");
					if (availableSize < (remaining + 20971520L)) {
							failWithCode(13);
							retryTime = 0;
							// Setting canceled makes the code after the loop skip the completion
							// step; failWithCode has already reported and unregistered the task.
							canceled = true;
							break;
					}
				}
				}

			// Reached after a full read or a cancel break; a removed task deletes its partial file
			// and row, a merely canceled one keeps them.
			if (isCanceled()) {
				if (removed) {
							targetFile.delete();
						taskTable.deleteByTaskId(getTaskId());
						manager.notifyRemoved(downloadInfo);
					}
				} else {
					Logger.debug("CommonDownloadTask", "Download completed");
					downloadInfo.setDownloadState(7);
					taskTable.updateInfo(downloadInfo);
					manager.notifyCompleted(downloadInfo);
					manager.removeCurrentTask(this.getTaskId());
				}
				// success means the attempt ended without an exception, including a cancel, so no
				// retry follows.
				success = true;
			} catch (Exception ex) {
				Logger.e("CommonDownloadTask", ex.getMessage());
				// An exception only reports failure when no retries remain; otherwise the retry
				// block below tries the same URL again.
				if (retryTime == 0) {
					failWithMessage("联网下载, 发生异常 Exception = " + ex.getMessage());
					manager.removeCurrentTask(this.getTaskId());
				}
        } finally {
			if (client != null) {
					// Only prunes expired connections from the client's pool; the client is not
					// shut down.
					client.getConnectionManager().closeExpiredConnections();
            }
			if (outputStream != null) {
				try {
						outputStream.close();
				} catch (IOException e) {
						Logger.e("CommonDownloadTask", e.getMessage());
				}
            }

			// The input stream is closed by a StreamCloser on the executor, off this thread; a
			// null stream is skipped there.
			TaskExecutor.getInstance().execute(new StreamCloser(this, inputStream));
        }
		if (!success && retryTime > 0) {
			//网络错误的情况下重试  
				Logger.e("CommonDownloadTask", "联网下载, 未下载成功, 剩余次数为 "
						+ (retryTime - 1) + ", 下载地址url = " + dlUrl);
				// Retries the URL this call was given; redirects never reach this point because
				// they return earlier.
				downloadFromUrl(dlUrl, --retryTime);
		}

	}

	
	@Override
	protected boolean requestVideoDetail() {

		Logger.debug("CommonDownloadTask", "requestVideoDetail()--MP4");
		
	    if (downloadInfo.getVid() != 0) {
	        Logger.debug("CommonDownloadTask", "requestVideoDetail(), vid下载 vid = " + downloadInfo.getVid());
			
			VideoInfoProtocol infoPro = new VideoInfoProtocol(context, downloadInfo.getVid(),
					downloadInfo.getSite(), downloadInfo.getAid());
			VideoDetail videoDetail = (VideoDetail) infoPro
					.execute();
			
	        if (videoDetail == null) {
	            Logger.e("CommonDownloadTask", "requestVideoDetail(), vid下载, 获取不到视频详情," +
	                    "SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR " + downloadInfo.toString());
				this.failWithCode(5);
				return false;
			}
			
	        //判断是否可参与下载
	        if (videoDetail.getDownloadLimitFlag() == 1
					&& (videoDetail.getIsDownload() == 0 || IpLimitChecker
							.isIpLimited(videoDetail))) {
	            Logger.e("CommonDownloadTask", "requestVideoDetail(), video Is_download() = " 
						+ videoDetail.getIsDownload() + ", isIPLimit = " + videoDetail.getIpLimit());
				this.failWithCode(6);
				return false;
			}

			if (StringUtils.isEmpty(videoDetail.getDownloadUrl())) {
				// VID任务不一定有URL
				Logger.e("CommonDownloadTask", "can not get download url by vid mDownloadInfo:" 
						+ downloadInfo);
				this.failWithCode(6);
				return false;
			}
			// The detail URL passes through DownloadUrlResolver and replaces any URL the task
			// already had.
			downloadInfo.setDownloadUrl(DownloadUrlResolver.resolve(videoDetail.getDownloadUrl(), true));
			
			//设置检查默认目录
			if (StringUtils.isEmpty(downloadInfo.getSaveDir())) {
				downloadInfo.setSaveDir(getDefaultSaveDir());
			}
			// Title with \ / : * ? " < > | replaced by _, then JI, duration, cid, aid and vid
			// joined by _; e.g. title a/b starts a_b_. String.valueOf turns a null title into
			// "null".
			String saveFileName = String.valueOf(videoDetail.getTitle()).replaceAll("[\\\\/:*?\"<>|]", "_") + "_" + videoDetail.getJI()
			+ "_" + videoDetail.getTotalDuration() + "_" + videoDetail.getCid() + "_" + videoDetail.getAid() 
			+ "_" + downloadInfo.getVid();
			
			if (StringUtils.isEmpty(downloadInfo.getSaveFileName())) {
				downloadInfo.setSaveFileName(saveFileName + ".sohutv");
			}

	        // Set only once; download() treats a non-zero size as details already fetched.
	        if (downloadInfo.getTotalFileSize() == 0) {
	        	downloadInfo.setTotalFileSize(videoDetail.getFileSize());
	        }
			
	        if (downloadInfo.getAid() == 0) {
	        	downloadInfo.setAid(videoDetail.getAid());
	        }
	    	if (StringUtils.isEmpty(downloadInfo.getTitle())) {
	    		downloadInfo.setTitle(videoDetail.getTitle());
			}
	    	//设置视频封面地址
	    	if(StringUtils.isEmpty(downloadInfo.getVideoIconPath())) {
	        	// Prefers the main icon and falls back to the alternate one; if both are empty the
	        	// path stays empty.
	        	if (!StringUtils.isEmpty(videoDetail.getIconPath())) {
	        		downloadInfo.setVideoIconPath(videoDetail.getIconPath());
	        	} else {
	        		if (!StringUtils.isEmpty(videoDetail.getAltIconPath())) {
	        			downloadInfo.setVideoIconPath(videoDetail.getAltIconPath());
	        		}	
	        	}
	        }
	        
	        if (StringUtils.isEmpty(downloadInfo.getCateCode())) {
        		downloadInfo.setCateCode(videoDetail.getCateCode());
	        }
	        
	        if (StringUtils.isEmpty(downloadInfo.getArea())) {
        		downloadInfo.setArea(videoDetail.getArea());
	        }
	        
	        if (downloadInfo.getTv_id() == 0) {
	        	downloadInfo.setTv_id(videoDetail.getTvId());
	        }
	        if (downloadInfo.getTotal_duration() == 0) {
        		downloadInfo.setTotal_duration(videoDetail.getTotalDuration());
	        }
	        if (downloadInfo.getCid() == 0) {
        		downloadInfo.setCid(videoDetail.getCid());
	        }
	        if (StringUtils.isEmpty(downloadInfo.getAlbum_name())) {
        		downloadInfo.setAlbum_name(videoDetail.getAlbumName());
	        }
	        if (downloadInfo.getJI() == 0) {
        		downloadInfo.setJI(videoDetail.getJI());
	        }
	        if (downloadInfo.getArea_id() == 0) {
        		downloadInfo.setArea_id(videoDetail.getAreaId());
	        }
	        if (downloadInfo.getTotal_video_count() == 0) {
        		downloadInfo.setTotal_video_count(videoDetail.getTotalVideoCount());
	        }
	        if (downloadInfo.getCrid() == 0) {
        		downloadInfo.setCrid(videoDetail.getCrid());
	        }
	        taskTable.updateInfo(downloadInfo);
	        return true;
	    } else {
	        Logger.debug("CommonDownloadTask", "requestVideoDetail(), url下载 url = " + downloadInfo.getDownloadUrl());
	        long contentLength = ContentLengthFetcher.getInstance(context).getContentLength(downloadInfo.getDownloadUrl());
	        Logger.debug("CommonDownloadTask", "requestVideoDetail(), url下载, "
	                + "url = " + downloadInfo.getDownloadUrl()
	                + ", length = " + contentLength);
	        // A zero or negative length fails with code 5, so a URL task only proceeds with a
	        // known size.
	        if (contentLength > 0) {
	            downloadInfo.setTotalFileSize(contentLength);

	        //设置检查默认目录
	        if (StringUtils.isEmpty(downloadInfo.getSaveDir())) {
	        	downloadInfo.setSaveDir(getDefaultSaveDir());
			}
	        
	        if (StringUtils.isEmpty(downloadInfo.getSaveFileName())) {
	        	// The fallback name is the current epoch milliseconds plus .mp4, e.g.
	        	// 1700000000000.mp4.
	        	downloadInfo.setSaveFileName(System.currentTimeMillis()+ ".mp4");
			}
	        if(StringUtils.isEmpty(downloadInfo.getTitle())) {
	        	// The title falls back to the URL itself.
	        	downloadInfo.setTitle(downloadInfo.getDownloadUrl());
	        }
	        taskTable.updateInfo(downloadInfo);
	        return true;
	    	} else {
	    		 Logger.e("CommonDownloadTask", "requestVideoDetail(), url下载, 获取文件大小失败");
				this.failWithCode(5);
				return false;
			}
		}
	}
	

}
