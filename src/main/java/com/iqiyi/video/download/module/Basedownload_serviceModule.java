/*
 * Routes cross-module requests for the download service to the abstract methods of
 * IDownloadServiceApi, which a concrete subclass implements. A caller hands in a ModuleBean that
 * carries a module id, an integer action code and named arguments "arg0", "arg1" and so on.
 * sendDataToModule passes actions that return nothing through doAction, and getDataFromModule
 * passes queries through getData and returns their result. Both entry points check the module id
 * first, then unpack and cast the arguments the chosen action needs, log them and call the
 * matching API method. Both release the bean in a finally block, log failures, and rethrow a
 * failure only when debug logging is on.
 */
package com.iqiyi.video.download.module;

import android.content.Context;

import java.util.List;
import java.util.Set;

import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadFileObjForCube;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

/**
 * Because the class is abstract it implements none of the IDownloadServiceApi methods itself, so
 * every call made from the two switch methods runs in a subclass. A new action therefore needs
 * both a case here and an implementation of its method there.
 */
public abstract class Basedownload_serviceModule extends BaseCommunication<ModuleBean> implements IDownloadServiceApi {

    /**
     * Used as the log tag for every debug and error line written by the dispatch methods below.
     */
    protected static final String TAG = "download_serviceModule";

    /**
     * Neither read nor written anywhere in this class.
     */
    protected Context mContext;

    // 109051904 is the module id of the download service
    protected boolean checkActionModule(ModuleBean moduleBean) {
        // A null bean yields false here rather than a NullPointerException. doAction and getData
        // are reached only after this check, so they read the bean without a null test of their
        // own, and a bean for any other module is ignored.
        return (moduleBean != null) && (moduleBean.getModule() == 109051904);
    }

    /**
     * Runs the single action chosen by the bean's action code. An unknown code matches no case and
     * does nothing, not even a log line. Each case sits in its own braces so that every case can
     * declare locals with the same names, such as arg0_string, without a clash. The break after
     * each block stops fall-through into the next case. Only actions 1 and 320 pass the callback
     * on.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
            case 2: {
                // The cast unboxes a Boolean, so a null arg0 throws NullPointerException and a
                // value of another type throws ClassCastException before initDownloader runs.
                // Either exception reaches the catch in sendDataToModule.
                boolean arg0_boolean = (Boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_boolean);
                initDownloader(arg0_boolean);
            }
            break;

            case 59: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                exitDownloader();
            }
            break;

            case 312: {
                // All six arguments are read before the call, so one bad argument stops
                // notifyLoginNew from running at all. A null in arg0 or arg1 passes through as a
                // null String, but a null in any of arg2 to arg5 throws when it is unboxed.
                String arg0_string = (String) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                boolean arg2_boolean = (Boolean) moduleBean.getArg("arg2");
                boolean arg3_boolean = (Boolean) moduleBean.getArg("arg3");
                boolean arg4_boolean = (Boolean) moduleBean.getArg("arg4");
                boolean arg5_boolean = (Boolean) moduleBean.getArg("arg5");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_string, ", arg2=", arg2_boolean, ", arg3=", arg3_boolean, ", arg4=", arg4_boolean, ", arg5=", arg5_boolean);
                notifyLoginNew(arg0_string, arg1_string, arg2_boolean, arg3_boolean, arg4_boolean, arg5_boolean);
            }
            break;

            case 22: {
                // Actions without arguments read nothing from the bean, so any arguments a sender
                // attaches are ignored and cannot cause a cast failure.
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                notifyLogin();
            }
            break;

            case 23: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                notifyLogout();
            }
            break;

            case 237: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                autoStartDownloadTask();
            }
            break;

            case 1: {
                // The raw List cast checks only that arg0 is a List. Its element types are not
                // checked here, so a list holding the wrong kind of element passes this point
                // untouched.
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                // The cast to raw Callback lets a Callback<V> of any V reach addDownloadTaskAsync
                // without a compile-time type match. Whatever that method later hands to the
                // callback is not checked against V here.
                addDownloadTaskAsync(arg0_Object, (Callback) callback);
            }
            break;

            case 12: {
                // Casting null to DownloadObject succeeds, so a missing arg0 reaches
                // startOrPauseTask as null instead of being rejected here. Only a value of some
                // other type throws at this cast.
                DownloadObject arg0_downloadObject = (DownloadObject) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadObject);
                startOrPauseTask(arg0_downloadObject);
            }
            break;

            case 51: {
                // As with DownloadObject, a null ParamBean passes the cast and reaches
                // addTransferDownloadTaskByParam unchanged.
                ParamBean arg0_paramBean = (ParamBean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_paramBean);
                addTransferDownloadTaskByParam(arg0_paramBean);
            }
            break;

            case 329: {
                DownloadObject arg0_downloadObject = (DownloadObject) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadObject);
                pauseTask(arg0_downloadObject);
            }
            break;

            case 330: {
                DownloadObject arg0_downloadObject = (DownloadObject) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadObject);
                startTask(arg0_downloadObject);
            }
            break;

            case 15: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                updateRedDotStatus(arg0_string);
            }
            break;

            case 18: {
                boolean arg0_boolean = (Boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_boolean);
                setAutoRunning(arg0_boolean);
            }
            break;

            case 19: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                pauseAllDownloadTask();
            }
            break;

            case 54: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                clearReddotList();
            }
            break;

            case 231: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                clearMyMainReddotList();
            }
            break;

            case 36: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                startAllTask();
            }
            break;

            case 38: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                stopAllTask();
            }
            break;

            case 233: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                clearMyTabReddot();
            }
            break;

            case 37: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                tryVipAccelerateLogin();
            }
            break;

            case 48: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                tryVipAccelerateOutLogin();
            }
            break;

            case 43: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                // arg1 is unboxed from Integer, so it must be present. arg0 and arg2 may arrive as
                // null Strings.
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                String arg2_string = (String) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_int, ", arg2=", arg2_string);
                updateDownloadObject(arg0_string, arg1_int, arg2_string);
            }
            break;

            case 45: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                // arg2 keeps the static type Object, so the call below binds at compile time to
                // the updateDownloadObject overload that takes an Object, while action 43 binds to
                // the String overload. For example, a String sent under action 45 still goes to
                // the Object overload, because Java picks the overload by declared type, not by
                // runtime type.
                Object arg2_Object = moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_int, ", arg2=", arg2_Object);
                updateDownloadObject(arg0_string, arg1_int, arg2_Object);
            }
            break;

            case 41: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // Action 41 calls the no-argument updateDownloadPath and action 20 calls the
                // overload that takes a List. The action code alone picks between them, so a list
                // sent with action 41 is never read.
                updateDownloadPath();
            }
            break;

            case 20: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                updateDownloadPath(arg0_Object);
            }
            break;

            case 14: {
                // arg0 must be a non-null Boolean or the case throws before startPlayer runs,
                // whereas arg1 may be null.
                boolean arg0_boolean = (Boolean) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_boolean, ", arg1=", arg1_string);
                startPlayer(arg0_boolean, arg1_string);
            }
            break;

            case 13: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                quitPlayer();
            }
            break;

            case 26: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                addDownloadTaskForPlayer(arg0_Object);
            }
            break;

            case 85: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object, ", arg1=", arg1_string);
                removeReddot(arg0_Object, arg1_string);
            }
            break;

            case 229: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                setDownloadCardName(arg0_string);
            }
            break;

            case 76: {
                // Actions 76 and 72 read the same shape of arguments (an int and two Strings), so
                // a sender that uses the wrong code reaches the other method without any type
                // error.
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                String arg2_string = (String) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_string, ", arg2=", arg2_string);
                addOrRemoveAutoDownloadSwitch(arg0_int, arg1_string, arg2_string);
            }
            break;

            case 72: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                String arg2_string = (String) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_string, ", arg2=", arg2_string);
                openOrCloseAutoDownloadSwitch(arg0_int, arg1_string, arg2_string);
            }
            break;

            case 78: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                setSDPath(arg0_string);
            }
            break;

            case 77: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int);
                // No range check happens here. A zero or negative value reaches
                // setCurrentDownloadRate exactly as sent.
                setCurrentDownloadRate(arg0_int);
            }
            break;

            case 79: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int);
                changeDownloadType(arg0_int);
            }
            break;

            case 81: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                clearDownloadTask(arg0_Object);
            }
            break;

            case 244: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int);
                // As with action 77, the count is not bounded here, so 0 or a negative value is
                // passed to setMaxParalleNum unchanged.
                setMaxParalleNum(arg0_int);
            }
            break;

            case 74: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                setPlayerCore(arg0_string);
            }
            break;

            case 82: {
                DownloadObject arg0_downloadObject = (DownloadObject) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadObject);
                // A null arg0 reaches startDownloadTaskFromSDK as null, because only the type is
                // checked by the cast.
                startDownloadTaskFromSDK(arg0_downloadObject);
            }
            break;

            case 83: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                pauseDownloadTaskFromSDK();
            }
            break;

            case 102: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                cancelDonwloadTask(arg0_string);
            }
            break;

            case 84: {
                ParamBean arg0_paramBean = (ParamBean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_paramBean);
                addDownloadTaskFromSDK(arg0_paramBean);
            }
            break;

            case 86: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_int);
                setQiyiCom(arg0_int);
            }
            break;

            case 90: {
                DownloadExBean arg0_downloadExBean = (DownloadExBean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadExBean);
                collectCubeLog(arg0_downloadExBean);
            }
            break;

            case 100: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                // Actions 100, 104 and 222 all read a raw List from arg0 in the same way and
                // differ only in which delete method receives it. sendDataToModule returns only
                // after that method returns.
                deleteTransferDownloadTask(arg0_Object);
            }
            break;

            case 104: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                deleteDownloadTaskByKey(arg0_Object);
            }
            break;

            case 222: {
                List arg0_Object = (List) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_Object);
                deleteDownloadTaskByKeySync(arg0_Object);
            }
            break;

            case 304: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                // The raw Set cast, like the raw List casts, checks the collection type but not
                // its elements.
                Set arg1_set = (Set) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_set);
                updateReserveDownload(arg0_string, arg1_set);
            }
            break;

            case 307: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                requestVDownloadBatch();
            }
            break;

            case 314: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                initCubeAndCupid();
            }
            break;

            case 320: {
                DownloadFileObjForCube arg0_downloadFileObjForCube = (DownloadFileObjForCube) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_downloadFileObjForCube);
                // Besides action 1, only this action forwards the caller's callback, again through
                // a raw cast. Callbacks sent with any other action code are never handed on.
                downloadFileWithCube(arg0_downloadFileObjForCube, (Callback) callback);
            }
            break;

            case 321: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                // Actions 321 and 322 both take one String from arg0, so a swapped code cancels by
                // the wrong kind of identifier without any error here.
                cancelFileDownload(arg0_string);
            }
            break;

            case 322: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                cancelFileDownloadByGroup(arg0_string);
            }
            break;

            case 323: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                startVideoPlay();
            }
            break;

            case 324: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                endVideoPlay();
            }
            break;

            case 311: {
                boolean arg0_boolean = (Boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_boolean);
                tryVipAccelerateOutLoginNew(arg0_boolean);
            }
            break;

            case 306: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_string);
                setCubeParam(arg0_string, arg1_string);
            }
            break;

            case 326: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                clearMyMainDownloadCounter();
            }
            break;

            case 333: {
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                requestDrmV5Cert();
            }
            break;

            case 238: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                // arg1 is unboxed, so a missing Boolean stops updateDubiSwitch from running, while
                // a null arg0 is allowed through.
                boolean arg1_boolean = (Boolean) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_boolean);
                updateDubiSwitch(arg0_string, arg1_boolean);
            }
            // The switch has no default branch, so an action code meant for getData that is sent
            // through sendDataToModule silently does nothing.
            break;
        }
    }

    /**
     * Answers a query chosen by action code and returns the API method's result as an Object, so
     * any primitive result is boxed on return. Each case returns directly, so no break is needed
     * between cases.
     */
    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 21: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return hasRunningTask();
            }

            case 17: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                // A null key passes the String cast and is handed to findDownloadObjectByKey
                // unchanged.
                return findDownloadObjectByKey(arg0_string);
            }

            case 24: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isAutoRunning();
            }

            case 52: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getReddotList();
            }

            case 53: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getAlbumReddotList();
            }

            case 73: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_string);
                return getAutoEntity(arg0_string, arg1_string);
            }

            case 93: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getAllDownloadListCount();
            }

            case 94: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getFinishedDownloadListCount();
            }

            case 95: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getUnfinishedDownloadLisCount();
            }

            case 309: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                return getCanPlayVideoListByAid(arg0_string);
            }

            case 300: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_int);
                // Actions 300 to 303 each unbox two ints from arg0 and arg1, so both must be
                // present as Integers. The two values are passed to the list methods in the same
                // order.
                return getDownloadedList(arg0_int, arg1_int);
            }

            case 301: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_int);
                return getDownloadVideoListByLimit(arg0_int, arg1_int);
            }

            case 302: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_int);
                return getUnfinishedDownloadVideoListByLimit(arg0_int, arg1_int);
            }

            case 303: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                int arg1_int = (Integer) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_int);
                return getFinishedDownloadVideoListByLimit(arg0_int, arg1_int);
            }

            case 225: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDownloadedVideoCount();
            }

            case 91: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string, ", arg1=", arg1_string);
                return getVideoStatus(arg0_string, arg1_string);
            }

            case 101: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getFeedbackList();
            }

            case 226: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDownloadedListCompleteSize();
            }

            case 305: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return findAllReserveAutoEntity();
            }

            case 313: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                return hasAddDownload(arg0_string);
            }

            case 315: {
                // The callback travels inside the bean because getDataFromModule offers no
                // callback parameter. Unlike the other arguments, it is left out of the log line.
                Callback arg0_callback = (Callback) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return registerCheckCallback(arg0_callback);
            }

            case 316: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_string);
                // Actions 316 and 317 read the same int and String pair, so the action code alone
                // decides whether startCheckQSV or stopCheckQSV runs.
                return startCheckQSV(arg0_int, arg1_string);
            }

            case 317: {
                int arg0_int = (Integer) moduleBean.getArg("arg0");
                String arg1_string = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_int, ", arg1=", arg1_string);
                return stopCheckQSV(arg0_int, arg1_string);
            }

            case 318: {
                String arg0_string = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0_string);
                return getCubeParam(arg0_string);
            }

            case 80: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getCubeInfo();
            }

            case 325: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return isNotificationEnabled();
            }

            case 234: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getMyTabReddot();
            }

            case 327: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getMyMainDownloadCounter();
            }

            case 328: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getLastCompleteTask();
            }

            case 331: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDownloadingSize();
            }

            case 332: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDownloadingTotalSpeed();
            }

            case 334: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDrmV5Cert();
            }

            case 335: {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDrmV5QueryString();
            }
        }
        // Unmatched action codes end here, so a null result alone cannot tell an unknown code
        // apart from a query whose method itself answered null.
        return null;
    }

    /**
     * Returns null for a null bean, a bean for another module, an unknown action code, or any
     * failure when debug logging is off. With debug logging on, the failure is rethrown instead.
     * The cast to V is unchecked and erased, so a result of the wrong type is not caught here and
     * only fails with ClassCastException where the caller uses it.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            return (V) getData(moduleBean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            // The try block throws no checked exceptions, so Java allows rethrowing e without a
            // throws clause. The finally block still runs before the exception leaves this method.
            if (LogUtils.isDebug()) {
                throw e;
            }
            return null;
        } finally {
            // Runs on every exit, including the early return for a rejected bean and a rethrown
            // exception, so release is called once for each call of this method. Any result has
            // already been computed by the time it runs.
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * Applies the same module check, logging and release as getDataFromModule but returns nothing.
     * A rejected bean, an unknown code and a failure with debug logging off all end silently, with
     * no signal to the caller of which one happened.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            // There is no early return here, so a rejected bean simply skips dispatch and still
            // reaches the release in finally.
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public String getModuleName() {
        // This string plays no part in the dispatch above, which matches on the numeric module id
        // alone.
        return "download_service";
    }
}
