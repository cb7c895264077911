/*
 * Deprecated facade that keeps no state of its own. Every method passes its arguments unchanged to
 * the method of the same name in com.velreren.baselib.utils.app.IntentUtils and returns that
 * result. The boolean, string and int getters each have an Intent overload and a Bundle overload.
 * The other getters take only an Intent, and checkActivityExist also takes a Context. Since
 * nothing is stored here, calls can come in any order.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class IntentUtils {

    /**
     * Whether defVal is returned for a missing key or a null intent depends on the baselib method.
     */
    public static final boolean getBooleanExtra(Intent intent, String name, boolean defVal){
        return com.velreren.baselib.utils.app.IntentUtils.getBooleanExtra(intent,name,defVal);
    }

    /**
     * The Bundle overloads read from extras that have already been taken out of an Intent, even
     * though the parameter is still named intent.
     */
    public static final boolean getBooleanExtra(Bundle intent, String name, boolean defVal){
        return com.velreren.baselib.utils.app.IntentUtils.getBooleanExtra(intent,name,defVal);
    }

    public static final String getStringExtra(Intent intent, String name){
        return com.velreren.baselib.utils.app.IntentUtils.getStringExtra(intent,name);
    }

    public static final String getStringExtra(Bundle intent, String name){
        return com.velreren.baselib.utils.app.IntentUtils.getStringExtra(intent,name);
    }

    public static final int getIntExtra(Intent intent, String name, int defVal){
        return com.velreren.baselib.utils.app.IntentUtils.getIntExtra(intent,name,defVal);
    }

    public static final int getIntExtra(Bundle intent, String name, int defVal){
        return com.velreren.baselib.utils.app.IntentUtils.getIntExtra(intent,name,defVal);
    }

    /**
     * The Serializable and Parcelable getters return untyped values, so callers must cast them to
     * the class they expect.
     */
    public static final Serializable getSerializableExtra(Intent intent, String name) {
        return com.velreren.baselib.utils.app.IntentUtils.getSerializableExtra(intent,name);
    }

    public static final Parcelable getParcelableExtra(Intent intent, String name) {
        return com.velreren.baselib.utils.app.IntentUtils.getParcelableExtra(intent,name);
    }

    public static final long getLongExtra(Intent intent, String name, long defVal) {
        return com.velreren.baselib.utils.app.IntentUtils.getLongExtra(intent,name,defVal);
    }

    public static final byte[] getByteArrayExtra(Intent intent, String name) {
        return com.velreren.baselib.utils.app.IntentUtils.getByteArrayExtra(intent,name);
    }

    public static final ArrayList<String> getStringArrayListExtra(Intent intent, String name){
        return com.velreren.baselib.utils.app.IntentUtils.getStringArrayListExtra(intent,name);
    }

    public static final Bundle getBundleExtra(Intent intent, String name){
        return com.velreren.baselib.utils.app.IntentUtils.getBundleExtra(intent,name);
    }

    /**
     * getData returns the Uri, while getDataString returns its string form; both come from
     * baselib.
     */
    public static final Uri getData(Intent intent) {
        return com.velreren.baselib.utils.app.IntentUtils.getData(intent);
    }

    public static final String getDataString(Intent intent) {
        return com.velreren.baselib.utils.app.IntentUtils.getDataString(intent);
    }


    /**
     * The Context is forwarded with the Intent, and the existence check itself runs in baselib.
     */
    public static boolean checkActivityExist(Context context, Intent intent) {
        return com.velreren.baselib.utils.app.IntentUtils.checkActivityExist(context,intent);
    }
}
