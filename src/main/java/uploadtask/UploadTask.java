package uploadtask;

/**
 * One running upload that the upload manager keeps by key so that it can be stopped.
 */
public interface UploadTask {

    /** Stops the upload; a stopped task reports no further progress. */
    void cancel();
}
