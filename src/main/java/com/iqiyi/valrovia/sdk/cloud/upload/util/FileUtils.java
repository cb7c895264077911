/*
 * Static helpers over java.io.File that delete, rename, size, check, create, read and write files
 * by path. fileRename builds on isFile and deleteFile to vet its source and clear an existing
 * target. The path checks treat a null or empty path as a miss and return false or -1 without
 * touching the disk. readFile and writeFile turn any IOException into an unchecked
 * RuntimeException, so callers see failures as thrown errors rather than as a return flag.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File Utils
 */
public class FileUtils {

	/**
	 * 删除文件
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(final String filePath) {
		boolean isDeleteSuccess = false;
		// Only a regular file is deleted; a null or empty path, a missing path or a directory all
		// leave the result false.
		if ((!TextUtils.isEmpty(filePath))) {
			File file = new File(filePath);
			if ((file.isFile())) {
				isDeleteSuccess = file.delete();
			}
		}
		return isDeleteSuccess;
	}

	/**
	 * 重命名文件
	 * @param oldPath
	 * @param newPath
	 * @param isOverWriter
	 * @return
	 */
	public static boolean fileRename(final String oldPath, final String newPath, boolean isOverWriter) {
		boolean isRenameSuccess = false;
		// Fails before touching the target unless the source is an existing regular file and the
		// target path is non-empty.
		if (!isFile(oldPath) || TextUtils.isEmpty(newPath)) {
			return  isRenameSuccess;
		}

		if (isFile(newPath)) {
			// An existing target is kept and false returned unless overwrite is asked for, in
			// which case it is deleted so renameTo meets a free path.
			if (!isOverWriter) {
				return isRenameSuccess;
			} else {
				deleteFile(newPath);
			}
		}
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		isRenameSuccess = oldFile.renameTo(newFile);
		return isRenameSuccess;
	}

	/**
     * get the file size
     * @param filePath file path
     * @return the file size
     */
    public static long getFileSize(String filePath) {
        // -1 marks an empty path, a missing path or a directory, keeping it distinct from a real
        // zero-length file.
        long fileSize = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                fileSize = file.length();
            }
        }
        return fileSize;
    }
    
    /**
     * 判断路径是否为已存在的文件
     * @param path
     * @return
     */
    public static boolean isFile(final String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 创建目录和文件
     * @param path
     * @return
     * @throws IOException
     */
    public static File makeDIRAndCreateFile(final String path) throws IOException {
        File result = new File(path);
        // An existing directory is returned as is, with no file created inside it.
        if (result.isDirectory()) {
            result.mkdirs();
        } else {
            String pathDir = result.getParent();
            File file = new File(pathDir);
            // A missing parent chain is created first, and failing that throws instead of trying
            // to create the file.
            if (!file.exists()) {
                boolean mkdirResult = file.mkdirs();
                if(!mkdirResult){
                    throw new IOException("创建目录失败！");
                }
            } else {
                // With the parent present, an existing file is returned untouched; createNewFile
                // below runs only for a new file, and its boolean result is ignored.
                if (result.exists()) {
                    return result;
                }
            }
            result.createNewFile();
        }

        return result;
    }
    
    /**
     * 读取本地文件
     * @param filePath 文件路径
     * @param charset 编码格式
     * @return StringBuilder
     */
    public static StringBuilder readFile(final String filePath, final String charset) {
        StringBuilder fileContent = new StringBuilder("");
        File file = new File(filePath);
        if (file.isFile()) {
            BufferedReader reader = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
                reader = new BufferedReader(inputStreamReader);
                String line = null;
                // Lines are rejoined with CRLF between them and none after the last, so a file
                // holding a, newline, b, newline reads back as a, CRLF, b.
                boolean isFirstLine = true;
                while ((line = reader.readLine()) != null) {
                    if (!isFirstLine) {
                        fileContent.append("\r\n");
                    }
                    isFirstLine = false;
                    fileContent.append(line);
                }
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        } else {
            // A path that is not a regular file yields null, while an existing empty file yields
            // an empty builder.
            fileContent = null;
        }

        return fileContent;
    }


    /**
     * 将字符串写入指定文件
     * 
     * @param filePath 文件路径
     * @param res 原字符串
     * @param append 是否追加写入
     * @return 成功标记
     */
    public static boolean writeFile(final String filePath, final String res,
            boolean append) {
        java.io.FileWriter fw = null;
        try {
            // 保存该字符串到文件中
            try {
                // When append is false the file is truncated before writing; this constructor
                // encodes with the platform default charset.
                fw = new java.io.FileWriter(filePath, append);
                fw.write(res);
                fw.close();
                return true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        } finally {
            // 关闭流
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
                fw = null;
            }
        }
    }
}
