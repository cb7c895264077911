/*
 * Turns a downloaded f4v JSON description into a section list stored on a DownloadObject, and
 * fetches that JSON or a real download URL over the network. initQiyiVideo reads the JSON file,
 * takes the vid from the JSON URL and calls initF4vSection to parse it. initF4vSection picks one
 * "vs" entry and calls vs2sections and createF4vSection to build the sections.
 * initF4vSectionWithPath then gives every section a save path under the download directory and may
 * write a ".section" file, after which sizes are summed onto the task. createPfvs,
 * updateF4vSectionSavePath and the two network helpers work on that result or feed it; all members
 * are static and keep no shared state.
 */
package tv.pps.jnimodule.localserver;

import android.text.TextUtils;

import com.iqiyi.video.download.engine.switcher.ISwitcher;
import com.iqiyi.video.download.filedownload.http.FileDownloadProxy;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AudioAuthDialog;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * f4vjson文件的 创建、读取
 *
 */
public class F4vJsonUtil {
    public static final String TAG = "F4vJsonUtil";
    /**
     * 获取片段信息失败时的重试次数。
     */
    public static final int MIX_RETRY_COUNT = 6;

    /**
     * 从f4v_json文件的url提取vid。
     *
     * @param jsonUrl
     * @return 异常情况返回null
     */
    public static String getVid(String jsonUrl) {
        // This returns null for empty input or when the url has no '/'. Like initQiyiVideo, the
        // vid is the last path segment, after one trailing '/' is cut.
        if (TextUtils.isEmpty(jsonUrl)){
            return null;
        }
        Logger2.log(TAG, "jsonUrl = ", jsonUrl);
        // Only one trailing '/' is cut, so for "a/b/" the vid is "b", while "a/b//" gives an empty
        // vid rather than null.
        if (jsonUrl.endsWith("/")) {
            jsonUrl = jsonUrl.substring(0, jsonUrl.length() - 1);
        }
        Logger2.log(TAG, "jsonUrl 1 = ", jsonUrl);
        int start = jsonUrl.lastIndexOf("/");
        if (start == -1) {
            Logger2.log(TAG, "url:", jsonUrl, ",无法提取vid");
            return null;
        }
        String vid = jsonUrl.substring(start + 1);
        Logger2.log(TAG, "从jsonUrl提取的vid:", vid);
        return vid;
    }

    /**
     * 对视频进行分段和初始化。
     *
     * @param info
     * @return 是否初始化成功
     */
    public static boolean initQiyiVideo(DownloadObject info) {
        // 取分段信息
        File jsonFile = new File(info.downloadFileDir,info.fileName);
        Logger2.log(TAG, info.getName(), "初始化分段信息，json文件名:", jsonFile.getAbsolutePath());
        if (!jsonFile.exists()) {
            Logger2.log(TAG, info.getName(), "初始化分段信息，json文件不存在");
            return false;
        }
        // file2String returns null on read errors; the null then fails the emptiness check at the
        // start of the five-argument overload.
        String jsonStr = file2String(jsonFile);
        String jsonUrl = info.f4vJsonUrl;
        if (TextUtils.isEmpty(jsonUrl)){
            Logger2.log(TAG, info.getFullName(), "解析json文件,jsonUrl为空！");
            return false;
        }
        //兼容离线地址末尾 /的使用
        if (jsonUrl.endsWith("/")){
            jsonUrl = jsonUrl.substring(0,jsonUrl.length()-1);
        }
        int start = jsonUrl.lastIndexOf("/");
        if (start == -1) {
            Logger2.log(TAG, info.getFullName(), "下载json地址错误，无法提取vid");
            return false;
        }
        String vid = jsonUrl.substring(start + 1);
        Logger2.log(TAG, "从jsonUrl提取的vid:", vid);

        return initQiyiVideo(info, info.getTVId(), vid, jsonStr, info.DOWNLOAD_KEY);
    }

    /**
     * 根据json数据初始化分段信息，返回false时初始化失败。
     */
    public static boolean initQiyiVideo(DownloadObject info, String tvid, String vid, String jsonStr, String dlKey) {
        // Each of the five inputs must be present; the task key becomes the prefix of every
        // section file name, so an empty key is rejected here.
        if (info == null || TextUtils.isEmpty(tvid) || TextUtils.isEmpty(vid)
                || TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(dlKey)) {
            Logger2.log(TAG, (Object) "json数据为空，无法初始化");
            return false;
        }

        // tvid must parse as a long because initF4vSection compares it with the JSON "tvid" value;
        // a mismatch there is only logged, not treated as failure.
        if (!StringUtils.isLong(tvid)) {
            Logger2.log(TAG, dlKey, "下载json地址错误，tvId不是long");
            return false;
        }
        long tvIdLong = Long.parseLong(tvid);
        F4vSectionContent fsc = new F4vSectionContent();
        fsc.setTitle(StringUtils.toStr((Object) info.getName(),""));
        if (!initF4vSectionWithPath(jsonStr, tvIdLong, vid, fsc, info.downloadFileDir,
                    dlKey)) { // 解析客户端缓存的文件
            Logger2.log(TAG, info.getName(), "初始化分段信息，jni解析失败");
            return false;
        }
        // Sections are attached only after parsing and path setup both succeed, so a failed call
        // leaves the task's earlier f4vSections untouched.
        info.f4vSections = fsc;
        Logger2.log(TAG,dlKey, "初始化分段信息结果start");
        for (F4vSection f4vSection : fsc.getF4vSections()) {
            Logger2.log(TAG, "section fileId:",
                    f4vSection.getFileId(), ", url:", f4vSection.getUrl(),
                    ", isMp4header:",
                    f4vSection.getIsMp4Header(), ", metaSize:",
                    f4vSection.getMetaSize(),
                    ", fileSize:", f4vSection.getFileSize(), ", savePath:",
                    f4vSection.getSavePath());
        }
        Logger2.log(TAG, dlKey, "，初始化分段信息结果end");

        // 计算文件大小和已下载大小
        long downloadSize = 0;
        long totalSize = 0;
        for (F4vSection section : fsc.getF4vSections()) {
            File temp = new File(section.getSavePath());
            downloadSize += temp.length();
            totalSize += section.getFileSize();
        }
        info.fileSize = totalSize;
        info.setCompleteSize(downloadSize);
        return true;
    }

    /**
     * 解析json并为每个分段设置保存路径。
     *
     * @param tvIdDouble
     * @param vid
     * @param entity
     * @return 是否初始化成功
     */
    private static boolean initF4vSectionWithPath(String jsonStr,
            long tvIdDouble, String vid, F4vSectionContent entity,
            String path, String key) {
        if (!initF4vSection(jsonStr, tvIdDouble, vid, entity)) {
            Logger2.log(TAG, key, "解析json文件出问题1");
            return false;
        }
        // initF4vSection already rejects lists of one or fewer entries, so this check only guards
        // against the content object returning nothing.
        F4vSection[] sections = entity.getF4vSections();
        if (null == sections || sections.length == 0) {
            Logger2.log(TAG, key, "解析json文件出问题3");
            return false;
        }

        // Paths are built as directory + key + three-digit index + suffix. Example: directory
        // "/d", key "K" gives "/d/K001.f4v" for the first section, or "/d/K001.mp4header" when
        // that section is flagged as an mp4 header.
        String head;
        if (!path.endsWith(File.separator)) {
            head = path + File.separator + key;
        } else {
            head = path + key;
        }
        for (int i = 0; i < sections.length; i++) {
            String sectionPath;
            // Numbering starts at 001 because index 000 is kept for the ".section" file written
            // below.
            String index = String.format("%03d", i + 1);
            F4vSection tmp = sections[i];
            if (0 != tmp.getIsMp4Header()) {
                sectionPath = head + index + ".mp4header";
            } else {
                sectionPath = head + index + ".f4v";
            }
            Logger2.log(TAG, key, "解析json文件成功");
            tmp.setSavePath(sectionPath);
        }

        // 生成.section
        String index = String.format("%03d", 0);
        File section = new File(head + index + ".section");
        // An existing "K000.section" file is never overwritten, so a second call for the same key
        // keeps the first parse result on disk.
        if (!section.exists()) {
            // 解析结果写入文件
            entity.writeF4vSectionContent(section.getAbsolutePath());
        }
        Logger2.log(TAG, key, "解析json文件成功");
        return true;
    }

    /**
     * 将json数据初始化为F4vSectionContent。
     *
     * @param jsonStr
     * @param tvIdDouble
     * @param vid
     * @param entity
     * @return
     */
    private static boolean initF4vSection(String jsonStr, long tvIdDouble,
            String vid, F4vSectionContent entity) {
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(vid) || null == entity) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // tvid
            {
                // getLong throws JSONException when "tvid" is missing, which the catch at the end
                // turns into a false result.
                long tvid = json.getLong("tvid");
                if (tvIdDouble != tvid) {
                    Logger2.log(TAG, (Object) "详情页tvid 和 f4vjson中的tvid不相等");
                }
            }

            // url

            int coreType = json.getInt("t");
            String host;
            if (coreType == 2){
                host = json.getString("du");
            }else {
                host = json.getString("dd");
            }

            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // The host is changed before any section URL is built, so every fragment URL made by
            // createF4vSection carries the replaced host.
            host = changeHost(host);
            List<F4vSection> sectionList = new ArrayList<F4vSection>();// 存储.f4v实体的list
            JSONObject vsj = null; // 备用的vs（mp4hd和bmeta都不为空），若为null则整个tkl都没有可用的vs
            JSONArray tkl = json.getJSONArray("tkl");
            if (null == tkl || tkl.length() == 0) {
                return false;
            }


            boolean hasFound = false;// 是否找到了符合条件的vs
            // Walks every "tkl" entry and each "vs" inside it, stopping at the first vs whose
            // "vid" equals the requested one. Non-matching entries that have both "mp4hd" and
            // "bmeta" are remembered as a fallback; a later one replaces an earlier one, so the
            // last such entry seen before a match, or before the end, is kept.
            for (int kl = 0; kl < tkl.length(); kl++) {
                JSONArray vs = ((JSONObject) (tkl.opt(kl))).getJSONArray("vs");
                if (null == vs || vs.length() == 0) {
                    continue;
                }
                Logger2.log(TAG, "TVid = ", tvIdDouble);
                Logger2.log(TAG, "VID = ", vid);
                for (int i = 0; i < vs.length(); i++) {
                    JSONObject vs2 = (JSONObject) vs.opt(i);
                    String _vid = vs2.getString("vid");
                    Logger2.log(TAG, "_vid = ", _vid);
                    if (!vid.equals(_vid)) {
                        // getString throws when "mp4hd" or "bmeta" is absent, so a single
                        // non-matching entry lacking either key aborts the whole parse through the
                        // JSONException catch.
                        String checkStr = vs2.getString("mp4hd");
                        String checkStr2 = vs2.getString("bmeta");
                        if (!TextUtils.isEmpty(checkStr)
                                && !TextUtils.isEmpty(checkStr2)) {
                            vsj = vs2;// 记录可用的备用视频数据
                        }
                        continue;
                    }
                    hasFound = true;
                    // A matching entry that fails to convert fails the whole parse; the fallback
                    // is used only when no entry matched at all.
                    if (!vs2sections(vs2, coreType, host, sectionList)) {
                        return false;
                    }
                    break;
                }
                if (hasFound) {
                    break;
                }
            }
            // 在vs中若找不到指定vid就用备用的vs
            if (!hasFound && null != vsj) {
                Logger2.log(TAG, (Object) ("找不到指定vid的视频，用备用vs列表，备用vid为"
                        + vsj.getString("vid")));
                if (!vs2sections(vsj, coreType, host, sectionList)) {
                    Logger2.log(TAG, (Object) "备用vs列表解析失败！！");
                    return false;
                }
                Logger2.log(TAG, (Object) "备用vs列表解析成功！！");
            }

            // vs2sections always adds the bmeta section first, so a size above one means at least
            // one fragment section was built. This check also rejects the case where neither a
            // match nor a fallback existed and the list stayed empty.
            if (sectionList.size() <= 1) {
                Logger2.log(TAG, (Object) "检查sectionList数量，小于等于1，失败");
                return false;
            }
            // 将链表转为数组保存
            F4vSection[] arrays = new F4vSection[sectionList.size()];
            for (int i = 0; i < sectionList.size(); i++) {
                arrays[i] = sectionList.get(i);
            }
            entity.setF4vSections(arrays);
            entity.setNum(arrays.length);
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            Logger2.log(TAG, (Object) "解析JSON异常！！");
            return false;
        }
        return true;
    }

    /**
     * 替换host
     *
     * @param host
     * @return
     */
    private static String changeHost(String host) {
        // Plain substring replacement of one fixed host prefix by another; a host not containing
        // it is returned unchanged.
        host = host.replace("http://data.cdn.example",
                "http://pdata.cdn.example");
        return host;
    }

    /**
     * 从不带查询参数的url中提取文件id。
     *
     * @param realUrl
     * @return
     */
    private static String getFileId(String realUrl) {
        // Takes the text after the last '/' and cuts it at the first '.'. Examples: "/v/abc.f4v"
        // gives "abc", "/v/abc.x.f4v" gives "abc", "/v/abc" gives "abc", while "/v/" or a string
        // with no '/' gives null.
        if (TextUtils.isEmpty(realUrl)) {
            return null;
        }
        int start = realUrl.lastIndexOf("/");
        if (start == -1 || start == realUrl.length() - 1) {
            return null;
        }
        realUrl = realUrl.substring(start + 1);
        start = realUrl.indexOf(".");
        //无后缀名的文件
        if (start == -1) {
            return realUrl;
        }
        return realUrl.substring(0, start);
    }

    /**
     * 创建一个普通f4vSection实体对象。
     *
     * @param chunksN
     * @param host
     * @param bid
     * @return
     */
    private static F4vSection createF4vSection(JSONObject chunksN,
            String host, int bid) {
        if (null == chunksN || TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            F4vSection ret = new F4vSection();
            // "l" is the fragment's relative location; it is appended directly to the host, so the
            // final URL is host + l.
            String l = chunksN.getString("l");
            if (TextUtils.isEmpty(l)) {
                return null;
            }
            // For bid 4 or 5, a location without any '/' is treated as encoded and decoded with
            // vrs_decode first; locations that already contain '/' are used as they are.
            if ((4 == bid || 5 == bid) && !l.contains("/")) {
                l = vrs_decode(l);
            }
            String fileId = getFileId(l);
            if (TextUtils.isEmpty(fileId)) {
                return null;
            }
            ret.setFileId(fileId);
            ret.setUrl(host + l);
            // "b" becomes the section's file size and "msz" its meta size; a missing key throws
            // and the method returns null, which makes vs2sections fail.
            ret.setFileSize(chunksN.getInt("b"));
            ret.setMetaSize(chunksN.getInt("msz"));

            return ret;
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }

    /**
     *
     * 将json中的vs解析为sectionlist数据，并保存在传入的参数sectionList中。
     *
     * @param vs2 json数据中的vs数据项
     * @param coreType json中的t值
     * @param host 不包含查询参数的视频host
     * @param sectionList 用于返回的sectionlist
     * @return
     */
    private static boolean vs2sections(JSONObject vs2, int coreType, String host,
            List<F4vSection> sectionList) {
        if (null == vs2 || null == sectionList) {
            return false;
        }
        // The list is cleared first, so the same list can be filled again by the fallback call in
        // initF4vSection without keeping sections from an earlier try.
        sectionList.clear();
        try {
            // 普通
            String mp4hd_Str = vs2.getString("mp4hd");
            int mp4headersz = vs2.getInt("mp4hdsz");
            String fileId = getFileId(mp4hd_Str);
            F4vSection vs2_mp4header = new F4vSection();
            vs2_mp4header.setFileId(fileId);
            vs2_mp4header.setUrl(changeHost(mp4hd_Str));
            vs2_mp4header.setFileSize(mp4headersz);
            vs2_mp4header.setIsMp4Header(1);
            // 普通
            String bmeta_Str = vs2.getString("bmeta");
            int bmetasz = vs2.getInt("bmetasz");
            fileId = getFileId(bmeta_Str);
            // A bmeta URL whose file id cannot be extracted rejects the whole vs entry.
            if (TextUtils.isEmpty(fileId)) {
                return false;
            }
            F4vSection vs2_bmeta = new F4vSection();
            vs2_bmeta.setFileId(fileId);
            vs2_bmeta.setUrl(changeHost(bmeta_Str));
            vs2_bmeta.setFileSize(bmetasz);

            // bmeta always takes position 0 of the list and therefore becomes K001 in
            // initF4vSectionWithPath; fragments follow in JSON order.
            sectionList.add(vs2_bmeta);
            int bid = vs2.getInt("bid");
            JSONArray fArr;
            if (coreType == 2) {
                fArr = vs2.getJSONArray("flvs");
            } else {
                fArr = vs2.getJSONArray("fs");
            }
            if (null == fArr || fArr.length() == 0) {
                return false;
            }
            // Every fragment must convert; a single bad entry fails the whole vs rather than being
            // skipped.
            for (int i = 0; i < fArr.length(); i++) {
                F4vSection tmp1 = createF4vSection((JSONObject) fArr.opt(i),
                        host, bid);
                if (null == tmp1) {
                    return false;
                }
                sectionList.add(tmp1);
            }
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * 字符串解密：按'-'分组，每组十六进制值异或还原为一个字符，结果逆序拼接。
     *
     * @param secStr
     * @return
     */
    private static String vrs_decode(String secStr) {
        StringBuilder str = new StringBuilder();

        // cnt starts as the number of '-' plus one, which is the number of groups for a string
        // without empty groups. Groups are read left to right, each decoded char is inserted at
        // the front, and the XOR index counts down. Example: with three groups, the first group
        // uses index 2 and ends up last, and the third uses index 0 and ends up first.
        int cnt = 0;
        // secStr中'-'的数量+1
        for (int _i = 0, _cnt_len = secStr.length(); _i < _cnt_len; _i++) {
            if (secStr.charAt(_i) == '-') {
                cnt++;
            }
        }
        cnt++;

        String[] parts = secStr.split("-");
        for (String part : parts) {
            str.insert(0, vrs_get_XOR_code(vrs_htoi(part), cnt - 1));
            cnt--;
        }
        return str.toString();
    }

    /**
     * 返回异或后的字符。
     *
     * @param i
     * @param cnt
     * @return
     */
    private static char vrs_get_XOR_code(int i, int cnt) {
        // The position is reduced modulo 3 to pick one of three XOR keys: remainder 1 selects the
        // first, 2 the second, and 0 the third. The low 16 bits of the result become the char.
        cnt %= 3;
        return (char) (1 == cnt ? i ^ 0x79 : (2 == cnt ? i ^ 0x48 : i ^ 0x67));
    }

    /**
     * 十六进制字符串转int。
     *
     * @param str
     * @return
     */
    private static int vrs_htoi(String str) {
        // Each character shifts the total left by four bits and adds its digit value; letters of
        // either case count from 10. Example: "1f" gives 1, then 1*16+15 = 31. Characters outside
        // 0-9 and a-f/A-F are not rejected and add values outside 0-15.
        int ret = 0;
        for (int i = 0, len = str.length(); i < len; i++) {
            ret <<= 4;
            switch (str.charAt(i)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                ret += str.charAt(i) - '0';
                break;
            default:
                ret += (str.charAt(i) >= 'a' ? str.charAt(i) - 'a' : str
                        .charAt(i)
                        - 'A') + 10;
            }
        }
        return ret;
    }

    /**
     * 把file文件转换成String.
     *
     * @param file
     * @return
     */
    private static String file2String(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            int c;
            // Reads one byte at a time into memory and decodes the whole buffer as UTF-8 only at
            // the end, so multi-byte characters are never split across reads.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            String strTemp = out.toString("UTF-8");
            return strTemp;
        } catch (FileNotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        // Reached only after an exception, so callers get null for a missing or unreadable file.
        return null;
    }

    /**
     * 获得对应任务的.pfvs文件。
     *
     * @param info
     * @return
     */
    private static File getPfvs(DownloadObject info) {
            // The file name is the task id with a ".pfvs" suffix, placed next to the section files
            // in the download directory.
            File file = new File(info.downloadFileDir, info.getId()
                    + ".pfvs");
        return file;
    }

    /**
     * 将分段信息的json写入.pfvs文件.
     *
     * @param info
     * @return
     */
    public static int createPfvs(DownloadObject info) {
        // Returns 0 when there is nothing to write (no sections or an empty JSON string), 1 after
        // a successful write, and -1 on an I/O error.
        Logger2.info(TAG, "createPfvs()!");
        if (info.f4vSections == null) {
            return 0;
        }
        File file = getPfvs(info);
        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            String jsonStr = ((F4vSectionContent) info.f4vSections).getJsonStr();
            Logger2.debug(TAG, "getJsonStr():", jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return 0;
            }
            outputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(jsonStr);
            bufferedWriter.flush();
            return 1;
        } catch (IOException e) {
            // A partly written file is deleted on failure, so a later reader does not find a
            // truncated .pfvs.
            if (file.exists()) {
                boolean delete = file.delete();
                Logger2.log(TAG, file.getAbsolutePath(), " create file:", delete);
            }
            return -1;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 把F4vSectionContent中的每个F4vSection的内容更改为正确的文件目录。
     *
     * @param entity
     * @param newPath
     * @return
     */
    public static boolean updateF4vSectionSavePath(
            F4vSectionContent entity, String newPath) {
        // Only the directory part of each save path changes; the file name, such as "K001.f4v", is
        // kept. Example: "/old/K001.f4v" with new path "/new" becomes "/new/K001.f4v". Sections
        // without a path are skipped, and the result is true even if none were changed.
        if (entity == null || TextUtils.isEmpty(newPath)) {
            return false;
        }
        F4vSection[] sections = entity.getF4vSections();
        if (sections == null) {
            return false;
        }
        F4vSection f4vSection = null;
        for (int i = 0; i < sections.length; i++) {
            f4vSection = sections[i];
            String oldPath = f4vSection.getSavePath();
            if (TextUtils.isEmpty(oldPath)) {
                continue;
            }
            File oldFile = new File(oldPath);
            String secFileName = oldFile.getName();
            String path = null;
            if (!newPath.endsWith(File.separator)) {
                path = newPath + File.separator + secFileName;
            } else {
                path = newPath + secFileName;
            }
            f4vSection.setSavePath(path);
            Logger2.debug(TAG, "更新F4v的路径,老路径:", oldPath, ",新路径:", path);
        }
        return true;
    }

    /**
     * 获取分段信息时的重试下载。
     *
     * @return
     */
    public static byte[] retryDownloadJsonData(DownloadObject info,
            ISwitcher isw) {
        Logger2.log(TAG, (Object) "retryDownloadJsonData");
        String requestUrl = info.f4vJsonUrl;

        byte[] data = null;
        int requestCount = 0;
        Random r = new Random();

        // The switcher is checked before every attempt and again after a failure, so turning it
        // off stops the loop without waiting. A new proxy is made for each attempt. On success the
        // loop ends at once; if all attempts fail, or the switcher is off from the start, the
        // result is null.
        while (isw.isOn() && requestCount < MIX_RETRY_COUNT) {
            FileDownloadProxy<AudioAuthDialog> proxy = new FileDownloadProxy<>(
                    QyContext.getAppContext());
            data = proxy.getByteStream(requestUrl);
            if (data != null) {
                break;
            }
            if (!isw.isOn()) {
                break;
            }
            requestCount++;
            Logger2.log(TAG, "download json failed , requestCount:",
                    requestCount);
            // The wait length comes from DownloadHelper using the attempt count and the shared
            // Random. The current switcher state is passed along with it.
            int time = DownloadHelper.getSleepTime(r, requestCount);
            Logger2.log(TAG, "sleepTime:", time);
            DownloadHelper.sleep(isw.isOn(), time);
        }
        return data;
    }

    /**
     * 获取真正的下载地址。
     *
     * @param request
     * @return
     */
    public static String getRealF4vUrl(String request) {
        Logger2.log(TAG, "getRealF4vUrl>>request = ", request);
        // Performs a single request with no retry; the whole response body, decoded as UTF-8, is
        // returned as the URL, and a failed request gives null.
        FileDownloadProxy<AudioAuthDialog> proxy = new FileDownloadProxy<>(QyContext.getAppContext());
        byte[] data = proxy.getByteStream(request);
        if (data == null) {
            Logger2.log(TAG, (Object) "getRealF4vUrl>>inputStream==null");
            return null;
        }
        try {
            String f4vUrl = new String(data, "UTF-8");
            Logger2.log(TAG, "getRealF4vUrl().返回的真实f4v_url:", f4vUrl);
            return f4vUrl;
        } catch (UnsupportedEncodingException e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }
}
