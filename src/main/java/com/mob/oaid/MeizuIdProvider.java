/*
 * Reads the advertising id from a vendor content provider and keeps it in an OaidCache until the
 * expiry time the provider reports. getOaid answers from the cache while that time is in the
 * future and otherwise calls readOaid, which refreshes value and expiry from the cursor. When the
 * provider's code column is not 1000, a broadcast receiver is registered once; a matching
 * id-change broadcast sets the expiry to 0, so the next getOaid queries again.
 */
package com.mob.oaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public class MeizuIdProvider extends DeviceIdProvider {

	/**
	 * Holds one provider key with its last value and an expiry; expireTime starts at 0, so a new
	 * cache is invalid and the first read always goes to the provider.
	 */
	public static class OaidCache {

		private String key;
		private String value;
		private long expireTime;

		public OaidCache(String key) {
			this.key = key;
		}

		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public boolean isValid() {
			return expireTime > System.currentTimeMillis();

		}
	}

	private OaidCache oaidCache = new OaidCache("oaid");
	private BroadcastReceiver receiver;

	public MeizuIdProvider(Context context) {
		super(context);

	}

	/**
	 * The receiver field is assigned before registration, so later calls skip registration even if
	 * the register call itself threw.
	 */
	private void registerReceiver() {
		try {
			if (receiver == null) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.meizu.flyme.openid.ACTION_OPEN_ID_CHANGE");

				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (context == null || intent == null) {
							return;

						}
						try {
							boolean notified = false;
							int openIdNotifyFlag = intent.getIntExtra("openIdNotifyFlag", 0);
							// Only flag 2 with this app's package in the list counts as a
							// notification; other flags are ignored.
							if (openIdNotifyFlag == 2) {
								ArrayList<String> packageList = intent.getStringArrayListExtra("openIdPackageList");
								if (packageList != null) {
									notified = packageList.contains(context.getPackageName());

								}

							}
							if (notified) {
								String openIdType = intent.getStringExtra("openIdType");
								if (openIdType != null && openIdType.equals("oaid")) {
									oaidCache.setExpireTime(0);
								}
							}
						} catch (Throwable ignored) {
						}
					}
				};
				// Both branches require senders to hold the change permission; from API 33 the
				// receiver is also marked not exported.
				if (Build.VERSION.SDK_INT < 33) {
					activity.registerReceiver(receiver, intentFilter, "com.meizu.flyme.openid.permission.OPEN_ID_CHANGE", null);

				} else {
					//Android 13 及以上注册时声明接收器不导出
					activity.registerReceiver(receiver, intentFilter,"com.meizu.flyme.openid.permission.OPEN_ID_CHANGE", null, Context.RECEIVER_NOT_EXPORTED);
				}

			}
		} catch (Throwable t) {
		}

	}

	@Override
	public synchronized String getOaid() {
		if (activity == null) {
			return null;

		}
		return readOaid(activity.getApplicationContext(), oaidCache, false);

	}

	private String readOaid(Context context, OaidCache oaidCache, boolean query) {
		if (oaidCache == null) {
			return null;

		}
		// With query false, the cached value is returned while its expiry lies after
		// System.currentTimeMillis(); query true always goes to the provider.
		if (!query && oaidCache.isValid()) {
			return oaidCache.value;

		}
		Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
		Cursor c = null;
		try {
			// The cache key is passed as the only selection argument, with projection, selection
			// and sort order all null.
			c = context.getContentResolver().query(uri, null, null, new String[] {
			                oaidCache.key
			        }, null);
			if (c != null) {
				c.moveToFirst();
				String oaid = null;
				int column = c.getColumnIndex("value");
				if (column >= 0) {
					oaid = c.getString(column);
					oaidCache.setValue(oaid);

				}
				// Expiry and status are read only on the non-query path, so a query-mode read
				// leaves the expiry unchanged.
				if (!query) {
					int expired = c.getColumnIndex("expired");
					if (expired >= 0) {
						long expireTime = c.getLong(expired);
						oaidCache.setExpireTime(expireTime);

					}
					int status = c.getColumnIndex("code");
					if (status >= 0 && c.getInt(status) != 1000) {
						registerReceiver();

					}
				}
				c.close();
				return oaid;

			} else {
				// A null cursor in query mode stores the string "1" as the cached value while the
				// method still returns null.
				if (query) {
					oaidCache.setValue("1");

				}
			}
		} catch (Throwable e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;

	}
}
