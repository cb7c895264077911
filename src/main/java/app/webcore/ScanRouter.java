/*
 * Opens the scan screen through the activity router for a bound activity, passing that activity's
 * task id and optionally asking for a result.
 */
package app.webcore;

import android.app.Activity;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class ScanRouter {
  private Activity activity; 
  public ScanRouter(Activity activity){
      this.activity = activity;          
  }
  public void startScan(){
      // A request code of -1 means no result is awaited.
      startScanForResult(-1);  
  }
  
  public void startScanForResult(int requestCode){
    // With no activity bound, nothing is started.
    if(activity==null)return;
          QYIntent intent = new QYIntent("iqiyi://router/scan");
          intent.withParams("webTaskId", activity.getTaskId());
          intent.setRequestCode(requestCode);//-1 no wait
          // Only a code of 0 or more also sets the START_FOR_RESULT flag.
          if(requestCode>-1){
              intent.withParams("START_FOR_RESULT", true);
          }
          ActivityRouter.getInstance().startForResult(activity,intent, null); 
  }
}
