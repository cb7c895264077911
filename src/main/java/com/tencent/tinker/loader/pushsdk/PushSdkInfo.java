/*
 * Holds the SDK's channel, version and enabled flag and stores them as a Java properties file. The
 * public load and write methods each create the lock file's parent folder and take a file lock on
 * it. They then run the unlocked read or rewrite helper and release the lock in finally. Reading
 * and rewriting each retry once, and rewriting checks its own result by reading the file back.
 */
package com.tencent.tinker.loader.pushsdk;

import android.util.Log;

import com.tencent.tinker.loader.TinkerRuntimeException;
import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * SDK文件的版本信息内容
 */
public class PushSdkInfo 
{
	public String	channel;
	public String	version;
	public boolean	enable;

	public PushSdkInfo(String channel, String version, boolean enable) {
		this.channel = channel;
		this.version = version;
		this.enable = enable;
	}
    /**
     * 读记录的sdk信息，用锁来保护
     */
	public static PushSdkInfo loadSdkInfo(File sdkFile, File sdkLock) 
	{
		PushSdkInfo info = null;
		// Returns null without locking when any argument is missing or the info file does not
		// exist, and the caller treats that as nothing to install.
		if (sdkFile == null || sdkLock == null || !sdkFile.exists()) {
			return info;
		}
		File lockFile = sdkLock;
		File fenbeMex = lockFile.getParentFile();
		if (!fenbeMex.exists()) {
			fenbeMex.mkdirs();
		}
		ShareFileLockHelper fileLock = null;
		try 
		{
            //上锁
			fileLock = ShareFileLockHelper.getFileLock(lockFile);
			//读记录的sdk信息
			info = readSdkInfo(sdkFile);
		} 
		catch (Exception e) 
		{
			// Any failure to lock or read is rethrown as TinkerRuntimeException, while a failure
			// to release the lock is only logged.
			throw new TinkerRuntimeException("readAndCheckPropertyWithLock fail", e);
		}
		finally 
		{
			if (fileLock != null) {
				try {
					fileLock.close();
				} 
				catch (IOException e) {
					Log.w("Tinker.SdkInfo", "releaseInfoLock error", e);
				}
			}
		}
		return info;
	}
    /**
     * 记录sdk信息，用锁来保护
     */
	public static boolean writeSdkInfoWithLock(File sdkFile, PushSdkInfo sdkInfo, File sdkLock) 
	{
		boolean hasWritten = false;
		// Returns false, writing nothing, when any argument is null.
		if (sdkFile == null || sdkInfo == null || sdkLock == null) {
			return hasWritten;
		}
		File lockFile = sdkLock;
		File fenbeMex = lockFile.getParentFile();
		if (!fenbeMex.exists()) {
			fenbeMex.mkdirs();
		}
		ShareFileLockHelper fileLock = null;
		try 
		{
            //上锁
			fileLock = ShareFileLockHelper.getFileLock(lockFile);
			//记录sdk信息
			hasWritten = rewriteSdkInfoFile(sdkFile, sdkInfo);
		} 
		catch (Exception e) 
		{
			throw new TinkerRuntimeException("rewriteSdkInfoFileWithLock fail", e);
		}
		finally 
		{
			if (fileLock != null) {
				try {
					fileLock.close();
				} 
				catch (IOException e) {
					Log.i("Tinker.SdkInfo", "releaseInfoLock error", e);
				}
			}
		}
		return hasWritten;
	}
    //没有保护，读记录的sdk信息
	private static PushSdkInfo readSdkInfo(File sdkFile) 
	{
		PushSdkInfo info = null;
		String channel = null;
		String version = null;
		String enable = null;
		boolean hasRead = false;
		int count = 0;
		// At most two attempts are made. A read counts only when all three keys are present;
		// otherwise the loop tries again, and after two failures the method returns null.
		while (count < 2 && !hasRead) {
			++count;
			Properties properties = new Properties();
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(sdkFile);
				properties.load(inputStream);
                //读channel，version及enable信息
				channel = properties.getProperty("channel");
				version = properties.getProperty("version");
				enable = properties.getProperty("enable");
			} catch (IOException e) {
				Log.w("Tinker.SdkInfo", "read property failed, e:" + e);
			} finally {
				SharePatchFileUtil.closeQuietly(inputStream);
			}
			hasRead = !(channel == null || version == null || enable == null);
		}
		if (hasRead) {
			// parseBoolean yields true only for "true" in any letter case, so a value such as
			// "yes" or "1" leaves the SDK disabled.
			info = new PushSdkInfo(channel, version, Boolean.parseBoolean(enable));
		}
		return info;
	}

    //没有保护，记录sdk信息
	private static boolean rewriteSdkInfoFile(File sdkFile, PushSdkInfo sdkInfo) 
	{
		boolean success = false;
		if (sdkFile == null || sdkInfo == null) {
			return false;
		}
		Log.i("Tinker.SdkInfo", "rewriteSDKInfoFile file path:" + sdkFile.getAbsolutePath() 
		   + " , channel:" + sdkInfo.channel + ", version:" + sdkInfo.version + ", enable:" + sdkInfo.enable);
		File parentDir = sdkFile.getParentFile();
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}
		int count = 0;
		// Up to two write attempts; each one replaces the whole file, because append is false, and
		// then rereads it.
		while (count < 2 && !success) {
			++count;
			Properties properties = new Properties();
			//sdk信息
			properties.put("channel", sdkInfo.channel);
			properties.put("version", sdkInfo.version);
			properties.put("enable", String.valueOf(sdkInfo.enable));
			FileOutputStream outputStream = null;
			try 
			{
				outputStream = new FileOutputStream(sdkFile, false);
				properties.store(outputStream, null);
			} 
			catch (Exception e) {
				Log.w("Tinker.SdkInfo", "write property failed, e:" + e);
			} finally {
				SharePatchFileUtil.closeQuietly(outputStream);
			}
            //保存完后，重新读
			PushSdkInfo infoNew = readSdkInfo(sdkFile);
			boolean equalVersion = false;
			// The check compares channel and version only, so a differing enable value still
			// counts as a successful write.
			if (infoNew != null && infoNew.channel.equals(sdkInfo.channel) && infoNew.version.equals(sdkInfo.version)) {
				equalVersion = true;
			}
            //写失败，则删除文件
			success = equalVersion;
			if (!success) {
				// A file that fails the check is deleted, so a later load finds no info file
				// rather than a partial one.
				sdkFile.delete();
			}
		}
		return success;
	}

}
