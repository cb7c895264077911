/*
 * Carries one parsed registry entry between components as a Parcelable: the URL, target activity,
 * plugin and package names, business ids, version, tags and four string maps of parameters.
 * toString renders it as JSON through RegistryJsonCodec. writeToParcel and the Parcel constructor
 * must list the fields in exactly the same order, because Parcel data is read back by position.
 * CREATOR is the entry Android uses to rebuild the bean.
 */
package org.velreren.video.router.registry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import androidx.collection.ArrayMap;

import router.registry.RegistryJsonCodec;

public class RegistryBean implements Parcelable {

    public String url;

    public String activity;
    public String pluginName;
    public String packageName;
    public String biz;
    public String bizSub;

    public String version;

    public String dynamicTag;
    public String fragmentTag;
    public String dynamicSupport;

    /**
     * transient keeps these maps out of Java serialization only; they are still written to the
     * Parcel. Each map starts as an empty ArrayMap so the Parcel constructor can fill it in place.
     */
    public transient Map<String, String> queryParams = new ArrayMap<>();
    public transient Map<String, String> extraParams = new ArrayMap<>();
    public transient Map<String, String> mappingParams = new ArrayMap<>();
    public transient Map<String, String> routeParams = new ArrayMap<>();

    public RegistryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return RegistryJsonCodec.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.activity);
        dest.writeString(this.pluginName);
        dest.writeString(this.packageName);
        dest.writeString(this.biz);
        dest.writeString(this.bizSub);
        dest.writeString(this.version);
        dest.writeString(this.dynamicTag);
        dest.writeString(this.fragmentTag);
        dest.writeString(this.dynamicSupport);
        dest.writeMap(this.queryParams);
        dest.writeMap(this.extraParams);
        dest.writeMap(this.mappingParams);
        dest.writeMap(this.routeParams);
    }

    protected RegistryBean(Parcel in) {
        this.url = in.readString();
        this.activity = in.readString();
        this.pluginName = in.readString();
        this.packageName = in.readString();
        this.biz = in.readString();
        this.bizSub = in.readString();
        this.version = in.readString();
        this.dynamicTag = in.readString();
        this.fragmentTag = in.readString();
        this.dynamicSupport = in.readString();

        // readMap needs a class loader to rebuild values. The maps already exist here because
        // field initializers run before this constructor body.
        ClassLoader loader = RegistryBean.class.getClassLoader();
        in.readMap(this.queryParams, loader);
        in.readMap(this.extraParams, loader);
        in.readMap(this.mappingParams, loader);
        in.readMap(this.routeParams, loader);
    }

    public static final Creator<RegistryBean> CREATOR = new Creator<RegistryBean>() {
        @Override
        public RegistryBean createFromParcel(Parcel source) {
            return new RegistryBean(source);
        }

        @Override
        public RegistryBean[] newArray(int size) {
            return new RegistryBean[size];
        }
    };
}
