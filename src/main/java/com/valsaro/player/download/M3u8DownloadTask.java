/*
 * Downloads an HLS video for one DownloadInfo record. download() first fills in a missing URL and
 * size through requestVideoDetail, then prepares the save folder and checks free space. It then
 * runs prepareDownloadStart, which may fetch or install a companion app and reports ad events.
 * getDownloadSegments reads the playlist, decrypting it when it starts with an "isenc" header,
 * writes three playlist copies and returns one SegmentInfo per #EXTINF entry. download() then
 * fetches the segments in order through downloadSegment, which follows redirects and retries on
 * one countdown while updating downloadInfo's byte count. The inherited fields canceled, removed,
 * taskTable and downloadManager carry cancellation, persistence and listener notices between these
 * steps.
 */
package com.valsaro.player.download;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.sohu.common.ads.sdk.exception.SdkException;
import com.sohu.common.ads.sdk.iterface.ILoader;
import com.valsaro.api.DownloadInfo;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.config.UserPrefs;
import com.valsaro.player.model.VideoDetail;
import com.valsaro.player.http.AdvancedHttpClient;
import com.valsaro.player.http.ContentLengthFetcher;
import com.valsaro.player.util.AdIntervalConfig;
import com.valsaro.player.util.Base64Util;
import com.valsaro.player.util.CryptoUtils;
import com.valsaro.player.util.DownloadUrlResolver;
import com.valsaro.player.util.FileUtils;
import com.valsaro.player.util.IpLimitChecker;
import com.valsaro.player.util.StringUtils;
import com.valsaro.player.protocol.VideoInfoProtocol;
import com.valsaro.player.sohuvideoapp.ApkDownloader;
import com.valsaro.player.sohuvideoapp.PackageAddedReceiver;
import com.valsaro.player.sohuvideoapp.SohuTvAppHelper;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

/**
 * Works only on the inherited downloadInfo record, which it both reads and rewrites; the end
 * states set in this class are saved with taskTable.updateTask before downloadManager is notified.
 */
public class M3u8DownloadTask extends AbstractDownloadTask {

    private static final String TAG = "M3u8DownloadTask";

    /**
     * The parent receives isNew; the isNewTask flag read below decides whether an existing save
     * folder is wiped and whether ad events are reported.
     */
    protected M3u8DownloadTask(DownloadInfo info, DownloadManager downloadManager, boolean isNew) {
        super(info, downloadManager, isNew);
    }

    /**
     * Sums every segment's duration; download divides by this sum to turn elapsed duration into a
     * 0..1 progress value.
     */
    private float totalDuration(List<SegmentInfo> segments) {
        // Example: segments with durations 10, 10 and 5 give 25; an empty list gives 0.
        float max_duration = 0 ;
        for (SegmentInfo segment : segments) {
            max_duration += segment.getDuration();
        }
        return max_duration ;
    }


    //下载切片
    @SuppressWarnings("deprecation")
    private boolean downloadSegment(SegmentInfo s , int remainTime) {
        // Fetches one segment into saveDir/fileName with a single GET and returns true only when
        // the whole body was written and the task was not canceled. remainTime is a countdown used
        // by both redirects and retries: each recursive call passes remainTime-1, and most
        // failures reach the listener only once it hits 0, so earlier failed attempts stay silent.
        // download() starts it at 10.
        Logger.debug(TAG, "downloadSegment(), 要下载的视频 ,vid:" + s.getVid()
                + ", 切片序号 serial:" + s.getSerial());
        File f = new File(s.getSaveDir(), s.getFileName());
        //判断文件存放目录是否存在
        File dir = f.getParentFile();
        // A missing folder is created; when the folder already exists, a leftover copy of this
        // segment is deleted so the append-mode stream below starts from an empty file.
        if (dir == null || !dir.exists()) {
            dir.mkdirs();
        } else {
            if (f.exists()) {
                f.delete();
                // After the delete, the byte counter is rebuilt from what is still on disk, so a
                // partial segment is not counted twice; this total also includes the playlist
                // files in the folder.
                long downloadSize = getLocalFileSize();
                downloadInfo.setDownloadedSize(downloadSize);
            }
        }
        // A missing client ends the call at once with a reported failure, without going through
        // the retry check at the end.
        AdvancedHttpClient client = AdvancedHttpClient.createDefaultClient(context);
        if(client == null){
            Logger.error(TAG, "downloadSegment(), null == client");
            failWithMessage("downloadSegment(), AdvancedHttpClient.createDefaultClient() got nothing");
            return false;
        }
        HttpGet httpGet = new HttpGet(s.getUrl().trim());
        // Identity encoding asks for the body without compression, so the bytes written and
        // counted are the segment's own bytes.
        httpGet.addHeader("Connection", "Keep-Alive");
        httpGet.addHeader("Accept-Encoding", "identity");
        InputStream inputStream = null;
        FileOutputStream out = null;
        boolean downloadCompleted = false ;
        try {
            HttpResponse response = client.execute(httpGet);
            final StatusLine statusLine = response.getStatusLine();
            // A missing status line becomes -1, which takes the non-200, non-redirect branch
            // below.
            final int code = statusLine == null ? -1 : statusLine.getStatusCode();
            Logger.debug(TAG, "downloadSegment(), 下载切片的状态码--segment code : " + code
                    + ", vid:" + s.getVid() + " serial:" + s.getSerial());
            // 处理重定向
            if (code != HttpStatus.SC_OK) {
                // Only 301, 302, 303 and 307 are followed, through the Location header.
                if (code == HttpStatus.SC_MOVED_PERMANENTLY
                        || code == HttpStatus.SC_MOVED_TEMPORARILY
                        || code == HttpStatus.SC_SEE_OTHER
                        || code == HttpStatus.SC_TEMPORARY_REDIRECT) { // 处理重定向系列
                    Header locationHeader = response.getFirstHeader("location");
                    String newUrl;
                    if (locationHeader != null) {
                        newUrl = locationHeader.getValue(); // 获取重定向的地址
                        Logger.debug(TAG, "被重定向了, download url has been redirected new url is: " + newUrl);
                        // The new URL is stored on the SegmentInfo, so any later retry of this
                        // segment also goes to the redirected address.
                        s.setUrl(newUrl);
                        // The redirect uses one unit of remainTime; when the redirected attempt
                        // fails, the retry check at the end of this call can still start another
                        // attempt.
                        if (remainTime > 0) {
                            downloadCompleted = downloadSegment(s , remainTime-1);//将重定向地址传递过去,重新下载
                        } else {
                            failWithMessage("download url has been redirected too many times");
                            downloadCompleted = false ;
                        }
                    } else {
                        Logger.error(TAG, "download url has been redirected, but new url is unknown");
                        failWithMessage("download url has been redirected , but no new url is specified");
                        downloadCompleted = false ;
                    }
                } else {
                    // 其无状态码
                    if (remainTime < 1) {
                        // Any other code, such as 404 or 500, fails the attempt; only the last
                        // attempt, at remainTime 0, reports the code, and earlier ones fall
                        // through to the retry at the end.
                        failWithMessage("下载切片,回复错误的 httpCode: " + code);
                    }
                    downloadCompleted = false ;
                }
            } else {
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                // Append mode writes onto an empty file here because any old copy was deleted
                // above, so the file holds only this attempt's bytes.
                out = new FileOutputStream(f,true);
                byte buf[] = new byte[4096];
                int len;
                while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                    // Cancellation is checked after each read and before writing, so the chunk
                    // just read is dropped.
                    if (isCanceled()) {
                        Logger.debug(TAG, "during the while, download task has been canceled, vid:"
                                + s.getVid() + " serial:" + s.getSerial());
                        break;
                    }

                    out.write(buf, 0, len);

                    // The counter grows by each chunk, so across segments it is the running byte
                    // total for the whole video.
                    downloadInfo.setDownloadedSize(downloadInfo.getDownloadedSize()+len);

                    //此处检查如果剩余空间 < 还需下载的大小 + 20m则取消
                    if (reportProgress()) {
                        // When reportProgress() returns true, free space must cover the bytes
                        // still to come plus a 20 MB margin. Example: a 500 MB total with 100 MB
                        // downloaded needs at least 420 MB free; with 400 MB free the task fails
                        // with code 13.
                        final long availsize = getAvailableSize(downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName() + "/");
                        if (availsize < (downloadInfo.getTotalFileSize() - downloadInfo.getDownloadedSize() + 1024 * 1024 * 20)) {
                            failWithCode(13);
                            // Zeroing remainTime and setting canceled stop both this loop and the
                            // retry check at the end of the method.
                            remainTime = 0;
                            // 如果空间不够的话，取消下载
                            canceled = true;
                            break;
                        }
                    }
                }

                if(isCanceled()){ //任务已被取消
                    // Only a task removed from outside loses its folder and task record and gets a
                    // removal notice; a plain cancel leaves the files for a later resume.
                    if(removed){ //外面主动取消的删除才删除
                        FileUtils.deleteFile(dir);
                        taskTable.deleteTask(getTaskId());
                        downloadManager.notifyRemoved(downloadInfo);
                    }
                    downloadCompleted = false;
                }else{
                    downloadCompleted = true ;
                }

            }
        } catch (SocketException se) {
            Logger.error(TAG, "SocketException " + se.getMessage());
            // Network errors are retried silently while attempts remain; only the attempt at
            // remainTime 0 reports the error.
            if (remainTime < 1) {
                failWithMessage("SocketException");
            }
            downloadCompleted = false;
        } catch (IOException ie) {
            Logger.error(TAG, "iOException" + ie.getMessage());
            if (remainTime < 1) {
                failWithIoError() ;
            }
            downloadCompleted = false;
        } finally {
            if (client != null) {
                // closeExpiredConnections closes only pooled connections that have expired; the
                // client itself is not shut down here.
                client.getConnectionManager().closeExpiredConnections();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException io) {
                    Logger.error(TAG, io.getMessage());
                }
            }
            // The final copy lets the anonymous Runnable capture the stream, and closing it is
            // handed to TaskExecutor instead of being done on this thread.
            final InputStream is = inputStream;
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException cause) {
                            Logger.error(TAG, cause.getMessage());
                        }
                    }
                }
            });
        }

        // Retries when the attempt failed, attempts remain and the task was not canceled. Example:
        // starting at 10, a segment that keeps timing out is tried with 10, 9 and so on down to 0,
        // which is 11 attempts, and only the call with 0 reports the error.
        if ((!downloadCompleted) && (remainTime > 0) && (!isCanceled())) {
            Logger.error(TAG, "重试下载切片 vid: " + s.getVid() + " serial: " + s.getSerial()
                    + "   " + (remainTime - 1) + " times left");
            return downloadSegment(s , remainTime-1) ;
        } else {
            return downloadCompleted;
        }
    }

    //(通过m3u8文件获取所有切片)
    @SuppressWarnings("deprecation")
    private List<SegmentInfo> getDownloadSegments(String url) {
        // Reads the playlist from the address DownloadUrlResolver.resolve gives for url and
        // returns its segments in playlist order, or null when the stream cannot be opened or
        // parsing or writing fails. It also writes three files into the save folder: a .link copy
        // of the original lines, and a .m3u8 copy and a copy named by getSohuTvName, both with
        // each segment URL replaced by its local path. The save folder must exist before this
        // call, and download() creates it beforehand.
        Logger.debug(TAG, "getDownloadSegments(), url = " + url);
        //找CDN
        String cdnUrl = DownloadUrlResolver.resolve(url, true);
        Logger.debug(TAG, "getDownloadSegments(), cndUrl = " + cdnUrl);
        InputStream inputStream = null;
        int retryTime = 3;
        // Up to three tries to open the stream; if all three return null, the method returns null.
        for (int i = 0; i < retryTime; i++) {
            Logger.debug(TAG, "getDownloadSegments(), retryTime = " + retryTime);
            inputStream = ContentLengthFetcher.getInstance(context).openStream(cdnUrl);
            if (inputStream != null) {
                break;
            }
        }
        if (inputStream == null) {
            Logger.error(TAG, "getDownloadSegments(), get inputstream failed , cndUrl: " + cdnUrl);
            return null;
        }
        List<SegmentInfo> infos = null;
        // With no charset given, InputStreamReader decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;
        List<String> list = new ArrayList<String>();
        Writer writer_m3u8 = null;
        Writer writer_link = null;
        Writer writer_sohutv = null;
        boolean error_occur = false;
        try {
            // Lines are kept both in a list, used as is for plain playlists, and joined without
            // separators in sb, used only to detect and parse the encrypted form.
            while ((line = reader.readLine()) != null) {
                list.add(line);
                sb.append(line);
            }
            // Encrypted layout: the text "isenc", a two-digit decimal length N, N characters of
            // Base64 holding the key suffix, and then the ciphertext. Example: with the length
            // field "24", characters 7 to 30 are the key part and everything from index 31 on is
            // ciphertext.
            String forsign = sb.toString();
            /*判断是否加密*/
            if (forsign.startsWith("isenc")) {
                Logger.debug(TAG, "getDownloadSegments(), 这是加密的m3u8文件");
                list.clear();

                String key_len = forsign.substring("isenc".length(), "isenc".length() + 2);
                // A non-numeric length field throws NumberFormatException, which the catch below
                // turns into a null result.
                int keyLength = Integer.valueOf(key_len);
                String newStr = forsign.substring("isenc".length() + 2, "isenc".length() + 2 + keyLength);
                // The decoded bytes, read as UTF-8 and appended to a fixed prefix, form the key
                // that is handed to CryptoUtils.decrypt as UTF-8 bytes.
                byte[] fir = Base64Util.decode(newStr);
                //生成key 固定字串+解密数据
                String newKey = "<M3U8_KEY_PREFIX>" + new String(fir,"UTF-8");
                //去掉加密的key串和原始m3u8 剩下密文
                String enteredStr = forsign.substring("isenc".length() + 2 + keyLength);
                //用固定值+截取后的前寻作为key来解密后面的密文
                String decryStr = CryptoUtils.decrypt(enteredStr, newKey.getBytes("UTF-8"));

                // The decrypted text, split on newlines, replaces the original list. An empty
                // result leaves the list empty, so an empty segment list is returned and
                // download() treats it as a failure.
                if (!StringUtils.isEmpty(decryStr)) {
                    String t[] = decryStr.split("\n");
                    if (enteredStr != null && enteredStr.length() > 0) {
                        for (String i : t) {
                            list.add(i);
                        }
                    }
                }
                Logger.debug(TAG, "getDownloadSegments(), 加密的m3u8文件 解密后行数 = " + list.size());
            } else {
               Logger.debug(TAG, "getDownloadSegments(), 这是未加密的m3u8文件, 无需操作, 行数 = " + list.size());
            }
            // The writers are created fresh, so a resumed task rewrites all three playlist files
            // from the current playlist.
            writer_m3u8 = new FileWriter(new File(downloadInfo.getSaveDir() +
                    "/" + downloadInfo.getSaveFileName() + "/", downloadInfo.getSaveFileName() + ".m3u8"));
            writer_link = new FileWriter(new File(downloadInfo.getSaveDir() +
                    "/" + downloadInfo.getSaveFileName() + "/", downloadInfo.getSaveFileName() + ".link"));
            // The third name comes from downloadInfo, so fileInsideDir checks it; if the name
            // would leave the save folder, the IOException lands in the catch and the method
            // returns null.
            writer_sohutv = new FileWriter(fileInsideDir(new File(downloadInfo.getSaveDir() +
                    "/" + downloadInfo.getSaveFileName() + "/"), downloadInfo.getSohuTvName()));
            infos = new ArrayList<SegmentInfo>();
            int serialNo = 0; //切片序号
            SegmentInfo currentFis = null;
            // Each #EXTINF line opens a new SegmentInfo and the next http(s) line gives it its
            // URL; other lines, such as tags, are copied unchanged to all three files.
            for (int i = 0; i < list.size(); i++) {
                String singleSegment = list.get(i);
                // Blank lines are skipped and not copied.
                if(TextUtils.isEmpty(singleSegment)){
                    continue;
                }
                String nowSegment = singleSegment.trim();
                // .link 文件写原始行, .m3u8 和 sohutv 文件中切片地址换成本地路径
                String localSegment = nowSegment;
                // Serials start at 1, so segment files are named <saveFileName>_1, _2 and so on;
                // download() looks for these names on disk when resuming.
                if (nowSegment.startsWith("#EXTINF:")) { //新的文件切片
                    serialNo++;
                    currentFis = new SegmentInfo();
                    infos.add(currentFis);
                    currentFis.setVid(downloadInfo.getVid());
                    currentFis.setSaveDir(downloadInfo.getSaveDir() +
                            "/" + downloadInfo.getSaveFileName() + "/");
                    currentFis.setFileName(downloadInfo.getSaveFileName() + "_" + serialNo);
                    currentFis.setSerial(serialNo);
                    //解析阶段
                    String duration = nowSegment.substring("#EXTINF:".length(),
                            nowSegment.length() - 1);
                    // The substring drops the "#EXTINF:" prefix and the last character, so
                    // "#EXTINF:10.5," gives 10.5. Any text after the comma would make parseFloat
                    // throw, and the whole method would return null.
                    float d = Float.parseFloat(duration);
                    currentFis.setDuration(d);
                    Logger.debug(TAG, "新增了一个切片文件 , serial: " + serialNo + ", duration: " + duration);
                } else if (nowSegment.startsWith("http://") || nowSegment.startsWith("https://")) {
                    // A URL line with no open #EXTINF entry, either before the first one or as a
                    // second URL for the same entry, stops parsing and makes the result null.
                    if (currentFis == null) {
                        Logger.error(TAG, "解析切片文件失败!!!");
                        error_occur = true;
                        break;
                    }
                    Logger.debug(TAG, "segment url: " + nowSegment + " filePath: " + currentFis.getSaveDir() + currentFis.getFileName());
                    currentFis.setUrl(nowSegment);
                    // The local path is saveDir plus fileName, the same path downloadSegment
                    // writes to.
                    localSegment = currentFis.getSaveDir() + currentFis.getFileName();
                    currentFis = null;
                }
                writer_link.write(nowSegment);
                writer_link.write(System.getProperty("line.separator"));

                writer_m3u8.write(localSegment);
                writer_m3u8.write(System.getProperty("line.separator"));

                writer_sohutv.write(localSegment);
                writer_sohutv.write(System.getProperty("line.separator"));
            }
            Logger.debug(TAG, "getDownloadSegments() 写入m3u8文件成功!!");
        } catch (Exception e) {
            // Any exception, including parse and decryption errors, discards the segment list;
            // playlist files already opened may be left partly written.
            error_occur = true;
            Logger.logException(TAG, "getDownloadSegments() 写入m3u8文件失败...", e);
        } finally {
            try {
                reader.close();
                if (writer_m3u8 != null) {
                    writer_m3u8.close();
                }
                if (writer_link != null) {
                    writer_link.close();
                }
                if (writer_sohutv != null) {
                    writer_sohutv.close();
                }
            } catch (IOException e) {
                Logger.logException(TAG, "getDownloadSegments() 关流失败", e);
            }
        }
        if (error_occur) {
            return null;
        }
        return infos;
    }

    /**
     * Builds dir/name and throws IOException unless its canonical path lies inside dir's canonical
     * path. The separator is appended before the prefix test so that a sibling folder sharing the
     * prefix does not pass. With base /data/v/77_1, /data/v/77_1/x passes and /data/v/77_10/x is
     * rejected; a name like ../x resolves outside the folder and is rejected too.
     */
    private static File fileInsideDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("file name outside of save directory: " + name);
        }
        return file;
    }

    /**
     * Sums the lengths of the entries directly inside the save folder, without recursing. The
     * filter admits any entry whose parent has a name, so the playlist copies count toward the
     * total along with the segments.
     */
    private long getLocalFileSize() {
        long size = 0 ;
        if (downloadInfo != null) {
            File[] files = new File(downloadInfo.getSaveDir() +
                    "/" + downloadInfo.getSaveFileName() + "/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !(pathname == null
                            || pathname.getParentFile() == null
                            || pathname.getParentFile().getName() == null);

                }
            });

            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 返回值表示下载是否继续
     */
    private boolean prepareDownloadStart() {
        // The companion-app step runs when either Constants.playDownloadInApp or the PlayerConfig
        // switch is on. A cancel set during that step, by downloadSohuTvApp or from outside, stops
        // the task here.
        if (Constants.playDownloadInApp || PlayerConfig.getInstance().isSohuTvAppDownloadEnabled()) {
            downloadSohuTvApp();
            if (canceled) {
                Logger.debug(TAG, "onDownloadStart(), download apk canceled with task,removed: "
                        + removed);
                // Only a removed task has its record deleted and a removal notice sent; no
                // playlists or segments have been written yet at this point.
                if (removed) {
                    taskTable.deleteTask(getTaskId());
                    downloadManager.notifyRemoved(downloadInfo);
                }
                return false;
            }
        }
        // Ad start is reported only for a new task, so a resume does not report it again; a
        // missing loader or an SdkException is logged and the download goes on.
        if(isNewTask){
            ILoader loader = downloadManager.getAdLoader();
            if (loader == null) {
                Logger.error(TAG, "M3U8Task onDownloadStart can not get a ILoader");
            } else {
                try {
                    loader.onDownloadTaskStarted(buildAdParams());
                    Logger.debug(TAG, "download ads start successfully");
                } catch (SdkException e) {
                    Logger.debug(TAG, "download ads error :" + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * Collects the video's identifiers from downloadInfo into the map sent with every ad-loader
     * report in this class: task start, companion APK downloaded and companion APK installed.
     */
    private HashMap<String, String> buildAdParams() {

        AdParamsBuilder builder = new AdParamsBuilder(0, 0, 1);

        return builder.setVid(downloadInfo.getVid())
                .setAid(downloadInfo.getAid())
                .setCateCode(downloadInfo.getCateCode())
                .setTotalDuration(downloadInfo.getTotal_duration())
                .setAreaId(downloadInfo.getArea_id())
                .setTvId(downloadInfo.getTv_id())
                .build();
    }

    /**
     * Makes sure the companion app is installed or on its way. It does nothing when the app is
     * installed, and cancels the task with state 8 and error 7 when no URL and version are known.
     * A stored APK whose versionCode meets the required one goes to SohuTvAppHelper.installApk,
     * subject to a switch and an interval. Otherwise it deletes an older stored APK and starts an
     * APK download. Only the no-URL path sets canceled.
     */
    private void downloadSohuTvApp() {
        Logger.debug(TAG, "downloadSohuTvApp()");
        if (SohuTvAppHelper.isInstalled()) {
            // 已经安装了
            Logger.debug(TAG, "downloadSohuTvApp(), sohu视频app 已经安装了!!!");
        } else {
            // 没有安装
            String[] urlAndVersion = SohuTvAppHelper.getUrlAndVersion();
            if (urlAndVersion == null) {
                Logger.error(TAG, "urlAndversion is null");
                this.downloadInfo.setDownloadState(8);
                this.taskTable.updateTask(this.downloadInfo);
                downloadManager.notifyErrorCode(this.downloadInfo, 7);
                downloadManager.removeCurrentTask(this.downloadInfo.getTaskId());
                canceled = true;
            } else {
                String url = urlAndVersion[0];
                // urlAndVersion holds the APK URL at index 0 and the required versionCode as
                // decimal text at index 1.
                int update_versionCode = Integer.valueOf(urlAndVersion[1]);
                if (SohuTvAppHelper.isApkExists()) {
                    // The stored APK's versionCode is read from the archive itself; when it cannot
                    // be read (pak is null), the code falls through to a fresh download.
                    PackageInfo pak = AppContext.getContext().getPackageManager()
                            .getPackageArchiveInfo(SohuTvAppHelper.getApkDir() + "sohu_video.apk", 0);
                    if (pak != null) {
                        Logger.debug(TAG, "sohuTv apk exists," +
                                "vserionCode:" + pak.versionCode + " ,update_versionCode: " +
                                update_versionCode);
                        if (pak.versionCode >= update_versionCode) {
                            // With a current APK on disk no download happens: either the install
                            // switch is off, or installation is attempted at most once per
                            // INSTALL_CHECK_INTERVAL, measured from the time saved in UserPrefs.
                            if (!PlayerConfig.getInstance().isInstallApkExistEnabled()) {
                                Logger.debug(TAG, "getInstallAPKExist switch if off");
                                return;
                            } else {
                                long now = System.currentTimeMillis();
                                long lastTimestamp = UserPrefs.getInstance().getLastCheckInstallApkTime();
                                Logger.debug(TAG, "getInstallAPKExist swtich is on, now:" +
                                        " " + now
                                        + " ,lastTimestamp " + lastTimestamp);
                                if (now - lastTimestamp > AdIntervalConfig.INSTALL_CHECK_INTERVAL) {
                                    // The receiver is registered before installApk() is called, so
                                    // the package-added event cannot arrive before anything
                                    // listens for it; its callback reports the install to the ad
                                    // loader, only for a new task.
                                    PackageAddedReceiver receiver = new PackageAddedReceiver(context, new PackageAddedReceiver.InstallApkCallback() {

                                        @Override
                                        public void callback() {
                                            if (isNewTask) {
                                                ILoader loader = downloadManager.getAdLoader();
                                                if (loader != null) {
                                                    try {
                                                        loader.onInstalledApk(buildAdParams());
                                                        Logger.debug(TAG, "安装sohuvideo app 上报成功");
                                                    } catch (SdkException e) {
                                                        Logger.debug(TAG, "安装sohuvideo app 上报失败 :" + e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    receiver.register();
                                    SohuTvAppHelper.installApk();
                                    // The timestamp is saved only when installation was attempted,
                                    // so a skipped check does not push the next one back.
                                    UserPrefs.getInstance().setLastCheckInstallApkTime(AdIntervalConfig.currentTime());
                                }
                                return;
                            }

                        } else {
                            // An outdated APK is deleted so that the download below writes a fresh
                            // copy.
                            File file = new File(SohuTvAppHelper.getApkDir(), "sohu_video.apk");
                            Logger.debug(TAG, " version is so old, download new version, delete old version");
                            file.delete();
                        }
                    }
                }
                // 开始下载
                ApkDownloader.getInstance().download(new ApkDownloader.ApkDownloadCallback() {
                    // The download callback reports the downloaded APK to the ad loader, again
                    // only for a new task.
                    @Override
                    public void callback() {
                        if (isNewTask) {
                            ILoader loader = downloadManager.getAdLoader();
                            if (loader != null) {
                                try {
                                    loader.onDownloadedApk(buildAdParams());
                                    Logger.debug(TAG, "下载sohuvideo app 上报成功");
                                } catch (SdkException e) {
                                    Logger.debug(TAG, "下载sohuvideo app 上报失败 :" + e.getMessage());
                                }
                            }
                        }
                    }
                }, url, false);
            }

        }
    }

    /**
     * Runs the whole task in order: detail lookup when needed, folder setup, free-space check, the
     * start step, playlist parsing and then one downloadSegment call per segment. It finishes with
     * state 7 and progress 1 once every segment is done.
     */
    @Override
    protected void download() {
        // The detail is requested only when the size is 0 or the URL is blank, so a resumed task
        // that already has both skips the network lookup.
        if (downloadInfo.getTotalFileSize() == 0 || StringUtils.isBlank(downloadInfo.getDownloadUrl())) {
            if (!requestVideoDetail()) {
                Logger.error(TAG, "download(), requestVideoDetail failed");
                return;
            }
            // A cancel during the lookup stops the task here; only an outside removal deletes the
            // record and sends the removal notice.
            if (canceled) {
                Logger.error(TAG, "download(), task has been canceled during requesting detail ,removed: " + removed);
                if(removed){ //外面主动取消的删除才删除
                    taskTable.deleteTask(getTaskId());
                    downloadManager.notifyRemoved(downloadInfo);
                }
                return;
            }

        }
        File dir = new File(downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName() + "/");
        Logger.debug(TAG, "download(), dirFile : " + dir.getAbsolutePath());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.error(TAG, "download(), 文件夹不存在, 并且创建失败 "
                        + dir.getAbsolutePath());
                failWithCode(9);
                return;
            }
        } else {
            // A new task wipes any existing folder and recreates it, so old segment files cannot
            // pass as finished ones; a resumed task keeps its folder so the skip check below can
            // find what was already fetched.
            if (isNewTask) { // 第一次下载，就得把对应目录文件全部都删除，下面这句就是这个功能。日志起名为新任务
                FileUtils.deleteFile(dir);
                Logger.error(TAG, "download(), 文件夹存在,新任务,删除2级存储目录 " + dir.getAbsolutePath());
                if (!dir.mkdirs()) {
                    Logger.error(TAG, "can NOT create save directory " + downloadInfo.getSaveDir());
                    failWithCode(9);
                    return;
                }
            }
        }
        // 检查空间是不是满了
        final long availsize = getAvailableSize(downloadInfo.getSaveDir() + "/" + downloadInfo.getSaveFileName() + "/");
        Logger.debug(TAG, "download(), saveDir 二级目录 下可用空间 availableSize = " + availsize);
        // This start check needs the full size plus 20 MB even when part is already on disk, while
        // the check inside downloadSegment counts only the remaining bytes. Example: a 300 MB
        // video needs 320 MB free to start.
        if (availsize < ((long) downloadInfo.getTotalFileSize() + (1024 * 1024 * 20))) {

            Logger.debug(TAG, "download(), saveDir 二级目录 下可用空间不足 mDownloadInfo.getTotalFileSize() = " +
                    downloadInfo.getTotalFileSize() + " 加上 20mb");
            failWithCode(13);
            return;
        }
        if(prepareDownloadStart()){// 开始执行下载
            // The folder exists at this point, which the playlist writers in getDownloadSegments
            // need.
            List<SegmentInfo> segments = getDownloadSegments(downloadInfo.getDownloadUrl());
            // A null or empty list ends the task with state 8 and error 5 and removes it as the
            // manager's current task.
            if (segments == null || segments.size() == 0) {
                Logger.error(TAG, "download(), SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR "
                        + downloadInfo);
                downloadInfo.setDownloadState(8);
                taskTable.updateTask(downloadInfo);
                downloadManager.notifyErrorCode(downloadInfo, 5);
                downloadManager.removeCurrentTask(getTaskId());
                return;
            }

            float max_duration = totalDuration(segments);
            float total_duration = 0;
            for (int i = 0; i < segments.size(); i++) {
                SegmentInfo s = segments.get(i);
                total_duration += s.getDuration();
                // Progress is set before the segment downloads and already counts that segment's
                // duration. The *100 and /100 cancel, leaving total_duration / max_duration.
                // Example: durations 10, 10 and 5 (total 25) give 0.4, 0.8 and 1.0.
                float progress = ((total_duration * 100) / max_duration) / 100;
                Logger.debug(TAG, "download(), progress=" + progress
                        + ", total_duration=" + total_duration + ", max_duration=" + max_duration);
                downloadInfo.setDownloadProgress(progress);
                // A segment counts as finished when the next segment's file exists, because files
                // are written in order and only the newest one can be partial. On resume, the last
                // file present is downloaded again, and the final segment, having no next one, is
                // always fetched.
                if ((i + 1 < segments.size())) {
                    SegmentInfo nextSegment = segments.get(i + 1);
                    if (new File(nextSegment.getSaveDir(), nextSegment.getFileName()).exists()) {
                        Logger.debug(TAG, "current segment" + s.getVid() + " serial "
                                + s.getSerial() + " has been downloaded ,continue to next");
                        continue;
                    }
                }
                // Passing 10 allows up to 11 attempts per segment, redirects included.
                boolean isCompleted = downloadSegment(s, 10);
                // Cancellation wins over the result; an outside removal also drops the video's ad
                // through removeAd, while its folder and record were already handled inside
                // downloadSegment.
                if (isCanceled()) {
                    Logger.debug(TAG, "task was canceled while downloading segment " + s);
                    if(removed){ //外面主动取消的删除才删除
                        downloadManager.removeAd(downloadInfo.getVid());
                    }
                    return;
                }
                // Failure reporting happens inside downloadSegment; here the task is only removed
                // as current.
                if (!isCompleted) {
                    Logger.debug(TAG, "there is problem when downloading segment ,maybe canceled. " + s);
                    downloadManager.removeCurrentTask(getTaskId());
                    return;
                }
            }
            Logger.debug(TAG, "下载完成!!! vid = " + downloadInfo.getVid());
            // All segments are done: state 7 and progress 1 are saved before the completion notice
            // and before the task is removed as current.
            downloadInfo.setDownloadState(7);
            downloadInfo.setDownloadProgress(1);
            taskTable.updateTask(downloadInfo);
            downloadManager.notifyCompleted(downloadInfo);
            downloadManager.removeCurrentTask(getTaskId());
        }
    }


    /**
     * Fetches the video detail and copies into downloadInfo the URL and size for the wanted
     * definition, plus any blank metadata. Returns false after reporting error 5 when there is no
     * detail, 6 when downloading is not allowed, or 18 when no usable URL or size is found.
     */
    @Override
    protected boolean requestVideoDetail() {
        Logger.debug(TAG, "requestVideoDetail()--M3U8");
        VideoInfoProtocol videoInfoProtocol = new VideoInfoProtocol(
                context,
                downloadInfo.getVid(),
                downloadInfo.getSite(),
                downloadInfo.getAid());
        VideoDetail videoDetail = (VideoDetail) videoInfoProtocol.request();
        if (videoDetail == null) {
            Logger.error(TAG, "requestVideoDetail(), vid下载, 获取不到视频详情,SohuDownloadErrorCodes.ADD_ERROR_REQUEST_VIDEO_ERROR "
                    + downloadInfo.toString());
            failWithCode(5);
            return false;
        } else if (videoDetail.getDownloadControl() == 1 &&
                (videoDetail.getIsDownload() == 0 || IpLimitChecker.isIpLimited(videoDetail))
                ) {
            // 不能下载的视频
            Logger.error(TAG, "requestVideoDetail(), video Is_download() = " + videoDetail.getIsDownload() + ", isIPLimit = " + videoDetail.getIpLimit());
            // Blocked only when downloadControl is 1 and the video is either marked not
            // downloadable or reported as limited by IpLimitChecker; any other control value skips
            // both checks.
            failWithCode(6);
            return false;
        } else {
            // 检查当前的清晰度
            switch (downloadInfo.getDefinition()) {
                // Definitions 1 to 4 pick the normal, high, super and super-HD URL and size; any
                // other value leaves the stored URL as it is, so the fallback below may decide.
                case 1:
                    downloadInfo.setDownloadUrl(videoDetail.getUrlNormal());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeNormal());
                    break;
                case 2:
                    downloadInfo.setDownloadUrl(videoDetail.getUrlHigh());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeHigh());
                    break;
                case 3:
                    downloadInfo.setDownloadUrl(videoDetail.getUrlSuper());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeSuper());
                    break;
                case 4:
                    downloadInfo.setDownloadUrl(videoDetail.getUrlSuperHd());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeSuperHd());
                    break;
                default:
                    break;
            }
            // When the chosen definition gives no URL, the fallback tries high, super, normal and
            // then super-HD, in that order, and reports the definition actually used through
            // notifyDefinitionChanged.
            if (StringUtils.isBlank(downloadInfo.getDownloadUrl())) {
                if (!StringUtils.isBlank(videoDetail.getUrlHigh())) {
                    // king m3u8
                    downloadInfo.setDownloadUrl(videoDetail.getUrlHigh());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeHigh());
                    downloadInfo.setDefinition(2);
                    notifyDefinitionChanged(2);
                } else if (!StringUtils.isBlank(videoDetail.getUrlSuper())) {
                    // super m3u8
                    downloadInfo.setDownloadUrl(videoDetail.getUrlSuper());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeSuper());
                    downloadInfo.setDefinition(3);
                    notifyDefinitionChanged(3);
                } else if (!StringUtils.isBlank(videoDetail.getUrlNormal())) {
                    // normal m3u8
                    downloadInfo.setDownloadUrl(videoDetail.getUrlNormal());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeNormal());
                    downloadInfo.setDefinition(1);
                    notifyDefinitionChanged(1);
                }else if (!StringUtils.isBlank(videoDetail.getUrlSuperHd())) {
                    // superHd m3u8
                    downloadInfo.setDownloadUrl(videoDetail.getUrlSuperHd());
                    downloadInfo.setTotalFileSize(videoDetail.getFileSizeSuperHd());
                    downloadInfo.setDefinition(4);
                    notifyDefinitionChanged(4);
                }
            }
            // A zero size also fails here, because download would otherwise request the detail
            // again on every start.
            if (StringUtils.isBlank(downloadInfo.getDownloadUrl()) || downloadInfo.getTotalFileSize() == 0) {
                // 没有任何的清晰度可选
                Logger.error(TAG, "requestVideoDetail(), 没有任何m3u8的清晰度可选");
                failWithCode(18);
                return false;
            }
            // Save folder and save name are set only when blank; the default name is <vid>_<site>,
            // so vid 77 on site 1 gives 77_1.
            if (StringUtils.isBlank(downloadInfo.getSaveDir())) {
                downloadInfo.setSaveDir(
                        getDefaultSaveDir());
            }
            if (StringUtils.isBlank(downloadInfo.getSaveFileName())) {
                String saveName = downloadInfo.getVid() + "_" + downloadInfo.getSite();
                downloadInfo.setSaveFileName(saveName);
            }
            // This and the following fields are filled only when blank or zero, so values already
            // on the task are never overwritten by the detail.
            if(downloadInfo.getAid()==0){
                downloadInfo.setAid(videoDetail.getAid());
            }

            if(StringUtils.isBlank(downloadInfo.getTitle())){
                downloadInfo.setTitle(videoDetail.getTitle());
            }
            if(StringUtils.isBlank(downloadInfo.getVideoIconPath())){
                if(!StringUtils.isBlank(videoDetail.getIconPath())){
                    downloadInfo.setVideoIconPath(videoDetail.getIconPath());
                }else if(!StringUtils.isBlank(videoDetail.getFallbackIconPath())){
                    downloadInfo.setVideoIconPath(videoDetail.getFallbackIconPath());
                }
            }
            if(StringUtils.isBlank(downloadInfo.getCateCode())){
                downloadInfo.setCateCode(videoDetail.getCateCode());
            }
            if(StringUtils.isBlank(downloadInfo.getArea())){
                downloadInfo.setArea(videoDetail.getArea());
            }
            if(downloadInfo.getTv_id()==0){
                downloadInfo.setTv_id(videoDetail.getTvId());
            }
            if(downloadInfo.getTotal_duration()==0){
                downloadInfo.setTotal_duration(videoDetail.getTotalDuration());
            }
            if(downloadInfo.getCid()==0){
                downloadInfo.setCid(videoDetail.getCid());
            }
            if(StringUtils.isBlank(downloadInfo.getAlbum_name())){
                downloadInfo.setAlbum_name(
                        videoDetail.getAlbumName());
            }
            if(downloadInfo.getJI()==0){
                downloadInfo.setJI(videoDetail.getJi());
            }
            if (downloadInfo.getArea_id() == 0) {
                downloadInfo.setArea_id(videoDetail.getAreaId());
            }

            if (downloadInfo.getTotal_video_count() == 0)
                downloadInfo.setTotal_video_count(videoDetail.getTotalVideoCount());
            if (downloadInfo.getCrid() == 0) {
                downloadInfo.setCrid(videoDetail.getCrid());
            }
            // The characters \ / : * ? " < > | in the title become underscores, and a null title
            // becomes the text "null" through String.valueOf. Example: title A/B, ji 3, duration
            // 1200, cid 2, aid 9 and vid 77 give A_B_3_1200_2_9_77.sohutv.
            String defaultName = String.valueOf(videoDetail.getTitle()).replaceAll("[\\\\/:*?\"<>|]", "_") + "_" + videoDetail.getJi() + "_" +
                    videoDetail.getTotalDuration()+"_"+videoDetail.getCid()+"_"
                    +videoDetail.getAid()+"_"+downloadInfo.getVid();
            if (StringUtils.isBlank(downloadInfo.getSohuTvName())) {
                downloadInfo.setSohuTvName(defaultName + ".sohutv");
            }
            // The filled record is saved before returning true, so a later start finds the URL and
            // size and skips this lookup.
            taskTable.updateTask(downloadInfo);
        }
        return true;
    }


}
