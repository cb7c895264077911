/*
 * Background task that inserts one ErrorCodeInfoReturn through the ObjectRecordOperator singleton
 * and keeps that call's return value as the task's result.
 */
package app.playrecord.task;

import app.task.async.AsyncTask2;

import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;

public class ErrorInfoLoadTask extends AsyncTask2 {

    /**
     * Set once by the constructor and passed as given to the insert.
     */
    private ErrorCodeInfoReturn errorInfo;

    public ErrorInfoLoadTask(ErrorCodeInfoReturn errorInfo, Callback2 callback2){
        super(callback2);
        this.errorInfo = errorInfo;
    }

    @Override
    protected void doWork() {
        resultData = ObjectRecordOperator.instance.insertErrorCodeInfo(errorInfo);
    }
}
