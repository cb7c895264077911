/*
 * Checks the installed APK for changed dex files. It reads a checksum list from an asset and
 * decrypts its first line. It then compares each expected value with one derived from the CRC of
 * classes.dex, classes2.dex and so on. Mismatched entry names and their computed values go to
 * CheckSelfDeliver. Any failure is printed, and mismatches found before the failure are still
 * sent.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.checker.CheckSelfEvent;
import com.velreren.qyapm.agent.android.deliver.CheckSelfDeliver;
import com.velreren.qyapm.agent.android.utils.FileUtils;

import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CheckSelfCollector {

    public static void collect(CheckSelfEvent event) {
        ArrayList<String> changedList = new ArrayList<>();
        ArrayList<String> crcList = new ArrayList<>();
        ZipFile zipFile = null;

        try {
            String content = FileUtils.readAssetsFile(event.getContext(), "pmcs.dat");
            String apkPath = FileUtils.getApkFilePath(event.getContext());
            zipFile = new ZipFile(apkPath);
            // A limit of -1 keeps trailing empty strings, so a trailing newline still adds an
            // element toward the length check below.
            String[] sourceCheckSum = content.split("\\n", -1);

            // Only the first line is decrypted, yet the check runs only when there are more than
            // three lines.
            if (sourceCheckSum != null && sourceCheckSum.length > 3) {
                String key = "pppppppppppppppp";
                String encText = sourceCheckSum[0];
                String decText = FileUtils.aesDecryptString(encText, key);
                // The decrypted text is read as dash-separated values, one per dex file in index
                // order.
                verifyDexEntries(zipFile, decText, changedList, crcList);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    // The close happens in finally, so the APK handle is released even when
                    // reading, decryption or comparison throws.
                    zipFile.close();
                }
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }

        // The lists are filled before any later step can throw, so partial mismatches from a
        // failed run are still delivered.
        if (changedList.size() > 0) {
            CheckSelfDeliver.send(changedList, crcList);
        }
    }

    private static void verifyDexEntries(ZipFile zipFile, String checkSum, ArrayList<String> changedList, ArrayList<String> crcList) {
        // npass is both the dex index used to build the entry name and a value mixed into the
        // computed checksum; it starts at 1 for classes.dex.
        int npass = 1;
        if (checkSum == null) {
            return;
        }

        String[] srcCrcRegFile = checkSum.split("-");
        String name;
        for (String crc : srcCrcRegFile) {
            // Example: npass 1 gives classes.dex, 2 gives classes2.dex and 3 gives classes3.dex.
            name = "classes" + (npass > 1 ? String.valueOf(npass) : "") + ".dex";
            ZipEntry re = zipFile.getEntry(name);
            // A missing entry is skipped but still advances npass, so later expected values stay
            // matched to their dex index.
            if (re != null) {
                // The CRC is cast to int, XORed with the index and then a fixed constant, and
                // printed as eight lowercase hex digits to match the stored text. For example, for
                // classes2.dex the index 2 flips bit 1 of the CRC before the constant is applied.
                String checkCrc = String.format("%08x", (((int) re.getCrc()) ^ npass) ^ 0xdeadbeef);
                if (!crc.equals(checkCrc)) {
                    changedList.add(name);
                    crcList.add(checkCrc);
                }
            }
            npass++;
        }
    }
}
