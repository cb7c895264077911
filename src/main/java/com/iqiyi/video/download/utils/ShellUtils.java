/*
 * Runs external commands with Runtime.exec and turns their output into strings, line lists or
 * booleans, mainly to look for a setuid su binary and to inspect system or download directories.
 * execCmd returns one command's standard output, execMultiCmd feeds several commands to one shell,
 * and the lookup helpers wrap these two. execRootCmd pipes one command into su, and getLogcatInfo
 * starts logcat writing to a file. Each method that starts a process destroys it in its finally
 * block.
 */
package com.iqiyi.video.download.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import logging.AppLogger;

public class ShellUtils {

    public static final String TAG = "ShellUtils";

    /**
     * 判断机器Android是否已经root，即是否获取root权限
     */
    public static boolean isRoot() {
        boolean isR = false;
        // One 'ls -l <dir>/su' is queued per PATH entry, so PATH '/sbin:/system/bin' gives two
        // commands.
        String path = System.getenv("PATH");
        ArrayList<String> cmdList = new ArrayList<String>();

        String[] ps = path.split(":");
        for (int i = 0; i < ps.length; i++) {
            cmdList.add("ls -l " + ps[i] + "/su");
        }

        ArrayList<String> retList = ShellUtils.execMultiCmd("/system/bin/sh", cmdList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < retList.size(); i++) {
            sb.append(retList.get(i));
        }
        // Output lines are joined with no separator. '-rwsr-xr-x 1 root root 12345 su' matches,
        // with 's' in the owner-execute slot and '1 ' as the optional link count.
        String totalStr = sb.toString();
        // The match looks for a regular file with the owner setuid bit, owned by root:root, with
        // any column spacing and an optional link-count column.
        if (Pattern.compile("-[r-][w-][sS][r-][w-][xsS-][r-][w-][xtT-]\\S*\\s+(\\d+\\s+)?root\\s+root")
                .matcher(totalStr).find()) {
            isR = true;
        }

        return isR;
    }

    /**
     * 以root权限执行shell命令，执行过程出错返回false，否则返回true
     *
     * @param cmd
     * @return
     */
    public static boolean execRootCmd(String cmd) {
        // success is cleared only on an exception, so it reports whether su could be started and
        // fed the command; the exit status is not read.
        DataOutputStream os = null;
        Process p = null;
        boolean success = true;

        try {
            AppLogger.debug(TAG, "execRootCmd>>", cmd);
            p = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(p.getOutputStream());
            os.writeBytes(cmd + "\n");
            // The trailing exit ends the su shell after cmd runs, which lets waitFor return.
            os.writeBytes("exit\n");
            os.flush();
            p.waitFor();
        } catch (Exception e) {
            success = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return success;
    }

    /**
     * 执行单条命令，获取命令的返回信息
     *
     * @return
     */
    public static String execCmd(final String cmd) {
        // result is assigned only after the whole stream is read, so an exception before that
        // point returns an empty string, never null.
        String result = "";
        InputStream is = null;
        Process p = null;
        ByteArrayOutputStream baos = null;

        try {
            // The single-string exec splits on whitespace, so the callers' doubled spaces yield no
            // empty arguments. Only stdout is collected.
            p = Runtime.getRuntime().exec(cmd);
            is = p.getInputStream();
            baos = new ByteArrayOutputStream();

            final byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            result = new String(baos.toByteArray());
            p.waitFor();
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return result;
    }

    /**
     * 执行shell命令，可同时执行多条。
     *
     * @param shell    : 所执行的shell
     * @param cmdList: 命令列表
     */
    public static ArrayList<String> execMultiCmd(final String shell, ArrayList<String> cmdList) {
        java.io.BufferedOutputStream outputStream = null;
        BufferedReader inputStream = null;
        java.lang.Process process = null;

        ArrayList<String> retList = new ArrayList<String>();

        try {

            AppLogger.debug(TAG, "execRootCmd>>shell = ", shell);
            AppLogger.debug(TAG, "execRootCmd>>shell = ", cmdList.toString());
            process = Runtime.getRuntime().exec(shell);
            outputStream = new java.io.BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()));

            for (String cmd : cmdList) {
                // '2>&1' merges each command's stderr into stdout, so error lines such as a
                // missing-file message come back in retList too.
                outputStream.write((cmd + " 2>&1" + "\n").getBytes());
            }

            // exit must be written and flushed before reading, because the shell then closes
            // stdout when it is done and readLine reaches null instead of blocking.
            outputStream.write("exit\n".getBytes());
            outputStream.flush();

            String line;
            while ((line = inputStream.readLine()) != null) {
                retList.add(line);
            }
            // On an exception retList keeps the lines read so far, and it is never null.
            process.waitFor();
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (InterruptedException e) {
            ExceptionHelper.printStackTrace(e);
            // waitFor clears the interrupt flag when it throws, so the flag is set again for
            // callers.
            Thread.currentThread().interrupt();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
                if (process != null)
                    process.destroy();
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        return retList;
    }

    /**
     * 将logcat输出到指定文件
     */
    public static void getLogcatInfo(String targetPathName) {
        // -f writes to targetPathName, -r 1024 rotates after 1024 KB, -n 10 keeps ten rotated
        // files and -v time adds timestamps.
        Process logProcess = null;
        try {
            AppLogger.info(TAG, "logcat输出文件 = ", targetPathName);

            // 执行shell命令
            String[] cmdArray = {"logcat", "-v", "time", "-r", "1024", "-n", "10", "-f", targetPathName};
            // Without -d, logcat keeps streaming, so waitFor holds this thread until logcat ends
            // or the thread is interrupted.
            logProcess = Runtime.getRuntime().exec(cmdArray);

            // 等待shell命令执行完毕
            logProcess.waitFor();
        } catch (Exception e) {
            AppLogger.info(TAG, "进程执行异常，异常信息 = ", e.getMessage());
            ExceptionHelper.printStackTrace(e);
        } finally {
            if (logProcess != null) {
                try {
                    logProcess.destroy();
                } catch (Exception e) {
                    AppLogger.info(TAG, "进程关闭异常，异常信息 = ", e.getMessage());
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
    }

    public static String QIHOO_SPEC = "360s";

    /**
     * 查看 system/bin root 文件信息
     */
    public static String searchRootInfo() {
        String result = ShellUtils.execCmd("ls  /system/bin/ -al");
        if (!TextUtils.isEmpty(result)) {
            AppLogger.debug(TAG, "rootFileResult = ", result);
        }
        return result;
    }

    /**
     * 查看 system/etc/ install-recovery.sh 文件信息
     */
    public static String searchAutoStartInfo() {
        // cat's errors go to stderr, which execCmd does not collect, so a missing script yields an
        // empty string and nothing is logged.
        String recoveryResult = ShellUtils.execCmd("cat /system/etc/install-recovery.sh");
        if (!TextUtils.isEmpty(recoveryResult)) {
            AppLogger.debug(TAG, "recoveryResult = ", recoveryResult);
        }
        return recoveryResult;
    }

    public static boolean isQihooRoot() {
        String result = ShellUtils.execCmd("ls  /system/bin/ -al");
        boolean isQihooRoot = false;
        // execCmd never returns null, so a failed listing simply gives false.
        if (result.contains(QIHOO_SPEC)) {
            isQihooRoot = true;
        }
        AppLogger.debug(TAG, "isQihooRoot = ", isQihooRoot);
        return isQihooRoot;
    }

    public static boolean isQiyiRoot(String searchPath) {
        boolean isQiyiRoot = false;
        if (TextUtils.isEmpty(searchPath)) {
            return isQiyiRoot;
        }
        // Any 'root' after lowercasing counts, such as an owner column of root or a file named
        // 'Root.log'. An empty listing gives false.
        String result = ShellUtils.execCmd("ls  " + searchPath + " -al");
        if (!TextUtils.isEmpty(result)) {
            isQiyiRoot = result.toLowerCase().contains("root");
        }
        return isQiyiRoot;
    }

    public static String searchQiyiDirInfo(String downloadRoot) {
        String qiyiDirInfo = "";
        // An empty downloadRoot skips the command and returns the same empty string that a failed
        // listing gives.
        if (!TextUtils.isEmpty(downloadRoot)) {
            qiyiDirInfo = ShellUtils.execCmd("ls  " + downloadRoot + " -al");
        }
        return qiyiDirInfo;
    }
}
