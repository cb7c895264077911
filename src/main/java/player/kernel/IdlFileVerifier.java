/*
 * Checks downloaded native library packages before use. accept compares a zip's MD5 with its item,
 * unzips it into a temporary folder and checks that folder with verifyDirectory. Only after that
 * does it rename the folder over the item's folder and record its modification time.
 * verifyCachedDir rechecks an unpacked folder, skips the work when the recorded time still
 * matches, and on failure deletes the folder and clears download paths. Both rely on
 * verifyDirectory: a signed md5.cfg must validate and each listed library must match its MD5,
 * unless a debug preference switches MD5 checks off.
 */
package player.kernel;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import app.utils.SharedPrefs;

import org.teldetix.video.mode.PlayerGlobals;

import org.velreren.android.coreplayer.utils.RSAUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IdlFileVerifier implements ItemFilter {
	
	 /**
	  * Checks run in order and the first failure is logged and returns false. They cover the zip
	  * id, folder existence and type, the expected library names, a non-empty listing, md5.cfg and
	  * its .sig, the signature, then non-empty properties.
	  */
	 static boolean verifyDirectory(File dir, String zipId) {
		  if (StringUtils.isEmpty(zipId))   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed emptyZipId dir, = " , dir);  
		  return false;
		  }
		    
		  if (!dir.exists())   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed dirNotExists dir, = " , dir);  
		  return false;
		  }
		    
		  if (!dir.isDirectory())   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed dirNotDirectory, dir = " , dir);  
		  return false;
		  }
		    
		  String[] array =   LibConfig.getLibNames(zipId);
		  if (CollectionUtils2.isEmpty(array))   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed array is empty, dir = " , dir);  
		  return false;
		  }
		    
		  File[] arrayF = dir.listFiles();
		  if ((arrayF == null) || (arrayF.length < 1))   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed arrayF is null or length < 1, dir = " , dir);  
		  return false;
		  }
		    
		  String cfgPath = dir.getAbsolutePath() + File.separator + "md5.cfg";
		  File cfgF = new File(cfgPath);
		  if (!cfgF.exists())   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed cfgF not exists, dir = " , dir);  
		  return false;
		  }
		    
		  String sigPath = dir.getAbsolutePath() + File.separator + "md5.cfg.sig";
		  File sigF = new File(sigPath);
		  if (!sigF.exists())   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed the md5.sig file doesn't exist, dir = " , dir);  
		  return false;
		  }
		    
		  // the md5 list must match its signature before its values are trusted
		  boolean result = RSAUtils.isCrccfgFileUnmodified(cfgPath, sigPath);
		  if (!result)   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed !RSAUtils.ismd5cfgFileUnmodified, dir = " , dir);  
		  return false;
		  }
		    
		  Properties p = LibsVerManager.loadProperties(cfgF);
		  if ((p == null) || (p.isEmpty()))   {
		  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item failed p.isEmpty, dir = " , dir);  
		  return false;
		  }
		    
		  // Indexes the listing by file name so each expected name is one lookup; files not in the
		  // expected list are ignored.
		  Map<String, File> map = new HashMap();
		  for (File f : arrayF) {
			  map.put(f.getName(), f);
		  }
		    
		    
		  for (String s : array)   {
		    // Names are trimmed before lookup. A missing file is tolerated only if it is in
		    // kernelLibsMain or is libCube.so; any other missing name fails the folder.
		    File f = map.get(s.trim());
		    if (f == null) {
			     if ((LibConfig.kernelLibsMain.contains(s.trim())) || ("libCube.so".equals(s.trim()))) {
			       continue;
			     }

			     PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", new Object[] { " verify item failed doesn't exists : " + s });

			     return false;
			   }

			   // Each present file must match its MD5 in the properties unless debug mode is on.
			   if ((!isDebugSo()) && (!LibsVerManager.checkFileMd5InProperties(p, f))) {
			     PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", new Object[] { " verify item failed !Tools.checkOneFileOfDirmd5Value, dir = ", dir });         

			     return false;
		    }
		  }
		    
		  return true;
		}

	/**
	 * Debug mode is on when the stored debug_native_so value is 1; the default 0 keeps checks on.
	 */
	static boolean isDebugSo() {
		return SharedPrefs.getDefaultInt(PlayerGlobals.appContext,
				"debug_native_so", 0) == 1;
	}

	@Override
	public boolean accept(String zipPath, LibraryItem item) {
	  // Null or empty input, or a missing zip file, fails at once.
	  if ((TextUtils.isEmpty(zipPath)) || (item == null))
	    return false;

	  File f = new File(zipPath);
	  if (!f.exists())
	    return false;

	  boolean md5Result = false;
	  // In debug mode the zip's MD5 is not compared with item.md5Value.
	  if (isDebugSo()) {
	    md5Result = true;
	  } else {
		  boolean md5Value = LibsVerManager.checksumByMd5(f, item.md5Value);
		  md5Result = md5Value;
	  }
	  
	  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " unzipAndVerfy zip  isDebugSo: " , Boolean.valueOf(isDebugSo()), ", zipId:" , item.zipId, "，zipFilePath:" , zipPath, "，flag:" , Boolean.valueOf(md5Result));
	  if (md5Result) {
	    // unzip into a temp folder first and only replace the original after it verifies
	    String destDirTempStr = LibsVerManager.getDirPath(zipPath, false) + "_com_velreren_video_core_update_temp.zip";
	    boolean result = LibsVerManager.unzipByPath(zipPath, destDirTempStr);
	    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " unzipAndVerfy unzipToSelfPath ", "zipId:" , item.zipId, "，zipFilePath:" , destDirTempStr, "，flag: " , Boolean.valueOf(result));
	    if (result) {
	      String zipDir = LibsVerManager.getDirFromZipPath(destDirTempStr);
	      File dir = new File(zipDir);

	      result = verifyDirectory(dir, item.zipId);
	      PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " unzipAndVerfy item " , "zipId:" , item.zipId, "，zipFilePath:" , destDirTempStr, "，zipDir:" , dir.getAbsolutePath(), "，flag:" , Boolean.valueOf(result));
	      if (result)
	      {
	        String originalPath = LibsVerManager.getDirPath(zipPath, false);
	        // The verified temp folder is renamed to the original folder path. On success the zip
	        // is deleted and the folder's time is stored in item.lastModified for verifyCachedDir.
	        result = LibsVerManager.renameFolder(LibsVerManager.getDirPath(destDirTempStr, false), originalPath);
	        if (result) {
	          LibsVerManager.deleteRecursively(f);

	          File originalDir = new File(originalPath);
	          item.lastModified = originalDir.lastModified();
	          PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " unzipAndVerfy renameSuccessDir = " , originalDir, " set lastModified =  " , String.valueOf(item.lastModified));
	        }
	        return result;
	      }
	      // Verification failed: stored download paths are cleared, the temp folder is deleted and
	      // false is returned.
	      KernelLibsManager.clearSongDownloadPaths(PlayerGlobals.appContext);
	      if (dir.exists()) {
	        LibsVerManager.deleteRecursively(dir);
	        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", new Object[] { " delete dir:", dir.getAbsolutePath() });
	      }

	      return result;
	    }
	  }
	  // Reached when the MD5 check or the unzip fails.
	  return false;
	}

	public boolean verifyCachedDir(String zipPath, LibraryItem item) {
	  if ((TextUtils.isEmpty(zipPath)) || (item == null))
	    return false;

	  File dir = new File(LibsVerManager.getDirFromZipPath(zipPath));

	  // an unchanged modification time means the folder was already verified
	  if (PlayerSwitchHelper.isKernelModifiedVerifyOpen()) {
	    long cachedLastModified = item.lastModified;
	    long lastModified = dir.lastModified();
	    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify dir = " , dir, " cachedLastModified = " , Long.valueOf(cachedLastModified), " lastModified = " , Long.valueOf(lastModified));
	    // A stored time of 0 never passes, so an item with no recorded time always takes the full
	    // check; a missing folder reports 0 and cannot match a non-zero stored time.
	    if ((cachedLastModified == lastModified) && (cachedLastModified != 0L)) {
	      PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " lastModified not change return true ");
	      return true;
	    }
	  }
	  boolean dirResult = verifyDirectory(dir, item.zipId);
	  PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", " verify item isDebugSo: " , Boolean.valueOf(isDebugSo()), ", zipId:" , item.zipId, "，zipFilePath:" , zipPath, "，zipDir:" , dir.getAbsolutePath(), "，flag:" , Boolean.valueOf(dirResult));
	  // A failed folder is deleted and stored download paths are cleared.
	  if (!dirResult) {
	    KernelLibsManager.clearSongDownloadPaths(PlayerGlobals.appContext);
	    if (dir.exists()) {
	      LibsVerManager.deleteRecursively(dir);
	      PlayerSdkLog.d("PLAY_SDK_LOADLIB", "IDLFileVerifier", new Object[] { " delete dir:", dir.getAbsolutePath() });
	    }
	  }
	  return dirResult;
	}
}
