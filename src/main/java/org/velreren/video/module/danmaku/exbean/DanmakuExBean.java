package org.velreren.video.module.danmaku.exbean;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

import app.contract2.DanmakuSimpleListener;

/**
 * 弹幕参数bean
 */

public class DanmakuExBean extends ModuleBean {

    /**
     * 弹幕类型<br>
     * 0: 普通长视频弹幕 <br>
     * 1: 短视频弹幕<br>
     * 2: 竖屏小视频弹幕<br>
     * 3: 极速版弹幕<br>
     * 4: 围观群众的视频<br>
     * 5：微剧 ppc弹幕
     */
    public static final int BIZ_TYPE_LONG = 0;
    public static final int BIZ_TYPE_SHORT = 1;
    public static final int BIZ_TYPE_VERTICAL_SMALL_VIDEO = 2;
    public static final int BIZ_TYPE_SPEED_EDITION=3;
    public static final int BIZ_TYPE_WATCH_ROOM_VIDEO = 4;
    public static final int BIZ_TYPE_WEIJU_PPC = 5;
    /**
     * Defaults to the short-video type, so a caller that never sets it gets 1 rather than 0.
     */
    public int mBizType = BIZ_TYPE_SHORT;


    public Activity mParentActivity;
    public View mRootView;

    //弹幕cid值
    public int mCid;

    public DanmakuSimpleListener mIDanmakuInvoker;
    //初始化时强制关闭弹幕
    public boolean mForceCloseOnInit;
    //展示内容
    public String mContent;

    private static final Pools.SynchronizedPool<DanmakuExBean> beanPool = new Pools.SynchronizedPool<>(10);

    private DanmakuExBean(int action) {
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            // An action with no bits above the low 22 gets the module tag ORed in, so a caller can
            // pass a bare action or one already tagged.
            this.mAction = action | 0x4c00000;
        }
    }

    // 高位非零表示 action 已带模块标识
    private static boolean checkHasModule(int action) {
        // Masks off the low 22 bits; any remaining high bit counts as a module tag, e.g. 0x4c00005
        // keeps 0x4c00000 and returns true.
        int targetModule = action & (~0x3fffff);
        return targetModule > 0;
    }

    public static DanmakuExBean obtain(int action) {
        // Returns null once the pool is empty, so a fresh bean is built below. Pooled beans come
        // back with the fields reset in release; only mAction is set here.
        DanmakuExBean bean = beanPool.acquire();
        if (bean != null) {
            if (checkHasModule(action)) {
                bean.mAction = action;
            } else {
                bean.mAction = action | 0x4c00000;
            }
            return bean;
        }
        return new DanmakuExBean(action);
    }

    /**
     * Clears the Activity and View references before pooling, so the pool does not hold them.
     * mCid, mContent, the listener, biz type and flags are reset to their defaults for the next obtain.
     */
    public static void release(DanmakuExBean bean) {
        bean.mParentActivity = null;
        bean.mRootView = null;
        bean.mBizType = BIZ_TYPE_SHORT;
        bean.mCid = 0;
        bean.mIDanmakuInvoker = null;
        bean.mForceCloseOnInit = false;
        bean.mContent = null;
        beanPool.release(bean);
    }
}
