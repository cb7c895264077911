/*
 * Chooses the parental lock dialog: lockType 2 gives a digit lock, and any other value gives the
 * character-picking lock. In both branches the alternate class is used when
 * PlayerUtil.shouldUseLitePlayer returns true.
 */
package app.account2;

import android.content.Context;

import app.player.dialog.PingbackDialog;
import app.player.session.PlayerUtil;

import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.cartoon.lock.ParentalDigitLockDialog;
import org.teldetix.video.cartoon.lock.ParentalDigitLockDialogNphone;

public class LockDialogFactory {
	
    public static PingbackDialog createLockDialog(Context context , BabelStatics statics, int lockType){
        if (lockType == 2) {
			if (PlayerUtil.shouldUseLitePlayer(context)){
				return new ParentalDigitLockDialogNphone(context, statics);
			}
        	return new ParentalDigitLockDialog(context, statics);
        } else {
			if (PlayerUtil.shouldUseLitePlayer(context)){
				return new FenbeMexDialog2(context, statics);
			}
            return new FenbeMexDialog(context, statics);
        }
    }
}
