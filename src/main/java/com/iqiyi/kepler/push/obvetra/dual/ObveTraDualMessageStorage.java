/*
 * Keeps raw push message bytes in one cache file per message id, reads them back as a PushMessage
 * by parsing the protobuf bytes, and deletes them. Paths come from the inherited getCacheFilePath,
 * so save, load and delete must use the same id (bizContentId on save) to reach the same file. The
 * three methods are synchronized on the instance, so calls on one storage object run one at a
 * time. I/O and parse failures are logged and swallowed, and callers see only a null result or no
 * effect.
 */
package com.iqiyi.kepler.push.obvetra.dual;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.iqiyi.hcim.utils.FileUtils;

import push.log.PushLogger;

import filecache.FileCacheUtil;

import java.io.IOException;

import pushproto.PushMessage;
import pushproto.PushMessageProto;

public class ObveTraDualMessageStorage extends UnPushCache {

    /**
     * 删除缓存
     */
    public synchronized void deleteMessage(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The path is built from msg, so this removes the file only if msg is the same id that was
        // used when saving.
        String cacheFilePath = getCacheFilePath(context, msg);
        try {
            FileCacheUtil.deleteFile(cacheFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            PushLogger.debug("ObveTraDualMessageStorage",e.toString());
        }
    }

    /**
     * 拉取缓存中的一条数据
     */
    public synchronized PushMessage loadMessage(Context context, String msgId) {
        PushMessage ret = null;
        if (context == null) {
            return null;
        }
        String cacheFilePath = getCacheFilePath(context, msgId);
        // A null buffer ends the load with null before any parse is tried.
        byte[] buf = FileCacheUtil.readFile(cacheFilePath);
        if (buf == null) {
            return null;
        } else {
            try {
                // Bytes that are not a valid PushMessageProto throw here; the catch leaves ret
                // null.
                PushMessageProto pm = PushMessageProto.parseFrom(buf);
                ret = pm.toPushMessage();
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
                PushLogger.debug("ObveTraDualMessageStorage",e.toString());
            }
        }
        return ret;
    }

    /**
     * 保存推送消息
     */
    public synchronized void saveMessage(Context context,PushMessage pushMessage, byte[] msg) {
        if (context == null || pushMessage == null || msg == null || msg.length == 0) {
            return;
        }

        String cacheFilePath = getCacheFilePath(context, pushMessage.bizContentId);
        // If no path can be built for this id, nothing is written.
        if (TextUtils.isEmpty(cacheFilePath)) {
            return;
        }
        // When a file is already cached for this id the save returns early, so the first saved
        // bytes are kept and later ones are dropped.
        if (hasCachedFile(context, pushMessage.bizContentId)) {
            return;
        }
        try {
            FileUtils.saveFileToSdcard(msg, cacheFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            PushLogger.debug("ObveTraDualMessageStorage",e.toString());
        }
    }
}
