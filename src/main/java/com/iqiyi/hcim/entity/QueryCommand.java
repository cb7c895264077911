/*
 * Represents a query command whose only data is a target name read from the "app" key. fill
 * creates it, and the Parcelable members move it between processes. buildJson assembles a
 * newline-ended JSON line from stored preferences, the SDK config and the current date.
 */
package com.iqiyi.hcim.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCPrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCommand extends BaseCommand implements Parcelable {

    private String target;

    private QueryCommand(String target) {
        super("");
        this.target = target;
    }


    /**
     * u is the uid from preferences, s is today's date as yyyy-MM-dd in the default locale, and b
     * is the configured business. p and t are the fixed string "2". content is a nested object
     * serialized to a string, e.g. {"i":true} when query is true. A JSONException or
     * NullPointerException is printed and yields null.
     */
    private String buildJson(Context context, boolean query) {

        try {
            JSONObject json = new JSONObject();
            json.put("u", HCPrefUtils.getUid(context));

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = format.format(new Date());
            json.put("s", date);

            json.put("b", HCSDK.INSTANCE.getConfig().getBusiness());
            json.put("p", "2");
            json.put("t", "2");


            JSONObject content = new JSONObject().put("i", query);
            json.put("content", content.toString());

            return json.toString() + "\n";

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * optString yields "" for a missing key, so a payload without a non-empty "app" returns null
     * instead of a command.
     */
    public static QueryCommand fill(JSONObject json) {

        try {
            String target = json.optString("app");
            if (TextUtils.isEmpty(target)) {
                return null;
            }

            return new QueryCommand(target);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The target is written after the base fields, and the Parcel constructor reads it back in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.target);
    }

    protected QueryCommand(Parcel in) {
        super(in);
        this.target = in.readString();
    }

    public static final Parcelable.Creator<QueryCommand> CREATOR = new Parcelable.Creator<QueryCommand>() {
        @Override
        public QueryCommand createFromParcel(Parcel source) {
            return new QueryCommand(source);
        }


        @Override
        public QueryCommand[] newArray(int size) {
            return new QueryCommand[size];
        }
    };
}
