/*
 * Buffers trace records in an MMKV store and ships them as PribeNoList jobs through TaskQueue.
 * save stamps each map with a fresh uuid, copies it into a JSONObject, wraps that in a
 * PribeNoModel and encodes it; it stops once more than 1024 entries exist. sendIfNeeded decides
 * when sendRecords batches every stored record and clears the store. lastSendTime and the
 * duplicate-hash map are instance state shared across these calls.
 */
package apm.storage;

import app.net4.TaskQueue;
import app.stats2.PribeNoList;
import apm.config.ApmConfig;
import pelretec.PelreTec;

import com.velreren.qyapm.agent.android.model.PribeNoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PribeNoStorage extends MmkvStorage {
	private static volatile PribeNoStorage instance;
	private volatile boolean enabled = false;
	private final long maxCount = 1024;

	private long lastSendTime = 0;
	/**
	 * Hash of each record seen, keyed by its decimal string and capped at 2048 entries; only
	 * filled while PelreTec is enabled.
	 */
	private HashMap<String, Integer> hashCodes = new HashMap<>();
	private void checkDuplicate(HashMap<String, Object> data){
		if (PelreTec.isEnabled()) {
			// Taken before save adds the uuid, so two maps with equal contents give the same hash.
			int hashCode = data.hashCode();
			if(hashCodes.containsValue(hashCode)){
				PelreTec.logTraceError("Duplicate data， please check !!!!!!!!!!!! "+data.toString());
			}else{
				if(hashCodes.size() < 2048){
					hashCodes.put(String.valueOf(hashCode), hashCode);
				}
			}
		}
	}
	private PribeNoStorage() {
		if (!MmkvHelper.initialized) {
			MmkvHelper.init(ApmConfig.getAppContext());
		}
		if (MmkvHelper.libraryLoaded) {
			this.store = MmkvHelper.openMmkv("apm-biz-trace", "/apm-biz-trace");
			this.enabled = true;
		} else {
			this.enabled = false;
		}

	}

	public static PribeNoStorage getInstance() {
		if (instance == null) {
			synchronized (PribeNoStorage.class) {
				if (instance == null) {
					instance = new PribeNoStorage();
				}
			}
		}
		return instance;
	}
	// Sends stored records in batches of at most 512 KB, then clears the store
	private synchronized void sendRecords() {
		String[] keys = this.getKeys();
		List<PribeNoModel> data = new ArrayList<>();
		long size  = 0;
		for (String key : keys) {
			PribeNoModel pribeNoModel = getRecord(key);
			if(pribeNoModel == null){
				continue;
			}
			// The record is added before the limit test, so a batch can pass 524288: two records
			// with g0 of 300000 each total 600000 and are sent together.
			size += pribeNoModel.g0();
			data.add(pribeNoModel);
			if (size > 1024 * 512) {
				List<PribeNoModel> batch = new ArrayList<>(data);
				PelreTec.logTraceDebug("PribeNoJob send job to queue, more than maximum of single post, size "+batch.size());
				TaskQueue.enqueue(new PribeNoList(batch));
				data.clear();
				size = 0;
			}
		}

		// Enqueues whatever remains after the last full batch.
		if (data.size() != 0 && size != 0) {
			PelreTec.logTraceDebug("PribeNoJob send job to queue, size "+data.size());
			TaskQueue.enqueue(new PribeNoList(data));
		}
		lastSendTime = System.currentTimeMillis();
		// Removes every key, including any that failed to decode and were skipped.
		this.clear();
	}

	// Sends when more than 5 records are stored, or any are stored and 2 minutes have passed
	public void sendIfNeeded(){
		long count = this.count();
		// lastSendTime starts at 0, so on the first call the interval is huge and any stored
		// record triggers a send.
		long interval = System.currentTimeMillis() - lastSendTime;

		// E.g. 6 stored records send at once, while 3 wait until 120000 ms have passed since the
		// last send.
		if (count > 5 || (count > 0 && interval > 2 * 60 * 1000)) {
			sendRecords();
		}
	}

	public PribeNoModel getRecord(String key) {
		if (this.store != null) {
			try{
				// Decode errors other than native ones also return null, and sendRecords skips
				// those keys.
				return this.store.decodeParcelable(key, PribeNoModel.class);
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
				this.enabled = false;
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		return null;
	}
	public boolean isEnabled(){
		return enabled;
	}

	public synchronized void save(String key, HashMap<String, Object> record) {
		if (null == record || record.size() == 0) {
			return;
		}
		checkDuplicate(record);
		// Written into the caller's map, so the caller sees the uuid as well.
		record.put("uuid",UUID.randomUUID().toString());

		long count = this.count();
		if(count > maxCount){
			PelreTec.logTraceDebug("PribeNoStorage more than max saved count , now : "+count);
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject();
			// Iterates over a copy; a value JSONObject rejects drops only that entry.
			HashMap<String, Object> map = new HashMap<>();
			map.putAll(record);
			for (Map.Entry<String, Object> e : map.entrySet()) {
				try {
					jsonObject.put(e.getKey(), e.getValue());
				} catch (JSONException jsonException) {
					jsonException.printStackTrace();
				}
			}

			if (this.store != null) {
				try{
					PribeNoModel pribeNoModel = new PribeNoModel(jsonObject);
					this.store.encode(key, pribeNoModel);
				}catch (UnsatisfiedLinkError e){
					e.printStackTrace();
					this.enabled = false;
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	public void saveAll(List<HashMap<String, Object>> records) {
		for(HashMap<String, Object> record : records){
			// A random key per record keeps records from overwriting one another.
			save(UUID.randomUUID().toString(), record);
		}
	}

}
