/*
 * Static helpers for the video download module: fetching a url into bytes, text or a file, parsing
 * play-url XML, deriving file names from P2P urls and directories, deleting downloaded videos and
 * APKs, and deciding whether a partial download can already play. Many getters (login, VIP, cookie
 * and user id, play core, ids, download path) first ask MessageProcesser for a DownloadMessage and
 * fall back to values kept in AutoDownloadConfig when no message comes back. buildUpdateEpisodeUrl
 * gathers several of those getters into one query, and requestLatestEpisodes sends it and stores
 * the next request time that the server answers with. The retry helpers turn a retry count into a
 * randomized delay in milliseconds. The only mutable static state is the cached device type read
 * by getPlatformId.
 */
package com.iqiyi.video.download.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.ipc.DownloadMessageBuilder;
import com.iqiyi.video.download.ipc.MessageProcesser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.model.appstore.DownloadAPK;
import org.velreren.android.corejar.model.autodownload.DownloadMessage;
import org.velreren.android.corejar.utils.AppChecker;
import org.velreren.android.corejar.utils.Constants;
import org.velreren.android.corejar.utils.UserInfoUtils;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.engine.http.HttpClientWrap;
import org.velreren.basecore.engine.http.HttpRequestOptions;
import org.velreren.basecore.http.AsyncHttpCallback;
import org.velreren.basecore.http.Callback;
import org.velreren.basecore.http.HttpException;
import org.velreren.basecore.http.HttpManager;
import org.velreren.basecore.http.HttpRequest;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.StringUtils2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class DownloadUtil
{
  /**
   * BASELINE, NORMAL, MAINLINE and HIGHLINE are the keys of the map built by parsePpsXml, matched
   * against each Url element's type attribute; getBpDownloadUrls tries them in the order baseline,
   * normal, mainline, highline.
   */
  private static final String BASELINE = "3";
  private static final String BP_KEY = "YOUR_BP_KEY";
  /**
   * Map key under which parsePpsXml stores the text of a code element, which getBpDownloadUrls
   * logs when no url list is found.
   */
  private static final String ERROR = "error";
  /**
   * Ends with "?" so videoId2Url appends its query parameters directly, starting with video_id.
   */
  private static final String FIXED_BASELINE_URL = "http://dp.ugc.example/get_play_url_mobile.php?";
  private static final String HIGHLINE = "1";
  /**
   * Modulus used by the two loop-retry delay helpers, so a retry count of 6 gives the same delay
   * range as a count of 0.
   */
  public static final int LOOPER_RETRY = 6;
  private static final String MAINLINE = "2";
  /**
   * Number of characters of a stack trace that getErrorInfo keeps.
   */
  private static final int MAX_EXCEPTION_INFO_SIZE = 500;
  private static final String NORMAL = "0";
  /**
   * Prefix of the name getFileNameFromP2pUrl builds when the url has no query string;
   * isNoFidFileName tests for it.
   */
  public static final String NO_FID_P2P_FILENAME = "nofid";
  private static final String TAG = "DownloadUtil";
  /**
   * Path fragment that removeDownloadFile looks for: a download with downloadWay 6 whose directory
   * contains it is handled as one file rather than as a whole directory.
   */
  public static final String TRANSFER_DIR = "QiYiVideo_Local/QiYiVideo_transfer";
  // 0: unknown, 1: phone, 2: tablet
  private static int deviceType = 0;

  /**
   * The result is true only when the message process answers with a message whose state is 1; a
   * missing message means false, whereas isLogin and isVip default to true.
   */
  public static boolean allowDownloadInMobile()
  {
    boolean allowed = true;
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741885));
    if (message != null)
    {
      if (message.state != 1)
        allowed = false;
    }
    else
      allowed = false;
    return allowed;
  }

  public static String addDx(Context context, String url)
  {
    NetworkStatus status = NetworkUtils.getNetworkStatus(context);
    // The parameter is added only on an active network that is not Wi-Fi and only when the
    // operator check reports China_Telecom; in every other case the url comes back unchanged and
    // only the operator-free flag is logged.
    if ((status != NetworkStatus.OFF) && (status != NetworkStatus.WIFI) && (AppChecker.getOperator() == Constants.OPERATOR.China_Telecom))
    {
      if (!TextUtils.isEmpty(url))
      {
        if (url.contains("?"))
          url = url + "&qpdis-spe=0001";
        else
          url = url + "?qpdis-spe=0001";
      }
      DebugLog.log("DownloadUtil", "addDx_download_url:" + url);
    }
    else
    {
      DebugLog.log("DownloadUtil", "isOperatorFree:" + AppChecker.isOperatorFree());
    }
    return url;
  }

  public static int calculatePercent(long completeSize, long totalSize)
  {
    // A zero or negative total gives 0 instead of dividing by zero.
    if (totalSize <= 0L)
      return 0;
    // The fraction is computed in double and truncated toward zero, so 512 of 2048 gives 25 and
    // 2047 of 2048 gives 99; a complete size above the total can exceed 100.
    return (int)((double) completeSize / totalSize * 100.0D);
  }

  /**
   * Deletes the file held by the bean, or a directory together with its direct children, and
   * reports whether the target is gone.
   */
  public static boolean delete(FileBean fileBean)
  {
    boolean deleted = false;
    File file = fileBean.file;
    // A path that does not exist counts as deleted, so repeated deletes of the same bean still
    // return true.
    if ((file != null) && (file.exists()))
    {
      if (file.isFile())
      {
        deleted = file.delete();
        if (deleted)
          DebugLog.log("DownloadUtil", "文件" + file.getAbsolutePath() + "删除成功！");
        else
          DebugLog.log("DownloadUtil", "文件" + file.getAbsolutePath() + "删除失败！");
      }
      else if (file.isDirectory())
      {
        // Only one level is emptied: a child that is itself a non-empty directory fails to delete,
        // and the method stops there and returns false, leaving the remaining children in place.
        File[] children = file.listFiles();
        if (children != null)
        {
          for (File child : children)
          {
            deleted = child.delete();
            if (!deleted)
            {
              DebugLog.log("DownloadUtil", "文件夹" + file.getAbsolutePath() + "中的" + child.getAbsolutePath() + "删除失败，导致文件夹删除失败！");
              return deleted;
            }
          }
          DebugLog.log("DownloadUtil", "文件夹" + file.getAbsolutePath() + "里面所有的文件都已经删除成功！");
        }
        // The directory itself can be removed only after its children are gone, because
        // File.delete does not remove non-empty directories.
        deleted = file.delete();
        if (deleted)
          DebugLog.log("DownloadUtil", "文件夹" + file.getAbsolutePath() + "删除成功！");
        else
          DebugLog.log("DownloadUtil", "文件夹" + file.getAbsolutePath() + "删除失败！");
      }
    }
    else
    {
      DebugLog.log("DownloadUtil", file.getAbsolutePath() + "不存在，不用删除，直接返回true");
      deleted = true;
    }
    return deleted;
  }

  /**
   * Returns "true" when the bytes were written to filePath, "-5" when the request layer reported
   * that code, and "false" for no data, the other wrapper codes checked below, or a write error.
   */
  public static String downloadData2File(Context context, String url, String filePath, XSwitcher switcher)
  {
    byte[] data = downloadData2ByeArray(context, url, switcher);
    if ((data == null) || (data.length == 0))
      return "false";
    // A non-zero HttpClientWrap code comes back from downloadData2ByeArray as its decimal text, so
    // this check separates a code of -5 from real data. The wrapper's own failure codes are
    // reported as a failure.
    if (new String(data).equals("-5"))
      return "-5";
    if (new String(data).equals(String.valueOf(HttpClientWrap.ERROR_NO_RESPONSE))
        || new String(data).equals(String.valueOf(HttpClientWrap.ERROR_READ_BODY)))
      return "false";
    FileOutputStream stream = null;
    String result;
    try
    {
      // Opening the stream creates the file or truncates an existing one, so a failed write can
      // leave a partial or empty file behind.
      stream = new FileOutputStream(filePath);
      stream.write(data, 0, data.length);
      stream.flush();
      result = "true";
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      DebugLog.log("DownloadUtil", "downloadData2File，FileNotFoundException");
      result = "false";
    }
    catch (IOException e)
    {
      e.printStackTrace();
      DebugLog.log("DownloadUtil", "downloadData2File，IOException");
      result = "false";
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * Fetches the url with HttpClientWrap and returns the body only for status 200; null context or
   * empty url, a null response, any other status and OutOfMemoryError all give null.
   */
  public static byte[] downloadData2ByeArray(Context context, String url, XSwitcher switcher)
  {
    if ((context == null) || (TextUtils.isEmpty(url)))
      return null;
    HttpClientWrap wrap = new HttpClientWrap(context);
    try
    {
      int code = wrap.execute(url, new HttpRequestOptions());
      // A non-zero code means the wrapper itself failed before a usable response, so the status
      // line is not read.
      if (code != 0)
      {
        DebugLog.log("DownloadUtil", url + ",此地址请求失败!code:" + code);
        // the failure code itself is handed back as the payload
        return String.valueOf(code).getBytes();
      }
      HttpResponse response = wrap.getResponse();
      if (response == null)
      {
        DebugLog.log("DownloadUtil", url + ",此地址服务器返回response==null");
        return null;
      }
      int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode != 200)
      {
        DebugLog.log("DownloadUtil", url + ",此地址请求失败，错误返回码:" + statusCode);
        return null;
      }
      // The response data is cast to byte[] with no check, so the wrapper is expected to hold raw
      // bytes at this point.
      return (byte[]) wrap.getResponseData();
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The wrapper is released in finally so its connection is freed on success, on an early
      // return and after an error alike.
      wrap.release();
    }
    return null;
  }

  /**
   * A wrapper failure code comes back here as its decimal text and not as null, so callers see
   * that text like any other body; null means no data.
   */
  public static String downloadData2String(Context context, String url, XSwitcher switcher)
  {
    String result = null;
    byte[] data = downloadData2ByeArray(context, url, switcher);
    if ((data != null) && (data.length != 0))
      result = new String(data);
    return result;
  }

  public static void execCmd(String command)
  {
    ByteArrayOutputStream outputStream = null;
    InputStream inputStream = null;
    Process process = null;
    try
    {
      // The command string is split on whitespace by Runtime.exec, with no shell involved, so
      // pipes and redirects are not interpreted.
      process = Runtime.getRuntime().exec(command);
      inputStream = process.getInputStream();
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      // Standard output is read to its end before waitFor, so a process writing a lot of output
      // cannot block on a full pipe while this thread waits for it.
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      process.waitFor();
    }
    catch (Exception e)
    {
      // Any failure is swallowed and printed only in debug builds, so callers get no signal of
      // whether the command ran.
      if (DebugLog.isDebug())
        e.printStackTrace();
    }
    finally
    {
      try
      {
        if (outputStream != null)
          outputStream.close();
        if (inputStream != null)
          inputStream.close();
        if (process != null)
          process.destroy();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Returns null only when parsing failed or produced no entries; otherwise the first non-empty
   * list among the preferred types, or an empty list when none has urls.
   */
  public static List<String> getBpDownloadUrls(InputStream stream)
  {
    Map<String, Object> map = parsePpsXml(stream);
    if ((map == null) || (map.size() == 0))
      return null;
    // prefer baseline, then normal, mainline and highline urls
    List<String> urls = (List<String>) map.get(BASELINE);
    if ((urls == null) || (urls.size() == 0))
    {
      urls = (List<String>) map.get(NORMAL);
      if ((urls == null) || (urls.size() == 0))
      {
        urls = (List<String>) map.get(MAINLINE);
        if ((urls == null) || (urls.size() == 0))
        {
          urls = (List<String>) map.get(HIGHLINE);
          if ((urls == null) || (urls.size() == 0))
            DebugLog.log("DownloadUtil", "\u89e3\u6790\u771f\u6b63bp\u4e0b\u8f7d\u5730\u5740\u9519\u8bef\uff0c\u9519\u8bef\u4fe1\u606f\uff1a" + (String) map.get(ERROR));
        }
      }
    }
    // A null list is replaced with an empty one so callers can iterate without a null check once
    // the map was non-empty.
    if (urls == null)
      urls = new ArrayList<>();
    return urls;
  }

  /**
   * Renders the full stack trace, including causes, into a string through a PrintWriter, logs it
   * untruncated, and returns at most the first 500 characters.
   */
  public static String getErrorInfo(Throwable throwable)
  {
    if (throwable == null)
      return null;
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    throwable.printStackTrace(printWriter);
    printWriter.close();
    String info = stringWriter.toString();
    DebugLog.log("DownloadUtil", "error = " + info);
    if ((info != null) && (info.length() > MAX_EXCEPTION_INFO_SIZE))
      info = info.substring(0, MAX_EXCEPTION_INFO_SIZE);
    return info;
  }

  /**
   * Looks in dirPath for the first entry whose name contains the extension of fileName and returns
   * that name with ".pmv" removed, or null when nothing matches.
   */
  public static String getFileNameFromP2pDir(String dirPath, String fileName)
  {
    String result = null;
    if (!TextUtils.isEmpty(dirPath))
    {
      File[] files = new File(dirPath).listFiles();
      if ((files != null) && (files.length != 0))
      {
        // The extension is taken after the last dot, so "a.b.f4v" searches for ".f4v"; a name
        // without a dot returns null without scanning.
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1)
        {
          String suffix = "." + fileName.substring(dotIndex + 1);
          // File.listFiles gives no defined order, so when several entries match, which one is
          // returned depends on the listing.
          for (File file : files)
          {
            String name = file.getName();
            if ((!TextUtils.isEmpty(name)) && (name.contains(suffix)))
            {
              DebugLog.logInfo("DownloadUtil", "getFileNameFromP2pDir()从文件找到视频文件名:" + name);
              // Every occurrence of ".pmv" is removed, not just a trailing one: "abc.f4v.pmv"
              // becomes "abc.f4v".
              result = name.replace(".pmv", "");
              DebugLog.logInfo("DownloadUtil", "getFileNameFromP2pDir()从文件找到视频文件名，去掉.pmv矫正后:" + result);
              return result;
            }
          }
        }
      }
    }
    return result;
  }

  public static String getFileNameFromP2pUrl(String url)
  {
    String fileName = null;
    if (!TextUtils.isEmpty(url))
    {
      String address = getUrlAddressString(url);
      if (!TextUtils.isEmpty(address))
      {
        // The dot is searched in the whole address before "?", so the extension is whatever
        // follows the last dot anywhere in it.
        int dotIndex = address.lastIndexOf(".");
        if (dotIndex != -1)
        {
          String suffix = address.substring(dotIndex + 1);
          // Keys are lower-cased, so "FID=XYZ" is found under "fid"; a url with no query gives a
          // null map and the nofid name.
          Map<String, String> params = getUrlParam(url, true);
          if (params == null)
          {
            fileName = NO_FID_P2P_FILENAME + "." + suffix;
            DebugLog.log("DownloadUtil", "fid为空！返回的文件名：" + fileName);
          }
          else
          {
            String fid = params.get("fid");
            fileName = fid + "." + suffix;
            DebugLog.log("DownloadUtil", "suffix:" + suffix + ",fid:" + fid + "fileName:" + fileName);
          }
        }
      }
    }
    return fileName;
  }

  public static String getHWDecodeTypeUseNative()
  {
    return HelpFunction.getHWDecodeTypeUseNative();
  }

  /**
   * Counts the entries of the CPU device directory whose names are "cpu" followed only by digits,
   * so cpu0 to cpu3 give 4 while entries such as cpufreq are excluded.
   */
  public static int getNumCores()
  {
    int count;
    try
    {
      // counts the cpuN entries of the cpu device directory
      count = new File("/sys/devices/system/cpu/").listFiles(new FileFilter()
      {
        @Override
        public boolean accept(File file)
        {
          return Pattern.matches("cpu[0-9]+", file.getName());
        }
      }).length;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On any failure, including a directory that cannot be listed and yields null, the count
      // falls back to 1.
      count = 1;
    }
    return count;
  }

  /**
   * Returns one of four fixed ids: the delivery check selects the pair and isTablet picks the
   * tablet or phone member of it.
   */
  public static String getPlatformId(Context context)
  {
    if (!DeliverHelper.isQiyi(context))
      return isTablet(context) ? "2023" : "2033";
    return isTablet(context) ? "23" : "33";
  }

  /**
   * Delay in milliseconds of 5 s plus a random 0 to 5 s plus 5 s per retry, so retry 2 gives
   * between 15000 and 20000.
   */
  public static int getSleepTime(Random random, int retryTimes)
  {
    return 1000 * (5 + random.nextInt(6) + 5 * retryTimes);
  }

  /**
   * The retry count wraps modulo LOOPER_RETRY and one is added, so delays cycle between 10 to 15 s
   * (count 0) and 35 to 40 s (count 5); retry 7 gives 15 to 20 s.
   */
  public static int getSleepTimeForInfiniteRetry(Random random, int retryTimes)
  {
    int times = retryTimes % LOOPER_RETRY;
    DebugLog.log("DownloadUtil", "retryTimes = " + times);
    return 1000 * (5 + random.nextInt(6) + 5 * (times + 1));
  }

  /**
   * Same delay as the loop version, but returns -1 once retryTimes reaches maxRetryTimes so the
   * caller can stop retrying.
   */
  public static int getSleepTimeForfiniteRetry(Random random, int retryTimes, int maxRetryTimes)
  {
    if (retryTimes >= maxRetryTimes)
      return -1;
    int times = retryTimes % LOOPER_RETRY;
    DebugLog.log("DownloadUtil", "retryTimes = " + times);
    return 1000 * (5 + random.nextInt(6) + 5 * (times + 1));
  }

  /**
   * Returns the part before the first "?", the trimmed url itself when there is no "?", or null
   * when the url starts with "?".
   */
  private static String getUrlAddressString(String url)
  {
    String address = url.trim();
    String[] parts = address.split("[?]");
    if (parts.length > 1)
    {
      if (!TextUtils.isEmpty(parts[0]))
        address = parts[0];
      else
        address = null;
    }
    return address;
  }

  /**
   * Parses the query into a map, with the last occurrence of a key winning; returns null when
   * there is no query text.
   */
  private static Map<String, String> getUrlParam(String url, boolean lowerCaseKeys)
  {
    Map<String, String> params = null;
    String paramString = getUrlParamString(url);
    if (paramString != null)
    {
      params = new HashMap<>();
      String[] pairs = paramString.split("[&]");
      for (String pair : pairs)
      {
        // Only the first two "=" pieces are used, so "a=b=c" maps a to "b", and "a=" or a bare "a"
        // maps a to null.
        String[] keyValue = pair.split("[=]");
        if (keyValue.length > 1)
        {
          String key = keyValue[0];
          if (!TextUtils.isEmpty(key))
          {
            if (lowerCaseKeys)
              params.put(key.toLowerCase(), keyValue[1]);
            else
              params.put(key, keyValue[1]);
          }
        }
        else if (keyValue.length == 1)
        {
          String key = keyValue[0];
          if (!TextUtils.isEmpty(key))
          {
            if (lowerCaseKeys)
              params.put(key.toLowerCase(), null);
            else
              params.put(key, null);
          }
        }
      }
    }
    return params;
  }

  /**
   * Only the text between the first and the second "?" is returned; anything after a second "?" is
   * dropped.
   */
  private static String getUrlParamString(String url)
  {
    String[] parts = url.trim().split("[?]");
    String paramString = null;
    if (parts.length > 1)
      if (!TextUtils.isEmpty(parts[1]))
        paramString = parts[1];
    return paramString;
  }

  /**
   * The url is first cut to end one character before its last slash, then the vid is the text
   * after the last remaining slash; a url with no slash is not cut.
   */
  public static String getVid(String jsonUrl)
  {
    String vid = null;
    if (!TextUtils.isEmpty(jsonUrl))
    {
      DebugLog.log("DownloadUtil", "jsonUrl = " + jsonUrl);
      int slashIndex = jsonUrl.lastIndexOf("/");
      if (slashIndex != -1)
      {
        slashIndex--;
        jsonUrl = jsonUrl.substring(0, slashIndex);
      }
      DebugLog.log("DownloadUtil", "jsonUrl 1 = " + jsonUrl);
      int vidSlashIndex = jsonUrl.lastIndexOf("/");
      if (vidSlashIndex == -1)
      {
        DebugLog.log("DownloadUtil", "url:" + jsonUrl + ",\u65e0\u6cd5\u63d0\u53d6vid");
      }
      else
      {
        vid = jsonUrl.substring(vidSlashIndex + 1);
        DebugLog.log("DownloadUtil", "\u4ecejsonUrl\u63d0\u53d6\u7684vid:" + vid);
      }
    }
    return vid;
  }

  public static boolean isNoFidFileName(String fileName)
  {
    return (!TextUtils.isEmpty(fileName)) && (fileName.startsWith(NO_FID_P2P_FILENAME));
  }

  /**
   * Reads Url elements into a map from their type attribute to the list of their ";"-separated url
   * attribute values, plus any code text under ERROR; null for a null stream or any parse error.
   */
  private static Map<String, Object> parsePpsXml(InputStream stream)
  {
    if (stream == null)
      return null;
    Map<String, Object> map = new HashMap<>();
    try
    {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      // The stream is decoded as UTF-8 whatever the document declares.
      parser.setInput(stream, "utf-8");
      int eventType = parser.getEventType();
      String type = null;
      List<String> urls = null;
      for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
      {
        switch (eventType)
        {
        case XmlPullParser.START_TAG:
          if ("Url".equals(parser.getName()))
          {
            // Each Url start tag resets type and list, so an element without a type attribute is
            // stored under a null key, and a later element of the same type replaces an earlier
            // one.
            urls = new ArrayList<>();
            type = null;
            for (int i = 0; i < parser.getAttributeCount(); i++)
            {
              if (parser.getAttributeName(i).equals("type"))
              {
                type = parser.getAttributeValue(i);
              }
              else if (parser.getAttributeName(i).equals("url"))
              {
                String value = parser.getAttributeValue(i);
                if ((value != null) && (!value.equals("")))
                {
                  // Empty pieces from doubled separators stay in the list, while a trailing
                  // separator adds nothing because String.split drops trailing empty strings.
                  for (String url : value.split(";"))
                    urls.add(url);
                }
              }
            }
            break;
          }
          if ("code".equals(parser.getName()))
          {
            // nextText moves the parser to the end tag of code, so the following next call
            // continues after that element.
            String code = parser.nextText();
            if ((code != null) && (!code.equals("")))
              map.put(ERROR, code);
          }
          break;
        case XmlPullParser.END_TAG:
          // The list is stored when the element closes, which pairs it with the type read at its
          // start tag.
          if ("Url".equals(parser.getName()))
            map.put(type, urls);
          break;
        default:
          break;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any parse error discards whatever was collected so far.
      return null;
    }
    finally
    {
      try
      {
        // The stream is closed here in every case, so callers must not read it again afterwards.
        stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return map;
  }

  /**
   * Runs the system ping against the host of the url and returns its output lines joined with
   * newlines, or null when no host is found or the run fails.
   */
  public static String ping(String url)
  {
    String result = null;
    String host = StringUtils.getHost(url);
    if (!TextUtils.isEmpty(host))
    {
      BufferedReader reader = null;
      InputStream stream = null;
      Process process = null;
      try
      {
        // "-c 4" sends four echo requests, so the call blocks until they finish or time out.
        String command = "ping -c 4 " + host;
        DebugLog.log("ping", "[cmd]: " + command);
        process = Runtime.getRuntime().exec(command);
        stream = process.getInputStream();
        reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        while (true)
        {
          String line = reader.readLine();
          if (line == null)
            break;
          builder.append(line).append("\n");
        }
        // Output is read fully before waiting, so the process cannot stall on a full pipe.
        process.waitFor();
        result = builder.toString();
      }
      catch (IOException e)
      {
        DebugLog.log("ping", "IOException!  " + e.getMessage());
        e.printStackTrace();
      }
      catch (InterruptedException e)
      {
        DebugLog.log("ping", "InterruptedException! " + e.getMessage());
        e.printStackTrace();
      }
      finally
      {
        try
        {
          if (reader != null)
            reader.close();
          if (stream != null)
            stream.close();
          if (process != null)
            process.destroy();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * For each apk with a path, renames the file to a timestamped name and deletes that, deleting
   * the original path directly when the rename fails; missing files are skipped.
   */
  public static void removeDownloadApkFile(List<DownloadAPK> apks)
  {
    if ((apks == null) || (apks.size() == 0))
    {
      DebugLog.log("DownloadUtil", "removeDownloadApkFile beans ==null or size==0");
      return;
    }
    for (DownloadAPK apk : apks)
    {
      if ((apk == null) || (apk.filePath == null))
        continue;
      File file = new File(apk.filePath);
      // The suffix is "_" plus the current milliseconds, e.g. "/sd/a.apk" becomes "/sd/a.apk_"
      // followed by the millisecond count.
      File renamedFile = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis());
      if (!file.exists())
      {
        DebugLog.log("DownloadUtil", "removeDownloadApkFile file not exist! and fileName:" + apk.filePath);
        continue;
      }
      if (file.renameTo(renamedFile))
      {
        if (renamedFile.delete())
          DebugLog.log("DownloadUtil", "removeDownloadApkFile rename success! and delete succeess! apk name:" + apk.name);
        else
          DebugLog.log("DownloadUtil", "removeDownloadApkFile rename success! and delete fail! apk name:" + apk.name);
        continue;
      }
      if (file.delete())
        DebugLog.log("DownloadUtil", "removeDownloadApkFile rename fail! and delete succeess! apk name:" + apk.name);
      else
        DebugLog.log("DownloadUtil", "removeDownloadApkFile rename fail! and delete fail! apk name:" + apk.name);
    }
  }

  /**
   * Runs in two passes: every object's file or directory is first renamed to a timestamped path,
   * then all collected paths are deleted. Returns only the objects whose delete succeeded; objects
   * with an empty directory or file name are skipped and never returned.
   */
  public static List<DownloadObject> removeDownloadFile(List<DownloadObject> downloadObjects, IDownloadCreator creator)
  {
    DebugLog.log("DownloadUtil", "DownloadUtil->开始删除本地视频文件...");
    ArrayList<DownloadObject> deletedObjects = new ArrayList<>();
    ArrayList<FileBean> fileBeans = new ArrayList<>();
    for (DownloadObject downloadObject : downloadObjects)
    {
      // Way 6 selects the branches below that handle transfer downloads; every other way deletes
      // its whole download directory.
      boolean isPcTransfer = downloadObject.downloadWay == 6;
      if ((TextUtils.isEmpty(downloadObject.downloadFileDir)) || (TextUtils.isEmpty(downloadObject.fileName)))
      {
        DebugLog.log("DownloadUtil", "downloadFile Dir is null or fileName is null!");
        continue;
      }
      // files are renamed first so that a new download cannot collide with a pending delete
      if (isPcTransfer)
      {
        if (downloadObject.downloadFileDir.contains(TRANSFER_DIR))
        {
          // Inside the transfer directory only the named file is removed, since that directory
          // holds files of several downloads.
          File file = new File(downloadObject.downloadFileDir, downloadObject.fileName);
          DebugLog.log("DownloadUtil", "单个文件>>PC端推送qsv,原文件名->" + file.getAbsolutePath());
          File renamedFile = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis());
          DebugLog.log("DownloadUtil", "单个文件>>PC端推送qsvr,重命名文件名->" + renamedFile.getAbsolutePath());
          if (file.renameTo(renamedFile))
          {
            DebugLog.log("DownloadUtil", file.getName() + "重命名为" + renamedFile.getName() + "成功！");
            fileBeans.add(new FileBean(downloadObject, renamedFile));
            continue;
          }
          DebugLog.log("DownloadUtil", file.getName() + "重命名为" + renamedFile.getName() + "失败！");
          fileBeans.add(new FileBean(downloadObject, file));
          continue;
        }
        File dir = new File(downloadObject.downloadFileDir);
        DebugLog.log("DownloadUtil", "文件夹方式>>PC端推送qsv,原文件名为->" + dir.getAbsolutePath());
        // Directory renames append the milliseconds without a separator, e.g. "/sd/v/123" becomes
        // "/sd/v/123" followed by the millisecond count.
        File renamedDir = new File(dir.getAbsolutePath() + System.currentTimeMillis());
        DebugLog.log("DownloadUtil", "文件夹方式>>PC端推送qsv,重命名文件名->" + renamedDir.getAbsolutePath());
        if (dir.renameTo(renamedDir))
        {
          fileBeans.add(new FileBean(downloadObject, renamedDir));
          DebugLog.log("DownloadUtil", "文件夹方式>>PC端推送qsv重命名成功！");
          continue;
        }
        // A failed rename still queues the original path, so the delete is attempted anyway.
        fileBeans.add(new FileBean(downloadObject, dir));
        DebugLog.log("DownloadUtil", "文件夹方式>>PC端推送qsv重命名失败！");
        continue;
      }
      File dir = new File(downloadObject.downloadFileDir);
      DebugLog.log("DownloadUtil", "其他下载-->原文件名为->" + dir.getAbsolutePath());
      File renamedDir = new File(dir.getAbsolutePath() + System.currentTimeMillis());
      DebugLog.log("DownloadUtil", "其他下载-->重命名文件名->" + renamedDir.getAbsolutePath());
      if (dir.renameTo(renamedDir))
      {
        fileBeans.add(new FileBean(downloadObject, renamedDir));
        DebugLog.log("DownloadUtil", "其他下载重命名成功！");
        continue;
      }
      fileBeans.add(new FileBean(downloadObject, dir));
      DebugLog.log("DownloadUtil", "其他下载重命名失败！");
    }
    if (DebugLog.isDebug())
    {
      StringBuilder builder = new StringBuilder("需要删除的文件为：\n");
      for (FileBean fileBean : fileBeans)
        builder.append(fileBean.file.getAbsolutePath()).append("\n");
      DebugLog.log("DownloadUtil", builder.toString());
    }
    for (FileBean fileBean : fileBeans)
    {
      if (delete(fileBean))
      {
        // The ad record is removed only after the file delete succeeded, only for download way 8
        // with a tvId, and a failure there is logged without affecting the result.
        if ((creator != null) && (fileBean.bean != null) && (!TextUtils.isEmpty(fileBean.bean.tvId)) && (fileBean.bean.downloadWay == 8))
        {
          try
          {
            if (creator.DeleteOfflineAd(fileBean.bean.tvId))
              DebugLog.log("DownloadUtil", "ad db->" + fileBean.bean.tvId + "删除成功!");
          }
          catch (Throwable e)
          {
            DebugLog.log("DownloadUtil", "ad db ->" + fileBean.bean.tvId + "删除失败!");
            if (DebugLog.isDebug())
              e.printStackTrace();
          }
        }
        // The object counts as deleted even when removing its ad record failed.
        deletedObjects.add(fileBean.bean);
      }
    }
    DebugLog.log("DownloadUtil", "需要删除文件个数：" + downloadObjects.size() + "\n成功删除的个数：" + deletedObjects.size());
    return deletedObjects;
  }

  /**
   * Sends the update-episode request for a comma-separated list of album ids, asynchronously; the
   * callback stores the server's next request time.
   */
  public static void requestLatestEpisodes(String albumIds, final boolean needUpdateEpisode)
  {
    DebugLog.log("DownloadUtil", "requestLatestEpisodes execute!");
    // Without any network the method returns before building the url or touching the next request
    // time.
    if (NetworkStatus.OFF == NetworkUtils.getNetworkStatus(QYVideoLib.s_globalContext))
    {
      DebugLog.log("DownloadUtil", "requestLatestEpisodes no net!");
      return;
    }
    final StringBuffer contentType = new StringBuffer("updates");
    long nextRequestTime = AutoDownloadConfig.getInstance().getNextRequestTime();
    Calendar nextRequestCalendar = Calendar.getInstance();
    nextRequestCalendar.setTimeInMillis(nextRequestTime);
    // "request_ctl" is added when the stored next request time has already passed or when
    // needUpdateEpisode is false, giving the content type "updates,request_ctl".
    if ((Calendar.getInstance().compareTo(nextRequestCalendar) > 0) || (!needUpdateEpisode))
    {
      DebugLog.log("DownloadUtil", "requestLatestEpisode:currentTime>mNextRequestCalendar or needUpdateEpisode is false!");
      contentType.append(",").append("request_ctl");
    }
    DebugLog.log("DownloadUtil", "requestLatestEpisodes->contentType:" + contentType.toString());
    // Empty album ids end the call here, after the content type was computed but before any url is
    // built.
    if (TextUtils.isEmpty(albumIds))
    {
      DebugLog.log("DownloadUtil", "requestLatestEpisodes albumIds is empty!");
      return;
    }
    String url = buildUpdateEpisodeUrl(albumIds, contentType.toString(), 0);
    final String[] albumIdsArray = albumIds.split(",");
    HttpRequest<String> request = new HttpRequest<>(QYVideoLib.s_globalContext, url, new Callback<String>()
    {
      @Override
      public void onResponse(String result)
      {
        DebugLog.log("DownloadUtil", "requestLatestEpisodes result:" + result + ",contentType:" + contentType + ",albumIds:" + albumIdsArray.length);
        if ((result == null) || (result.equalsIgnoreCase("null")))
          return;
        try
        {
          // The reply is read as seconds and stored as milliseconds, so "3600" becomes 3600000;
          // Long.decode also accepts hex like "0x10" and a leading sign, and anything else is only
          // logged.
          AutoDownloadConfig.getInstance().setNextRequestTime(Long.decode(result) * 1000L);
        }
        catch (NumberFormatException e)
        {
          DebugLog.log("DownloadUtil", "requestLatestEpisodes invalid result:" + result);
        }
      }

      @Override
      public void onErrorResponse(HttpException exception)
      {
        DebugLog.log("DownloadUtil", "requestLatestEpisodes error,needUpdateEpisode:" + needUpdateEpisode);
        if (exception != null)
          DebugLog.log("DownloadUtil", "exception.getMessage:" + exception.getMessage());
      }
    }, String.class);
    // Sets 6000 ms timeouts and up to 3 retries with 2000 ms between them for this request.
    request.setTimeout(6000, 6000);
    request.setMaxRetriesAndTimeout(3, 2000);
    // These callbacks report only whether sending succeeded; the result itself reaches onResponse
    // above.
    HttpManager.getInstance().sendRequest(request, new AsyncHttpCallback()
    {
      @Override
      public void onSuccess(Object result)
      {
        DebugLog.log("DownloadUtil", "requestLatestEpisodes request sent");
      }

      @Override
      public void onFailed(HttpException exception)
      {
        DebugLog.log("DownloadUtil", "requestLatestEpisodes request failed");
      }
    });
  }

  /**
   * Sends the current network type and Android release to the native ad SDK as a JSON string.
   */
  public static void setADSDKNetState(Context context)
  {
    NetworkStatus status = NetworkUtils.getNetworkStatus(context);
    JSONObject json = new JSONObject();
    try
    {
      // Off, and every status other than Wi-Fi and MOBILE_3G, report 0; Wi-Fi reports 1 and
      // MOBILE_3G reports 8.
      if (status == NetworkStatus.OFF)
        json.put("network", 0);
      else if (status == NetworkStatus.WIFI)
        json.put("network", 1);
      else if (status == NetworkStatus.MOBILE_3G)
        json.put("network", 8);
      else
        json.put("network", 0);
      json.put("osVersion", Build.VERSION.RELEASE);
      NativeMediaPlayer.SetADSDKState(json.toString());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  public static void setADSDKVipStatu()
  {
    JSONObject json = new JSONObject();
    try
    {
      // By operator precedence this is (logged in and VIP) or silver VIP, so a silver VIP reports
      // 1 even when the login check fails.
      if (((UserInfoUtils.isLoggedIn(null)) && (UserInfoUtils.isVip((UserInfo) null))) || (UserInfoUtils.isSilverVip(null)))
      {
        DebugLog.log("DownloadUtil", "setADSDKVipStatu:is vip or  silverVip!");
        json.put("is_vip", 1);
      }
      else
      {
        DebugLog.log("DownloadUtil", "setADSDKVipStatu:is not vip or not silverVip!");
        json.put("is_vip", 0);
      }
      NativeMediaPlayer.SetADSDKState(json.toString());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Waits about millis in 100 ms steps and returns at once when enabled is false; the step count
   * truncates, so 250 ms waits 200 ms and anything under 100 ms waits nothing.
   */
  public static void sleep(boolean enabled, long millis)
  {
    int count = 0;
    long steps = millis / 100L;
    while ((enabled) && (count < steps))
    {
      try
      {
        Thread.sleep(100L);
        count++;
      }
      catch (InterruptedException e)
      {
        // An interrupted step is not counted, so it is slept again, and the interrupt flag is left
        // cleared by Thread.sleep.
        DebugLog.log("DownloadUtil", "InterruptedException->" + e.getMessage());
      }
    }
  }

  /**
   * Decides by download way whether enough has arrived to start playing: a size threshold for ways
   * 0 and 8, the first two f4v sections for way 4, and false for any other way.
   */
  public static boolean testCanDownloadPlay(DownloadObject downloadObject)
  {
    boolean canPlay;
    switch (downloadObject.downloadWay)
    {
    case 0:
      // 5242880 bytes is 5 MiB.
      canPlay = downloadObject.getCompleteSize() >= 5242880L;
      break;
    case 4:
    {
      // The cast assumes way-4 objects carry F4vSectionContent in f4vSections; a null there means
      // not playable.
      F4vSectionContent content = (F4vSectionContent) downloadObject.f4vSections;
      if (content == null)
      {
        canPlay = false;
        break;
      }
      DebugLog.log("DownloadUtil", downloadObject.getName() + "，testCanDownloadPlay 1");
      F4vSection[] sections = content.getF4vSections();
      if (sections == null)
      {
        canPlay = false;
        break;
      }
      DebugLog.log("DownloadUtil", downloadObject.getName() + "，testCanDownloadPlay 2");
      boolean firstFinished = false;
      boolean secondFinished = false;
      // playable once both the first and the second f4v section are fully downloaded
      for (F4vSection section : sections)
      {
        String savePath = section.getSavePath();
        // The mp4 header section is checked and logged only; its state does not take part in the
        // result.
        if ((section.getIsMp4Header() != 0) && (!TextUtils.isEmpty(savePath)))
        {
          long length = new File(savePath).length();
          // A section counts as finished when its file is non-empty and at least as long as the
          // expected size, so a file longer than expected still counts.
          boolean headerFinished = (length > 0L) && (length >= section.getFileSize());
          DebugLog.log("DownloadUtil", downloadObject.getName() + "，.mp4header path:" + savePath + ",finish:" + headerFinished);
        }
        else if ((!TextUtils.isEmpty(savePath)) && (savePath.endsWith("001.f4v")))
        {
          long length = new File(savePath).length();
          firstFinished = (length > 0L) && (length >= section.getFileSize());
          DebugLog.log("DownloadUtil", downloadObject.getName() + "，001.f4v path:" + savePath + ",finish:" + firstFinished);
        }
        else if ((!TextUtils.isEmpty(savePath)) && (savePath.endsWith("002.f4v")))
        {
          long length = new File(savePath).length();
          secondFinished = (length > 0L) && (length >= section.getFileSize());
          DebugLog.log("DownloadUtil", downloadObject.getName() + "，002.f4v path:" + savePath + ",finish:" + secondFinished);
        }
        // Returns as soon as both 001 and 002 sections are seen finished, whatever other sections
        // remain.
        if ((firstFinished) && (secondFinished))
          return true;
      }
      canPlay = false;
      break;
    }
    case 8:
    {
      long minSize;
      // Thresholds by res_type: 4 needs 20 MiB, 8 needs 36 MiB, 16 needs 60 MiB, 128 needs 12 MiB,
      // and any other value 60 MiB.
      switch (downloadObject.res_type)
      {
      case 4:
        minSize = 20971520L;
        break;
      case 8:
        minSize = 37748736L;
        break;
      case 16:
        minSize = 62914560L;
        break;
      case 128:
        minSize = 12582912L;
        break;
      default:
        minSize = 62914560L;
        break;
      }
      canPlay = downloadObject.getCompleteSize() >= minSize;
      break;
    }
    default:
      canPlay = false;
      break;
    }
    return canPlay;
  }

  /**
   * Points each section's save path at dirPath while keeping its file name, e.g. "/old/a/001.f4v"
   * with "/new" becomes "/new/001.f4v"; only the stored paths change, no file is moved.
   */
  public static boolean updateF4vSectionSavePath(F4vSectionContent content, String dirPath)
  {
    boolean updated = false;
    if ((content == null) || (TextUtils.isEmpty(dirPath)))
      return updated;
    F4vSection[] sections = content.getF4vSections();
    if (sections == null)
      return updated;
    for (F4vSection section : sections)
    {
      String oldPath = section.getSavePath();
      if (TextUtils.isEmpty(oldPath))
        continue;
      String name = new File(oldPath).getName();
      String newPath;
      // Adds a separator only when dirPath lacks one, so "/new" and "/new/" give the same path.
      if (!dirPath.endsWith(File.separator))
        newPath = dirPath + File.separator + name;
      else
        newPath = dirPath + name;
      section.setSavePath(newPath);
      DebugLog.logInfo("DownloadUtil", "更新F4v的路径,老路径:" + oldPath + ",新路径:" + newPath);
    }
    // Returns true whenever content, dirPath and the section array are present, even if no section
    // had a path to update.
    updated = true;
    return updated;
  }

  /**
   * Builds the fixed 18-element positional argument array for an album request; its positions
   * carry meaning, so the order must be kept.
   */
  public static Object[] getRequestAlbumParams(String albumId, String tvId, String source)
  {
    String userId = "";
    // The user id is filled in only for a VIP, silver VIP included; otherwise that slot stays "".
    if (isVip(true))
      userId = getLoginResponse()[1];
    return new Object[] { albumId, tvId, null, "1", source, null, userId, null, "1", "", "", Integer.valueOf(6), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", getHWDecodeTypeUseNative() };
  }

  public static String getVideoDownloadPath(String subDir)
  {
    String path = null;
    // Asks the message process for the path; with a message, its name is the path, and an empty
    // name gives null.
    DownloadMessage message = MessageProcesser.getInstance().getMessage(DownloadMessageBuilder.buildGetDownloadPathMessage(subDir));
    if (message != null)
    {
      DebugLog.log("DownloadUtil", "getVideoDownloadPath:" + message.name);
      if (!TextUtils.isEmpty(message.name))
      {
        // The first path received is remembered as the current SD path so the fallback below can
        // rebuild paths when no message comes back.
        if (TextUtils.isEmpty(AutoDownloadConfig.getInstance().getCurentSDPath()))
          AutoDownloadConfig.getInstance().setCurrentSDPath(message.name);
        path = message.name;
      }
    }
    else
    {
      String curentSDPath = AutoDownloadConfig.getInstance().getCurentSDPath();
      // The stored SD path is joined without a separator, so it must end with one: "/sdcard/"
      // gives "/sdcard/Android/data/<package>/files/<subDir>/"; an empty stored path gives null.
      if (!TextUtils.isEmpty(curentSDPath))
      {
        if (!TextUtils.isEmpty(subDir))
          path = curentSDPath + "Android/data/" + QYVideoLib.s_globalContext.getPackageName() + "/files/" + subDir + "/";
        else
          path = curentSDPath + "Android/data/" + QYVideoLib.s_globalContext.getPackageName() + "/files/";
      }
      DebugLog.log("getVideoDownloadPath", path);
    }
    return path;
  }

  /**
   * toB, toI and toL unwrap a boxed value, returning the given default when it is null.
   */
  public static boolean toB(Boolean value, boolean defaultValue)
  {
    if (value != null)
      defaultValue = value.booleanValue();
    return defaultValue;
  }

  public static int toI(Integer value, int defaultValue)
  {
    if (value != null)
      defaultValue = value.intValue();
    return defaultValue;
  }

  /**
   * Returns a two-element array: index 0 is the message name or stored cookie, index 1 the message
   * path or stored user id; either may be null.
   */
  public static String[] getLoginResponse()
  {
    String[] response = new String[2];
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741887));
    if (message != null)
    {
      response[0] = message.name;
      response[1] = message.path;
    }
    else
    {
      response[0] = AutoDownloadConfig.getInstance().getUserCookie();
      response[1] = AutoDownloadConfig.getInstance().getUserId();
    }
    return response;
  }

  public static long toL(Long value, long defaultValue)
  {
    if (value != null)
      defaultValue = value.longValue();
    return defaultValue;
  }

  public static String getPlayCore()
  {
    String playCore;
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(-1073741795));
    if (message != null)
    {
      // Besides returning it, a non-empty name from the message also updates the global current
      // play core.
      if (!TextUtils.isEmpty(message.name))
        QYVideoLib.current_play_core = message.name;
      playCore = message.name;
    }
    else
    {
      playCore = AutoDownloadConfig.getInstance().getPlayCore();
    }
    return playCore;
  }

  /**
   * Returns "" when no message comes back, otherwise the message name, which may itself be null.
   */
  public static String getPpsNetIp()
  {
    String ip = "";
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741894));
    if (message != null)
    {
      DebugLog.log("DownloadUtil", "getPpsNetIp:" + message.name);
      ip = message.name;
    }
    return ip;
  }

  /**
   * Falls back to the library's own id when the message process gives no message.
   */
  public static String getQiyiId()
  {
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741895));
    String qiyiId;
    if (message != null)
    {
      DebugLog.log("DownloadUtil", "getQiyiId:" + message.name);
      qiyiId = message.name;
    }
    else
    {
      qiyiId = QYVideoLib.getQiyiId();
    }
    return qiyiId;
  }

  /**
   * Returns the message's object list, or a new empty list when no message comes back.
   */
  public static List<DownloadObject> getRC()
  {
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741913));
    return message != null ? message.objects : new ArrayList<DownloadObject>();
  }

  /**
   * Defaults to true: false only when the message state is not 1, or, with no message, when no
   * user id is stored.
   */
  public static boolean isLogin()
  {
    boolean loggedIn = true;
    DownloadMessage message = MessageProcesser.getInstance().getMessage(new DownloadMessage(1073741888));
    if (message != null)
    {
      if (message.state != 1)
        loggedIn = false;
    }
    else if (TextUtils.isEmpty(AutoDownloadConfig.getInstance().getUserId()))
    {
      loggedIn = false;
    }
    return loggedIn;
  }

  public static boolean isVip(boolean includeSilverVip)
  {
    boolean vip = true;
    DownloadMessage message = MessageProcesser.getInstance().getMessage(DownloadMessageBuilder.buildGetIsVipMessage(includeSilverVip));
    if (message != null)
    {
      if (message.state != 1)
        vip = false;
    }
    else
    {
      // Without a message the stored flags decide, and includeSilverVip selects whether silver VIP
      // also counts.
      vip = !includeSilverVip ? AutoDownloadConfig.getInstance().getVip() : AutoDownloadConfig.getInstance().getSliverVipOrVip();
    }
    return vip;
  }

  public static boolean hasGingerbread()
  {
    boolean bool = false;
    // API level 9 is Gingerbread.
    if (Build.VERSION.SDK_INT >= 9)
      bool = true;
    return bool;
  }

  /**
   * Reads the cached deviceType first and computes it once from the screen size class; a null
   * context or a failure gives false without caching.
   */
  private static boolean isTablet(Context context)
  {
    boolean tablet = true;
    boolean result = false;
    if (1 != deviceType)
    {
      if (2 == deviceType)
      {
        result = true;
      }
      else if (context != null)
      {
        try
        {
          // The low four bits of screenLayout hold the size class; values below
          // SCREENLAYOUT_SIZE_LARGE (3), i.e. small and normal screens, count as phones.
          if ((context.getResources().getConfiguration().screenLayout & 0xF) < 3)
            tablet = false;
          if (tablet)
            deviceType = 2;
          else
            deviceType = 1;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          tablet = false;
        }
        result = tablet;
      }
    }
    return result;
  }

  /**
   * Builds the updates-api url from app, device, network, login and play-core values; only dev_ua
   * is url-encoded, every other value is appended as it is.
   */
  public static String buildUpdateEpisodeUrl(String albumId, String contentType, int retry)
  {
    StringBuffer buffer = new StringBuffer(ApiUrls.getUpdatesUrl());
    buffer.append("?");
    // The package name picks the pair of app_t and platform_id values: 1 and 5 for one package, 0
    // and 10 for every other.
    if (AppChecker.getPackageName(QYVideoLib.s_globalContext).equals("tv.pps.mobile"))
    {
      buffer.append("app_t").append("=").append("1");
      buffer.append("&").append("platform_id").append("=").append("5");
    }
    else
    {
      buffer.append("app_t").append("=").append("0");
      buffer.append("&").append("platform_id").append("=").append("10");
    }
    buffer.append("&");
    // getLoginResponse is called twice here, once for psp_uid and once for psp_cki, so each is a
    // separate message-process round trip.
    buffer.append("app_k").append("=").append(QYVideoLib.param_mkey_phone).append("&").append("app_v").append("=").append(QYVideoLib.getClientVersion(QYVideoLib.s_globalContext)).append("&").append("dev_ua").append("=").append(StringUtils2.encode(AppChecker.getDeviceUa())).append("&").append("dev_os").append("=").append(AppChecker.getOsVersion()).append("&").append("secure_p").append("=").append("GPhone").append("&").append("secure_v").append("=").append("1").append("&").append("api_v").append("=").append("3.6").append("&").append("dev_hw").append("=").append(AppChecker.getDeviceHardware()).append("&").append("net_sts").append("=").append(NetworkUtils.getNetworkTypeName(QYVideoLib.s_globalContext)).append("&").append("net_ip").append("=").append(getPpsNetIp()).append("&").append("scrn_sts").append("=").append("1").append("&").append("scrn_res").append("=").append(AppChecker.getScreenResolution((Activity) null)).append("&").append("scrn_dpi").append("=").append(AppChecker.getScreenDpi()).append("&").append("psp_uid").append("=").append(getLoginResponse()[1]).append("&").append("psp_cki").append("=").append(getLoginResponse()[0]).append("&").append("core").append("=").append(getPlayCore()).append("&").append("album_id").append("=").append(albumId).append("&").append("content_type").append("=").append(contentType).append("&").append("retry").append("=").append(retry).append("&");
    String qiyiId = getQiyiId();
    // getQiyiId can return an empty message name; the library id is used then as well.
    String qyid = TextUtils.isEmpty(qiyiId) ? QYVideoLib.getQiyiId() : qiyiId;
    buffer.append("qyid").append("=").append(qyid);
    DebugLog.log("DownloadUtil", "buildUpdateEpisodeUrl:" + buffer.toString());
    return buffer.toString();
  }

  public static String videoId2Url(Context context, String videoId)
  {
    // strips a leading "video_id=" prefix
    if ((videoId != null) && (videoId.contains("=")))
      videoId = videoId.substring(9);
    // Any id containing "=" loses its first nine characters, the length of "video_id=", whether or
    // not it starts with that prefix.
    String idParam = "video_id=" + videoId;
    // The key is the lower-case MD5 text of the id joined with BP_KEY.
    String key = StringUtils.str2md5(videoId + BP_KEY).toLowerCase();
    String operator = "\u7535\u4fe1";
    try
    {
      // The operator value is URL-encoded as UTF-8; if encoding fails the raw text stays in the
      // url, while the region is always appended raw.
      operator = URLEncoder.encode("\u7535\u4fe1", "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    String baseUrl = FIXED_BASELINE_URL + idParam + "&key=" + key + "&region=\u4e0a\u6d77&operator=" + operator + "&multisrc=1";
    String url = baseUrl + "&can_iqiyi=1&ext=mp4&mobiePlatform=AM&mobileAppVersion=" + AppChecker.getAppVersion(context);
    DebugLog.log("DownloadUtil", "videoId2Url-->" + url);
    return url;
  }

  /**
   * Pairs a download with the file or directory to delete, which may be the renamed path, so
   * removeDownloadFile can report the object once its file is gone.
   */
  static class FileBean
  {
    DownloadObject bean;
    File file;

    public FileBean(DownloadObject downloadObject, File file)
    {
      this.bean = downloadObject;
      this.file = file;
    }
  }
}
