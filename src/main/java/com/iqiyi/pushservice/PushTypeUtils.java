/*
 * A singleton enum that looks up per-channel push entities, builds bit masks from them, sends
 * messages to the right channel parser, and starts or stops channels through a pluggable
 * implementation. setPtImplement must be called first. It fills the static entity table that every
 * lookup reads, and until it is called, startPushService and stopPushService do nothing.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import com.iqiyi.commom.consts.DataConst;
import com.iqiyi.commom.entity.PushEntity;
import com.iqiyi.commom.entity.PushTypeEntity;
import com.iqiyi.commom.log.PushLog;
import com.iqiyi.commom.prefs.PushPrefs;
import com.iqiyi.hcim.utils.HCTools;

import java.util.HashMap;
import java.util.List;

public enum PushTypeUtils {

    INSTANCE;

    private static final String TAG = "PushTypeUtils";
    private static final int DATA_ERROR = -1;
    public static final int CHANNEL_IM_PUSH = 2;
    public static final int CHANNEL_MI_PUSH = 4;
    public static final int CHANNEL_HW_PUSH = 5;
    public static final int CHANNEL_FLYME_PUSH = 7;
    public static final int CHANNEL_OPPO_PUSH = 8;
    public static final int CHANNEL_VIVO_PUSH = 9;

    public static final int BIT_MI_PUSH = 1;
    public static final int BIT_HW_PUSH = 2;
    public static final int BIT_FLYME_PUSH = 7;
    public static final int BIT_TIGASE_PUSH = 5;
    public static final int BIT_OPPO_PUSH = 9;
    public static final int BIT_VIVO_PUSH = 11;

    private PushTypeImplement ptImplement;
    /**
     * The table is keyed by PushType.value(). It is static and stays null until setPtImplement
     * runs, so lookups made before that call throw.
     */
    private static HashMap<Integer, PushTypeEntity> supportEntities;

    /**
     * Each type that has an entity sets bit 1 << entity bit, and types without an entity are
     * skipped. For example, entities with bits 1 and 2 give 2 | 4 = 6. A duplicate type ORs the
     * same bit again, and a null or empty list gives 0.
     */
    public static int getAllTypesBinary(List<PushType> types) {
        int ret = 0;
        if (types == null || types.size() == 0) {
            return ret;
        }
        for (PushType element : types) {
            PushTypeEntity pushTypeEntity = getPushTypeEntity(element);
            int pushTypeBinary;
            if (pushTypeEntity != null) {
                pushTypeBinary = 1 << pushTypeEntity.getBit();
                ret |= pushTypeBinary;
            }
        }
        return ret;
    }

    public static PushTypeEntity getPushTypeEntity(PushType type) {
        if (supportEntities.containsKey(type.value())) {
            return supportEntities.get(type.value());
        } else {
            return null;
        }
    }

    /**
     * This returns DATA_ERROR (-1) when the type has no entity.
     */
    public static int getTypeBinary(PushType type) {
        PushTypeEntity pushTypeEntity = getPushTypeEntity(type);
        if (pushTypeEntity != null) {
            return 1 << pushTypeEntity.getBit();
        }
        return DATA_ERROR;
    }

    public PushEntity parseMessage(String msg, PushType type, DataConst.MessageType pushType) {

        // This empty-id entity is returned when the type has no entity or the message type matches
        // neither branch.
        PushEntity pushEntity = new PushEntity("");
        PushTypeEntity pushTypeEntity = getPushTypeEntity(type);
        if (pushTypeEntity != null) {
            if (pushType == DataConst.MessageType.MESSAGE_TYPE_PASS_THROUGH) {
                pushEntity = pushTypeEntity.getPassThroughParser().parse(msg);
            } else if (pushType == DataConst.MessageType.MESSAGE_TYPE_NOTIFICATION) {
                pushEntity = pushTypeEntity.getNotificationParser().parse(msg);
            }
        }
        return pushEntity;
    }

    public void setPtImplement(PushTypeImplement ptImplement) {
        this.ptImplement = ptImplement;
        // Replaces the shared static table with the one the implementation provides.
        supportEntities = ptImplement.getSupportEntities();
    }

    public void startPushService(Context context, List<PushType> pushTypes) {

        if (pushTypes == null || pushTypes.size() == 0 || ptImplement == null) {
            PushLog.debug(TAG, "gStartWork error type empty");
            return;
        }
        // The prefs flag is cleared once per call, before any channel starts.
        PushPrefs.setFlag(context, false);
        for (PushType pushType : pushTypes) {
            if (pushType != null) {
                PushLog.verbose(TAG, "startPushService, pushType: " + pushType.value());
                // Non-null types are started in list order, and each type's permission and
                // meta-data lists are then checked. Null entries are skipped.
                ptImplement.startWork(context, pushType);
                HCTools.checkPermissions(context, pushType.getPermissionCheckList());
                HCTools.checkMetaData(context, pushType.getMetaDataList());
            }
        }
    }

    public void stopPushService(Context context) {

        if (ptImplement != null) {
            ptImplement.stopWork(context);
        }
    }

    /**
     * Supplies the entity table and the start and stop actions that PushTypeUtils delegates to.
     */
    public interface PushTypeImplement {

        boolean isSupportedPushType(PushType type);

        void startWork(Context context, PushType type);

        void stopWork(Context context);

        HashMap<Integer, PushTypeEntity> getSupportEntities();
    }
}
