/*
 * Maps page ids to page classes and builds pages by reflection. The constructor registers two
 * classes; generateUIPage later looks a class up by id and calls its (Context, PageMgrCallBack,
 * BabelStatics) constructor with the stored context and callback.
 */
package com.velreren.video.child.download.ui;

import android.content.Context;

import com.velreren.video.child.fragment.DownloadUIFragment;
import com.velreren.video.child.pingback.BabelStatics;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public class SimpleUIPageFactory {

    /**
     * Keyed by PAGE_ID ordinal; insertion order follows registration.
     */
    private LinkedHashMap<Integer, Class<? extends BaseDownloadUIPage>> mIUiAutoMap = new LinkedHashMap<>();
    private Context mContext;
    private BaseDownloadUIPage.PageMgrCallBack mgrCallBack;

    public SimpleUIPageFactory(Context context, BaseDownloadUIPage.PageMgrCallBack mgrCallBack) {
        this.mContext = context;
        this.mgrCallBack = mgrCallBack;
        init();
    }

    private void init() {
        registerUIPage(DownloadUIFragment.PAGE_ID.DOWNLOAD_FST_PAGE_ID, DownloadFstPage.class);
        registerUIPage(DownloadUIFragment.PAGE_ID.DOWNLOAD_SEC_PAGE_ID, DownloadSecListPage.class);
    }

    /**
     * After clearing, generateUIPage returns null for every id until classes are registered again.
     */
    public void clear() {
        mIUiAutoMap.clear();
    }

    /**
     * Returns null when the id is unregistered (the lookup yields null and the resulting exception
     * is caught) or the constructor is missing or fails; setAccessible also allows non-public
     * constructors.
     */
    public BaseDownloadUIPage generateUIPage(int id, BabelStatics babelStatics) {
        try {
            Class<? extends BaseDownloadUIPage> clIUiPage = mIUiAutoMap.get(id);
            Constructor<? extends BaseDownloadUIPage> constructor = clIUiPage.getDeclaredConstructor( new Class<?>[] { Context.class,
                    BaseDownloadUIPage.PageMgrCallBack.class, BabelStatics.class});
            constructor.setAccessible(true);
            return constructor.newInstance(new Object[] { mContext, mgrCallBack, babelStatics });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure yields no page
        }

        return null;
    }

    public void registerUIPage(DownloadUIFragment.PAGE_ID pId, Class<? extends BaseDownloadUIPage> cl) {
        // The first class registered for an id wins; later registrations are ignored.
        if (!mIUiAutoMap.containsKey(pId.ordinal())) {
            mIUiAutoMap.put(pId.ordinal(), cl);
        }
    }
}
