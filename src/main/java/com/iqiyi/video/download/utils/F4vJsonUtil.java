/*
 * Builds the segment list for a downloaded video from a JSON manifest stored next to the download,
 * and stores it in a DownloadObject. The one-argument initQiyiVideo reads the .json file and takes
 * tvId and vid from the last two path parts of f4vJsonUrl. It then passes them to the
 * five-argument form, which uses initF4vSection and vs2sections to turn the JSON into F4vSection
 * objects, gives each a local save path, and adds up the sizes. Parsing picks the "vs" entry whose
 * vid matches, or else falls back to another entry that has both mp4hd and bmeta. Most failures
 * come back as false or null rather than as exceptions.
 */
package com.iqiyi.video.download.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class F4vJsonUtil {

	/**
	 * Log tag used by every DebugLog call here except the tvid-mismatch message, which uses the
	 * literal class name.
	 */
	public static final String TAG = "DOWNLOAD";

	/**
	 * 初始化f4v分段信息
	 * @param object 下载对象
	 */
	public static boolean initQiyiVideo(DownloadObject object) {

		// The manifest file name is the request URL plus ".json"; stripping ".json" again later
		// gives the prefix for all segment file names.
		String jsonFileName = object.fDownloadRequestUrl + ".json";
		DebugLog.log(TAG, object.getName() + "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjson\u6587\u4ef6\u540d:" + jsonFileName);

		File jsonFile = new File(object.downloadFileDir, jsonFileName);
		if (!jsonFile.exists()) {
			DebugLog.log(TAG, object.getName() + "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjson\u6587\u4ef6\u4e0d\u5b58\u5728");
			return false;
		}
		//读取json文件
		String json = file2String(jsonFile);
		String jsonUrl = object.f4vJsonUrl;
		String vid = null;
		String tvId = null;
		if (TextUtils.isEmpty(jsonUrl)) {
			DebugLog.log(TAG, jsonFileName + "\u89e3\u6790json\u6587\u4ef6,jsonUrl\u4e3a\u7a7a\uff01");
			return false;
		}
		// Without trimming a trailing slash, lastIndexOf would find that slash and vid would come
		// out empty.
		if (jsonUrl.endsWith("/")) {
			jsonUrl = jsonUrl.substring(0, jsonUrl.length() - 1);
		}

		// For a jsonUrl ending in "/123/abc/", trimming leaves ".../123/abc", so vid is "abc" and
		// the part before it gives tvId "123".
		int index = jsonUrl.lastIndexOf("/");
		if (index == -1) {
			DebugLog.log(TAG, jsonFileName + "\u4e0b\u8f7djson\u5730\u5740\u9519\u8bef\uff0c\u65e0\u6cd5\u63d0\u53d6vid");
			return false;
		}
		vid = jsonUrl.substring(index + 1);
		DebugLog.log(TAG, "\u4ecejsonUrl\u63d0\u53d6\u7684vid:" +vid);

		String tempUrl = jsonUrl.substring(0, index);
		int index2 = tempUrl.lastIndexOf("/");
		if (index2 == -1) {
			DebugLog.log(TAG, jsonFileName + "\u4e0b\u8f7djson\u5730\u5740\u9519\u8bef\uff0c\u65e0\u6cd5\u63d0\u53d6tvId");
			return false;
		}
		tvId = tempUrl.substring(index2 + 1);
		DebugLog.log(TAG, "\u4ecejsonUrl\u63d0\u53d6\u7684tvId:" +tvId);
		String fileNamePrefix = jsonFileName.replace(".json", "");
		return initQiyiVideo(object,tvId,vid,json,fileNamePrefix);
	}
	/**
	 * Returns true only after object.f4vSections, fileSize and completeSize are all set; on any
	 * failure the object is left unchanged. The do/while(false) lets each check break out to the
	 * single return.
	 */
	public static boolean initQiyiVideo(DownloadObject object,String tvid,String vid,String json,String fileNamePrefix) {
		boolean isSuccess = false;
		do {
			if (object == null || TextUtils.isEmpty(tvid)  || TextUtils.isEmpty(vid) ||  TextUtils.isEmpty(json) ||  TextUtils.isEmpty(fileNamePrefix) ) {
				DebugLog.log(TAG, "json\u6570\u636e\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u521d\u59cb\u5316");
				isSuccess = false;
				break;
			}
			// Guards the Long.parseLong below, so only strings that StringUtils.isNumber accepts
			// are parsed.
			if(!StringUtils.isNumber(tvid)){
				DebugLog.log(TAG, fileNamePrefix + "\u4e0b\u8f7djson\u5730\u5740\u9519\u8bef\uff0ctvId\u4e0d\u662flong");
				isSuccess = false;
				break;
			}
			F4vSectionContent contents = new F4vSectionContent();
			contents.setTitle(StringUtils.toStr(object.getName(), ""));

			if (initF4vSectionWithPath(json, Long.parseLong(tvid), vid, contents, object.downloadFileDir , fileNamePrefix)) {
				object.f4vSections = contents;
				// 做完分段后，打印分段结果;
				DebugLog.log(TAG, fileNamePrefix + "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\u7ed3\u679c========================start");
				for (F4vSection section : contents.getF4vSections()) {
					DebugLog.log(TAG,
							"section fileId:" + section.getFileId() + ", url:"
									+ section.getUrl() + ", isMp4header:"
									+ section.getIsMp4Header() + ", metaSize:"
									+ section.getMetaSize() + ", fileSize:"
									+ section.getFileSize() + ", savePath:"
									+ section.getSavePath());
				}
				DebugLog.log(TAG, fileNamePrefix + "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\u7ed3\u679c========================end");
				// Progress comes from what is already on disk. File.length is 0 for a missing
				// file, so if sections of 100 and 200 bytes exist and only the first is fully
				// saved, completeSize is 100 and fileSize is 300.
				long completeSize = 0;
				long totalSize = 0;
				for (F4vSection section : contents.getF4vSections()) {
					File f = new File(section.getSavePath());
					completeSize += f.length();
					totalSize += section.getFileSize();
				}
				object.fileSize = totalSize;
				object.setCompleteSize(completeSize);

				isSuccess = true;
			} else {
				DebugLog.log(TAG, object.getName() + "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjni\u89e3\u6790\u5931\u8d25");
			}
		} while (false);
		return isSuccess;
	}

	/**
	 * Parses the sections and then gives each one a save path under filePathPrefix, which is the
	 * download directory. It must run after initF4vSection, because paths are set on the array
	 * that call stored in content.
	 */
	private static boolean initF4vSectionWithPath(String json, long tvid, String vid,
			F4vSectionContent content, String filePathPrefix, String fileNamePrefix) {
		if (!initF4vSection(json,tvid, vid, content)) {
			DebugLog.log(TAG, fileNamePrefix + "\u89e3\u6790json\u6587\u4ef6\u51fa\u95191");
			return false;
		}
		F4vSection[] sections = content.getF4vSections();

		if (sections == null || sections.length == 0) {
			DebugLog.log(TAG, fileNamePrefix + "\u89e3\u6790json\u6587\u4ef6\u51fa\u95193");
			return false;
		}

		// Joins directory and name prefix with exactly one separator, whether or not the directory
		// already ends with one.
		if (!filePathPrefix.endsWith(File.separator)) {
			filePathPrefix = filePathPrefix + File.separator + fileNamePrefix;
		} else {
			filePathPrefix = filePathPrefix + fileNamePrefix;
		}
		// File ids are 1-based and padded to three digits, so with prefix "/d/abc" the second
		// section is saved as "/d/abc002" plus ".mp4header" or ".f4v", depending on its header
		// flag.
		for (int i = 0; i < sections.length; i++) {
			int fileId = i + 1;
			String logID = String.format("%03d", fileId);
			F4vSection section = sections[i];
			String path = null;
			if (section.getIsMp4Header() != 0) {
				path = filePathPrefix + logID + ".mp4header";
			} else {
				path = filePathPrefix + logID + ".f4v";
			}
			DebugLog.log(TAG, fileNamePrefix + "\u89e3\u6790json\u6587\u4ef6\u6210\u529f");
			section.setSavePath(path);
		}
		// Index 000 is used for the section index file. It is written only when absent, so an
		// index already on disk is kept.
		String logID = String.format("%03d", 0);
		File f = new File(filePathPrefix + logID + ".section");
		if (!f.exists()) {
			content.writeF4vSectionContent(f.getAbsolutePath());
		}
		DebugLog.log(TAG, fileNamePrefix + "\u89e3\u6790json\u6587\u4ef6\u6210\u529f");
		return true;
	}

    /**
     * 通过json创建下载分段
     */
    private static boolean initF4vSection(String json, long tvid, String vid, F4vSectionContent contents) {

        // Fills contents from the manifest. A missing JSON key throws JSONException, which the
        // catch turns into false.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(vid) || contents == null) {
            return false;
        }

        try {
            JSONObject ret = new JSONObject(json);
            long tvid_ret = ret.getLong("tvid");
    		// A tvid that differs from the one in the URL is only logged; parsing goes on.
    		if(tvid!=tvid_ret){
    			DebugLog.log("F4vJsonUtil","\u8be6\u60c5\u9875tvid \u548c f4vjson\u4e2d\u7684tvid\u4e0d\u76f8\u7b49");
            }
            int ft = ret.getInt("t");
            String baseUrl = null;
            // Type 2 takes the base URL from "du" and the "flvs" segment array; any other type
            // uses "dd" and "fs".
            if (ft == 2) {
                baseUrl = ret.getString("du");
            } else {
				baseUrl = ret.getString("dd");
            }

            if (baseUrl == null || baseUrl.length() == 0) {
                return false;
            }

            baseUrl = changeHost(baseUrl);

            List<F4vSection> sectionList = new ArrayList<F4vSection>();

            JSONArray tkl = ret.getJSONArray("tkl");
            if (tkl == null || tkl.length() == 0) {
                return false;
            }
            JSONArray vs = null;
            JSONObject alternative_vs = null;
            boolean find = false;
            // The label lets a match in the inner "vs" loop stop the scan of every "tkl" entry at
            // once.
            check_vid_dispatch: for (int i = 0; i < tkl.length(); ++i) {
                JSONObject tkl_temp = (JSONObject) tkl.opt(i);
                vs = tkl_temp.getJSONArray("vs");
                if (vs != null && vs.length() != 0) {
					DebugLog.log(TAG,"TVid = "+tvid);
					DebugLog.log(TAG,"VID = "+vid);
                    for (int j = 0; j < vs.length(); ++j) {
                        JSONObject vs_temp = (JSONObject) vs.opt(j);
                        String _vid = vs_temp.getString("vid");
						DebugLog.log(TAG,"_vid = "+_vid);
                        if (!vid.equals(_vid)) {

                            // Remembers the last non-matching entry that has both mp4hd and bmeta,
                            // as a fallback if no vid matches.
                            if (!TextUtils.isEmpty(vs_temp.getString("mp4hd"))
                                    && !TextUtils.isEmpty(vs_temp
                                            .getString("bmeta"))) {
                                alternative_vs = vs_temp;
                            }
                            continue;
                        }
                        find = true;

                        // vs2sections clears sectionList first, so the list holds only the chosen
                        // entry's sections.
                        if (!vs2sections(vs_temp, ft, baseUrl, sectionList)) {
                            return false;
                        }
                        break check_vid_dispatch;
                    }
                }
            }

            if (!find && alternative_vs != null) {
                DebugLog.log(TAG,"\u627e\u4e0d\u5230\u6307\u5b9avid\u7684\u89c6\u9891\uff0c\u7528\u5907\u7528vs\u5217\u8868\uff0c\u5907\u7528vid\u4e3a"+alternative_vs.getString("vid"));
                if (vs2sections(alternative_vs, ft, baseUrl, sectionList)) {
                    DebugLog.log(TAG,"\u5907\u7528vs\u5217\u8868\u89e3\u6790\u6210\u529f\uff01\uff01");
                } else {
                	DebugLog.log(TAG,"\u5907\u7528vs\u5217\u8868\u89e3\u6790\u5931\u8d25\uff01\uff01");
                    return false;
                }
            }

            // vs2sections always adds the meta section first, so a size of 1 or less means no real
            // segment was added. This includes the case where no entry matched and no fallback
            // existed.
            if (sectionList.size() <= 1) {
                DebugLog.log(TAG,"\u68c0\u67e5sectionList\u6570\u91cf\uff0c\u5c0f\u4e8e\u7b49\u4e8e1\uff0c\u5931\u8d25");
				return false;
            }

            F4vSection[] sections = new F4vSection[sectionList.size()];
            for (int i = 0; i < sectionList.size(); ++i) {
                sections[i] = sectionList.get(i);
            }
            contents.setF4vSections(sections);
            contents.setNum(sections.length);

        } catch (JSONException e) {
            e.printStackTrace();
			DebugLog.log(TAG,"\u89e3\u6790JSON\u5f02\u5e38\uff01\uff01");
            return false;
        }
        return true;
    }

    /**
     * Rewrites one fixed host prefix to another. URLs without that prefix pass through unchanged.
     */
    private static String changeHost(String url) {
        return url.replace("http://data.video-host.example", "http://pdata.video-host.example");
    }

    /**
     * Takes the last path part up to its first dot, so "a/b/xyz.f4v" gives "xyz". A null or empty
     * url, or one with no slash or a trailing slash, gives null.
     */
    private static String getFileId(String url) {
        String fileId = null;
        if (!TextUtils.isEmpty(url)) {
            int last = url.lastIndexOf("/");
            if (last != -1 && last != url.length() - 1) {
                fileId = url.substring(last + 1);
                int index = fileId.indexOf(".");
                if (index != -1) {
                    fileId = fileId.substring(0, index);
                }
            }
        }
        return fileId;
    }

    /**
     * Returns null whenever a field is missing or the URL yields no file id; vs2sections treats
     * that null as a failure for the whole list.
     */
    private static F4vSection createF4vSection(JSONObject vs, String baseUrl,
            int bid) {
        if (vs == null || TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        F4vSection section = null;
        try {
            section = new F4vSection();
            String url = vs.getString("l");
            if (!TextUtils.isEmpty(url)) {
                // Only for bid 4 or 5, and only when the value has no slash, is it treated as
                // encoded and passed through vrs_decode.
                if ((4 == bid || 5 == bid) && !url.contains("/")) {
                    url = vrs_decode(url);
                }
                String fileId = getFileId(url);
                if (!TextUtils.isEmpty(fileId)) {
                    section.setFileId(fileId);
                    section.setUrl(baseUrl + url);
					section.setFileSize(vs.getInt("b"));
                    section.setMetaSize(vs.getInt("msz"));
                } else {
                    section = null;
                }
            } else {
                section = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            section = null;
        }
        return section;
    }

    /**
     * Fills sectionList with the meta section followed by one section per segment entry. Any
     * failure returns false and may leave the list partly filled.
     */
    private static boolean vs2sections(JSONObject vs, int t, String baseUrl,
            List<F4vSection> sectionList) {
        if (vs == null || sectionList == null) {
            return false;
        }

        sectionList.clear();

        try {
            // 1. 高清
            String url = vs.getString("mp4hd");
            // The mp4hd values are read here, so a missing mp4hd or mp4hdsz key fails the whole
            // entry through the catch.
            int size = vs.getInt("mp4hdsz");

            String fileId = getFileId(url);
            F4vSection defaultSection = new F4vSection();
            defaultSection.setFileId(fileId);
            defaultSection.setUrl(changeHost(url));
            defaultSection.setFileSize(size);
            defaultSection.setIsMp4Header(1);

            // 2. meta
            url = vs.getString("bmeta");
            size = vs.getInt("bmetasz");
            fileId = getFileId(url);
            if (TextUtils.isEmpty(fileId)) {
                return false;
            }
            F4vSection metaSection = new F4vSection();
            metaSection.setFileId(fileId);
            metaSection.setUrl(changeHost(url));
            metaSection.setFileSize(size);
            sectionList.add(metaSection);

            // 3. section
            JSONArray fsArray = null;
            int bid = vs.getInt("bid");
            if (t == 2) {
                fsArray = vs.getJSONArray("flvs");
            } else {
                fsArray = vs.getJSONArray("fs");
            }
            if (fsArray == null || fsArray.length() == 0) {
                return false;
            }
            // Segments keep their JSON order; that order later sets their 1-based file ids and
            // save paths.
            for (int i = 0; i < fsArray.length(); ++i) {
                JSONObject fs_temp = (JSONObject) fsArray.opt(i);
                F4vSection section = createF4vSection(fs_temp, baseUrl, bid);
                if (section == null) {
                    return false;
                }
                sectionList.add(section);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The value is split on '-' into hex pieces. num_xor starts at the piece count, so with two
     * dashes the pieces get key indices 2, 1 and 0 in turn. Each decoded char is inserted at the
     * front, so the result comes out in reverse piece order.
     */
    private static String vrs_decode(String s) {
        StringBuilder ps = new StringBuilder();
        int num_xor = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '-') {
                num_xor++;
            }
        }
        for (String w : s.split("-")) {
            ps.insert(0,
                    vrs_get_XOR_code(vrs_htoi(w), num_xor - 1));
            num_xor--;
        }
        return ps.toString();
    }

    /**
     * The key is chosen by i modulo 3, so indices 0, 3 and 6 all use the default case.
     */
    private static char vrs_get_XOR_code(int b, int i) {
        int code;
        switch (i % 3) {
        case 1:
            code = 0x79 ^ b;
            break;
        case 2:
            code = 0x48 ^ b;
            break;
        default:
            code = 0x67 ^ b;
            break;
        }
        return (char) code;
    }

    /**
     * Parses hex digit by digit, multiplying by 16 each time; for example "1a" gives 1*16+10 = 26.
     * There is no sign or overflow handling.
     */
    private static int vrs_htoi(String s) {
        int ret = 0;
        for (int i = 0; i < s.length(); i++) {
            ret = ret * 16;
            char c = s.charAt(i);
            if (c <= '9')
                ret += c - '0';
            else if (c < 'F')
                ret += 10 + c - 'A';
            else
                ret += 10 + c - 'a';
        }
        return ret;
    }

    /**
     * Reads the file one byte at a time into memory and decodes it with the platform default
     * charset. Returns null if opening or reading fails; both streams are closed in finally either
     * way.
     */
    private static String file2String(File file) {
        String result = null;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            int data2;
            while ((data2 = inputStream.read()) != -1) {
                outputStream.write(data2);

            }
            result = outputStream.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
