/*
 * Holds summary models in an MMKV store and flushes them as PribeNoSummaryList jobs on TaskQueue.
 * Flushing happens only in the constructor, so summaries saved during one process lifetime are
 * enqueued when the singleton is next created. saveSummary writes only while the store has at most
 * 1024 entries.
 */
package apm.storage;

import app.net4.TaskQueue;
import app.stats2.PribeNoSummaryList;
import apm.config.ApmConfig;
import pelretec.PelreTec;

import com.velreren.qyapm.agent.android.model.PribeNoSummaryModel;

import java.util.ArrayList;
import java.util.List;

public class PribeNoSummaryStorage extends MmkvStorage {
	private static volatile PribeNoSummaryStorage instance;
	private volatile boolean enabled = false;


	private PribeNoSummaryStorage() {
		if (!MmkvHelper.initialized) {
			MmkvHelper.init(ApmConfig.getAppContext());
		}
		if (MmkvHelper.libraryLoaded) {
			// Uses the same directory as PribeNoStorage but a separate file id.
			this.store = MmkvHelper.openMmkv("apm-biz-trace-sum", "/apm-biz-trace");
			try {
				sendSummaries();
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
				this.enabled = false;
			}
			this.enabled = true;
		} else {
			this.enabled = false;
		}

	}

	public static PribeNoSummaryStorage getInstance() {
		if (instance == null) {
			synchronized (PribeNoSummaryStorage.class) {
				if (instance == null) {
					instance = new PribeNoSummaryStorage();
				}
			}
		}
		return instance;
	}

	// Sends stored summaries in batches of 50, then clears the store
	private synchronized void sendSummaries() {
		String[] keys = this.getKeys();
		if(keys != null && keys.length > 0){
			List<PribeNoSummaryModel> data = new ArrayList<>();
			int index= 0;
			for(String key : keys){
				index++;
				PribeNoSummaryModel  summary = getSummary(key);
				// Every key counts toward the 50, whether or not it decoded.
				data.add(summary);
				// E.g. 120 keys produce jobs of 50, 50 and then 20.
				if(index >= 50){
					PelreTec.logTraceDebug("BizSummaryStorage, send job to queue, more than maximum of single post, size 50");
					// Copies the list because data is cleared and reused for the next batch.
					PribeNoSummaryList job = new PribeNoSummaryList(new ArrayList<>(data));
					TaskQueue.enqueue(job);
					data.clear();
					index = 0;
				}
			}
			if(data.size() != 0){
				PribeNoSummaryList job = new PribeNoSummaryList(data);
				PelreTec.logTraceDebug("BizSummaryStorage, send job to queue, size "+data.size());
				TaskQueue.enqueue(job);
			}
			// Clears only after all batches are enqueued, and only when there were keys.
			this.clear();

		}
	}

	public PribeNoSummaryModel getSummary(String key) {
		if (this.store != null) {
			try{
				return this.store.decodeParcelable(key, PribeNoSummaryModel.class);
			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
				this.enabled = false;
			}

		}
		return null;
	}
	public boolean isEnabled(){
		return enabled;
	}

	public synchronized void saveSummary(String key, PribeNoSummaryModel summaryModel) {
		if (this.store != null) {
			try{
				// The count is checked before encoding, so the store can reach 1025 entries.
				if(this.store.count() <= 1024){
					this.store.encode(key, summaryModel);
				}

			}catch (UnsatisfiedLinkError e){
				e.printStackTrace();
				this.enabled = false;
			}

		}
	}
}
