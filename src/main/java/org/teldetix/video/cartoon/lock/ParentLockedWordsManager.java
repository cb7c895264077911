/*
 * Produces the parental lock text by joining a random word with a random surname. The built-in
 * word list can be replaced from words.dat in the app's internal files dir, read on getWords calls
 * until a non-empty list loads. requestLockedWords also replaces the list with the server's text.
 * That response rewrites words.dat and stores the version tag under the preference key
 * parent_lock.
 */
package org.teldetix.video.cartoon.lock;

import android.text.TextUtils;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.utils.IoUtils2;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * 获取家长锁文案
 */
public class ParentLockedWordsManager {
    /**
     * Not final: the local file or a server response replaces it, split on '/'.
     */
    static String[] words = {"海阔天空", "春暖花开", "平易近人", "宽宏大度", "冰清玉洁", "持之以恒", "锲而不舍", "废寝忘食", "大义凛然", "临危不俱",
            "光明磊落", "不屈不挠", "出类拔萃", "喜笑颜开", "喜出望外", "欢呼雀跃", "手舞足蹈", "形影不离", "志同道合", "温故知新",
            "春意盎然", "春暖花开", "秋高气爽", "冰天雪地", "美不胜收", "鸟语花香", "心旷神怡"};
    private static String[] surnames = "赵/钱/孙/李/周/吴/郑/冯/陈/褚/卫/蒋/沈/韩/杨/朱/秦/尤/许/何/吕/施/张/孔/曹/严/魏/陶/姜/戚/谢/邹/喻/柏/窦/章/苏/潘/葛/奚/范/彭/郎/鲁/韦/昌/苗/俞".split("/");
    /**
     * Set once a non-empty list has loaded; while it is false, every getWords call reads words.dat
     * again.
     */
    private static boolean wordsLoaded;

    public static String getWords() {
        //可以加载本地文件覆盖原有的文案
        if(!wordsLoaded) {
            String wordLocal = getWordsFromLocalFile();
            if(!TextUtils.isEmpty(wordLocal)) {
                words = wordLocal.split("/");
                wordsLoaded = true;
            }
        }
        final Random random = new Random();
        // 1. 随机选取一个姓
        int surnameIndex = random.nextInt(surnames.length) % (surnames.length + 1);
        // 2. 随机选取一个词
        int wordIndex = random.nextInt(words.length * 3) % words.length;
        // 3. 判断该词是否含有该姓中的字，如果包含则重新换一个姓
        if (words[wordIndex].contains(surnames[surnameIndex])) {
            // The new index comes from 0 to length - index - 1; with index 10 and 40 surnames, it
            // is drawn from 0..29.
            surnameIndex = random.nextInt(surnames.length - surnameIndex);
        }
        return words[wordIndex] + surnames[surnameIndex];
    }

    /**
     * 读取应用数据目录下words.dat的内容
     */
    private static String getWordsFromLocalFile() {
        // The request callback writes this same file, so a fetched list is reused on later runs.
        File dataDir = StorageCheckor.getInternalDataFilesDir(CartoonGlobalContext.getAppContext(), "");
        File wordsDatFile = new File(dataDir.getAbsolutePath(), "words.dat");
        String wordsDatString = IoUtils2.readFile(wordsDatFile);
        return wordsDatString;
    }

    /**
     * 请求家长锁字符串文案
     */
    public static void requestLockedWords(String versionTag) {
        CartoonRequestImpl<String> request = new CartoonRequestImpl<>();
        StringBuffer sBuffer = new StringBuffer("http://cartoon-api.example/");
        sBuffer.append("views_bus/3.0/cartoon/common_resource").append("?location_type=6");
        // The common query parameters go after the fixed location_type parameter, and
        // LockedWordsRequestCallback handles the reply.
        CartoonUrlParamTools.appendCommonParams(sBuffer, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(sBuffer.toString());
        CartoonRequestManager.getInstance().sendRequest(null, request, new LockedWordsRequestCallback(versionTag));
    }

    /**
     * Takes the words from the first common resource's parent_lock_txt, keeps them in words.dat
     * and records the version they belong to, so the same version is not asked for again.
     */
    private static class LockedWordsRequestCallback implements IRequestCallBack<String> {
        private final String versionTag;

        LockedWordsRequestCallback(String versionTag) {
            this.versionTag = versionTag;
        }

        @Override
        public void onSuccess(int key, String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // Expected shape: {commonResource:[{parent_lock_txt:'a/b'}]}. A missing or empty
                // array, or empty text, leaves everything unchanged.
                JSONArray commonResource = new JSONObject(result).optJSONArray("commonResource");
                if (commonResource == null || commonResource.length() == 0) {
                    return;
                }
                String txt = commonResource.getJSONObject(0).optString("parent_lock_txt", "");
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                // The in-memory list is updated first, so later getWords calls use it at once; the
                // version tag is stored before the file write.
                words = txt.split("/");
                wordsLoaded = true;
                SPUtils.put(CartoonGlobalContext.getAppContext(), "parent_lock", versionTag);
                File dataDir = StorageCheckor.getInternalDataFilesDir(CartoonGlobalContext.getAppContext(), "");
                IoUtils2.writeFile(new File(dataDir.getAbsolutePath(), "words.dat"), txt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int key, Object error) {
        }
    }
}
