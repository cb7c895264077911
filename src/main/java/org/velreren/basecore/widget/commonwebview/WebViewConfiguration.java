/*
 * Holds the settings for a web view screen as a Parcelable value object, filled by the nested
 * Builder and moved between components or processes by parceling. Builder.build copies its fields
 * by position into the long constructor, then sets addJsToken, taking the process-wide token when
 * none was given. getProcessAddJsToken computes that token once per process, under a class-level
 * lock. Inside that lock, loadOrCreateToken holds an exclusive file lock while it reads the token
 * file or creates it, so processes that reach the file share one value. writeToParcel and the
 * Parcel constructor must list fields in the same order, with addJsToken last.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.velreren.context.QyContext;

/**
 * Every setting is a public mutable field, so holders can change a configuration after build;
 * parceling copies whatever values the fields hold at that moment. The field initializers apply
 * only to instances made another way, since both constructors assign every field they cover.
 */
public class WebViewConfiguration implements Parcelable {
    /**
     * Per-process cache of the shared token, filled once by getProcessAddJsToken. It is volatile
     * so the unlocked first check in that method sees a fully written string from another thread.
     * After the first non-null assignment it never changes for the life of the process.
     */
    private static volatile String processAddJsToken = null;

    /**
     * Standard Parcelable factory the platform looks up by the name CREATOR when unparceling. It
     * must stay public static final and typed to this class, or reading the object from a Parcel
     * fails at runtime.
     */
    public static final Parcelable.Creator<WebViewConfiguration> CREATOR = new Parcelable.Creator<WebViewConfiguration>(){
        @Override
        public WebViewConfiguration createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which consumes values in the order
            // writeToParcel produced them.
            return new WebViewConfiguration(source);
        }

        @Override
        public WebViewConfiguration[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the platform fills when it
            // unparcels arrays of this type.
            return new WebViewConfiguration[size];
        }
    };

    /**
     * These initializers differ in places from the Builder's: the Builder starts showBottomBtn at
     * false, statusBarSameColor and useNewMenuColor at true, and titleBarColor, titleTextColor and
     * titleBarIconColor at 100. A configuration from build therefore carries the Builder's
     * defaults, not these.
     */
    public boolean haveMoreOperationView = true;
    public boolean shouldLoadPageInBg = false;
    public boolean finishToMainActivity = false;
    public boolean supportZoom = false;
    public boolean disableHardwareAcceleration = false;
    public boolean useOldJavaScriptOrScheme = true;
    public boolean disableAutoAddParams = false;
    public boolean allowFileAccess = false;
    public boolean filterToNativePlayer = true;
    public boolean showOrigin = true;
    public boolean textSelectable = true;
    public boolean immersionMode = false;
    public boolean addJs = false;
    public boolean onlyInvokeVideo = false;
    public boolean catchJsError = true;
    public String title;
    public String tipsTitle;
    public String screenOrientation;
    public String loadUrl;
    public String postData;
    public String backTvText = "undefined";
    public String titleBarRightText;
    public String titleBarRightAction;
    public String playSource;
    public String adMonitorExtra;
    public String serverId;
    public String adAppName;
    public String adAppIconUrl;
    public String wndClassName = "";
    public String wndClassPackageClassName = "";
    public String bridgerClassName = "";
    public String bridgerClassPackageClassName = "";
    public String injectJsUrl = "";
    public String downloadUrl = "";
    public int isCommercia;
    public int forbidScheme;

    public String packageName;

    /**
     * Colors are packed ARGB ints; 0xFF191919 has alpha FF, so it is fully opaque. The Builder
     * keeps 0xFFB0B0B0 for both text colors but starts titleBarColor and titleTextColor at 100.
     */
    public int titleBarColor = 0xFF191919;
    public int backTvTextColor = 0xFFB0B0B0;
    public int titleTextColor = 0xFFFFFFFF;
    public int closeTvTextColor = 0xFFB0B0B0;
    /**
     * The four drawable fields start at -1 both here and in the Builder, and the values are passed
     * through unchanged by build and by parceling.
     */
    public int backTvDrawableLeft = -1;
    public int titleBarBackgroundDrawable = -1;
    public int closeTvDrawableLeft = -1;
    public int shareButtonDrawable = -1;
    public int titleBarVisibility = 0;
    /**
     * The only non-primitive, non-String field. It is written with writeBundle and read back with
     * this class's class loader, so anything stored in it must be parcelable for the copy to
     * survive.
     */
    public Bundle actionParameters;
    /**
     * Set from the inverted Builder landscape flag: with the Builder default landscape true, this
     * ends up false.
     */
    public boolean isPortrait;
    public boolean showCloseBtn = false;
    public boolean showBottomBtn = true;
    public String adExtrasInfo = "";
    public boolean needAudio = true;
    public boolean statusBarSameColor = false;
    public boolean immersion = false;
    public boolean onlineService = false;
    public boolean needFinishWebKit = false;
    public boolean useNewMenuColor = false;
    public String entrancesClass = "";
    public String firstEntrance = "";
    public String secondEntrance = "";
    public int statusbarFontBlack = -1;
    public int statusBarStartColor = 0;
    public int statusBarEndColor = 0;
    public int titleBarIconColor = 0;
    public boolean themeTransparent = false;
    public String experienceUrl = "";
    public String experienceTitle = "";
    public boolean hideShareBtn = false;
    public boolean shouldDownLoadAuto = false;
    public boolean forbidDownLoadOrJump = false;
    public int enterAnimAnimal = 0;
    public int exitAnim = 0;
    public String negativeFeedBackData = "";
    public boolean hidePregessBar = false;
    public String apUa = "";
    public int jumpType = -1;
    public boolean fitSideScroll = false;
    public boolean supportRefresh = false;
    public int downloadBtnColor = -1;
    public int permissionTvColor = -1;

    /**
     * 加js操作使用的token，同应用多进程间保持一致；
     * 在Builder的build方法中赋值；
     */
    public String addJsToken = "";

    /**
     * Takes every setting except addJsToken as positional arguments, in an order the call in
     * Builder.build must match exactly. Many neighbouring parameters share a type, so a swap still
     * compiles and silently assigns the wrong field. addJsToken is left at its initializer and set
     * by build after construction.
     */
    public WebViewConfiguration(boolean mHaveMoreOperationView, boolean mShouldLoadPageInBg, boolean mFinishToMainActivity,
                                boolean mSupportZoom, boolean mDisableHardwareAcceleration, boolean mUseOldJavaScriptOrScheme,
                                boolean mDisableAutoAddParams, boolean mAllowFileAccess, boolean mFilterToNativePlayer,
                                boolean mShowOrigin, boolean mTextSelectable, boolean mIsImmersion, boolean mIsShouldAddJs,
                                boolean mIsOnlyInvokeVideo,boolean mIsCatchJSError, String mTitle,
                                String mTipsTitle, String mScreenOrientation, String mLoadUrl, String mPostData, String mBackTVText,
                                String mTitleBarRightText, String mTitleBarRightAction, String mPlaySource, String mADMonitorExtra,
                                String mServerId, String mADAppName, String mADAppIconUrl, String mWndClassName,
                                String mWndClassPackageClassName, String mBridgerClassName, String mBridgerClassPackageClassName,
                                String mInjectJSUrl, String mDownloadUrl, int mIsCommercia, int mForbidScheme, String mPackageName,
                                int mTitleBarColor, int mBackTVTextColor, int mTitleTextColor, int mCloseTVTextColor, int mBackTVDrawableLeft,
                                int mTitleBarBackgroundDrawable, int mCloseTVDrawableLeft, int mShareButtonDrawable,
                                int mTitleBarVisibility, Bundle mActionParaMeters,
                                boolean isPortrait, boolean mShowCloseBtn, boolean mShowBottomBtn, String mAdExtrasInfo,
                                boolean mNeedAudio, boolean mSetStatusBarSameColor, boolean needFinishWebkit,
                                boolean mUseNewMenuColor, String mEntrancesClass, String firstEntrance, String secondEntrance, boolean mImmersion,
                                boolean mIsOnlineService, int statusbarFontBlack, int statusBarStartColor, int statusBarEndColor, int titleBarIconColor,
                                boolean themeTransparent,String experienceUrl, String experienceTitle, boolean mHideShareBtn, boolean shouldDownLoadAuto,
                                boolean forbidDownLoadOrJump,int enterAnimal, int exitAnimal, String negativeFeedBackData,
                                boolean mHidePregessBar, String apua, int jumpType, boolean fitSideScroll, boolean supportRefresh,
                                int downloadBtnColor, int permissionTvColor) {
        // Plain one-to-one assignments; no argument is checked, trimmed or defaulted here, so null
        // strings and out-of-range ints pass straight into the fields.
        this.haveMoreOperationView = mHaveMoreOperationView;
        this.shouldLoadPageInBg = mShouldLoadPageInBg;
        this.finishToMainActivity = mFinishToMainActivity;
        this.supportZoom = mSupportZoom;
        this.disableHardwareAcceleration = mDisableHardwareAcceleration;
        this.useOldJavaScriptOrScheme = mUseOldJavaScriptOrScheme;
        this.disableAutoAddParams = mDisableAutoAddParams;
        this.allowFileAccess = mAllowFileAccess;
        // titleBarVisibility is assigned here and again further down from the same argument, so
        // the field ends up with that argument either way.
        this.titleBarVisibility = mTitleBarVisibility;
        this.filterToNativePlayer = mFilterToNativePlayer;
        this.showOrigin = mShowOrigin;
        this.textSelectable = mTextSelectable;
        this.immersionMode = mIsImmersion;
        this.addJs = mIsShouldAddJs;
        this.onlyInvokeVideo = mIsOnlyInvokeVideo;
        this.catchJsError = mIsCatchJSError;
        this.title = mTitle;
        this.tipsTitle = mTipsTitle;
        this.screenOrientation = mScreenOrientation;
        this.loadUrl = mLoadUrl;
        this.postData = mPostData;
        this.backTvText = mBackTVText;
        this.titleBarRightText = mTitleBarRightText;
        this.titleBarRightAction = mTitleBarRightAction;
        this.playSource = mPlaySource;
        this.adMonitorExtra = mADMonitorExtra;
        this.serverId = mServerId;
        this.adAppName = mADAppName;
        this.adAppIconUrl = mADAppIconUrl;
        this.wndClassName = mWndClassName;
        this.wndClassPackageClassName = mWndClassPackageClassName;
        this.bridgerClassName = mBridgerClassName;
        this.bridgerClassPackageClassName = mBridgerClassPackageClassName;
        this.injectJsUrl = mInjectJSUrl;
        this.downloadUrl = mDownloadUrl;
        this.isCommercia = mIsCommercia;
        this.forbidScheme = mForbidScheme;
        this.packageName = mPackageName;

        this.titleBarColor = mTitleBarColor;
        this.backTvTextColor = mBackTVTextColor;
        this.titleTextColor = mTitleTextColor;
        this.closeTvTextColor = mCloseTVTextColor;
        this.backTvDrawableLeft = mBackTVDrawableLeft;
        this.titleBarBackgroundDrawable = mTitleBarBackgroundDrawable;
        this.closeTvDrawableLeft = mCloseTVDrawableLeft;
        this.shareButtonDrawable = mShareButtonDrawable;
        this.titleBarVisibility = mTitleBarVisibility;
        this.actionParameters = mActionParaMeters;
        this.isPortrait = isPortrait;
        this.showCloseBtn = mShowCloseBtn;
        this.showBottomBtn = mShowBottomBtn;
        this.adExtrasInfo = mAdExtrasInfo;
        this.needAudio = mNeedAudio;
        this.statusBarSameColor = mSetStatusBarSameColor;
        this.needFinishWebKit = needFinishWebkit;
        this.useNewMenuColor = mUseNewMenuColor;
        this.entrancesClass = mEntrancesClass;
        this.firstEntrance = firstEntrance;
        this.secondEntrance = secondEntrance;
        this.immersion = mImmersion;
        this.onlineService = mIsOnlineService;
        this.statusbarFontBlack = statusbarFontBlack;
        this.statusBarStartColor = statusBarStartColor;
        this.statusBarEndColor = statusBarEndColor;
        this.titleBarIconColor = titleBarIconColor;
        this.themeTransparent = themeTransparent;
        this.experienceUrl = experienceUrl;
        this.experienceTitle = experienceTitle;
        this.hideShareBtn = mHideShareBtn;
        this.shouldDownLoadAuto = shouldDownLoadAuto;
        this.forbidDownLoadOrJump = forbidDownLoadOrJump;
        // Parameter names differ from field names here: enterAnimal goes to enterAnimAnimal and
        // exitAnimal to exitAnim.
        this.enterAnimAnimal = enterAnimal;
        this.exitAnim = exitAnimal;
        this.negativeFeedBackData = negativeFeedBackData;
        this.hidePregessBar = mHidePregessBar;
        // The parameter apua lands in apUa; this is the value the Builder's setAPPUA stores.
        this.apUa = apua;
        this.jumpType = jumpType;
        // In build, the argument in this position is the Builder's jumpTypeFlag, the flag that
        // setJumpType(boolean) stores, because the Builder has no fitSideScroll field of its own.
        this.fitSideScroll = fitSideScroll;
        this.supportRefresh = supportRefresh;
        this.downloadBtnColor = downloadBtnColor;
        this.permissionTvColor = permissionTvColor;
    }

    // 通过文件锁保证多进程读写同一个token文件
    private static String loadOrCreateToken(Context context) {
        // Keeps the token in the no-backup directory, which Android excludes from automatic
        // backup. If that call returns null it falls back to the regular files directory, and it
        // gives up with null when neither exists.
        File dir = context.getNoBackupFilesDir();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            return null;
        }
        // Directory check tolerates a race: mkdirs returns false when another process created the
        // directory first, so exists is checked again before failing. Only when the directory is
        // still absent does the method return null, which leads the caller to a random, unshared
        // token.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            return null;
        }

        // A separate lock file carries the lock while the data file holds the token. The data file
        // can then be truncated and rewritten without touching the file whose channel is locked.
        File lockFile = new File(dir, "add_js_token.lock");
        File tokenFile = new File(dir, "add_js_token.dat");

        FileOutputStream lockOs = null;
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // Opened in append mode so opening never truncates the lock file; if the file is
            // missing it is created. Its contents are never read or written, only locked.
            lockOs = new FileOutputStream(lockFile, true);
            channel = lockOs.getChannel();
            // Blocks until no other process holds a lock on this file; a lock taken through a
            // write-only stream's channel is exclusive. The check-then-create that follows is
            // therefore atomic across processes. Two processes starting together cannot both find
            // the file empty and write different UUIDs: the second one waits and then reads the
            // first one's value.
            lock = channel.lock();

            // Under the lock, an existing non-empty token wins. Every process that reaches this
            // point after the first creation returns the same string.
            String existing = readTokenFile(tokenFile);
            if (!StringUtils.isEmpty(existing)) {
                return existing;
            }

            // Only reached when the file is missing, empty or blank after trimming. A random UUID
            // string is 36 characters, which is what writeTokenFile stores.
            String token = UUID.randomUUID().toString();
            writeTokenFile(tokenFile, token);
            return token;
        } catch (Throwable ignored) {
            return null;
        } finally {
            // Cleanup runs in reverse order of acquisition: release the lock, close the channel,
            // close the stream. Each step has its own try so one failure does not skip the rest.
            // The lock is released before the channel closes, so the file stays locked until the
            // token write has finished.
            try {
                if (lock != null) {
                    lock.release();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (lockOs != null) {
                    lockOs.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the trimmed token, or null when the file is missing, has zero length, yields no
     * bytes or holds only whitespace. IOExceptions propagate to loadOrCreateToken, which turns
     * them into a null result.
     */
    private static String readTokenFile(File file) throws IOException {
        if (!file.exists() || file.length() <= 0) {
            return null;
        }

        // The buffer is sized from the current file length, so the read expects exactly that many
        // bytes.
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        try (FileInputStream is = new FileInputStream(file)) {
            int offset = 0;
            // A single read may return fewer bytes than asked, so the loop keeps reading into the
            // rest of the buffer. Example: a 36-byte file read as 20 then 16 bytes ends with
            // offset 36. A return of 0 or -1 stops early, and only the bytes read so far are
            // decoded.
            while (offset < size) {
                int read = is.read(buffer, offset, size - offset);
                if (read <= 0) {
                    break;
                }
                offset += read;
            }
            // Covers a file that shrank or hit end of stream before any byte arrived.
            if (offset <= 0) {
                return null;
            }
            // Decoded as UTF-8, the same charset writeTokenFile encodes with. Trimming drops
            // surrounding whitespace, so a token followed by a newline is returned without it.
            String raw = new String(buffer, 0, offset, StandardCharsets.UTF_8).trim();
            if (StringUtils.isEmpty(raw)) {
                return null;
            }
            return raw;
        }
    }

    /**
     * Overwrites the file with the token and forces it to storage before returning. It runs while
     * loadOrCreateToken still holds the lock, so no other process reads a half-written file.
     */
    private static void writeTokenFile(File file, String token) throws IOException {
        // append false truncates first, so leftover bytes from a longer earlier content cannot
        // trail the new token.
        try (FileOutputStream fos = new FileOutputStream(file, false)) {
            fos.write(token.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            // sync pushes the bytes to the storage device, not only the OS cache, before the
            // caller releases the lock.
            fos.getFD().sync();
        }
    }

    /**
     * Returns the add-JS token for this process, creating or loading it on the first call only.
     * Double-checked locking keeps later calls lock-free. The class-level lock also means only one
     * thread per process reaches loadOrCreateToken at a time, which matters because file locks are
     * held per process and a second overlapping lock attempt from the same process would throw.
     */
    public static String getProcessAddJsToken() {
        if (processAddJsToken == null) {
            synchronized (WebViewConfiguration.class) {
                if (processAddJsToken == null) {
                    Context context = QyContext.getAppContext();
                    // Without an app context the token cannot be stored. A random UUID is used
                    // instead, and because it is cached, later calls in this process keep it even
                    // after a context becomes available.
                    if (context == null) {
                        processAddJsToken = UUID.randomUUID().toString();
                    } else {
                        String token = loadOrCreateToken(context);
                        // A null or empty result from the file path, from any failure inside
                        // loadOrCreateToken, also falls back to a random UUID, so this method
                        // never returns null.
                        processAddJsToken = StringUtils.isEmpty(token) ? UUID.randomUUID().toString() : token;
                    }
                }
            }
        }
        return processAddJsToken;
    }

    @Override
    public int describeContents() {
        // Returns 0, setting no special-contents flags for this object.
        return 0;
    }

    /**
     * Produces a single string of label-and-value pairs for logging, built from a long chain of
     * appends. Not every pair is followed by a separator. addJsToken is not part of the output.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // Labels use the constructor's parameter names, prefixed with m, not the field names. When
        // searching logs, look for, for example, mLoadUrl rather than loadUrl.
        sb.append("mHaveMoreOperationView:").append(haveMoreOperationView).append(";").append("mShouldLoadPageInBg:").append(shouldLoadPageInBg).append(";")
        .append("mFinishToMainActivity:").append(finishToMainActivity).append(";")
        .append("mSupportZoom:").append(supportZoom).append(";")
        .append("mDisableHardwareAcceleration:").append(disableHardwareAcceleration).append(";")
        .append("mUseOldJavaScriptOrScheme:").append(useOldJavaScriptOrScheme).append(";")
        .append("mDisableAutoAddParams:").append(disableAutoAddParams).append(";").
        append("mAllowFileAccess:").append(allowFileAccess).append(";")
        .append("mFilterToNativePlayer:").append(filterToNativePlayer).append(";").
        append("mShowOrigin:").append(showOrigin).append(";")
        .append("mTextSelectable:").append(textSelectable).append(";")
        .append("mIsImmersion:").append(immersionMode).append(";").
            append("mIsShouldAddJs:").append(addJs).append(";")
        .append("mIsOnlyInvokeVideo:").append(onlyInvokeVideo).append(";")
        .append("mIsCatchJSError").append(catchJsError).append(";")
        .append("mTitle:").append(title).append(";")
        .append("mTipsTitle:").append(tipsTitle).append(";")
        .append("mScreenOrientation:").append(screenOrientation).append(";")
        .append("mLoadUrl:").append(loadUrl).append(";")
        .append("mPostData:").append(postData).append(";")
        .append("mBackTVText:").append(backTvText).append(";")
         .append("mIsPortrait").append(isPortrait)
         .append("mTitleBarRightText:").append(titleBarRightText).append(";")
        .append("mTitleBarRightAction:").append(titleBarRightAction).append(";")
        .append("mPlaySource:").append(playSource).append(";")
        .append("mADMonitorExtra:").append(adMonitorExtra).append(";")
        .append("mServerId:").append(serverId).append(";")
        .append("mADAppName:").append(adAppName).append(";")
        .append("mADAppIconUrl:").append(adAppIconUrl).append(";")
        .append("mWndClassName:").append(wndClassName).append(";")
        .append("mWndClassPackageClassName:").append(wndClassPackageClassName).append(";")
        .append("mBridgerClassName:").append(bridgerClassName).append(";")
        .append("mInjectJSUrl:").append(injectJsUrl).append(";")
        .append("mDownloadUrl:").append(downloadUrl).append(";")
          .append("mIsCommercia:").append(isCommercia).append(";")
          .append("mForbidScheme:").append(forbidScheme).append(";")
          .append("mPackageName:").append(packageName).append(";")
          .append("mBridgerClassPackageClassName:").append(bridgerClassPackageClassName).append(";")
        .append("mTitleBarColor:").append(titleBarColor).append(";")
        .append("mBackTVTextColor:").append(backTvTextColor).append(";")
        .append("mTitleTextColor:").append(titleTextColor).append(";")
        .append("mCloseTVTextColor:").append(closeTvTextColor).append(";")
        .append("mBackTVDrawableLeft:").append(backTvDrawableLeft).append(";")
        .append("mTitleBarBackgroundDrawable:").append(titleBarBackgroundDrawable).append(";")
        .append("mCloseTVDrawableLeft:").append(closeTvDrawableLeft).append(";")
        .append("mShareButtonDrawable:").append(shareButtonDrawable).append(";")
        .append("mTitleBarVisibility:").append(titleBarVisibility).append(";")
        .append("mActionParaMeters").append(actionParameters).append(";")
        .append("mShowCloseBtn").append(showCloseBtn).append(";")
        .append("mShowBottomBtn").append(showBottomBtn).append("mNeedAudio").append(needAudio).append(";")
        .append("mSetStatusBarSameColor").append(statusBarSameColor).append(";")
        .append("mNeedFinishWebKit").append(needFinishWebKit).append(";")
        .append("mUseNewMenuColor").append(useNewMenuColor).append(";")
        .append("mEntrancesClass").append(entrancesClass).append(";")
        .append("mFirstEntrance").append(firstEntrance).append(";")
        .append("mSecondEntrance").append(secondEntrance).append(";")
        .append("mImmersion").append(immersion).append(";")
        .append("mIsOnlineServie").append(onlineService)
        .append("mStatusbarFontBlack").append(statusbarFontBlack)
        .append("mStatusBarStartColor").append(statusBarStartColor)
        .append("mStatusBarEndColor").append(statusBarEndColor)
        .append("mTitleBarIconColor").append(titleBarIconColor)
        .append("mThemeTransparent").append(themeTransparent)
        .append("mExperienceUrl").append(experienceUrl)
        .append("mExperienceTitle").append(experienceTitle)
        .append("mHideShareBtn").append(hideShareBtn)
        .append("mShouldDownLoadAuto").append(shouldDownLoadAuto)
        .append("mForbidDownLoadOrJump").append(forbidDownLoadOrJump)
        .append(";mEnterAnimAnimal ").append(enterAnimAnimal)
        .append(";mExitAnim ").append(exitAnim).append(";mNegativeFeedBackData").append(negativeFeedBackData).append(";")
        .append(";mHidePregessBar").append(hidePregessBar).append(";")
        .append("mHidePregessBar").append(hidePregessBar).append(";")
        .append(";mAPPUA").append(apUa).append(";")
                .append("mFitSideScroll").append(fitSideScroll)
                .append("mJumpType").append(jumpType)

        .append(";mAdExtrasInfo").append(adExtrasInfo)
        .append(";mSupportRefresh ").append(supportRefresh)
        .append(";mDownloadBtnColor ").append(downloadBtnColor)
        .append(";mPermissionTvColor ").append(permissionTvColor)
        .append(";");

        return sb.toString();
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one-for-one. A
     * new field must be added at the same position in both methods, or every field after it is
     * read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as ints 1 and 0 and read back as value == 1, so a true round-trips
        // as 1 and anything else becomes false.
        dest.writeInt(this.haveMoreOperationView ? 1 : 0);
        dest.writeInt(this.shouldLoadPageInBg ? 1 : 0);
        dest.writeInt(this.finishToMainActivity ? 1 : 0);
        dest.writeInt(this.supportZoom ? 1 : 0);
        dest.writeInt(this.disableHardwareAcceleration ? 1 : 0);
        dest.writeInt(this.useOldJavaScriptOrScheme ? 1 : 0);
        dest.writeInt(this.disableAutoAddParams ? 1 : 0);
        dest.writeInt(this.allowFileAccess ? 1 : 0);
        dest.writeInt(this.filterToNativePlayer ? 1 : 0);
        dest.writeInt(this.showOrigin ? 1 : 0);
        dest.writeInt(this.textSelectable ? 1 : 0);
        dest.writeInt(this.immersionMode ? 1 : 0);
        dest.writeInt(this.addJs ? 1 : 0);
        dest.writeInt(this.onlyInvokeVideo ? 1 : 0);
        dest.writeInt(this.catchJsError ? 1 : 0);
        // Strings go through writeString one after another in the order they are declared, and
        // they are read back in that same order.
        dest.writeString(this.title);
        dest.writeString(this.tipsTitle);
        dest.writeString(this.screenOrientation);
        dest.writeString(this.loadUrl);
        dest.writeString(this.postData);
        dest.writeString(this.backTvText);
        dest.writeString(this.titleBarRightText);
        dest.writeString(this.titleBarRightAction);
        dest.writeString(this.playSource);
        dest.writeString(this.adMonitorExtra);
        dest.writeString(this.serverId);
        dest.writeString(this.adAppName);
        dest.writeString(this.adAppIconUrl);
        dest.writeString(this.wndClassName);
        dest.writeString(this.wndClassPackageClassName);
        dest.writeString(this.bridgerClassName);
        dest.writeString(this.bridgerClassPackageClassName);
        dest.writeString(this.injectJsUrl);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.isCommercia);
        dest.writeInt(this.forbidScheme);
        dest.writeString(this.packageName);
        dest.writeInt(this.titleBarColor);
        dest.writeInt(this.backTvTextColor);
        dest.writeInt(this.titleTextColor);
        dest.writeInt(this.closeTvTextColor);
        dest.writeInt(this.backTvDrawableLeft);
        dest.writeInt(this.titleBarBackgroundDrawable);
        dest.writeInt(this.closeTvDrawableLeft);
        dest.writeInt(this.shareButtonDrawable);
        dest.writeInt(this.titleBarVisibility);
        // The bundle sits between titleBarVisibility and isPortrait in the stream. The reader must
        // call readBundle at exactly this point.
        dest.writeBundle(this.actionParameters);
        dest.writeInt(this.isPortrait ? 1 : 0);
        dest.writeInt(this.showCloseBtn ? 1 : 0);
        dest.writeInt(this.showBottomBtn ? 1 : 0);
        dest.writeString(this.adExtrasInfo);
        dest.writeInt(this.needAudio ? 1 : 0);
        dest.writeInt(this.statusBarSameColor ? 1 : 0);
        dest.writeInt(this.needFinishWebKit ? 1 : 0);
        dest.writeInt(this.useNewMenuColor ? 1 : 0);
        dest.writeString(this.entrancesClass);
        dest.writeString(this.firstEntrance);
        dest.writeString(this.secondEntrance);
        dest.writeInt(this.immersion ? 1 : 0);
        dest.writeInt(this.onlineService ? 1 : 0);
        dest.writeInt(this.statusbarFontBlack);
        dest.writeInt(this.statusBarStartColor);
        dest.writeInt(this.statusBarEndColor);
        dest.writeInt(this.titleBarIconColor);
        dest.writeInt(this.themeTransparent ? 1 : 0);
        dest.writeString(this.experienceUrl);
        dest.writeString(this.experienceTitle);
        dest.writeInt(this.hideShareBtn ? 1 : 0);
        dest.writeInt(this.shouldDownLoadAuto ? 1 : 0);
        dest.writeInt(this.forbidDownLoadOrJump ? 1 : 0);
        dest.writeInt(this.enterAnimAnimal);
        dest.writeInt(this.exitAnim);
        dest.writeString(this.negativeFeedBackData);
        dest.writeInt(this.hidePregessBar ? 1 : 0);
        dest.writeString(this.apUa);
        dest.writeInt(this.jumpType);
        dest.writeInt(this.fitSideScroll ? 1 : 0);
        dest.writeInt(this.supportRefresh ? 1 : 0);
        dest.writeInt(this.downloadBtnColor);
        dest.writeInt(this.permissionTvColor);
        // addJsToken comes last because it is not a constructor argument. The Parcel constructor
        // reads it last as well, so the receiving process gets the sender's token rather than
        // recomputing its own.
        dest.writeString(this.addJsToken);
    }

    /**
     * Mirror of writeToParcel. Each read consumes the next value, so this sequence of reads must
     * match the writes exactly. It does not call getProcessAddJsToken; the token comes from the
     * parcel.
     */
    protected WebViewConfiguration(Parcel in) {
        this.haveMoreOperationView = in.readInt() == 1;
        this.shouldLoadPageInBg = in.readInt() == 1;
        this.finishToMainActivity = in.readInt() == 1;
        this.supportZoom = in.readInt() == 1;
        this.disableHardwareAcceleration = in.readInt() == 1;
        this.useOldJavaScriptOrScheme = in.readInt() == 1;
        this.disableAutoAddParams = in.readInt() == 1;
        this.allowFileAccess = in.readInt() == 1;
        this.filterToNativePlayer = in.readInt() == 1;
        this.showOrigin = in.readInt() == 1;
        this.textSelectable = in.readInt() == 1;
        this.immersionMode = in.readInt() == 1;
        this.addJs = in.readInt() == 1;
        this.onlyInvokeVideo = in.readInt() == 1;
        this.catchJsError = in.readInt() == 1;
        this.title = in.readString();
        this.tipsTitle = in.readString();
        this.screenOrientation = in.readString();
        this.loadUrl = in.readString();
        this.postData = in.readString();
        this.backTvText = in.readString();
        this.titleBarRightText = in.readString();
        this.titleBarRightAction = in.readString();
        this.playSource = in.readString();
        this.adMonitorExtra = in.readString();
        this.serverId = in.readString();
        this.adAppName = in.readString();
        this.adAppIconUrl = in.readString();
        this.wndClassName = in.readString();
        this.wndClassPackageClassName = in.readString();
        this.bridgerClassName = in.readString();
        this.bridgerClassPackageClassName = in.readString();
        this.injectJsUrl = in.readString();
        this.downloadUrl = in.readString();
        this.isCommercia = in.readInt();
        this.forbidScheme = in.readInt();
        this.packageName = in.readString();
        this.titleBarColor = in.readInt();
        this.backTvTextColor = in.readInt();
        this.titleTextColor = in.readInt();
        this.closeTvTextColor = in.readInt();
        this.backTvDrawableLeft = in.readInt();
        this.titleBarBackgroundDrawable = in.readInt();
        this.closeTvDrawableLeft = in.readInt();
        this.shareButtonDrawable = in.readInt();
        this.titleBarVisibility = in.readInt();
        // Passes this class's loader so parcelable values inside the bundle can be resolved when
        // it is unpacked.
        this.actionParameters = in.readBundle(getClass().getClassLoader());
        this.isPortrait = in.readInt() == 1;
        this.showCloseBtn = in.readInt() == 1;
        this.showBottomBtn = in.readInt() == 1;
        this.adExtrasInfo = in.readString();
        this.needAudio = in.readInt() == 1;
        this.statusBarSameColor = in.readInt() == 1;
        this.needFinishWebKit = in.readInt() == 1;
        this.useNewMenuColor = in.readInt() == 1;
        this.entrancesClass = in.readString();
        this.firstEntrance = in.readString();
        this.secondEntrance = in.readString();
        this.immersion = in.readInt() == 1;
        this.onlineService = in.readInt() == 1;
        this.statusbarFontBlack = in.readInt();
        this.statusBarStartColor = in.readInt();
        this.statusBarEndColor = in.readInt();
        this.titleBarIconColor = in.readInt();
        this.themeTransparent = in.readInt() == 1;
        this.experienceUrl = in.readString();
        this.experienceTitle = in.readString();
        this.hideShareBtn = in.readInt() == 1;
        this.shouldDownLoadAuto = in.readInt() == 1;
        this.forbidDownLoadOrJump = in.readInt() == 1;
        this.enterAnimAnimal = in.readInt();
        this.exitAnim = in.readInt();
        this.negativeFeedBackData = in.readString();
        this.hidePregessBar = in.readInt() == 1;
        this.apUa = in.readString();
        this.jumpType = in.readInt();
        this.fitSideScroll = in.readInt() == 1;
        this.supportRefresh = in.readInt() == 1;
        this.downloadBtnColor = in.readInt();
        this.permissionTvColor = in.readInt();
        // Read last to match the final writeString in writeToParcel.
        this.addJsToken = in.readString();
    }

    /**
     * Mutable collector of settings. Each setter returns this for chaining, and build copies the
     * current state into a new configuration. Several fields are public and can be assigned
     * directly, bypassing the setters, with the same effect on build. One Builder can be built
     * more than once; later builds see any changes made in between.
     */
    public static class Builder {
        private boolean haveMoreOperationView = true;
        private boolean shouldLoadPageInBg = false;
        private boolean finishToMainActivity = false;
        private boolean supportZoom = false;
        private boolean disableHardwareAcceleration = false;
        private boolean useOldJavaScriptOrScheme = true;
        private boolean disableAutoAddParams = false;
        private boolean allowFileAccess = false;
        private boolean filterToNativePlayer = true;
        private boolean showOrigin = true;
        private boolean textSelectable = true;
        private boolean immersionMode = false;
        private boolean addJs = false;
        private boolean onlyInvokeVideo = false;
        private boolean catchJsError = true;
        private String title = null;
        private String tipsTitle = null;
        private String screenOrientation = null;

        private String loadUrl;
        private String postData;
        private String backTvText = "undefined";
        private String titleBarRightText = null;
        private String titleBarRightAction = null;
        private String playSource = null;

        private String adMonitorExtra;
        private String serverId;
        private String adAppName;
        private String adAppIconUrl;
        private String wndClassName = "";
        private String wndClassPackageClassName = "";
        private String bridgerClassName = "";
        private String bridgerClassPackageClassName = "";
        private String injectJsUrl = "";
        private String downloadUrl = "";
        private int isCommercia;
        private int forbidScheme;

        private String packageName;

        /**
         * Starts at 100, not the outer class's 0xFF191919. Configurations from build carry 100
         * unless setTitleBarColor is called.
         */
        private int titleBarColor = 100;
        private int backTvTextColor = 0xFFB0B0B0;
        /**
         * Starts at 100, where the outer class starts at 0xFFFFFFFF. Call setTitleTextColor for
         * another value.
         */
        private int titleTextColor = 100;
        private int closeTvTextColor = 0xFFB0B0B0;
        private int backTvDrawableLeft = -1;
        private int titleBarBackgroundDrawable = -1;
        private int closeTvDrawableLeft = -1;
        private int shareButtonDrawable = -1;
        private int titleBarVisibility = 0;
        private Bundle actionParameters = null;
        /**
         * Passed inverted as the isPortrait constructor parameter. The default true leaves
         * isPortrait false.
         */
        private boolean landscape = true;
        private boolean showCloseBtn = false;
        /**
         * Starts false here while the outer class field starts true; build passes this value
         * through.
         */
        private boolean showBottomBtn = false;
        private String adExtrasInfo = "";
        private boolean needAudio = true;
        /**
         * Starts true here while the outer class field starts false.
         */
        private boolean statusBarSameColor = true;
        private boolean needFinishWebKit = false;
        /**
         * Starts true here while the outer class field starts false.
         */
        private boolean useNewMenuColor = true;
        private String entrancesClass = "";
        /**
         * From here on most fields are public, so callers may set them directly instead of through
         * the matching setters.
         */
        public String firstEntrance = "";
        public String secondEntrance = "";
        private boolean immersion = false;
        private boolean onlineService = false;
        public int statusbarFontBlack = -1;
        public int statusBarStartColor = 0;
        public int statusBarEndColor = 0;
        /**
         * Starts at 100, where the outer class starts at 0.
         */
        public int titleBarIconColor = 100;
        public boolean themeTransparent = false;
        public String experienceUrl = "";
        public String experienceTitle = "";
        public boolean hideShareBtn = false;
        public boolean shouldDownLoadAuto = false;
        public boolean forbidDownLoadOrJump = false;
        public int enterAnimAnimal = 0;
        public int exitAnim = 0;
        public String negativeFeedBackData = "";
        public boolean hidePregessBar = false;
        public String apUa = "";
        public int jumpType = -1;
        /**
         * Filled only by setJumpType(boolean). build passes it in the constructor's fitSideScroll
         * position, so it becomes the configuration's fitSideScroll; the int jumpType field is
         * unaffected.
         */
        public boolean jumpTypeFlag  = false;

        public boolean supportRefresh = false;
        public int downloadBtnColor = -1;
        public int permissionTvColor = -1;

        /**
         * 为空时在build中取进程共享的token
         */
        private String addJsToken = "";

        /**
         * Fills addJsToken first, then calls the positional constructor, then copies the token
         * onto the result. Because the token is stored back into this Builder, later builds reuse
         * it without asking getProcessAddJsToken again.
         */
        public WebViewConfiguration build() {
            // Both null and length 0 count as unset. A token set to any other string is kept as-is
            // and never replaced by the process token.
            if (addJsToken == null || addJsToken.length() == 0) {
                addJsToken = getProcessAddJsToken();
            }
            // Arguments must line up with the constructor's parameter list one-for-one. Example:
            // landscape true is passed as !landscape, false, into isPortrait. jumpTypeFlag fills
            // the fitSideScroll slot.
            WebViewConfiguration config = new WebViewConfiguration(this.haveMoreOperationView,
                    this.shouldLoadPageInBg,
                    this.finishToMainActivity,
                    this.supportZoom,
                    this.disableHardwareAcceleration,
                    this.useOldJavaScriptOrScheme,
                    this.disableAutoAddParams,
                    this.allowFileAccess,
                    this.filterToNativePlayer,
                    this.showOrigin,
                    this.textSelectable,
                    this.immersionMode,
                    this.addJs,
                    this.onlyInvokeVideo,
                    this.catchJsError,
                    this.title,
                    this.tipsTitle,
                    this.screenOrientation,
                    this.loadUrl,
                    this.postData,
                    this.backTvText,
                    this.titleBarRightText,
                    this.titleBarRightAction,
                    this.playSource,
                    this.adMonitorExtra,
                    this.serverId,
                    this.adAppName,
                    this.adAppIconUrl,
                    this.wndClassName,
                    this.wndClassPackageClassName,
                    this.bridgerClassName,
                    this.bridgerClassPackageClassName,
                    this.injectJsUrl,
                    this.downloadUrl,
                    this.isCommercia,
                    this.forbidScheme,
                    this.packageName,
                    this.titleBarColor,
                    this.backTvTextColor,
                    this.titleTextColor,
                    this.closeTvTextColor,
                    this.backTvDrawableLeft,
                    this.titleBarBackgroundDrawable,
                    this.closeTvDrawableLeft,
                    this.shareButtonDrawable,
                    this.titleBarVisibility,
                    this.actionParameters,
                    !landscape,
                    this.showCloseBtn,
                    this.showBottomBtn,
                    this.adExtrasInfo,
                    this.needAudio,
                    this.statusBarSameColor,
                    this.needFinishWebKit,
                    this.useNewMenuColor,
                    this.entrancesClass,
                    this.firstEntrance,
                    this.secondEntrance,
                    this.immersion,
                    this.onlineService,
                    this.statusbarFontBlack,
                    this.statusBarStartColor,
                    this.statusBarEndColor,
                    this.titleBarIconColor,
                    this.themeTransparent,
                    this.experienceUrl,
                    this.experienceTitle,
                    this.hideShareBtn,
                    this.shouldDownLoadAuto,
                    this.forbidDownLoadOrJump,
                    this.enterAnimAnimal,
                    this.exitAnim,
                    this.negativeFeedBackData,
                    this.hidePregessBar,
                    this.apUa,
                    this.jumpType,
                    this.jumpTypeFlag,
                    this.supportRefresh,
                    this.downloadBtnColor,
                    this.permissionTvColor);
            // Assigned after construction because the constructor has no token parameter. Without
            // this line the configuration would keep its initializer value.
            config.addJsToken = this.addJsToken;
            return config;
        }

        /**
         * The simple setters that follow store their argument unchanged, with no checks, and
         * return this. Null strings and any int are accepted, and the value reaches build as
         * given.
         */
        public Builder setShouldLoadPageInBg(boolean isLoadPageInBg) {
            this.shouldLoadPageInBg = isLoadPageInBg;
            return this;
        }

        public Builder setFinishToMainActivity(boolean finishToMainActivity) {
            this.finishToMainActivity = finishToMainActivity;
            return this;
        }

        public Builder setHaveMoreOperationView(boolean haveMoreOperationView) {
            this.haveMoreOperationView = haveMoreOperationView;
            return this;
        }

        public Builder setSupportZoom(boolean supportZoom) {
            this.supportZoom = supportZoom;
            return this;
        }

        public Builder setDisableHardwareAcceleration(boolean disableHardwareAcceleration) {
            this.disableHardwareAcceleration = disableHardwareAcceleration;
            return this;
        }

        public Builder setUseOldJavaScriptOrScheme(boolean useOldJavaScriptOrScheme) {
            this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean disableAutoParams) {
            this.disableAutoAddParams = disableAutoParams;
            return this;
        }

        public Builder setAllowFileAccess(boolean allowFileAccess) {
            this.allowFileAccess = allowFileAccess;
            return this;
        }

        public Builder setFilterToNativePlayer(boolean filterToNativePlayer) {
            this.filterToNativePlayer = filterToNativePlayer;
            return this;
        }

        public Builder setShowOrigin(boolean showOrigin) {
            this.showOrigin = showOrigin;
            return this;
        }

        public Builder setTextSelectable(boolean textSelectable) {
            this.textSelectable = textSelectable;
            return this;
        }

        public Builder setImmersionMode(boolean isImmersion) {
            this.immersionMode = isImmersion;
            return this;
        }

        public Builder setAddJs(boolean addJs) {
            this.addJs = addJs;
            return this;
        }

        public Builder setOnlyInvokeVideo(boolean onlyInvokeVideo) {
            this.onlyInvokeVideo = onlyInvokeVideo;
            return this;
        }

        public Builder setIsCatchJSError(boolean catchJSError) {
            this.catchJsError = catchJSError;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTipsTitle(String tipsTitle) {
            this.tipsTitle = tipsTitle;
            return this;
        }

        public Builder setScreenOrientation(String orientation) {
            this.screenOrientation = orientation;
            return this;
        }

        public Builder setLoadUrl(String loadUrl) {
            // The only setter that normalizes its input: an empty value becomes "" and anything
            // else is trimmed. Example: "  abc  " is stored as "abc".
            this.loadUrl = StringUtils.isEmpty(loadUrl) ? "" : loadUrl.trim();
            return this;
        }

        public Builder setPostData(String postData) {
            this.postData = postData;
            return this;
        }

        public Builder setBackTVText(String backTvText) {
            this.backTvText = backTvText;
            return this;
        }

        /**
         * Stores the right-button text and action without touching actionParameters. A bundle set
         * earlier through the three-argument overload is kept.
         */
        public Builder setTitleBarRightBtn(String titleBarRightText, String titleBarRightAction) {
            this.titleBarRightText = titleBarRightText;
            this.titleBarRightAction = titleBarRightAction;
            return this;
        }

        /**
         * Sets the bundle first, then delegates to the two-argument overload for text and action,
         * so all three end up set together.
         */
        public Builder setTitleBarRightBtn(String titleBarRightText, String titleBarRightAction, Bundle parameters) {
            this.actionParameters = parameters;
            this.setTitleBarRightBtn(titleBarRightText, titleBarRightAction);
            return this;
        }

        public Builder setPlaySource(String playSource) {
            this.playSource = playSource;
            return this;
        }

        public Builder setADMonitorExtra(String adMonitorExtra) {
            this.adMonitorExtra = adMonitorExtra;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setADAppName(String adAppName) {
            this.adAppName = adAppName;
            return this;
        }

        public Builder setADAppIconUrl(String adAppIconUrl) {
            this.adAppIconUrl = adAppIconUrl;
            return this;
        }

        public Builder setWndClassName(String className) {
            this.wndClassName = className;
            return this;
        }
        public Builder setWndClassPackageClassName(String className) {
            this.wndClassPackageClassName = className;
            return this;
        }
        public Builder setBridgerClassName(String className) {
            this.bridgerClassName = className;
            return this;
        }


        public Builder setBridgerClassPackageClassName(String className) {
            this.bridgerClassPackageClassName = className;
            return this;
        }

        public Builder setInjectJSUrl(String injectJsUrl) {
            this.injectJsUrl = injectJsUrl;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        /**
         * Accepts any int; this value and forbidScheme are passed through build and parceling
         * unchanged.
         */
        public Builder setIsCommercia(int isCommercia) {
            this.isCommercia = isCommercia;
            return this;
        }

        public Builder setForbidScheme(int forbidScheme) {
            this.forbidScheme = forbidScheme;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setTitleBarColor(int titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        public Builder setBackTVTextColor(int backTvTextColor) {
            this.backTvTextColor = backTvTextColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setCloseTVTextColor(int closeTvTextColor) {
            this.closeTvTextColor = closeTvTextColor;
            return this;
        }

        public Builder setBackTVDrawableLeft(int backTvDrawableLeft) {
            this.backTvDrawableLeft = backTvDrawableLeft;
            return this;
        }

        public Builder setTitleBarBackgroundDrawable(int titleBarBackgroundDrawable) {
            this.titleBarBackgroundDrawable = titleBarBackgroundDrawable;
            return this;
        }

        public Builder setCloseTVDrawableLeft(int closeTvDrawableLeft) {
            this.closeTvDrawableLeft = closeTvDrawableLeft;
            return this;
        }

        public Builder setShareButtonDrawable(int shareButtonDrawable) {
            this.shareButtonDrawable = shareButtonDrawable;
            return this;
        }

        /**
         * Stored as given; the value is passed unchanged into the configuration's
         * titleBarVisibility.
         */
        public Builder setTitleBarVisibility(int visibility) {
            this.titleBarVisibility = visibility;
            return this;
        }

        /**
         * true means landscape. The value reaches the configuration inverted, through the
         * isPortrait constructor parameter.
         */
        public Builder setOrientation(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setShowBottomBtn(boolean showBottomBtn) {
            this.showBottomBtn = showBottomBtn;
            return this;
        }

        public Builder setAdExtrasInfo(String adExtrasInfo) {
            this.adExtrasInfo = adExtrasInfo;
            return this;
        }

        public Builder setNeedAudio(boolean needAudio) {
            this.needAudio = needAudio;
            return this;
        }


        public Builder setStatusBarSameColor(boolean statusBarSameColor) {
            this.statusBarSameColor = statusBarSameColor;
            return this;
        }

        public Builder setNeedFinishWebkit(boolean needFinishWebkit) {
            this.needFinishWebKit = needFinishWebkit;
            return this;
        }

        public Builder setUseNewMenuColor(boolean useNewMenuColor) {
            this.useNewMenuColor = useNewMenuColor;
            return this;
        }

        public Builder setEntrancesClass(String entrancesClass) {
            this.entrancesClass = entrancesClass;
            return this;
        }

        public Builder setFirstEntrance(String firstEntrance) {
            this.firstEntrance = firstEntrance;
            return this;
        }

        public Builder setSecondEntrance(String secondEntrance) {
            this.secondEntrance = secondEntrance;
            return this;
        }

        public Builder setImmersion(boolean immersion) {
            this.immersion = immersion;
            return this;
        }

        /**
         * Stores into onlineService, which build passes to the constructor's mIsOnlineService
         * parameter.
         */
        public Builder setIsOnlineService(boolean onlineService) {
            this.onlineService = onlineService;
            return this;
        }

        /**
         * The public fields this setter and the following ones write can also be assigned
         * directly; either way build reads the current value.
         */
        public Builder setStatusbarFontBlack(int statusbarFontBlack) {
            this.statusbarFontBlack = statusbarFontBlack;
            return this;
        }

        public Builder setStatusBarStartColor(int statusBarStartColor) {
            this.statusBarStartColor = statusBarStartColor;
            return this;
        }

        public Builder setStatusBarEndColor(int statusBarEndColor) {
            this.statusBarEndColor = statusBarEndColor;
            return this;
        }

        public Builder setTitleBarIconColor(int titleBarIconColor) {
            this.titleBarIconColor = titleBarIconColor;
            return this;
        }

        public Builder setThemeTransparent(boolean themeTransparent) {
            this.themeTransparent = themeTransparent;
            return this;
        }

        public Builder setExperienceUrl(String experienceUrl) {
            this.experienceUrl = experienceUrl;
            return this;
        }

        public Builder setExperienceTitle(String experienceTitle) {
            this.experienceTitle = experienceTitle;
            return this;
        }

        public Builder setHideShareBtn(boolean hideShareBtn) {
            this.hideShareBtn = hideShareBtn;
            return this;
        }

        public Builder setShouldDownLoadAuto(boolean shouldDownLoadAuto) {
            this.shouldDownLoadAuto = shouldDownLoadAuto;
            return this;
        }

        public Builder setForbidDownLoadOrJump(boolean forbidDownLoadOrJump) {
            this.forbidDownLoadOrJump = forbidDownLoadOrJump;
            return this;
        }
        /**
         * Stores into enterAnimAnimal, which build passes as the constructor's enterAnimal
         * argument.
         */
        public Builder setEnterAnimAnimal(int enterAnim) {
            this.enterAnimAnimal = enterAnim;
            return this;
        }
        /**
         * Stores into exitAnim, which build passes as the constructor's exitAnimal argument.
         */
        public Builder setExitAnimal(int exitAnim) {
            this.exitAnim = exitAnim;
            return this;
        }

        public Builder setNegativeFeedBackData(String data) {
            this.negativeFeedBackData = data;
            return  this;
        }

        public Builder setHidePregessBar(boolean hidePregessBar) {
            this.hidePregessBar = hidePregessBar;
            return this;
        }
        /**
         * Stores into apUa, which build passes as the constructor's apua argument.
         */
        public Builder setAPPUA(String appUa) {
            this.apUa = appUa;
            return this;
        }

        /**
         * Sets the int jumpType only. The boolean overload below writes a different field, so
         * calling one does not undo the other.
         */
        public Builder setJumpType(int jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        /**
         * Stores into jumpTypeFlag, which build forwards as fitSideScroll. The parameter name hide
         * has no effect on that mapping.
         */
        public Builder setJumpType(boolean hide) {
            this.jumpTypeFlag = hide;
            return this;
        }

        public Builder setSupportRefresh(boolean supportRefresh) {
            this.supportRefresh = supportRefresh;
            return this;
        }

        /**
         * The int is stored as given; both this color and the permission text color start at -1 in
         * the Builder and in the outer class.
         */
        public Builder setDownloadBtnColor(int color) {
            this.downloadBtnColor = color;
            return this;
        }

        public Builder setPermissionTvColor(int color) {
            this.permissionTvColor = color;
            return this;
        }

    }
}
