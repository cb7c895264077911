/*
 * Reads strings, colors and the current child's nickname, turns a file into a shareable Uri,
 * formats counts and signs query strings with Protect. Every resource lookup goes through
 * AppContext's context.
 */
package app.util6;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.velreren.Protect;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.io.File;

import app.globals.AppContext;

public class ResourceUtils {


    public static String formatCount(int array) {

        // Logged-out users and negative counts get the placeholder string; 999999 shows as 999999,
        // while 1000000 and above show as 999999+.
        if (!CartoonPassportUtils.isLoggedIn() || array < 0) {
            return getString(R.string.countPlaceholder);
        } else if (array < 1000000) {
            return String.valueOf(array);
        } else {
            return "999999+";
        }
    }

    public static int getColor2(int id) {
        return AppContext.getContext().getResources().getColor(id);
    }

    public static Uri getFileUri(File file) {
        if (file == null) {
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(AppContext.getContext(), "com.velreren.video.child.fileprovider", file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    public static String getNickname(boolean encode) {
        UsercontrolDataNew currentUser = UserControlDataOperator.getInstance().getUserData();
        UsercontrolDataNew.ChildData childData;
        String nickName;
        // Reads from a clone of the user data; with no user or no current child, the built-in
        // default name is used.
        if (currentUser != null && (childData = currentUser.clone().mCurrentChild) != null) {
            nickName = childData.nickname;
        } else {
            nickName = "宝贝";
        }
        if (encode) {
            // Base64.DEFAULT wraps long output and ends it with a newline; then + becomes @ and =
            // becomes #, so ab encodes to YWI= plus a newline and comes out as YWI# plus a
            // newline.
            nickName = Base64.encodeToString(nickName.getBytes(), Base64.DEFAULT)
                    .replace('+', '@').replace('=', '#');
        }

        return nickName;
    }

    public static String signQuery(String params) {
        if (TextHelper.isNullString(params)) return "";
        // Drops one leading ? and one trailing &, so ?a=1&b=2& becomes a=1&b=2, before the
        // signature is computed with the current time; null or empty input returns an empty
        // string.
        if (params.startsWith("?")) {
            params = params.substring(1);
        }
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        String qdsf = Protect.getQdsf(AppContext.getContext(), 1L, params, System.currentTimeMillis());
        return qdsf;
    }

    public static String getString(int id) {
        return AppContext.getContext().getResources().getString(id);
    }

    public static String getFormattedString(int id, Object... array) {
        return AppContext.getContext().getResources().getString(id, array);
    }
}
