/*
 * Parcelable holder for the texts, page names and permission ids the dialog shows, so the model
 * can travel as an Intent extra. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, six strings and then the permission list, or values land in the wrong fields.
 */
package com.velreren.financesdk.forpay.compliance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 合规升级后底部提示框
 */
public class UserInfoDialogCommonModel extends PayBaseModel implements Parcelable {

    public UserInfoDialogCommonModel() {
    }

    public String channelCode = "";
    /**
     * 弹窗标题
     */
    public String title = "";
    /**
     * 确认按钮文案
     */
    public String subTile = "";
    /**
     * 弹窗内容
     */
    public String content = "";
    /**
     * 上一页(来源页)
     */
    public String fromPage = "";

    public String rPage = "";

    /**
     * 权限信息 ids
     */
    public List<String> permissions = new ArrayList<>();

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelCode);
        dest.writeString(this.title);
        dest.writeString(this.subTile);
        dest.writeString(this.content);
        dest.writeString(this.fromPage);
        dest.writeString(this.rPage);
        dest.writeStringList(this.permissions);
    }


    /**
     * Field initializers run before this body, so permissions is already an empty list when
     * readStringList fills it; a string written as null reads back as null, not as the empty
     * default.
     */
    protected UserInfoDialogCommonModel(Parcel in) {
        this.channelCode = in.readString();
        this.title = in.readString();
        this.subTile = in.readString();
        this.content = in.readString();
        this.fromPage = in.readString();
        this.rPage = in.readString();
        in.readStringList(this.permissions);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when reading the model back out of a
     * Parcel.
     */
    public static final Creator<UserInfoDialogCommonModel> CREATOR =
            new Creator<UserInfoDialogCommonModel>() {
                @Override
                public UserInfoDialogCommonModel createFromParcel(
                        Parcel source) {return new UserInfoDialogCommonModel(source);}

                @Override
                public UserInfoDialogCommonModel[] newArray(int size) {return new UserInfoDialogCommonModel[size];}
            };
}
