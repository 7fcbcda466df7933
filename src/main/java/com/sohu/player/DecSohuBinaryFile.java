/*
 * Prepares the player's native libraries by having SohuDecPlayerLib decode a packed binary into a
 * folder named after the version, under the app's files directory, then points SDKUpdateLib at the
 * result. dec2SBF compares the library's current version with the one recorded in a version file.
 * On a match it reuses the existing folder and returns at once; otherwise it clears the old
 * output, stages the input (a caller path or the copied "rawso" asset) and starts decoding.
 * DecCallback reads the static fields dec2SBF sets, and on success picks the architecture
 * subfolder, records the version and notifies the listener. enableArm32 or enableArm64 names that
 * subfolder beforehand; without either, the version folder itself is used.
 */
package com.sohu.player;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DecSohuBinaryFile {
	/**
	 * Kept across calls and only replaced by a non-null listener, so later calls without one still
	 * notify the previous listener.
	 */
	private static DecSohuBinaryListener mDecSohuBinaryListener;	
	
	 /**
     * 解密so文件，使用context，以便读取assets目录下的文件
     *
     * @param context Context
     * @param soPath sopath 路径
     * @param decSohuBinaryListener  DecSohuBinaryListener
     */
    public synchronized static void dec2SBF(Context context, String soPath,DecSohuBinaryListener decSohuBinaryListener) {
    	if(decSohuBinaryListener != null) {
    		mDecSohuBinaryListener = decSohuBinaryListener;
    	}
    	dec2SBF(context,soPath);
    }
	/**
	 * 解密so文件，使用context，以便读取assets目录下的文件
	 * 
	 * @param context Context
	 * @param soPath sopath 路径
	 * @return true:success
	 */
	public synchronized static boolean dec2SBF(Context context, String soPath) {
        // Returns false for a null context or an empty version. True means either the cached
        // output was reused or decoding was started, not that decoding succeeded.
        if (context == null) {
            return false;
        }

        TeaPlayerManager.getInstance().setContext(context);
        String curVersion = SohuDecPlayerLib.getInstance().curVersion();

        DLog.d("DecSohuBinaryFile", "curVersion="+ curVersion);

        if (!TextUtils.isEmpty(curVersion)) {
            String sbf2Path;
            String filePath = context.getFilesDir() + File.separator;
            // Stored statically because DecCallback reads sVersionFilePath and sCurVersion when
            // decoding finishes.
            sVersionFilePath = filePath + VERSION_FILE_NAME;
            sCurVersion = curVersion;
            DLog.e("sVersionFilePath" + sVersionFilePath);

            // Check version file
                String oldVersion = "";
                File versionFile = new File(sVersionFilePath);
                if (!versionFile.exists()) {
                    // do nothing
                } else {
                    try {
                        oldVersion = readFile(sVersionFilePath);
                        DLog.e("oldVersion" + oldVersion);
                        // A case-insensitive match with the recorded version means the folder from
                        // an earlier successful decode is reused; the listener is not called on
                        // this path.
                        if (!TextUtils.isEmpty(oldVersion) && curVersion.equalsIgnoreCase(oldVersion)) {
                            // use old dec file;
                            sOutPath = filePath + curVersion + File.separator;
                            // E.g. files dir ".../files/", version "2" and arm64 enabled give
                            // ".../files/2/arm64-v8a/"; if that folder is missing, ".../files/2/"
                            // is used.
                            String lib_path = sOutPath + arch_dir + File.separator;
                            File f = new File(lib_path);
                            if (f.exists()) {
                                SDKUpdateLib.setLibPath(lib_path);
                            } else {
                                DLog.e("DecSohuBinaryFile", "arch unsupported2");
                                SDKUpdateLib.setLibPath(sOutPath);
                            }
                            SDKUpdateLib.setLibPrefix("lib");
                            DLog.d("DecSohuBinaryFile","oldVersion==curVersion");

                            return true;
                        } else {
                            // Deleting the stale record means the cache stays invalid until a new
                            // decode succeeds and DecCallback writes it again.
                            deleteFile(versionFile);
                        }
                    } catch (IOException e) {
                        DLog.e("DecSohuBinaryFile","IOException");
                        e.printStackTrace();
                    }
                }

                // Delete old file
                if (!TextUtils.isEmpty(oldVersion)) {
                    String oldDecListPath = filePath + oldVersion;
                    File oldDecListFile = new File(oldDecListPath);
                    deleteFile(oldDecListFile);
                }

            // Start Dec Sohu Binary File
            sOutPath = filePath + curVersion + File.separator;
            if(!TextUtils.isEmpty(soPath)){
            	sbf2Path = soPath;
            } else {
            	sOutPath = filePath + curVersion + File.separator;
            	sbf2Path = sOutPath + "rawso";
            }
            AssetManager assetManager = context.getAssets();

            // The output folder is wiped and recreated before the asset copy, since the copy
            // target "rawso" lives inside it.
            File outDir = new File(sOutPath);

            if (outDir.exists()) {
            	deleteFile(outDir);
            }
            outDir.mkdirs();

            if(TextUtils.isEmpty(soPath)){	//so放在assets的情况；so没有放在assets的时候，就使用传入的so路径
            	readAssetFile(assetManager, "rawso", sbf2Path);
            }
            
            DLog.e("DecSohuBinaryFile","start dec");
            SohuDecPlayerLib.getInstance().setDecCallback(new DecCallback());

            DLog.e("DecSohuBinaryFile",  "dec now");

            // Output goes to sOutPath; the outcome arrives in DecCallback.decSoFinish.
            SohuDecPlayerLib.getInstance().decLib(sbf2Path, sOutPath);
            
            return true;
        }
	    return false;

	}
	private final static String VERSION_FILE_NAME = "sbf_version";
	private final static String arm32_dir = "armeabi";
	private final static String arm64_dir = "arm64-v8a";
	private static String arch_dir = "";

	private static String sOutPath = "";
	private static String sVersionFilePath = "";
	private static String sCurVersion = "";
	private static boolean sEnableArm32 = false;
	private static boolean sEnableArm64 = false;

	static class DecCallback implements SohuDecPlayerLib.SohuDecSoCallback {

		/**
		 * Writes the version file only after success, so a failed decode leaves no record and the
		 * next dec2SBF decodes again. A failed write is reported to the listener as failure even
		 * though the libraries were decoded.
		 */
		@Override
		public void decSoFinish(boolean ret) {
			if (ret) {
				String lib_path = sOutPath  + arch_dir + File.separator;
				DLog.e("DecSohuBinaryFile","lib_path:" + lib_path);
				File f = new File(lib_path);
				if(f.exists()) {
					SDKUpdateLib.setLibPath(lib_path);
				} else {
					DLog.e("DecSohuBinaryFile", "arch unsupported1");
					SDKUpdateLib.setLibPath(sOutPath);
				}
				SDKUpdateLib.setLibPrefix("lib");
				try {
					writeFile(sVersionFilePath, DecSohuBinaryFile.sCurVersion);
					if(DecSohuBinaryFile.mDecSohuBinaryListener != null){//解完返回
						DecSohuBinaryFile.mDecSohuBinaryListener.onFish(true, SDKUpdateLib.getLibPath());
					}
				} catch (IOException e) {
					if(DecSohuBinaryFile.mDecSohuBinaryListener != null){//写本地文件失败解密也无效回调失败
						DecSohuBinaryFile.mDecSohuBinaryListener.onFish(false, SDKUpdateLib.getLibPath());
					}
					e.printStackTrace();
				}
			} else {
				if(DecSohuBinaryFile.mDecSohuBinaryListener != null){//解码失败
					DecSohuBinaryFile.mDecSohuBinaryListener.onFish(false, SDKUpdateLib.getLibPath());
				}
			}
		}

	}

	/**
	 * Copies an asset to a file in 8 KB chunks, replacing any existing file; I/O errors are
	 * printed and not rethrown, so the caller goes on to decode whatever was written.
	 */
	static void readAssetFile(AssetManager assetManager, String assetFile, String outFilePath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			File outFile = new File(outFilePath);
			if(outFile.exists()){
				deleteFile(outFile);
			}
			is = assetManager.open(assetFile);
			File f = new File(outFilePath);
			os = new FileOutputStream(f);
			byte[] data = new byte[8192];
			int len = -1;
			while ((len = is.read(data)) != -1) {
				os.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件
	 *
	 * @param file
	 */
	static void deleteFile(File file) {
		// Deletes depth-first: a directory's children go before the directory, because File.delete
		// fails on a non-empty directory. If listing returns null, the directory itself is left in
		// place.
		if (file != null && file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null)
					return;
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * Returns the whole file as-is, without trimming, so the comparison in dec2SBF relies on
	 * writeFile having stored exactly the version string.
	 */
	static String readFile(String path) throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			buffer.append(readData);
		}
		reader.close();
		return buffer.toString();
	}

	static void writeFile(String path, String content) throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(path));
		writer.write(content);
		writer.close();
	}

	/**
	 * Called once for each started decode, with the library path SDKUpdateLib holds at that point.
	 */
	public static interface DecSohuBinaryListener{
		public void onFish(boolean isSuccess, String libPath);
	}

	/**
	 * arch_dir follows whichever enable method ran last, even when it was called with false; the
	 * flags only record the argument.
	 */
	static void enableArm32(boolean enable) {
		sEnableArm32 = enable;
		arch_dir = arm32_dir;
	}

	static void enableArm64(boolean enable) {
		sEnableArm64 = enable;
		arch_dir = arm64_dir;
	}

	static boolean isEnableArm32() {
		return sEnableArm32;
	}

	static boolean isEnableArm64() {
		return sEnableArm64;
	}
}
