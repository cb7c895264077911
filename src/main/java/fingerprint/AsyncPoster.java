/*
 * Fulfils the fingerprint library's async-post hook by handing each runnable to JobScheduler2
 * under the "FingerPrint" tag.
 */
package fingerprint;

import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;

import org.velreren.basecore.jobquequ.JobScheduler2;

public class AsyncPoster implements IFingerPrintAsyncPost {
    @Override public void asyncPostRunnable(Runnable runnable) {
        JobScheduler2.post(runnable, "FingerPrint");
    }
}
