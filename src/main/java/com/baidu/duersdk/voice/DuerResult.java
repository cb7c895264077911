/*
 * Collects JSON reply strings keyed by integer index and picks the one to confirm. The reply is
 * found by a direct lookup of confirmIdx or, failing that, by scanning all replies for one whose
 * se_query equals the final recognized text; a match from that scan also records the reply's
 * session_id and logid. clearData resets the map and confirm fields between rounds but keeps
 * voiceFinalText.
 */
package com.baidu.duersdk.voice;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.duersdk.utils.AppLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DuerResult {
	private HashMap<Integer, String> duerResultMap = null;
	private int confirmCurIdx = -2;	// 默认初始化-2
	private int confirmIdx = -1;	// 默认初始化-1
	private String confirmSessionId = "";
	private String confirmLogId = "";
	
	private String voiceFinalText = "";
	private String voiceSn = "";
	
	static final String TAG = "VoiceImpl";
	
	public DuerResult() {
		super();
		duerResultMap = new HashMap<Integer, String>();
	}
	
	public void clearData() {
		duerResultMap.clear();
		confirmSessionId = "";
		confirmLogId = "";
		confirmIdx = -1;	// 重置为-1
		confirmCurIdx = -2;	// 默认初始化-2
		voiceSn = "";
	}
	
	public void addDuerResult(Integer key, String value) {
		// duerResultMap有多个回复，如何选择正确的
		Log.i("MYLOG", "duerResultMap map中加入: " + value);
		// Only non-null keys with a non-empty value containing the text idx are stored; a later
		// value under the same key replaces the earlier one.
		if(key != null && !TextUtils.isEmpty(value) && value.contains("idx")) {
			duerResultMap.put(key, value);
		}
	}
	
	/**
	 * Uses confirmIdx as a map key, so with the initial -1 a reply is found only if one was added
	 * under key -1; a missing or empty entry yields an empty string, never null.
	 */
	public String getIdxConfirmMsg() {
		String msg = "";
		if(confirmIdx!=-1) {
			msg = duerResultMap.get(new Integer(confirmIdx));
			if(TextUtils.isEmpty(msg)) {
				msg = "";
			}
		} else {
			msg = duerResultMap.get(new Integer(confirmIdx));
			if(TextUtils.isEmpty(msg)) {
				msg = "";
			}
		}
		return msg;		
	}
	
	public String getConfirMsgUseQueryMatch(String asrResult) {
		if(TextUtils.isEmpty(asrResult)) {
			return "";
		}
		
		Collection<String> resultColle = duerResultMap.values();
		Iterator<String> itor = resultColle.iterator();
		// HashMap iteration order is unspecified, so if several replies share the same se_query,
		// the one returned is whichever comes first; unparsable JSON entries are logged and
		// skipped.
		while(itor.hasNext()) {
			String msg = itor.next();
			if(!TextUtils.isEmpty(msg)) {
				try {
					JSONObject jso = new JSONObject(msg);
					AppLogger.i("MYLOG", "getConfirMsgUseQueryMatch 查看se_query:" + jso.optString("se_query"));
					String seQuery = jso.optString("se_query");
					String sessionId = jso.optString("session_id");
					String logId = jso.optString("logid");
					
					// A match also needs non-empty session_id and logid, because both are copied
					// into the confirm fields before returning.
					if(asrResult.equals(seQuery) 
							&&!TextUtils.isEmpty(sessionId)
							&&!TextUtils.isEmpty(logId)) {
						setConfirmSessionId(sessionId);
						setConfirmLogId(logId);
						return msg;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		return "";
	}
	
	public String getConfirmMsg() {
		String msg = getIdxConfirmMsg();
		if(!TextUtils.isEmpty(msg)) {
			return msg;
		} else {
			// For example, confirmIdx 3 with no entry under key 3 falls back to matching
			// voiceFinalText against each reply's se_query.
			msg = getConfirMsgUseQueryMatch(this.voiceFinalText);
			AppLogger.w(TAG, "try get from cache："+msg+" voice:"+voiceFinalText);
			return msg;
		}
		
		
	}
	
	public int getDuerMsgCount() {
		return duerResultMap.size();
	}
	
	public int getConfirmCurIdx() {
		return confirmCurIdx;
	}
	
	public void setConfirmCurIdx(int confirmCurIdx) {
		this.confirmCurIdx = confirmCurIdx;
	}
	
	public void setConfirmIdx(int idx) {
		this.confirmIdx = idx;
	}
	
	public int getConfirmIdx() {
		return confirmIdx;
	}

	public String getConfirmSessionId() {
		return confirmSessionId;
	}

	public void setConfirmSessionId(String confirmSessionId) {
		this.confirmSessionId = confirmSessionId;
	}

	public String getConfirmLogId() {
		return confirmLogId;
	}

	public void setConfirmLogId(String confirmLogId) {
		this.confirmLogId = confirmLogId;
	}

	public String getVoiceSn() {
		return voiceSn;
	}
	
	public void setVoiceSn(String sn) {
		this.voiceSn = sn;
	}
	
	public String getVoiceFinalText() {
		return voiceFinalText;
	}
	
	public void setVoiceFinalText(String str) {
		this.voiceFinalText = str;
	}



	
}
