/*
 * Memory cache for KaraOkExtra items, backed by DB tasks, with an insertion-ordered list that
 * getAll returns. Single deletes, batch deletes and deleteAll also start a background thread
 * running a delete task, besides queuing the DB delete.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteKarOK;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetKaraOk;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveKaraOk;
import com.velreren.video.child.utils.StringUtils;

public class KaraOkCache extends BaseCache<KaraOkExtra> {
    /**
     * Starts null. getAll builds it from mCache, and save appends to the end, so it follows
     * insertion order, not any field. save, delete(String), deleteAll and cleanCache dereference
     * it, so getAll must have run first.
     */
    List<KaraOkExtra> list;

    @Override
    public void init(Object... data) {
        ControllerManager.getRequestController().addDBTask(new DBTaskGetKaraOk(new KaraOkLoadCallback(this)));
    }

    public List<KaraOkExtra> getAll(){
        // Rebuilt from the unordered Hashtable values whenever StringUtils.isEmpty reports it
        // empty, so a cleared list is filled again from mCache on the next call.
        if (StringUtils.isEmpty(list)){
            list = new ArrayList<KaraOkExtra>(mCache.values());
        }
        return new ArrayList<KaraOkExtra>(list);
    }

    @Override
    public void save(KaraOkExtra data){
        if(mCache.containsKey(data.getID()))
            list.remove(mCache.get(data.getID()));

        list.add(data);
        super.save(data);
    }

    @Override
    public boolean delete(String id) {
        // Looked up before super.delete removes it. The thread task gets null when the id is not
        // cached.
        KaraOkExtra video = mCache.get(id);
        if(mCache.containsKey(id))
            list.remove(mCache.get(id));
        new Thread(new KaraOkDeleteTask(this, video)).start();
        return super.delete(id);
    }

    @Override
    public boolean delete(List<KaraOkExtra> datas) {
        List<KaraOkExtra> list = new ArrayList<KaraOkExtra>(datas);
        new Thread(new KaraOkBatchDeleteTask(this, list)).start();
        persistentDelte(list);
        return false;
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        list.clear();
        new Thread(new KaraOkDeleteAllTask(this)).start();
    }

    @Override
    public void cleanCache() {
        super.cleanCache();
        list.clear();
    }

    @Override
    protected void persistentSave(KaraOkExtra data) {
        ControllerManager.getRequestController().addDBTask(
                new DBTaskSaveKaraOk(data, null));
    }

    @Override
    protected void persistentSave(List<KaraOkExtra> datas) {
        ControllerManager.getRequestController().addDBTask(
                new DBTaskSaveKaraOk(datas, null));
    }

    @Override
    protected void persistentDelte(KaraOkExtra data) {
        // Storage is deleted by the item's _id field.
        ControllerManager.getRequestController().addDBTask(new DBTaskDeleteKarOK(data._id, null));
    }

    @Override
    protected void persistentDelte(List<KaraOkExtra> datas) {
        if(StringUtils.isEmptyList(datas))
            return;
        ControllerManager.getRequestController().addDBTask(new DBTaskDeleteKarOK(datas, null));
    }
}
