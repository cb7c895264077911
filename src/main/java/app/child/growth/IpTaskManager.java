/*
 * Keeps per-user progress for collect tasks, keyed by user id when logged in and by defaultUserKey
 * otherwise, and stores the whole map as JSON in preferences. init loads the map and must run
 * before getTaskInfo, which writes into it without a null check. getTaskInfo and updateTaskInfo
 * change the map in memory, and only saveLocalMap writes it back. On load the map is discarded
 * when DateUtils2.daysBetween from now to the stored last date is above zero.
 */
package app.child.growth;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;
import logging.Logger2;
import app.mode.PrefsStore;
import app.util6.DateUtils2;
import app.util6.TextHelper;

public class IpTaskManager {
    private static String defaultUserKey = "未登录用户";

    /**
     * Maps a user key to that user's task list, and stays null until loadLocalMap runs.
     */
    private Map<String, List<CollectTaskInfo>> userTaskMap = null;

    public static IpTaskManager getInstance() {
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new IpTaskManager());
        }
        return InstanceHolder.getInstance();
    }

    public void init(){
        loadLocalMap();
    }

    /**
     * Sets the has_to_list flag to false for each task theme of the current user only; other
     * users' flags stay as they are.
     */
    private void clearHasToList(){
        if (userTaskMap != null) {
            String userKey;
            if (CartoonPassportUtils.isLoggedIn()) {
                userKey = CartoonPassportUtils.getUserId();
            } else {
                userKey = defaultUserKey;
            }

            if (userTaskMap.containsKey(userKey)){
                List<CollectTaskInfo> taskList = userTaskMap.get(userKey);
                for (CollectTaskInfo info : taskList) {
                    Logger2.log("wqr","clear---has_to_list"+info.getTaskTheme());
                    PrefsStore.put(AppContext.getContext(), "has_to_list"+info.getTaskTheme(),false);
                }
            }
        }
    }

    /**
     * Returns null for a null info. The returned object is the one held in the map, so changing it
     * changes the stored progress until the next saveLocalMap.
     */
    public CollectTaskInfo getTaskInfo(IpCollectInfo info) {
        if (info == null) {
            return null;
        }

        String userKey;
        if (CartoonPassportUtils.isLoggedIn()) {
            userKey = CartoonPassportUtils.getUserId();
        } else {
            userKey = defaultUserKey;
        }

        if (userTaskMap != null && userTaskMap.containsKey(userKey)) {
            List<CollectTaskInfo> taskList = userTaskMap.get(userKey);
            return findOrCreateTaskInfo(taskList, info, userKey);
        }

        List<CollectTaskInfo> taskList = new ArrayList<>();
        CollectTaskInfo taskInfo = createTaskInfo(info);
        taskList.add(taskInfo);
        userTaskMap.put(userKey, taskList);
        Logger2.log("wqr","taskInfo---hashcode--"+taskInfo.hashCode());
        return taskInfo;
    }

    /**
     * New tasks start incomplete with play time "0" and copy theme, time limit and background
     * image from info.
     */
    private CollectTaskInfo createTaskInfo(IpCollectInfo info) {
        CollectTaskInfo taskInfo;
        taskInfo = new CollectTaskInfo();
        taskInfo.setTaskTheme(info.getIpCollectTheme());
        taskInfo.setTaskLimitTime(info.getIpCollectTimeLimit());
        taskInfo.setComplete(false);
        taskInfo.setPlayTime("0");
        taskInfo.setIpBg(info.getIpBgImg());
        return taskInfo;
    }

    /**
     * Matches by theme with TextHelper.contentEquals and appends a new task only when none
     * matches, so repeated calls for one theme return the same object.
     */
    private CollectTaskInfo findOrCreateTaskInfo(List<CollectTaskInfo> taskList, IpCollectInfo info, String userKey) {
        for (CollectTaskInfo taskInfo : taskList) {
            if (TextHelper.contentEquals(info.getIpCollectTheme(), taskInfo.getTaskTheme())) {
                Logger2.log("wqr","taskInfo---hashcode--"+taskInfo.hashCode());
                return taskInfo;
            }
        }

        CollectTaskInfo taskInfo = createTaskInfo(info);
        taskList.add(taskInfo);
        userTaskMap.put(userKey, taskList);
        Logger2.log("wqr","taskInfo---hashcode--"+taskInfo.hashCode());
        return taskInfo;
    }

    private void loadLocalMap() {
        // Preferences are read only while the map is null. A blank value, or JSON that Gson
        // rejects, yields an empty map.
        if (userTaskMap == null) {
            String mapJson = (String) PrefsStore.get(AppContext.getContext(), "local_ip_task_info", "");
            Logger2.log("wqr", "loacalmap---" + mapJson);
            if (TextHelper.isNullString(mapJson)) {
                userTaskMap = new HashMap<>();
            } else {
                TypeToken<HashMap<String, List<CollectTaskInfo>>> typeToken = new TypeToken<HashMap<String, List<CollectTaskInfo>>>() {};
                try {
                    userTaskMap = new Gson().fromJson(mapJson, typeToken.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    userTaskMap = new HashMap<>();
                }
            }
        }
        // clearHasToList runs before the map is replaced because it reads the current user's
        // themes from the old map.
        if (shouldResetCollect()){
            clearHasToList();
            userTaskMap = new HashMap<>();
        }

        // Today's date is stored after the check, so the next load compares against this run.
        PrefsStore.put(AppContext.getContext(), "ip_collect_last_time", DateUtils2.formatDateOrDefault(new Date(), ""));
    }

    /**
     * A blank stored date, as on the first run, never triggers a reset.
     */
    private boolean shouldResetCollect() {
        String lastDate = PrefsStore.getString(AppContext.getContext(), "ip_collect_last_time", "");
        Logger2.log("wqr","lastDate--"+lastDate);
        if (TextHelper.isNullString(lastDate)){
            return false;
        }
        if (DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(lastDate)) > 0) {
            return true;
        }
        return false;
    }

    public void saveLocalMap() {
        if (userTaskMap != null) {
            Logger2.log("wqr", "saveloacalmap");
            PrefsStore.put(AppContext.getContext(), "local_ip_task_info", new Gson().toJson(userTaskMap));
        }
    }

    /**
     * For a user already in the map, only the play time of tasks with the same theme is copied,
     * and info itself is not added even when no theme matches. For a new user, info becomes that
     * user's first task.
     */
    public void updateTaskInfo(CollectTaskInfo info) {
        if (info!=null){
            Logger2.log("wqr", "saveCurrentTaskInfo--" + info.toString());
            if (userTaskMap != null) {
                String userKey;
                if (CartoonPassportUtils.isLoggedIn()) {
                    userKey = CartoonPassportUtils.getUserId();
                } else {
                    userKey = defaultUserKey;
                }
                if (userTaskMap.containsKey(userKey)) {
                    List<CollectTaskInfo> taskinfos = userTaskMap.get(userKey);
                    for (CollectTaskInfo taskinfo : taskinfos) {
                        if (info.getTaskTheme().equals(taskinfo.getTaskTheme())){
                            taskinfo.setPlayTime(info.getPlayTime());
                            Logger2.log("wqr","info.hashcode--"+taskinfo.hashCode());
                        }
                    }
                } else {
                    List<CollectTaskInfo> taskinfos = new ArrayList<>();
                    taskinfos.add(info);
                    userTaskMap.put(userKey, taskinfos);
                }
            }
        }
    }

    /**
     * Creates an instance eagerly, and setInstance lets getInstance replace it.
     */
    private static class InstanceHolder {
        private static IpTaskManager instance = new IpTaskManager();

        static IpTaskManager getInstance() {
            return instance;
        }

        static void setInstance(IpTaskManager manager) {
            instance = manager;
        }
    }
}
