/*
 * Turns a JSON string whose "deer_task" object maps task ids to task objects into a TaskCache of
 * DeerTask models. parseTasks walks the ids, and parseTask fills each model from its fields,
 * nested entities, limit rules and resource flags. parseTask then files the task into a shared
 * singleton group manager by group id as a side effect: NoOperationGroup when the
 * no-operations-only limit is above zero, InitStateHolder otherwise. Only the string path produces
 * results; parseJson returns null.
 */
package app.deer;

import com.velreren.video.child.cocos.model.DeerTask;
import com.velreren.video.child.httpmanager.ResponseParser;

import app.card.parser.ParserHolder;
import app.util6.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.bean.LimitModel;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

public class DeerTaskLoader extends ResponseParser<TaskCache> {

    /**
     * Skips tasks without a group id, which parseTask marks with -100000. Any other task must
     * carry a limit model, since a null one throws here and the catch in parseTasks then discards
     * the whole result.
     */
    private void applyLimitGroup(DeerTask deerTask) {
        if (deerTask.getGroup_id() == -100000) return;
        DeerTaskManager manager;
        if (deerTask.getLimitModel().getNo_operations_only() > 0) {
            manager = NoOperationGroup.INSTANCE;
        } else {
            manager = InitStateHolder.INSTANCE;
        }
        addToGroup(deerTask, manager);
    }

    /**
     * A null or absent array yields an empty list; each element is filled into a fresh card item
     * by the shared item parser, keeping input order.
     */
    private List<_B> parseEntities(JSONArray entities) {
        List<_B> arrayList = new ArrayList<>();
        for (int i = 0; entities != null && i < entities.length(); ++i) {
            _B cardItem = new _B();
            cardItem = ParserHolder.getInstance().getItemParser().fillFrom(cardItem, entities.optJSONObject(i), null);
            arrayList.add(cardItem);
        }
        return arrayList;
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" text, or -1 whenever DateUtils2 gives
     * back null.
     */
    private long parseTime(String time) {
        Date date = DateUtils2.parseDate(time, "yyyy-MM-dd HH:mm:ss");
        return date != null ? date.getTime() : -1L;
    }

    /**
     * Returns null when the resource object is absent. Each flag is true only for an exact string:
     * the guide flag wants "1" and the other two want "true", so a guide value of "true" reads as
     * false.
     */
    private DeerConfig parseDeerConfig(JSONObject json) {
        DeerConfig model = null;
        if (json != null) {
            boolean isResourceKeepShow = json.optString("resource_is_task_keep_show", "false").equals("true");
            boolean needShowGuide = json.optString("resource_deer_guide", "0").equals("1");
            boolean needTaskShowGuide = json.optString("resource_task_guide", "false").equals("true");
            model = new DeerConfig(isResourceKeepShow, needShowGuide, needTaskShowGuide);
        }
        return model;
    }

    /**
     * Missing numeric limits default to -1, except no-operations-only, which defaults to 0 so
     * applyLimitGroup sends such tasks to InitStateHolder; a missing complete-task value stays
     * null.
     */
    private LimitModel parseLimitModel(JSONObject json, String taskId) {
        LimitModel limitModel = null;
        if (json != null) {
            // 权限
            int limit_pad_only = json.optInt("limit_pad_only", -1);
            int limit_vip_only = json.optInt("limit_vip_only", -1);
            int limit_login_only = json.optInt("limit_login_only", -1);
            int limit_first_run = json.optInt("limit_first_install", -1);
            int limit_vip_remain_day = json.optInt("limit_vip_remain_day", -1);
            int limit_vip_expired_day = json.optInt("limit_vip_expired_day", -1);
            int limit_support_short_video = json.optInt("limit_support_short_video", -1);
            // 频率
            int limit_day_interval = json.optInt("limit_day_interval", -1);
            int limit_count_per_day = json.optInt("limit_count_per_day", -1);
            int limit_count_all = json.optInt("limit_count_all", -1);
            int limit_min_hour = json.optInt("limit_min_hour", -1);
            int limit_max_hour = json.optInt("limit_max_hour", -1);
            // These three values are not read from the JSON and are always passed as -1.
            int limit_min_minute = -1;
            long limit_take_effect_time_start = parseTime(json.optString("limit_take_effect_time_start", ""));
            long limit_take_effect_time_end = parseTime(json.optString("limit_take_effect_time_end", ""));
            int limit_no_operations_only = json.optInt("limit_no_operations_only", 0);
            int launch_show_count = json.optInt("limit_launch_show_count", -1);
            int cacel_count = -1;
            int limit_show_count_by_page = -1;
            int limit_active_day = json.optInt("limit_active_day", -1);
            int limit_inactive_day = json.optInt("limit_inactive_day", -1);
            String limit_complete_task = json.optString("limit_complete_task", null);
            // Arguments are positional and must follow LimitModel's constructor order exactly;
            // swapping two int values would still compile.
            limitModel = new LimitModel(taskId,
                    limit_pad_only, limit_vip_only, limit_login_only,
                    limit_first_run, limit_vip_remain_day, limit_vip_expired_day, limit_support_short_video,

                    limit_day_interval, limit_count_per_day, limit_count_all,
                    limit_min_hour, limit_max_hour, limit_min_minute,
                    limit_take_effect_time_start, limit_take_effect_time_end,
                    limit_no_operations_only, launch_show_count, cacel_count, limit_show_count_by_page,
                    limit_active_day, limit_inactive_day, limit_complete_task);
        }
        return limitModel;
    }

    private DeerTask parseTask(JSONObject taskJ, String taskId) {
        DeerTask task = null;
        if (taskJ != null) {
            task = new DeerTask();
            task.setTaskId(taskId);
            task.setAction_title(taskJ.optString("action_title"));
            task.setAction_img(taskJ.optString("action_img"));
            // -100000 marks a missing group id and is the value applyLimitGroup checks to skip
            // grouping.
            task.setGroup_id(taskJ.optInt("group_id", -100000));
            task.setDeer_has_left_img(taskJ.optInt("deer_left_img") == 1);
            List<_B> list = parseEntities(taskJ.optJSONArray("entities"));
            task.setEntities(list);
            task.setLimitModel(parseLimitModel(taskJ.optJSONObject("limit_config"), taskId));
            task.setDeerConfig(parseDeerConfig(taskJ.optJSONObject("deer_resource")));
            task.setDeer_img(taskJ.optString("deer_img"));
            task.setDeer_task_mp3(taskJ.optString("deer_task_mp3"));
            // Must stay after setLimitModel, because grouping reads the limit model just set.
            applyLimitGroup(task);
        }
        return task;
    }

    /**
     * Gets or creates the group for the task's group id in the given manager, so tasks sharing an
     * id end up in one group.
     */
    private void addToGroup(DeerTask deerTask, DeerTaskManager resGroupManager) {
        DeerResGroup group = resGroupManager.getResGroup(deerTask.getGroup_id());
        if (group != null) {
            group.addTask(deerTask);
        } else {
            DeerResGroup newGroup = new DeerResGroup(deerTask.getGroup_id());
            newGroup.addTask(deerTask);
            resGroupManager.addResGroup(deerTask.getGroup_id(), newGroup);
        }
    }

    @Override
    public TaskCache parseString(String content) {
        return parseTasks(content);
    }

    @Override
    public TaskCache parseJson(JSONObject jsonObject) {
        return null;
    }

    public TaskCache parseTasks(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            TaskCache holder = new TaskCache();
            {
                JSONObject tasks = jsonObject.optJSONObject("deer_task");
                // If "deer_task" is missing, tasks is null and this throws, which the catch turns
                // into a null result.
                Iterator<String> iterator = tasks.keys();
                while (iterator.hasNext()) {
                    String taskId = iterator.next();
                    JSONObject taskJ = tasks.optJSONObject(taskId);
                    DeerTask task = parseTask(taskJ, taskId);
                    // A non-object value under an id is stored as a null task.
                    holder.putTask(taskId, task);
                }
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
