/*
 * Builds the request URL for the handleQidan interface call and turns its JSON reply into
 * QidanInfor result objects. getUrl appends fixed device and client parameters, then reads the
 * varargs by position: objects[0] is an auth cookie, objects[1] an operation code, objects[2] an
 * albumId, objects[3] a tvId and objects[4] a qidanKey used only for deletes. paras checks
 * response.header.respcode, then uses parseBackData to find which operation answered and
 * parseListData for the collection entries. parseListData calls parseQidanInforData for each
 * entry, and that calls parseReminder. The operator numbers written into BackData (1, 2, 3, 5)
 * match the op codes getUrl accepts.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class IfaceHandleQidan extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4182;
    }

    @Override
    protected String getUrl(Context context, Object... objects) {

        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());

        sb.append("handleQidan").append("?").append("key").append("=").append(AppConstants.param_mkey_phone);
        // Several values repeat under different names: id and device_id both carry the encoded
        // IMEI, and udid and openudid both carry the OpenUDID. Only the IMEI and the mobile model
        // pass through StringUtils.encoding; the other values are appended as returned.
        sb.append("&").append("id").append("=").append(StringUtils.encoding(QyContext.getIMEI(context)));
        sb.append("&").append("did").append("=").append(QyContext.getDeviceId(context));
        sb.append("&").append("version").append("=").append(QyContext.getClientVersion(context));
        sb.append("&").append("type=json");
        sb.append("&").append("udid").append("=").append(QyContext.getOpenUDID(context));
        sb.append("&").append("openudid").append("=").append(QyContext.getOpenUDID(context));
        sb.append("&").append("uniqid").append("=").append(QyContext.getEncodedMacAddress(context));
        sb.append("&").append("platform").append("=").append(Utility.getPlatFormType());
        sb.append("&").append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel()));
        sb.append("&").append("device_id").append("=").append(StringUtils.encoding(QyContext.getIMEI(context)));
        sb.append("&").append("os").append("=").append(DeviceUtil.getOSVersionInfo());
        sb.append("&").append("getimg=1");
        sb.append("&").append("qyid").append("=").append(QyContext.getQiyiId(context));
        sb.append("&").append("agent_type").append("=").append("163");


        // cookie 登录用户
        if (!StringUtils.isEmptyArray(objects, 1) && !StringUtils.isEmpty(StringUtils.toStr(objects[0],""))) {
            sb.append("&").append("auth").append("=").append(StringUtils.toStr(objects[0],""));
        }  //虚拟用户
        else if (!StringUtils.isEmptyArray(objects, 1) && StringUtils.isEmpty(StringUtils.toStr(objects[0],""))) {
            sb.append("&").append("ckuid").append("=").append(StringUtils.encoding(QyContext.getIMEI(context)));
        }

        // 操作码 不同的请求，传入不同的objects[1]参数
        if (!StringUtils.isEmptyArray(objects, 2)) {
            // toInt falls back to -1 when objects[1] gives no usable number, which lands in
            // default and leaves the URL without an op parameter. Example: objects = {"tok", 2,
            // "a1", null, "k9"} yields auth=tok, op=del, qidanKey=k9 and albumId=a1, with no tvId
            // because objects[3] is not a String.
            int opCode = StringUtils.toInt(objects[1], -1);
            switch (opCode) {
                case 1:// 新增
                    sb.append("&").append("op").append("=").append("add");
                    break;
                case 2:// 删除
                    sb.append("&").append("op").append("=").append("del");
                    // qidanKey is added only for a delete, and only when a fifth argument exists
                    // and is a String; it is appended without encoding.
                    if (!StringUtils.isEmptyArray(objects, 5) && objects[4] instanceof String) {
                        sb.append("&").append("qidanKey=").append(objects[4]);
                    }
                    break;
                case 3:// 清空
                    sb.append("&").append("op").append("=").append("clear");
                    break;
                case 4:// 查询(不执行merge)
                    sb.append("&").append("op").append("=").append("list");
                    break;
                case 5:// 执行merge
                    // Merge always adds the IMEI-based ckuid, so a merge with a non-empty auth
                    // cookie carries both auth and ckuid.
                    sb.append("&").append("ckuid").append("=").append(StringUtils.encoding(QyContext.getIMEI(context)));
                    sb.append("&").append("op").append("=").append("merge");
                    break;
                default:
                    break;
            }
        }

        // albumId参数
        if (!StringUtils.isEmptyArray(objects, 3) && objects[2] instanceof String) {
            sb.append("&").append("albumId").append("=").append(objects[2]);
            if (!StringUtils.isEmptyArray(objects, 4) && objects[3] instanceof String) {
                sb.append("&").append("tvId").append("=").append(objects[3]);
            }

        }


        String requestUrl = sb.toString();
        DebugLog.log("IfaceHandleQidan", "requestUrl = " + requestUrl);
        return requestUrl;

    }

    /**
     * 返回类型有可能是列表数据，也有可能是add、del、clear或merge操作的code和data
     */
    @Override
    public Object paras(Context context, Object obj) {//返回null，或者QidanInfor.ListData，或者QidanInfor.BackData
        // The cast sits outside the try, so a non-String obj propagates a ClassCastException to
        // the caller. Failures inside the try, including RuntimeExceptions rethrown by
        // parseQidanInforData, are printed and end in the null return.
        String result = (String) obj;
        DebugLog.log("IfaceHandleQidan", "result = " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONObject responseObj = JsonUtil.readObj(jsonObject, "response");

            JSONObject header = JsonUtil.readObj(responseObj, "header");
            // respcode为0，说明请求数据成功
            if (null != responseObj && null != header && JsonUtil.readInt(header, "respcode") == 0) {

                // A non-null BackData means the reply answered add, del, clear or merge. Only for
                // add is the list block also parsed, with its mList attached. A reply without any
                // of those keys is treated as a list query, and parseListData returns null for an
                // empty data array too, so an empty collection also comes back as null.
                QidanInfor.BackData backData = parseBackData(responseObj);
                if (null != backData) {//操作结果；add时附带list数据
                    if (backData.operator == 1) {
                        QidanInfor.ListData listData = parseListData(responseObj);
                        if (null != listData) {
                            backData.list = listData.mList;
                        }
                    }
                    return backData;
                }
                return parseListData(responseObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;


    }

    /**
     * 解析返回结果中针对新增、删除、清空和合并操作的返回数据
     */
    private QidanInfor.BackData parseBackData(JSONObject responseObj) {

        // The keys are tried in the order add, del, clear, merge, and the first one present wins
        // even if the reply holds more. code and data default to "" when absent.
        if (null != responseObj) {
            JSONObject addObj = JsonUtil.readObj(responseObj, "add");
            if (null != addObj) {
                QidanInfor.BackData backData = new QidanInfor.BackData();
                backData.operator = 1;
                backData.code = JsonUtil.readString(addObj, "code", "");
                backData.data = JsonUtil.readString(addObj, "data", "");
                return backData;
            } else {
                JSONObject delObj = JsonUtil.readObj(responseObj, "del");
                if (null != delObj) {
                    QidanInfor.BackData backData = new QidanInfor.BackData();
                    backData.operator = 2;
                    backData.code = JsonUtil.readString(delObj, "code", "");
                    backData.data = JsonUtil.readString(delObj, "data", "");
                    return backData;
                } else {
                    JSONObject clearObj = JsonUtil.readObj(responseObj, "clear");
                    if (null != clearObj) {
                        QidanInfor.BackData backData = new QidanInfor.BackData();
                        backData.operator = 3;
                        backData.code = JsonUtil.readString(clearObj, "code", "");
                        backData.data = JsonUtil.readString(clearObj, "data", "");
                        return backData;
                    } else {
                        JSONObject mergeObj = JsonUtil.readObj(responseObj, "merge");
                        if (null != mergeObj) {
                            QidanInfor.BackData backData = new QidanInfor.BackData();
                            backData.operator = 5;
                            backData.code = JsonUtil.readString(mergeObj, "code", "");
                            backData.data = JsonUtil.readString(mergeObj, "data", "");
                            return backData;
                        }
                    }
                }
            }

        }

        return null;
    }

    /**
     * Expects response.list.data to be an array; a missing list object or data array at either
     * level returns null.
     */
    private QidanInfor.ListData parseListData(JSONObject rootObj) {
        if (null == rootObj) return null;
        // list: { data: [] }
        JSONObject listObj = JsonUtil.readObj(rootObj, "list");

        if (null == listObj) return null;

        JSONArray arr = JsonUtil.readArray(listObj, "data");

        if (null == arr) return null;

        List<QidanInfor> infoList = new ArrayList<QidanInfor>();
        List<QidanInfor> reminderInfoList = new ArrayList<QidanInfor>();
        for (int i = 0; i < arr.length(); i++) {

            // optJSONObject gives null for an element that is not an object; parseQidanInforData
            // returns null for it, so such elements are skipped rather than failing the whole
            // list.
            JSONObject obj = arr.optJSONObject(i);
            QidanInfor.QidanInforData qidanInforData = parseQidanInforData(obj);
            if (null != qidanInforData) {
                if (null != qidanInforData.mQidanInfor) {
                    infoList.add(qidanInforData.mQidanInfor);
                }
                if (null != qidanInforData.mQidanInforReminder) {
                    reminderInfoList.add(qidanInforData.mQidanInforReminder);
                }
            }
        }

        // Each ListData field is set only when its list is non-empty, so an empty list leaves that
        // field at ListData's own default. If both lists are empty, for instance with data: [],
        // the method returns null instead of an empty ListData.
        if (infoList.size() > 0 || reminderInfoList.size() > 0) {
            QidanInfor.ListData ld = new QidanInfor.ListData();
            if (infoList.size() > 0) {
                ld.mList = infoList;
            }
            if (reminderInfoList.size() > 0) {
                ld.mListReminder = reminderInfoList;
            }
            return ld;
        }

        return null;
    }

    private QidanInfor.QidanInforData parseQidanInforData(JSONObject json) {
        if (null != json) {
            try {
                // String fields default to "", and channelId, videoPlayTime, videoOrder and status
                // default to -1 when missing. The JSON keys charge and purchase_type fill _pc and
                // t_pc, whose names differ from the keys.
                QidanInfor.QidanInforData qidanInforData = new QidanInfor.QidanInforData();
                QidanInfor qidanInfor = new QidanInfor();
                qidanInfor.img220_124 = JsonUtil.readString(json, "img220_124", "");
                qidanInfor.vv = JsonUtil.readString(json, "vv", "");
                qidanInfor.uploader = JsonUtil.readString(json, "uploader", "");
                qidanInfor.videoDuration = JsonUtil.readString(json, "videoDuration", "");
                qidanInfor.ugc = JsonUtil.readInt(json, "ugc");
                qidanInfor.albumId = JsonUtil.readString(json, "albumId", "");
                qidanInfor.tvId = JsonUtil.readString(json, "tvId", "");
                qidanInfor.channelId = JsonUtil.readInt(json, "channelId", -1);
                qidanInfor.videoPlayTime = JsonUtil.readLong(json, "videoPlayTime", -1L);
                qidanInfor.videoOrder = JsonUtil.readInt(json, "videoOrder", -1);
                qidanInfor.img = JsonUtil.readString(json, "img", "");
                qidanInfor.albumName = JsonUtil.readString(json, "albumName", "");
                qidanInfor.tvFocus = JsonUtil.readString(json, "tvFocus", "");
                qidanInfor.status = JsonUtil.readInt(json, "status", -1);
                qidanInfor._pc = JsonUtil.readInt(json, "charge");
                qidanInfor.t_pc = JsonUtil.readInt(json, "purchase_type");
                qidanInfor.subType = JsonUtil.readInt(json, "subType");
                qidanInfor.subkey = JsonUtil.readString(json, "subkey", "");
                qidanInfor.videoName = JsonUtil.readString(json, "videoName", "");

                // The reminder is attached only when a reminder object is present and parses to
                // non-null; otherwise qidanInfor.reminder keeps whatever QidanInfor sets by
                // default.
                JSONObject reminderObj = JsonUtil.readObj(json, "reminder");

                if (null != reminderObj) {
                    QidanInfor.Reminder reminder = parseReminder(reminderObj);
                    if (null != reminder) {
                        qidanInfor.reminder = reminder;
                    }
                }

                // Only mQidanInfor is filled here, so every entry reaching parseListData adds to
                // infoList and none adds to reminderInfoList.
                qidanInforData.mQidanInfor = qidanInfor;

                return qidanInforData;

            } catch (RuntimeException e) {
                // RuntimeExceptions are rethrown up to paras, whose catch turns them into a null
                // result for the whole reply. Any other exception skips just this entry, because
                // the method then returns null.
                throw e;
            } catch (Exception e) {

            }
        }

        return null;
    }

    private QidanInfor.Reminder parseReminder(JSONObject json) {
        if (null != json) {

            // Uses the same defaults as the entry parser: "" for strings and -1 for cid,
            // videoPlayTime and videoOrder. The null check never fails from parseQidanInforData,
            // which calls this only with a non-null object.
            QidanInfor.Reminder reminder = new QidanInfor.Reminder();
            reminder.albumId = JsonUtil.readString(json, "albumId", "");
            reminder.tvId = JsonUtil.readString(json, "tvId", "");
            reminder.cid = JsonUtil.readInt(json, "cid", -1);
            reminder.videoName = JsonUtil.readString(json, "videoName", "");
            reminder.videoPlayTime = JsonUtil.readLong(json, "videoPlayTime", -1L);
            reminder.videoOrder = JsonUtil.readInt(json, "videoOrder", -1);
            reminder.albumPic = JsonUtil.readString(json, "albumPic", "");
            reminder.remind_words = JsonUtil.readString(json, "remind_words", "");
            reminder.tvFocus = JsonUtil.readString(json, "tvFocus", "");
            reminder.tvName = JsonUtil.readString(json, "tvName", "");
            return reminder;
        }
        return null;
    }


}
