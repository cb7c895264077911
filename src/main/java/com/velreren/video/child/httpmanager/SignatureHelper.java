/*
 * Builds the "t" and "sign" request parameters. It splits a signature string that SignGenerator
 * computes from the app id, the app secret, the sign key and a value taken from QyContext for the
 * context.
 */
package com.velreren.video.child.httpmanager;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import app.util6.TextHelper;
import appconfig.AppInfo;
import logging.Logger2;
import signing.SignGenerator;

public class SignatureHelper {
    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public static Map<String, String> buildSignParams(Context context) {
        String text = null;
        // A null context returns null rather than an empty map, so callers must handle both.
        if (context == null) {
            if (Logger2.isDebug()) {
                Logger2.debug("D", "context == null");
            }
            return null;
        }
        String[] rets;
        String t, sign;
        Map<String, String> signMap = new HashMap(4);
        // Any exception or error thrown here is printed and leaves text null, so the method
        // returns an empty map.
        try {
            text = SignGenerator.generate(context
                    , getAppId()
                    , getAppSecret()
                    , AppInfo.getSignKey()
                    , QyContext.l(context));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (!TextHelper.isNullString(text)) {
            // the result has the form "t=...&sign=..."
            rets = text.split("&");
            if (Logger2.isDebug()) {
                Logger2.debugAll("D", "rets:", Arrays.toString(rets));
            }
            // Only a two-part result is used: each part loses its "t=" or "sign=" prefix and is
            // lowercased, so "t=ABC&sign=DEF" gives t=abc and sign=def; any other count leaves
            // both keys out.
            if (rets.length == 2) {
				t = rets[0];
				signMap.put("t", (t!= null ? t.replace("t=","").toLowerCase() : ""));
				sign = rets[1];
				signMap.put("sign", (sign != null ? sign.replace("sign=","").toLowerCase() : ""));
			}
            // Debug builds add one more fixed entry, but only when text was not empty.
            if (Logger2.isDebug()) {
                signMap.put("gubed", "gubed");
            }
        }
        return signMap;
    }
}
