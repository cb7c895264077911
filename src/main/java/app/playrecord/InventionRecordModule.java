/*
 * Routes play-record requests tagged with one module code to InventionRCController.
 * sendDataToModule maps actions 205, 206 and 207 to init, release and a single-record save.
 * getDataFromModule maps 102 to reading every cached record and 103 to a lookup by exBean.key. A
 * bean with any other module code, or with an action outside these, changes nothing and reads back
 * null. The module itself is a lazily created singleton.
 */
package app.playrecord;

import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import logging.Logger;

@org.velreren.annotation.module.Module("invention_rc")
public class InventionRecordModule extends BaseCommunication<PlayRecordExBean> {
    private static InventionRecordModule instance;

    /**
     * exBean is dereferenced without a null check, so callers must first pass isInventionModule,
     * which rejects null.
     */
    private Object getLocalData(PlayRecordExBean exBean) {
        int action = exBean.getAction();
        if (action == 102) {
            return InventionRCController.getLocalInventionRC();
        }
        if (action != 103) {
            return null;
        }
        return InventionRCController.getLocalInventionRCByKey(exBean.key);
    }

    /**
     * A null bean counts as not matching, which lets both public entry points accept null.
     */
    private boolean isInventionModule(PlayRecordExBean exBean) {
        if (exBean != null) {
            int module = exBean.getModule();
            Logger.verbose("InventionRecordModule", "checkActionModule:" + module);
            if (module == 33554432) {
                return true;
            }
        }
        return false;
    }

    private InventionRecordModule() {
    }

    @SingletonMethod(false)
    public static synchronized InventionRecordModule getInstance() {
        if (instance == null) {
            instance = new InventionRecordModule();
        }
        return instance;
    }

    @Override 
    public String getModuleName() {
        return null;
    }

    @Override 
    public void sendDataToModule(PlayRecordExBean exBean) {
        if (isInventionModule(exBean)) {
            switch (exBean.getAction()) {
                case 205:
                    InventionRCController.getInstance().init(exBean.mContext);
                    return;
                case 206:
                    InventionRCController.getInstance().release();
                    return;
                case 207:
                    // Null records stop here, and saveInventionRC then also drops records without
                    // a tvId.
                    RC RcItem = exBean.mRc;
                    if (RcItem != null) {
                        InventionRCController.saveInventionRC(RcItem);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override 
    public <V> void sendDataToModule(PlayRecordExBean exBean, Callback<V> callback) {
    }

    @Override 
    public <V> V getDataFromModule(PlayRecordExBean exBean) {
        if (isInventionModule(exBean)) {
            // The cast is unchecked, so the caller's V must match the action: a List of RC for 102
            // and a single RC for 103.
            return (V) getLocalData(exBean);
        }
        return null;
    }
}
