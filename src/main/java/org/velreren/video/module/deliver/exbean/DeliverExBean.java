/*
 * Carries statistics-reporting parameters to another module: a caller builds it with an action
 * code and a Context, fills whichever public message, map or scalar fields that action needs, and
 * hands it on. Only the action code survives parcelling. writeToParcel drops every other field,
 * including the Context and data, and the Parcel constructor leaves them at their defaults.
 */
package org.velreren.video.module.deliver.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.velreren.video.module.icommunication.ModuleBean;

import deliver.PingbackMessage;
import deliver.YbControllerMessage;
import deliver.YbPushMessage;
import deliver.YbMessage;
import deliver.PushAppStoreMessage;
import deliver.PluginReaderMessage;
import deliver.PingbackAltMessage;
import deliver.DownloadStatistics;
import deliver.ShareMessage;
import logging.DebugLog;

/**
 * 数据打点所用到的参数<br>
 * <br>
 */
@Deprecated  // 该bean类已经弃用
public class DeliverExBean extends ModuleBean implements Parcelable {


	public static final String TAG = "DeliverExBean";
	public String mUrl;
	public PingbackAltMessage mClickPingbackStatistics;
	public PingbackMessage mClickPingbackNewStatistics;
	public PluginReaderMessage mReaderClickStatistics;
	public PushAppStoreMessage mPushPingbackStatistics;
	public YbMessage mDeliverQosYBStatistics;
	public YbPushMessage mDeliverQosYBPushStatistics;
	public YbControllerMessage mDeliverQosYBControllerStatistics;
	public ShareMessage mDeliverQosShareStatistics;
	public DownloadStatistics mDeliverDownloadStatistics;
	public HashMap<String,String> mHashMap;

	public int iValue1;
	public int iValue2;
	public long lValue1;
	public String sValue;
	public Context mContext;
	/** Payload of actions that carry a statistics object (2003: ShareStatisticsData); not parcelled. */
	public Object data;

	public DeliverExBean(int action, Context context) {
		// OR keeps every bit of the caller's action and always adds this one, so an action that
		// already has the bit comes out unchanged.
		this.mAction = action | 0x1000000;
		mContext = context;
		DebugLog.log(TAG, "mAction = ", mAction);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only mAction, which the single readInt in the Parcel constructor reads back; a
		// field added here needs a matching read, in the same order, there.
		dest.writeInt(this.mAction);
	}

	public DeliverExBean() {
	}

	protected DeliverExBean(Parcel in) {
		this.mAction = in.readInt();
	}

	public static final Creator<DeliverExBean> CREATOR = new Creator<DeliverExBean>() {
        @Override
        public DeliverExBean createFromParcel(Parcel source) {
            return new DeliverExBean(source);
        }

        @Override
        public DeliverExBean[] newArray(int size) {
            return new DeliverExBean[size];
        }
    };
}
