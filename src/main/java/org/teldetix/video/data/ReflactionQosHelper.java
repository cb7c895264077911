package org.teldetix.video.data;

import java.util.HashMap;
import java.util.Map;

import com.velreren.video.child.utils.StringUtils;

/**
 * qos统计帮助类
 */
public class ReflactionQosHelper {

	/**
	 * Created lazily under the lock in getInstance; all callers share one set of records.
	 */
	private static ReflactionQosHelper instance;

	/**
	 * Holds the last record of each step per task; a repeated step replaces the earlier one.
	 */
	private final Map<TASK, Map<TASK_TYPE, QosRecord>> taskTypeRecords = new HashMap<ReflactionQosHelper.TASK, Map<TASK_TYPE, QosRecord>>();
	/**
	 * Keyed by buildKey, so each task and step pair has exactly one pending start time.
	 */
	private final Map<Integer, Long> startTimes = new HashMap<Integer, Long>();

	public enum TASK {
		UNKNOWN, REFLACTION_ALL_REQ1, REFLACTION_ALL_REQ2, REFLACTION_ALL_REQ3, REFLACTION_PART_REQ, REFLACTION_FULL_EPISODE, FEED_INIT
	}

	// 分解统计
	public enum TASK_TYPE {
		// 请求数据
		TASK_TYPE_NET_REQUEST,
		// 解析数据
		TASK_TYPE_DATA_PARSE,
		// 绘制列表
		TASK_TYPE_UI_DRAW
	}

	private ReflactionQosHelper() {
	}

	/**
	 * Only creation is synchronized; the maps themselves have no locking, so record calls should
	 * stay on one thread.
	 */
	public static synchronized ReflactionQosHelper getInstance() {
		if (null == instance) {
			instance = new ReflactionQosHelper();
		}
		return instance;
	}

	/**
	 * qos记录步骤开始
	 */
	public void recordStart(TASK task, TASK_TYPE type) {
		try {
			// A second start for the same pair overwrites the first, so the duration runs from the
			// latest start.
			startTimes.put(buildKey(task, type), System.currentTimeMillis());
		} catch (Exception e) {
		}
	}

	/***
	 * qos记录步骤结束
	 */
	public void recordEnd(TASK task, TASK_TYPE type, String info) {
		try {
			int key = buildKey(task, type);
			// With no recorded start the start time is 0, so the duration becomes the whole epoch
			// time in milliseconds.
			long startTime = startTimes.get(key) == null ? 0 : startTimes.get(key).longValue();
			long durationMs = System.currentTimeMillis() - startTime;
			Map<TASK_TYPE, QosRecord> records = taskTypeRecords.get(task);
			if (null == records) {
				records = new HashMap<TASK_TYPE, QosRecord>();
				taskTypeRecords.put(task, records);
			}

			QosRecord qosRecord = new QosRecord(this);
			qosRecord.duration = durationMs;
			qosRecord.info = info;
			records.put(type, qosRecord);

			// 绘制结束，一次任务结束
			if (type == TASK_TYPE.TASK_TYPE_UI_DRAW) {
				reportTask(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ids 1 to 3 map to a request task; any other id gives UNKNOWN, which reportTask skips.
	 */
	public TASK getTask(int taskid) {
		TASK task;
		switch (taskid) {
		case 1:
			task = TASK.REFLACTION_ALL_REQ1;
			break;
		case 2:
			task = TASK.REFLACTION_ALL_REQ2;
			break;
		case 3:
			task = TASK.REFLACTION_ALL_REQ3;
			break;
		default:
			task = TASK.UNKNOWN;
			break;
		}
		return task;
	}

	private void reportTask(TASK task) {
		String taskId = getTaskId(task);
		String taskCode = getTaskCode(task);
		// taskId或taskCode为空，不进行统计
		if (StringUtils.isEmpty(taskId) || StringUtils.isEmpty(taskCode)) {
			return;
		}

		Map<TASK_TYPE, QosRecord> records = taskTypeRecords.get(task);
		if (null == records) {
			return;
		}

		// A step that never ended counts as 0 in the total.
		long t1 = 0;
		QosRecord r1 = records.get(TASK_TYPE.TASK_TYPE_NET_REQUEST);
		if (null != r1) {
			t1 = r1.duration;
		}
		long t2 = 0;
		QosRecord r2 = records.get(TASK_TYPE.TASK_TYPE_DATA_PARSE);
		if (null != r2) {
			t2 = r2.duration;
		}
		long t3 = 0;
		QosRecord r3 = records.get(TASK_TYPE.TASK_TYPE_UI_DRAW);
		if (null != r3) {
			t3 = r3.duration;
		}

		// 汇总耗时，当前未上报
		long t = (t1 + t2 + t3);
		String info = null == r3 ? "" : r3.info;
	}

	private int buildKey(TASK task, TASK_TYPE type) {
		// Packs the task ordinal above 5 bits of step ordinal, for example FEED_INIT(6) with
		// UI_DRAW(2) gives 6*32+2 = 194. Keys stay unique only while TASK_TYPE has fewer than 32
		// values.
		return (task.ordinal() << 5 | type.ordinal());
	}

	private String getTaskId(TASK task) {
		String id;
		switch (task) {
		case REFLACTION_ALL_REQ1:
		case REFLACTION_ALL_REQ2:
		case REFLACTION_ALL_REQ3:
		case REFLACTION_PART_REQ:
		case REFLACTION_FULL_EPISODE:
			id = "4";
			break;
		default:
			id = "";
			break;
		}

		return id;
	}

	private String getTaskCode(TASK task) {
		String code;
		switch (task) {
		case REFLACTION_ALL_REQ1:
			code = "13";
			break;
		case REFLACTION_ALL_REQ2:
			code = "11";
			break;
		case REFLACTION_ALL_REQ3:
			code = "14";
			break;
		case REFLACTION_PART_REQ:
			code = "12";
			break;
		case REFLACTION_FULL_EPISODE:
			code = "15";
			break;
		default:
			code = "";
			break;
		}

		return code;
	}

	/**
	 * Drops both finished records and pending starts, so a step in progress must be started again.
	 */
	public void clear() {
		taskTypeRecords.clear();
		startTimes.clear();
	}
}
