/*
 * Sends each audio part of a dictation to an HTTP recognition service and turns the JSON reply
 * text into listener callbacks. recognize builds a query string from the part and device data,
 * then POSTs the body "voice_content=" plus the raw bytes, with an encrypted S-COOKIE header from
 * buildCookie, and reads the reply as GBK. It folds any failure into the returned
 * RecognitionResult instead of throwing. submit is a separate call that takes the reply text and
 * routes it to onPartialResult, onResult or onError.
 */
package com.evrovan.speech.longasr.main.imple.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.speech.longasr.main.imple.DeviceInfoBuilder;
import com.evrovan.speech.longasr.pipeline.AudioPart;
import com.evrovan.speech.longasr.pipeline.PartRecognizer;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.util.LogUtil;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LongAsrHttpClient implements PartRecognizer {
  /**
   * Timeouts in milliseconds; openConnection uses longReadTimeout instead of readTimeout for a
   * part whose sequence number is negative.
   */
  private static int connectTimeout = 20000;
  private static int readTimeout = 8000;
  private static int longReadTimeout = 20000;
  /**
   * Output buffer size for the encrypted cookie; buildCookie keeps only the first destLen
   * characters of it.
   */
  private static int encryptBufferSize = 1025;
  private static int defaultErrorCode = 6040;
  /**
   * Error codes placed in the RecognitionResult: httpErrorCode for a non-200 reply,
   * exceptionErrorCode when the request throws.
   */
  private static int httpErrorCode = -2004;
  private static int exceptionErrorCode = -2005;
  public final int stateIdle = 0;
  public final int stateSending = 1;
  public final int stateDone = 2;
  private final String baseUrl;
  private final Context context;
  private final String typeNo;
  private final int chunkSize;
  private final TelephonyManager telephonyManager;
  private final ConnectivityManager connectivityManager;
  private int serviceVersion;
  private int areaCode;
  private long startTime;
  private int currentArea = 0;
  boolean cancelled = false;
  private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

  public LongAsrHttpClient(
      long startTime, int areaCode, String baseUrl, Context context, int chunkSize, int serviceVersion) {
    this.startTime = startTime;
    this.areaCode = areaCode;
    this.baseUrl = baseUrl;
    this.context = context;
    this.typeNo = createTypeNo();
    // currentArea starts equal to areaCode and is the value buildQuery sends as area; the two
    // system managers are fetched once here for buildCookie.
    this.currentArea = areaCode;
    this.chunkSize = chunkSize;
    this.serviceVersion = serviceVersion;
    this.telephonyManager =
        (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    this.connectivityManager =
        (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  private String createTypeNo() {
    String typeNo = defaultTypeNo();
    return typeNo;
  }

  private String defaultTypeNo() {
    return Integer.toString(16416, 10);
  }

  /**
   * Decodes the whole stream with the given charset, 2600 chars at a time, and closes the reader
   * after read reports the end.
   */
  private String readStream(InputStream inStream, String encode) throws IOException {
    StringBuilder sb = new StringBuilder();
    InputStreamReader reader = new InputStreamReader(inStream, encode);
    char[] buffer = new char[2600];

    int length;
    while ((length = reader.read(buffer)) > 0) {
      sb.append(buffer, 0, length);
    }

    reader.close();
    return sb.toString();
  }

  /**
   * sn already carries the sign chosen in recognize, voice_length is the byte count of the part's
   * data, and token is the part's start time; base_no goes out empty and the remaining flags are
   * fixed.
   */
  private String buildQuery(AudioPart part, int sn) {
    return String.format(
        "imei_no=%s&type_no=%s&area=%d&base_no=%s&start_time=%s&sequence_no=%d&voice_length=%d&result_amount=%d&cancel=%d&v=%d&net_type=wifi&partial=1&token=%d",
        this.getDeviceId(),
        this.typeNo,
        this.currentArea,
        "",
        String.valueOf(part.getTimestampMillis()),
        sn,
        part.getData().length,
        5,
        0,
        this.serviceVersion,
        part.getStartMillis());
  }

  @Override
  public RecognitionResult recognize(AudioPart part) {
    boolean succ = true;
    int sn = part.getPartSeq();
    // A negative sequence number marks the last part of an utterance.
    if (part.isEndOfSpeech()) {
      // Example: part 4 flagged as end of speech is sent as sequence_no=-4, and the same sign
      // selects the longer read timeout in openConnection.
      sn = -1 * Math.abs(sn);
    }

    byte[] data = part.getData();
    HttpURLConnection conn = null;
    String replyString = "";
    int errorCode = -1;
    int httpCode = -1;
    Exception exceptionErr = null;

    try {
      String query = this.buildQuery(part, sn);
      String postUri = this.baseUrl + "?" + query;
      LogUtil.log("postUri:" + postUri);
      URL connectUrl = new URL(postUri);
      conn = this.openConnection(connectUrl, sn);
      DataOutputStream out = new DataOutputStream(conn.getOutputStream());
      out.writeBytes("voice_content=");
      // With null or empty data, only the bare "voice_content=" prefix is sent.
      if (data != null && data.length > 0) {
        out.write(data);
      }

      out.flush();
      out.close();
      httpCode = conn.getResponseCode();
      if (httpCode == HttpURLConnection.HTTP_OK) {
        InputStream inStream = conn.getInputStream();
        replyString = this.readStream(inStream, "GBK");
        LogUtil.log("sequenceNo:" + sn + ",replycontent:" + replyString);
        inStream.close();
      } else {
        errorCode = httpErrorCode;
      }
    } catch (Exception e) {
      exceptionErr = e;
      succ = false;
      errorCode = exceptionErrorCode;
    } finally {
      // The connection is released on every path, including after an exception.
      if (conn != null) {
        conn.disconnect();
      }
    }

    return new PartRecognizer.RecognitionResult(
        succ, httpCode, errorCode, exceptionErr, replyString);
  }

  @Override
  public int getPartSize() {
    return this.chunkSize;
  }

  @Override
  public int getMaxPartCount(long totalLength) {
    int durationSec = (int) (totalLength / 1000L);
    return (3000 * durationSec - 1) / this.chunkSize + 1;
  }

  @Override
  public void submit(
      AudioPart part, int errorCode, String data, IDictationProcessListener listener) {
    JSONObject reply = null;
    int status = 0;

    try {
      int amount;
      reply = new JSONObject(data);
      status = reply.getInt("status");
      if (status != 0 && status != 1 && status != 2 && status != 3 && status != 8) {
        if (listener != null) {
          IOException exception = new IOException(reply.getString("message"));
          listener.onError("Translate", -20000, status, exception, part.isSentenceFinal());
        }
      } else {
        amount = reply.getInt("amount");

        String tempResult = "";

        if (amount > 0) {
          tempResult = (String) reply.getJSONArray("content").get(0);
        }

        if (!part.isEndOfSpeech()) {
          if (listener != null) {
            listener.onPartialResult(tempResult, part.getSentenceId(), part.getPartSeq());
          }
        } else if (listener != null) {
          listener.onResult(
              tempResult,
              part.getSentenceId(),
              part.getSentenceId() + part.getDurationMillis(),
              part.isSentenceFinal());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onError("Translate", errorCode, defaultErrorCode, e, part.isSentenceFinal());
      }
    }
  }

  /**
   * Connects before returning, so the caller can write the body at once; redirects are not
   * followed, so a 3xx shows up in recognize as a non-200 code.
   */
  private HttpURLConnection openConnection(URL url, int sn) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setDoOutput(true);
    conn.setDoInput(true);
    conn.setRequestMethod("POST");
    conn.setConnectTimeout(connectTimeout);
    if (sn < 0) {
      conn.setReadTimeout(longReadTimeout);
    } else {
      conn.setReadTimeout(readTimeout);
    }

    conn.setUseCaches(false);
    conn.setInstanceFollowRedirects(false);
    conn.addRequestProperty("Accept-Charset", "GBK");
    conn.addRequestProperty("S-COOKIE", this.buildCookie());
    conn.connect();
    return conn;
  }

  /**
   * Encrypts the device query string from DeviceInfoBuilder into a fixed-size buffer, decodes the
   * buffer as a string and cuts that string to destLen characters for the header.
   */
  private String buildCookie() {
    String cookie =
        DeviceInfoBuilder.buildQuery(this.context, this.telephonyManager, this.connectivityManager);
    EncryptIMEInterface eimei = EncryptIMEInterface.getInterface();
    byte[] destBuf = new byte[encryptBufferSize];
    int destLen = eimei.encryptSource(cookie.getBytes(), destBuf);
    return new String(destBuf).substring(0, destLen);
  }

  /**
   * From Android M on, this returns the secure android_id setting. On earlier versions it tries
   * the telephony device id. If there is no manager or the id fails isValidImei, it falls back to
   * Build.SERIAL, read by reflection. If that is null, empty or one excluded value, it falls back
   * again to 15 random decimal digits, so the result can differ between calls.
   */
  private String getDeviceId() {
    String deviceId = "";
    boolean isContinue = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      deviceId =
          Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    } else {
      TelephonyManager manager = null;

      try {
        manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (manager != null) {
        deviceId = manager.getDeviceId();
        isContinue = false;
      }

      if (isContinue || !isValidImei(deviceId)) {
        String serialId = null;

        try {
          Class<?> clazz = Class.forName("android.os.Build");
          Field field = clazz.getField("SERIAL");
          serialId = (String) field.get(clazz);
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (serialId == null || serialId.length() == 0 || serialId.equalsIgnoreCase("9774d56d682e549c")) {
          Random random = new Random(System.nanoTime());
          StringBuffer buffer = new StringBuffer();

          for (int i = 0; i < 15; ++i) {
            String buff = String.valueOf(Math.abs(random.nextInt()) % 10);
            buffer.append(buff);
          }

          serialId = buffer.toString();
        }

        deviceId = serialId;
      }
    }

    return deviceId;
  }

  /**
   * Rejects empty strings and strings made only of zeros or only of asterisks. It then accepts 15
   * decimal digits, 14 hex characters whose first is A-F, 8 hex characters, or 11 decimal digits,
   * with hex case ignored. Example: "000000000000000" is rejected by the first pattern although it
   * has 15 digits.
   */
  private static boolean isValidImei(String imei) {
    boolean match = false;
    if (!TextUtils.isEmpty(imei)) {
      Pattern pattern1 = Pattern.compile("0+|\\*+");
      Matcher matcher1 = pattern1.matcher(imei);
      if (!matcher1.matches()) {
        if (imei == null) {
          return false;
        } else {
          Pattern pattern2 = Pattern.compile("\\d{15}");
          Matcher matcher2 = pattern2.matcher(imei);
          match = matcher2.matches();
          if (!match) {
            Pattern pattern3 = Pattern.compile("[A-F][0-9A-F]{13}", Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = pattern3.matcher(imei);
            match = matcher3.matches();
            if (!match) {
              Pattern pattern4 = Pattern.compile("([0-9A-F]{8})|\\d{11}", Pattern.CASE_INSENSITIVE);
              Matcher matcher4 = pattern4.matcher(imei);
              match = matcher4.matches();
            }
          }

          return match;
        }
      }
    }

    return false;
  }
}
