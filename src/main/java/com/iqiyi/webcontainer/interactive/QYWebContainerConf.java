package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code QYWebContainerConf} holds the configuration of a web container. It is a
 * {@link Parcelable} so it can be passed along with an intent.
 */
public class QYWebContainerConf implements Parcelable {
    /**
     * No title bar is displayed.
     */
    public static final int TITLE_BAR_NONE = 0;
    /**
     * The default title bar is displayed.
     */
    public static final int TITLE_BAR_DEFAULT = 1;
    /**
     * The default title bar, which may be dismissed.
     */
    public static final int TITLE_BAR_DEFAULT_DISMISS = 2;
    /**
     * The default title bar with decoration, which may be dismissed.
     */
    public static final int TITLE_BAR_DEFAULT_DISMISS_DECORATE = 4;
    /**
     * The default title bar with decoration.
     */
    public static final int TITLE_BAT_DEFAULT_DECORATE = 3;
    /**
     * A custom title bar whose layout is defined by the user.
     */
    public static final int TITLE_BAR_CUSTOM = 5;
    /**
     * How the title bar is displayed, {@link #TITLE_BAR_DEFAULT} by default.
     */
    public int mTitleBarStyle = TITLE_BAR_DEFAULT;
    /**
     * The url to load.
     */
    public String mUrl = "";
    /**
     * Color of the finish button on the title bar.
     */
    public int mNavigationBarFinishBtnColor = 0;
    /**
     * Color of the close button on the title bar.
     */
    public int mNavigationBarCloseBtnColor = -5197648;
    /**
     * Highlight color of the finish button on the title bar.
     */
    public int mNavigationBarFinishBtnHighlightColor = 0;
    /**
     * Whether the title text is locked.
     */
    public boolean mLockTitleText = false;
    /**
     * The title text shown on the title bar.
     */
    public String mTitleText = "";
    /**
     * Color of the title text.
     */
    public int mTitleTextColor = 100;
    /**
     * Font size of the title text.
     */
    public float mTitleTextFontSize = 18;
    /**
     * Whether the title text is bold.
     */
    public boolean mTitleTextFontBold = false;
    /**
     * Background color of the title bar.
     */
    public int mNavigationBarBackgroundColor = 100;
    /**
     * Whether the progress bar is shown, {@code true} by default.
     */
    public boolean mShowProgressBar = true;
    /**
     * Start color of the progress bar.
     */
    public int mProgressBarStartColor = 0;
    /**
     * End color of the progress bar.
     */
    public int mProgressBarEndColor = 0;
    /**
     * The name of the custom activity class.
     *
     * @see #mWndClassPackageClassName
     */
    public String mWndClassName = "";
    /**
     * The fully qualified name of the custom activity class.
     */
    public String mWndClassPackageClassName = "";
    /**
     * Name of the bridger class, stored and passed through the parcel in the same way as the
     * window class names.
     */
    public String mBridgerClassName = "";
    public String mBridgerClassPackageClassName = "";

    /**
     * Contents hold no file descriptors, so no special flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly; adding,
     * removing or reordering a field on one side only shifts every later value and corrupts the
     * copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTitleBarStyle);
        dest.writeString(this.mUrl);
        dest.writeInt(this.mNavigationBarFinishBtnColor);
        dest.writeInt(this.mNavigationBarCloseBtnColor);
        dest.writeInt(this.mNavigationBarFinishBtnHighlightColor);
        // Booleans are written as a single byte, 1 for true and 0 for false, and read back as "not
        // zero".
        dest.writeByte(this.mLockTitleText ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTitleText);
        dest.writeInt(this.mTitleTextColor);
        dest.writeFloat(this.mTitleTextFontSize);
        dest.writeByte(this.mTitleTextFontBold ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mNavigationBarBackgroundColor);
        dest.writeByte(this.mShowProgressBar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mProgressBarStartColor);
        dest.writeInt(this.mProgressBarEndColor);
        dest.writeString(this.mWndClassName);
        dest.writeString(this.mWndClassPackageClassName);
        dest.writeString(this.mBridgerClassName);
        dest.writeString(this.mBridgerClassPackageClassName);
    }

    /**
     * Required by Parcelable; the system uses this creator to rebuild the object on the receiving
     * side.
     */
    public static final Parcelable.Creator<QYWebContainerConf> CREATOR = new Parcelable.Creator<QYWebContainerConf>() {
        @Override
        public QYWebContainerConf createFromParcel(Parcel source) {
            return new QYWebContainerConf(source);
        }

        @Override
        public QYWebContainerConf[] newArray(int size) {
            return new QYWebContainerConf[size];
        }
    };

    /**
     * The field initializers run first, then these colors replace the zero defaults of the finish
     * button and progress bar fields, so a new instance never carries 0 for them.
     */
    public QYWebContainerConf() {
        // set default color of the widget
        this.mNavigationBarFinishBtnColor = Color.rgb(176, 176, 176); // default is gray color
        // Color.rgb packs the channels with a full alpha, so rgb(100, 100, 100) is 0xFF646464.
        this.mNavigationBarFinishBtnHighlightColor = Color.rgb(100, 100, 100); // dark color
        this.mProgressBarStartColor = Color.rgb(204, 255, 255);
        this.mProgressBarEndColor = Color.rgb(48, 204, 0);
    }

    /**
     * Reads fields in the same sequence as writeToParcel. Because this constructor does not call
     * the no-arg one, every value comes from the parcel, including the colors set there.
     */
    protected QYWebContainerConf(Parcel in) {
        this.mTitleBarStyle = in.readInt();
        // readString returns null when null was written, so string fields may be null after
        // unparceling even though they start as empty strings.
        this.mUrl = in.readString();
        this.mNavigationBarFinishBtnColor = in.readInt();
        this.mNavigationBarCloseBtnColor = in.readInt();
        this.mNavigationBarFinishBtnHighlightColor = in.readInt();
        this.mLockTitleText = in.readByte() != 0;
        this.mTitleText = in.readString();
        this.mTitleTextColor = in.readInt();
        this.mTitleTextFontSize = in.readFloat();
        this.mTitleTextFontBold = in.readByte() != 0;
        this.mNavigationBarBackgroundColor = in.readInt();
        this.mShowProgressBar = in.readByte() != 0;
        this.mProgressBarStartColor = in.readInt();
        this.mProgressBarEndColor = in.readInt();
        this.mWndClassName = in.readString();
        this.mWndClassPackageClassName = in.readString();
        this.mBridgerClassName = in.readString();
        this.mBridgerClassPackageClassName = in.readString();
    }
}
