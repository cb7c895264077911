/*
 * Keeps one process-wide, thread-safe pool of pre-initialized decorated players, so callers can
 * take a ready player instead of creating one. initPool must run before anything else. It fixes
 * the pool's capacity and builds up to poolSize players, each with its own callback and with app
 * info that carries the platform code and settings built from the stored color-blindness value.
 * Until the pool exists, acquire returns null and release returns false. mIsPooled records whether
 * the pool currently holds an instance.
 */
package com.iqiyi.video.qyplayersdk.core;

import androidx.core.util.Pools;

import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * Puma player pool 
 *
 */
public class PumaPlayerSynchronizedPool
{
	private static int PUMA_PLAYER_MAX_SIZE = 2;
	private static final int SWITCH_STATE_SHIFT = 10;
	private static final int SWITCH_SUB_STATE_MASK = 0x3;
	private static final int SWITCH_STATE_OFF = 0;
	private static Pools.SynchronizedPool<PumaPlayerDecorator> sPool;
	
	private PumaPlayerSynchronizedPool() {}
	
	public static void initPool(int maxSize, int poolSize)
	{
		// Only the first call has any effect; later calls keep the original capacity and contents.
		if(sPool == null)
		{
			PUMA_PLAYER_MAX_SIZE = maxSize;
			sPool = new Pools.SynchronizedPool<PumaPlayerDecorator>(PUMA_PLAYER_MAX_SIZE);
			// The pool refuses releases once it is full, so if poolSize is larger than maxSize the
			// extra players are initialized but not kept.
			for(int i = 0; i < poolSize; i++)
			{
				try
				{
					PumaPlayerDecorator pumaPlayer = new PumaPlayerDecorator();
					// Each pooled player gets its own callback, built with two nulls and a tag
					// such as "0poll".
					BigCoreCallBack mBigCoreCallBack = new BigCoreCallBack(null, null, i + "poll");
					MctoPlayerAppInfo playerAppInfo = new MctoPlayerAppInfo();
					playerAppInfo.handler = mBigCoreCallBack;
					playerAppInfo.data_listener = mBigCoreCallBack;
					playerAppInfo.extend_info = getAppInfo_extend_info(QYPlayerInfoTools.getPlatformCode()); 
					playerAppInfo.data_listener = mBigCoreCallBack;
					playerAppInfo.settings = QYPlayerInfoTools.builderSetting(new PlayerSetting.Builder(-1).colorBlindnessType(initColorBlindnessType()).build());
					pumaPlayer.Initialize(mBigCoreCallBack, playerAppInfo, QyContext.getAppContext());
					PlayerSdkLog.d("PLAY_SDK_CORE_API", "PumaPlayerSynchronizedPool ", "pumaPlayer.Initialize() ");
					pumaPlayer.mIsPooled = true;
					sPool.release(pumaPlayer);
				}catch (CreatePumaPlayerException e)
				{
					if (PlayerSdkLog.isDebug())
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static PumaPlayerDecorator acquire()
	{
		if(sPool != null)
		{
			// Returns null when the pool has been drained.
			PumaPlayerDecorator pumaPlayerDecorator = sPool.acquire();
			if(pumaPlayerDecorator != null)
			{
				pumaPlayerDecorator.mIsPooled = false;
			}
			return pumaPlayerDecorator;
		}
		return null;
	}
	
	/**
	 * pumaPlayer must be non-null once the pool exists. Releasing an instance that is already in
	 * the pool throws IllegalStateException.
	 */
	public static boolean release(PumaPlayerDecorator pumaPlayer)
	{
		if(sPool != null)
		{
			// mIsPooled becomes false when the pool is full and refuses the instance.
			pumaPlayer.mIsPooled = sPool.release(pumaPlayer);
			return pumaPlayer.mIsPooled;
		}
		return false;
	}
	
	private static String getAppInfo_extend_info(String platformCode){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform_code", platformCode);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure gives an empty extend_info instead of a partial object.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * The stored int keeps the on/off state from bit 10 upward. For example, 1025 >> 10 = 1, which
     * means on.
     */
    private static int getSwitchState(int val) {
        return val >> SWITCH_STATE_SHIFT;
    }

    /**
     * The two lowest bits hold the sub-state. For example, 1025 & 3 = 1.
     */
    private static int getSwitchSubState(int val) {
        return val & SWITCH_SUB_STATE_MASK;
    }

    /**
     * Turns the stored filter switch into a color-blindness type: 1025 gives 1, and 3 gives 0
     * because its state bits are off.
     */
    private static int initColorBlindnessType() {
        // A missing key reads as 0, which means off and type 0.
        int value = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, "KEY_FILTER_SWITCH", 0);
        if (getSwitchState(value) == SWITCH_STATE_OFF) // off
        {
            return 0;
        } else // on
        {
            return getSwitchSubState(value);
        }
    }

}
