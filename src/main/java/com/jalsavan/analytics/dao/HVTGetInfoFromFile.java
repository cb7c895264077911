package com.jalsavan.analytics.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.jalsavan.analytics.common.HVTCommonUtil;
import com.jalsavan.analytics.common.HVTConstants;
import com.jalsavan.analytics.common.HVTTool;
import com.jalsavan.analytics.util.HMTInfo;
import com.jalsavan.analytics.util.HVTInfoService;
import com.jalsavan.analytics.util.UploadService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <P>
 * Thread data uploading from DB
 * <P>
 * Get data from DB and upload to server
 */
public class HVTGetInfoFromFile extends Thread {

	private String tableName, requestPath;
	/**
	 * Static, so each constructor call replaces the context seen by every instance.
	 */
	private static Context appContext;
	public static Object runSync = new Object();
	private static final String logTag = HVTGetInfoFromFile.class.getSimpleName();
	private int mode  = 1;
	private boolean shouldSaveTime = true;

	/**
	 * This constructor leaves tableName and requestPath null.
	 */
	public HVTGetInfoFromFile(Context pContext,int mode){
		appContext = pContext.getApplicationContext();
		this.mode = mode;
	}

	/**
	 *
	 * @param pContext Context
	 * @param pTableName table holding the data to upload
	 * @param pRequestPath request path the data is sent to
	 */
	public HVTGetInfoFromFile(Context pContext, String pTableName, String pRequestPath) {
		HVTCommonUtil.printLog(logTag, "HVTGetInfoFromFile");
		appContext = pContext.getApplicationContext();
		tableName = pTableName;
		requestPath = pRequestPath;

	}

	@Override
	public void run() {
		//同一时间只能一个线程访问
		synchronized (runSync) {
			HVTCommonUtil.printLog(logTag, "run");
			sendUploadData();
		}
	}

	private void sendUploadData() {
		HVTCommonUtil.printLog(logTag, "sendUploadData");
			HVTInfoService dbService;
				try {
					dbService = new HVTInfoService(appContext);
				} catch (SQLiteException e) {
					HVTCommonUtil.printLog(logTag,e.getMessage());
					return;
				}

			sendDataAll(dbService,requestPath, tableName);

			if (shouldSaveTime){
				//Only if sent successfully，record the time.
				saveUploadTime();
			}
	}

	private void sendDataAll(HVTInfoService service, final String path, final String tableName) {

		HVTCommonUtil.printLog(logTag, "sendDataAll");
		// Caps the number of batches per run at the integer quotient of the two constants, so a
		// run reads at most TOTAL_DATABASE_SIZE rows rounded down to a multiple of SEND_SIZE.
		final int loopNum = HVTConstants.TOTAL_DATABASE_SIZE / HVTConstants.SEND_SIZE;
		String ua = "";
		ArrayList<HMTInfo> hmtInfoList = null;

		for (int i = 0; i < loopNum; i++) {
			try {
				hmtInfoList = service.getScrollData(tableName, HVTConstants.SEND_SIZE);
			} catch (SQLiteException e) {
				HVTCommonUtil.printLog(logTag, e.getMessage());
				shouldSaveTime = false;
				return;
			}

			HVTCommonUtil.printLog(logTag + tableName, hmtInfoList.size() + "");
			if (hmtInfoList.size() == 0) {
				break;
			}
			try{
				//Data stored with version 1.0.3 is dropped instead of uploaded.
				if(hmtInfoList != null && hmtInfoList.size() > 0 ){
					String upstr = hmtInfoList.get(hmtInfoList.size() - 1).getInfo();

					if(!TextUtils.isEmpty(upstr)){
						JSONObject jo = new JSONObject(upstr);
						String _v = (String) jo.get("sv");

						if(_v.equals("1.0.3")){
							HVTCommonUtil.printLog(logTag,"data version is 1.0.3");
							service.deleteData(tableName, hmtInfoList.get(hmtInfoList.size() - 1).getId());
							if(hmtInfoList.size() < HVTConstants.SEND_SIZE){
								break;
							}
							// This skips the upload but still uses up one of the loopNum
							// iterations.
							continue;
						}
					}
				}
			}catch (Exception e1){
				HVTCommonUtil.printLog(logTag,e1.getMessage());
			}

			// The user agent comes from the first row only, while the version check above reads
			// the last row.
			ua = extractUserAgent(hmtInfoList);
			String requestURL = HVTTool.getRequestUrl(appContext, path, ua);
			UploadService dataTrans = new UploadService(hmtInfoList, requestURL);
			//returns whether the data was sent
			if (dataTrans.start()) {// 立即上传
				// Deletes by the id of the last row in the batch, which relies on getScrollData
				// returning rows ordered so that this id closes the batch just sent.
				service.deleteData(tableName, hmtInfoList.get(hmtInfoList.size() - 1).getId());
				// A short batch means the table held fewer rows than SEND_SIZE, so no further read
				// is needed.
				if (hmtInfoList.size() < HVTConstants.SEND_SIZE) {
					break;
				}

			} else {
				// A failed upload stops the batch loop and keeps the upload time from being saved.
				shouldSaveTime = false;
				break;
			}

		}

		// Runs only when every upload succeeded and the last read drained the table, so rows left
		// after a failed upload or beyond the batch cap are kept for the next attempt.
		if (shouldSaveTime && hmtInfoList != null && hmtInfoList.size() < HVTConstants.SEND_SIZE) {
			service.emptyTable(tableName);
		}
	}

	private String extractUserAgent(ArrayList<HMTInfo> hmtInfoList) {
		try {
			if (hmtInfoList != null && hmtInfoList.size() > 0) {
				String upstr = hmtInfoList.get(0).getInfo();
				if (!TextUtils.isEmpty(upstr)) {
					JSONObject jo = new JSONObject(upstr);
					String _ua = (String) jo.get("_ua");
					return _ua;
				}
			}
		} catch (Exception e) {
			HVTCommonUtil.printLog(logTag, e.getMessage());
		}
		return "";

	}

	/**
	 * Save the current time as the upload time
	 */
	public void saveUploadTime() {
		// Get the SharedPreferences Object
		SharedPreferences sharedPreferences = appContext.getSharedPreferences("hvt_init_savetime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("upload_save_time", System.currentTimeMillis());
		editor.commit();
		HVTCommonUtil.printLog(logTag, "save upload time");
	}

}
