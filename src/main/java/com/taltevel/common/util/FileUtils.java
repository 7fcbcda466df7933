/*
 * File helpers: a check that external storage is mounted, UTF-8 string writing to a file in a
 * directory in append or overwrite mode, and reading a whole InputStream into a byte array. Write
 * and read errors are caught and printed rather than thrown.
 */
package com.taltevel.common.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 追加方式写数据
    static public int writeString(File dir, String fileName, String content) {
        // Always appends, so repeated calls grow the file.
        return writeStringAppend(dir, fileName, content, true);
    }

    // 追写或覆盖写数据
    static public int writeStringAppend(File dir, String fileName, String content, boolean append) {
        FileOutputStream out = null;
        OutputStreamWriter writer = null;

        try {
            // The file is created if absent, but dir must already exist or FileNotFoundException
            // is caught and 0 returned.
            File f = new File(dir, fileName);
            out = new FileOutputStream(f, append);
            // Text is encoded as UTF-8 regardless of the platform default.
            writer = new OutputStreamWriter(out, "UTF-8");
            if (out == null || writer == null) {
                return 0;
            }
            writer.write(content);

            out.flush();
            writer.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Copies the stream in 1 KB chunks; the caller keeps ownership of inputStream, which is not
     * closed here.
     */
    public static byte[] readBytes(InputStream inputStream) {
        byte data[] = null;
        ByteArrayOutputStream outStream = null;
        byte[] buffer = new byte[1024];

        try {
            outStream = new ByteArrayOutputStream();
            int len;
            // Stops on end of stream (-1) and also on a read that returns 0.
            while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outStream.write(buffer, 0, len);
            }
            // An empty stream, or an IOException before any bytes arrive, returns null rather than
            // an empty array.
            if (outStream.size() > 0) {
                data = outStream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
