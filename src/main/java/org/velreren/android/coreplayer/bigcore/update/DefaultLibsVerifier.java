/*
 * Accepts a downloaded library zip only when its CRC matches item.crcValue, it unpacks next to
 * itself, and the unpacked directory passes verifyExtractedLibs. That check requires a crc.cfg
 * whose signature RSAUtils accepts, and then every library name listed for the zipId must be
 * present and up to date against crc.cfg. A rejected unpacked directory is deleted, while a CRC
 * mismatch returns false without unpacking.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import logging.DebugLog;
import org.velreren.android.coreplayer.utils.RSAUtils;

public class DefaultLibsVerifier implements IDLFileVerifier {
    @SuppressWarnings("of_disable_tag_check")
    private static final String TAG = "IDLFileVerifier";
    @Override
    public boolean verify(String zipFilePath, LibraryItem item, boolean shouldOverride) {
        if (TextUtils.isEmpty(zipFilePath) || item == null) {
            return false;
        }

        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return false;
        }

        boolean bRetResult = false;
        boolean isMatch = Tools.isCrcMatching(zipFile, item.crcValue);

        DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", item.zipId, "，zipFilePath:", zipFilePath, "，ZIP校验CRC值:", isMatch, "，shouldOverride:", shouldOverride);
        if (isMatch) { // 如果CRC对比相符
            // shouldOverride is passed straight to Tools.unzipToSelfPath; an unzip failure returns
            // false without removing anything.
            boolean isUnzip = Tools.unzipToSelfPath(zipFilePath, shouldOverride);
            DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", item.zipId, "，zipFilePath:", zipFilePath, "，解压结果:", isUnzip, "，shouldOverride:", shouldOverride);
            if (isUnzip) {
                bRetResult = false;
            } else {
                return false;
            }
            // From here on, the result depends only on the check of the unpacked directory.
            File targetDir = new File(Tools.zipPath2ZipDir(zipFilePath));
            bRetResult = verifyExtractedLibs(targetDir, item.zipId);
            String absolutePath = targetDir.getAbsolutePath();
            DebugLog.i(TAG, "[CRCAndUnzip]", "zipId:", item.zipId, "，zipFilePath:", zipFilePath, "，zipDir:", absolutePath, "，解压目录下每个so校验结果:", bRetResult, "，shouldOverride:", shouldOverride);
            // The directory is removed together with everything in it.
            if (!bRetResult) {
                if (targetDir.exists()) {
                    deleteRecursively(targetDir);
                    DebugLog.i(TAG, "delete dir:", absolutePath);
                }
            }
        }

        return bRetResult;
    }

    static boolean verifyExtractedLibs(File dir, String zipId) {
        if (StringUtils.isEmpty(zipId) || !dir.exists() || !dir.isDirectory()) {
            return false;
        }

        // The expected names come from PlayKernelLibrarysMapping; a zipId with no names listed is
        // rejected.
        String[] libNames = PlayKernelLibrarysMapping.getLibNamesByZipId(zipId);
        if (StringUtils.isEmpty(libNames)) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length < 1) {
            return false;
        }

        // crc.cfg and crc.cfg.sig must both exist in the unpacked directory, and the signature is
        // checked before crc.cfg is read.
        String crcCfgPath = dir.getAbsolutePath() + File.separator + "crc.cfg";
        String crcCfgSigPath = dir.getAbsolutePath() + File.separator + "crc.cfg.sig";
        File crcFile = new File(crcCfgPath);
        if (!crcFile.exists()) {
            return false;
        }
        File crcSigFile = new File(crcCfgSigPath);
        if (!crcSigFile.exists()) {
            DebugLog.i(TAG, "the crc.cfg.sig file doesn't exist");
            return false;
        }

        // crc验证
        boolean verified = RSAUtils.isCrccfgFileUnmodified(crcCfgPath, crcCfgSigPath);
        if (!verified)
            return false;

        Properties props = Tools.readPropertisFromFile(crcFile);
        if (props == null || props.isEmpty()) {
            return false;
        }

        // Indexed by file name so each expected library is found in one lookup; extra files in the
        // directory are allowed.
        Map<String, File> fileMap = new HashMap<>();
        for (File f : files) {
            fileMap.put(f.getName(), f);
        }

        for (String name : libNames) {
            // Listed names are trimmed before lookup, so spaces around a name do not matter.
            File file = fileMap.get(name.trim());
            if (file == null) {
                DebugLog.i(TAG, name + " doesn't exists");
                return false;
            }
            if (!Tools.isFileUpToDate(props, file)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the children first, since a directory that still has entries can't be deleted.
     */
    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }
}
