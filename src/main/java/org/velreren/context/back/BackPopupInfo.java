/*
 * Holds what a popup needs to send the user to another app: text, icons, the target package and a
 * launch action. The setters for package, source id, action and content ignore empty values, and
 * setting content also marks the popup to be shown. jumpToThirdParty turns the action into an
 * Intent and starts it only when an activity resolves for it. Only the strings and the three close
 * and display flags are written to a Parcel, so icons, shouldShow, topOffset and the remaining
 * fields keep their initial values on the receiving side.
 */
package org.velreren.context.back;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import java.net.URISyntaxException;

import org.velreren.context.QyContext;

/**
 * Info of a third party app shown in the back popup.
 */
public class BackPopupInfo implements Parcelable {
    /**
     * Set true only by setContent with non-empty text and reset by clear; shouldDisplay also
     * requires the content to be non-empty.
     */
    public boolean shouldShow = false;
    /**
     * content to show
     */
    public String content = "";
    /**
     * action to start
     */
    public String action = "";
    /**
     * Filled from the package name by setPackageName while still empty; isValid accepts either of
     * the two.
     */
    public String sourceId = "";

    // 移动回退浮层 sub title
    public String subtitle = "";

    /**
     * third part package name
     */
    public String packageName = "";
    public Drawable icon = null;
    public Drawable closeIcon = null;
    public boolean showClose = true;
    public boolean showSlideClose = true;
    public boolean displayAll = false;
    public String unusedText = "";

    public String extra = "";

    public BackPopupInfo() {
    }

    public boolean unusedFlag = false;

    public int unusedCount;

    /**
     * The value -9999 means not yet computed. getTopOffset fills it on its first call unless
     * setTopOffset stored something else, and setting -9999 again brings back the computation.
     */
    private int topOffset = -9999;

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setPackageName(String packageName) {
        // Empty names are ignored. setPackageName("a.b") with an empty sourceId sets both fields
        // to "a.b", but a sourceId that is already set is kept.
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = packageName;
            }
        }
    }

    public void setSourceId(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            this.sourceId = sourceId;
        }
    }

    public boolean shouldDisplay() {
        return shouldShow && !StringUtils.isEmpty(content);
    }

    /**
     * sourceId, subtitle, the close and display flags, and topOffset are left untouched. Because
     * action is emptied, isValid returns false until setAction is called again.
     */
    public void clear() {
        shouldShow = false;
        packageName = "";
        action = "";
        content = "";
        icon = null;
        closeIcon = null;
        extra = "";
    }

    public int getTopOffset() {
        if (topOffset == -9999) {
            // Computed once: 85 dp for the single package name compared here and 73 dp for all
            // others, converted to pixels, plus the system bar height difference. For example, at
            // density 2 another package gets 146 px plus that difference.
            topOffset = DensityUtil.dpToPx(QyContext.getAppContext(), "com.baidu.tieba".equals(packageName) ? 85.0F : 73.0F) + ScreenUtil.getSystemBarHeightDiff(QyContext.getAppContext());
        }
        return topOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean jumpToThirdParty(Context context) {
        boolean hasAppJump = false;
        if (!StringUtils.isEmpty(action)) {
            Intent intent;
            try {
                // The action is parsed as an intent URI, with one extra flag bit from API 22. A
                // string that fails to parse falls back to a VIEW intent that carries the action
                // as its data URI.
                int flags = Build.VERSION.SDK_INT >= 22 ? Intent.URI_INTENT_SCHEME | 0x02 : Intent.URI_INTENT_SCHEME;
                intent = Intent.parseUri(action, flags);
            } catch (URISyntaxException ex) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action));
            }
            // With component and selector cleared, only the action, data, categories and the
            // package set below decide what is launched, not a class named in the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // setFlags replaces any flags parsed from the URI with NEW_TASK alone, which starting
            // from a non-activity Context requires.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger2.logJoined("TaldeNexLayerManager", "go back third party,action:", action);
            Logger2.logJoined("TaldeNexLayerManager", "go back third party,packagename:", packageName);
            // Returns true only when an activity resolved and was started; with an empty action or
            // no match, nothing is launched and false is returned.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                hasAppJump = true;
                context.startActivity(intent);
                Logger2.log("TaldeNexLayerManager", "go back third party success");
            } else {
                Logger2.log("TaldeNexLayerManager", "go back third party failed");
            }
        }
        return hasAppJump;
    }

    /**
     * Valid when a source id or package name and an action are set.
     */
    public boolean isValid() {
        // For example, packageName "a.b" with an empty sourceId still passes, as long as the
        // action is set.
        boolean invalidSourceId = StringUtils.isEmpty(sourceId) && StringUtils.isEmpty(packageName);
        return !invalidSourceId && !StringUtils.isEmpty(action);
    }

    public void setAction(String mAction) {
        if (!StringUtils.isEmpty(mAction)) {
            this.action = mAction;
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setContent(String content) {
        // Empty content leaves both the text and shouldShow as they were, so this setter cannot
        // hide the popup; clear does that.
        if (!StringUtils.isEmpty(content)) {
            this.content = content;
            this.shouldShow = true;
        }
    }

    @Override
    public String toString() {
        return "BackPopupInfo = " + "mShouldShow:" + shouldShow +
                "; mAction:" + action +
                "; mContent:" + content +
                "; mSourceId: " + sourceId +
                "; mPackageName: " + packageName +
                "; mShowClose: " + showClose +
                ": mShowSlideClose: " + showSlideClose +
                "; mDisplayAll: " + displayAll;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, and each
        // boolean takes one byte.
        dest.writeString(sourceId);
        dest.writeString(subtitle);
        dest.writeString(packageName);
        dest.writeString(action);
        dest.writeString(content);
        dest.writeString(this.extra);
        dest.writeByte(this.showClose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSlideClose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayAll ? (byte) 1 : (byte) 0);
    }

    BackPopupInfo(Parcel in) {
        // Only the nine values written are read back; every other field keeps its declared initial
        // value, such as shouldShow false, null icons and topOffset -9999.
        this.sourceId = in.readString();
        this.subtitle = in.readString();
        this.packageName = in.readString();
        this.action = in.readString();
        this.content = in.readString();
        this.extra = in.readString();
        this.showClose = in.readByte() > 0;
        this.showSlideClose = in.readByte() > 0;
        this.displayAll = in.readByte() > 0;
    }

    /**
     * Required by Parcelable so the receiving side can rebuild objects through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BackPopupInfo> CREATOR = new Parcelable.Creator<BackPopupInfo>() {
        @Override
        public BackPopupInfo createFromParcel(Parcel source) {
            return new BackPopupInfo(source);
        }

        @Override
        public BackPopupInfo[] newArray(int size) {
            return new BackPopupInfo[size];
        }
    };

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
