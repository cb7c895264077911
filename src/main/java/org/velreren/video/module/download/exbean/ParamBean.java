package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The arguments of an add-download request, carried from the UI process to the download service
 * in DownloadExBean.mParamBean. The fields follow the controller's parameter order: a album id,
 * b tv id, c image url, d name, e sub title, f flag (resource type for transfers), g album type,
 * h status, i item count, j resource type, k column, l year, m order, n video id, o transfer
 * status, p file name, q file folder, r file size, s download path.
 */
public class ParamBean implements Parcelable {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public String g;
    public int h;
    public int i;
    public int j;
    public String k;
    public String l;
    public int m;
    public String n;
    public int o;
    public String p;
    public String q;
    public long r;
    public String s;

    public ParamBean() {
    }

    protected ParamBean(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readInt();
        g = in.readString();
        h = in.readInt();
        i = in.readInt();
        j = in.readInt();
        k = in.readString();
        l = in.readString();
        m = in.readInt();
        n = in.readString();
        o = in.readInt();
        p = in.readString();
        q = in.readString();
        r = in.readLong();
        s = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeInt(f);
        dest.writeString(g);
        dest.writeInt(h);
        dest.writeInt(i);
        dest.writeInt(j);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeInt(m);
        dest.writeString(n);
        dest.writeInt(o);
        dest.writeString(p);
        dest.writeString(q);
        dest.writeLong(r);
        dest.writeString(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return new ParamBean(in);
        }

        @Override
        public ParamBean[] newArray(int size) {
            return new ParamBean[size];
        }
    };
}
