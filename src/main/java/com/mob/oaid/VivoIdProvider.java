/*
 * Reads the advertising id from a vendor content provider URI and watches that URI for changes.
 * Each read registers a VivoObserver once; when the provider reports a change, the observer reads
 * the id again and hands it to the inherited cacheOaid.
 */
package com.mob.oaid;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

public class VivoIdProvider extends DeviceIdProvider {

	private static class VivoObserver extends ContentObserver {

		private VivoIdProvider owner;

		public VivoObserver(VivoIdProvider owner) {
			// A null Handler makes onChange run on whatever thread delivers the notification
			// rather than on a looper thread.
			super(null);
			this.owner = owner;

		}

		@Override
		public void onChange(boolean selfChange) {
			VivoIdProvider provider = owner;
			if (provider != null) {
				provider.onProviderChanged(selfChange);

			}
		}
	}

	private VivoObserver observer = null;
	private String appCode = "11154";

	public VivoIdProvider(Context context) {
		super(context);

	}

	private String getOaidUri() {
		return "content://com.vivo.vms.IdProvider/IdentifierId/OAID";

	}

	private void registerObserver() {
		if (observer == null) {
			observer = new VivoObserver(this);
			activity.getContentResolver().registerContentObserver(
					Uri.parse(getOaidUri()), true, observer);

		}
	}

	@Override
	protected IdResult queryOaid() {
		IdResult result = new IdResult();
		result.oaid = readOaidFromProvider();
		return result;

	}

	private void onProviderChanged(boolean selfChange) {
		try {
			cacheOaid(readOaidFromProvider());

		} catch (Throwable t) {
		}
	}

	public String readOaidFromProvider() {
		String oaidUri = getOaidUri();
		if (oaidUri == null) {
			return null;

		}
		Cursor cursor = null;
		String oaid = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse(oaidUri), null, null,
					null, null);
			// Only the first row is used; a missing value column gives index -1, getString throws
			// and the catch leaves oaid null.
			if (cursor != null && cursor.moveToNext()) {
				oaid = cursor.getString(cursor.getColumnIndex("value"));

			}

		} catch (Throwable t) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();

				} catch (Throwable t) {
				}
			}
		}
		// The observer is registered even when the read failed, so a later provider change can
		// still fill the cache.
		try {
			registerObserver();

		} catch (Throwable t) {
		}
		return oaid;

	}
}
