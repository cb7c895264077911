package jalveto;

import android.content.Intent;

/**
 * A second-verify step (a dialog or page of the account screens) that waits for the result of an
 * activity it started; the hosting account activity hands its onActivityResult on to it.
 */
public interface SecondVerifyListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
