/*
 * Keeps a process-wide, ordered list of message channels built from a server configuration. It
 * turns the part of that list from curIndex onward into work for the probing and sending code.
 * createPassageways has to run first. It clears the list, picks one address array from each
 * channel object by a fixed key precedence, and adds one Passageway per usable address.
 * getOptimalPassageway copies the remaining channels for probing. createSendQueue wraps them in a
 * priority queue of TaskParams for a SendMessageTask and falls back to a single "im" entry when
 * none remain. A shared atomic counter numbers every queued entry and task.
 */
package com.baidu.duersdk.message.imcheck;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPassageway {

    // 通路合集
    private LinkedList<Passageway> passageways = new LinkedList<>();

    // Atomic Sequence (无锁更新)
    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * Seconds, 30 unless createPassageways parses detect_interval; a non-numeric value such as ""
     * falls back to 30. It is assigned only while an address is being added, so a config with no
     * usable address leaves the earlier value.
     */
    private long timeOut = 30; //默认

    /**
     * True only when the config's "switch" field is 1; a missing field reads as 0 and leaves
     * checking off.
     */
    private boolean mIsNeedCheck;

    /**
     * Start position into passageways for both getOptimalPassageway and createSendQueue; volatile
     * so that a value set on one thread is seen on the others.
     */
    private volatile int curIndex = 0;

    public int getCurIndex() {
        return curIndex;
    }

    public synchronized void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    private static volatile CheckPassageway mOurInstance = null;

    /**
     * Double-checked lazy singleton: the volatile field keeps other threads from seeing a partly
     * built instance. After destroy clears it, the next call builds a fresh, empty instance.
     */
    public static CheckPassageway getInstance() {

        if (mOurInstance == null) {
            synchronized (CheckPassageway.class) {
                if (mOurInstance == null) {
                    mOurInstance = new CheckPassageway();
                }
            }
        }

        return mOurInstance;
    }

    /**
     * 根据接口的json构造数据
     *
     * @param serverObj
     */
    public void createPassageways(JSONObject serverObj) throws JSONException {
        // Because the list is cleared first, a config without a "channel" array leaves no channels
        // at all instead of the old ones.
        passageways.clear();
        JSONArray jsonArray = serverObj.optJSONArray("channel");
        String detectInterval = serverObj.optString("detect_interval");
        String queryPath = serverObj.optString("query_path");
        String detectPath = serverObj.optString("detect_path");
        mIsNeedCheck = serverObj.optInt("switch") == 1;

        if (jsonArray != null) { //解析json数据
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject json = jsonArray.optJSONObject(i); //获取通路
                if (json != null) {
                    JSONArray ipsJson = null;
                    boolean hasVal = false;
                    // Each channel object uses only the first key found, in the order im_server,
                    // https_domain, https_ip, http_domain, http_ip, and gets type "im", "https" or
                    // "http" to match. For example, {"https_ip":[...],"http_ip":[...]} adds only
                    // https entries.
                    String type = "https";
                    if (json.has("im_server")) {
                        type = "im";
                        hasVal = true;
                        ipsJson = json.optJSONArray("im_server");
                    } else if (json.has("https_domain")) {
                        hasVal = true;
                        ipsJson = json.optJSONArray("https_domain");
                    } else if (json.has("https_ip")) {
                        hasVal = true;
                        ipsJson = json.optJSONArray("https_ip");
                    } else if (json.has("http_domain")) {
                        hasVal = true;
                        type = "http";
                        ipsJson = json.optJSONArray("http_domain");
                    } else if (json.has("http_ip")) {
                        hasVal = true;
                        type = "http";
                        ipsJson = json.optJSONArray("http_ip");
                    }

                    // A key whose value is not an array yields null here, and that channel object
                    // adds nothing.
                    if (hasVal && ipsJson != null) {
                        //解析当前库下的所有ip/域名
                        for (int j = 0, jsize = ipsJson.length(); j < jsize; j++) { //一定是顺序
                            // Array order is kept, so earlier addresses get lower indexes. An
                            // empty address skips just that entry, while an empty query_path or
                            // detect_path in the config skips every entry, leaving the list empty.
                            String ipStr = ipsJson.getString(j);
                            if (TextUtils.isEmpty(ipStr) || TextUtils.isEmpty(queryPath) || TextUtils.isEmpty(detectPath)) {
                                continue;
                            }
                            Passageway passageway = new Passageway();
                            try {
                                timeOut = Long.valueOf(detectInterval);
                            } catch (NumberFormatException e) {
                                timeOut = 30l;
                            }
                            // Every entry shares the top-level interval and paths; only the host
                            // and type differ between entries.
                            passageway.setDetectInterval(detectInterval);
                            passageway.setDetectPath(detectPath);
                            passageway.setQueryPath(queryPath);
                            passageway.setHost(ipStr);
                            passageway.setType(type);
                            passageways.add(passageway);
                        }
                    }
                }
            }
        }
    }

    public JSONObject createMsgContent(Context context) throws JSONException {
        JSONObject contentJson = new JSONObject();
        // The probe body carries the CUID value and the fixed query type "21".
        contentJson.put("CUID", CommonParam.getCUID(context));
        contentJson.put("query_type", "21");
        return contentJson;
    }

    public List<Passageway> getOptimalPassageway() { //获取最优通路
        List<Passageway> passagewayList = new ArrayList<>();
        // Starts at curIndex: with curIndex 2 and five channels, the result holds entries 2, 3 and
        // 4 in order.
        for (int i = curIndex, size = passageways.size(); i < size; i++) {
            Passageway passageway = passageways.get(i);
            if (passageway != null) {
                try {
                    Passageway passagewayP = (Passageway) passageway.clone();
                    passagewayList.add(passagewayP);
                } catch (CloneNotSupportedException e) {
                    Passageway passagewayP = new Passageway();
                    passagewayP.setDetectInterval(passageway.getDetectInterval());
                    passagewayP.setDetectPath(passageway.getDetectPath());
                    passagewayP.setHost(passageway.getHost());
                    passagewayP.setQueryPath(passageway.getQueryPath());
                    passagewayP.setType(passageway.getType());
                    e.printStackTrace();
                }
            }
        }
        return passagewayList;
    }

    public SendMessageTask createSendQueue(){
        // Ordering comes from TaskParams.compareTo. Every entry has NORMAL priority, so the queue
        // releases entries by ascending sequence, which matches list order because the numbers are
        // drawn inside this loop.
        BlockingQueue<SendMessageTask.TaskParams> queue = new PriorityBlockingQueue<>();
        Log.v("zhangsan",""+curIndex);
        for (int i = curIndex, size = passageways.size(); i < size; i++) {
            Passageway passageway = passageways.get(i);
            if (passageway != null) {
                SendMessageTask.TaskParams taskParams = new SendMessageTask.TaskParams();
                // The URL carries no scheme here; SendMessageTask prepends one chosen by type.
                // Host "h" with query path "/q" gives "h/q".
                taskParams.url = passageway.getHost()+passageway.getQueryPath();
                taskParams.type = passageway.getType();
                taskParams.setSequence(getSequenceNumber());
                queue.add(taskParams);
            }
        }
        // When no channel remains at or after curIndex, a single "im" entry with an empty URL is
        // queued, so the task always has at least one entry.
        if (queue.size() <=0){
            SendMessageTask.TaskParams taskParams = new SendMessageTask.TaskParams();
            taskParams.url = "";
            taskParams.type = "im";
            taskParams.setSequence(getSequenceNumber());
            queue.add(taskParams);
        }
        SendMessageTask sendMessageTask = new SendMessageTask(queue);
        // The task draws its own number from the same counter, after those of its entries.
        sendMessageTask.setSequence(getSequenceNumber());
        return sendMessageTask;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * The atomic increment means concurrent callers never receive the same number; the first value
     * returned is 1.
     */
    public int getSequenceNumber(){
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Returns the live list itself; CheckPassagewayRunnable's constructor copies it before
     * probing.
     */
    public LinkedList<Passageway> getPassageways() {
        return passageways;
    }

    public boolean isNeedOpenCheck() {
        return mIsNeedCheck;
    }

    /**
     * Resets the index and drops the singleton. The next getInstance builds a new instance, while
     * a reference already held elsewhere keeps the old channels.
     */
    public void destroy() {
        curIndex = 0;
        mOurInstance = null;
    }
}
