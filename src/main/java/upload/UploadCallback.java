/*
 * Interface with no methods; UploadManager keeps an empty anonymous instance of it.
 */
package upload;

public interface UploadCallback {

}
