/*
 * Provides small file and resource I/O helpers that catch failures and only print their stack
 * traces, returning an empty string, null or nothing instead. Text files are written and read as
 * UTF-8. Raw resources are decoded with the platform default charset and then passed to the card
 * parser to build a Page.
 */
package com.velreren.video.child.utils;

import android.content.Context;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/**
 * IO操作类
 *
 */
@SuppressWarnings("ALL")
public final class IoUtils2 {

	/**
	 * 字符串是否为空。当字符传是NULL、trim后是空字符串时都是空串
	 * @param str 字符串
	 * @return 是否为空
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, e.g. "  " returns true.
		return str == null || "".equals(str.trim());
	}

	/**
	 * 把一个二进制流写到一个文件中
	 * @param data 二进制数据
	 * @param outputFile 输出文件
	 */
	public static void writeFile(byte[] data, File outputFile) {
		FileOutputStream out = null;
		try {
			// Overwrites any existing file; a write failure or OutOfMemoryError is printed and the
			// stream is still closed.
			out = new FileOutputStream(outputFile);
			out.write(data);
			out.flush();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从一个文件被读取出来成字符串
	 * @param jsonFile 文件
	 * @return String 文件内容
	 */
	public static String readFile(File jsonFile) {
		String json = "";
		// A null or missing file returns the empty string, and a read error returns the decoded
		// bytes that arrived before it.
		if (jsonFile != null && jsonFile.exists()) {
			StringBuilder sBuffer = new StringBuilder();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			try {
				fis = new FileInputStream(jsonFile);
				bis = new BufferedInputStream(fis);
				byte[] b = new byte[4096];
				int read;
				while ((read = bis.read(b)) != -1) {
					// Bytes are collected first and decoded as UTF-8 once reading ends.
					bos.write(b, 0, read);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Decoding once at the end keeps multi-byte UTF-8 characters whole when they are split
			// across 4096-byte chunk boundaries.
			sBuffer.append(new String(bos.toByteArray(), Charset.forName("UTF-8")));
			json = sBuffer.toString();
		}

		return json;
	}

	/**
	 * 以JSON格式写入JSON文本到本地
	 * @param filePath JSON文件
	 * @param json JSON文本
	 */
	public static void writeFile(File filePath, String json) {
		FileOutputStream out = null;
		try {
			// The file is deleted and recreated, so the append-mode stream starts on an empty file
			// and holds only the new text; a missing parent directory makes createNewFile throw,
			// and nothing is written.
			if (filePath.exists()) {
				filePath.delete();
			}

			filePath.createNewFile();
			out = new FileOutputStream(filePath, true);
			byte[] data = json.getBytes("UTF-8");
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the whole file as bytes, or null when it cannot be opened or read.
	 */
	public static byte[] getBytes(String path) {
		byte[] bytes = null;
		FileInputStream is = null;
		try {
			File file = new File(path);
			is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			bos.close();
			bytes = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	public static Page getHomepageDataFromLocal(Context mContext, int id) {
		Context application = (null == mContext) ? CartoonGlobalContext.getAppContext() : mContext;
		Page page = null;
		String homePageData = readRawResource(application, id);
		// When the resource cannot be read the string stays null, and the method returns null
		// without parsing.
		if (null != homePageData) {
			page = ParserHolder.getInstance().parse(homePageData);
		}
		return page;
	}

	private static String readRawResource(Context mContext, int resId) {
		Context application = (null == mContext) ? CartoonGlobalContext.getAppContext() : mContext;
		String resultString = null;
		InputStream stream = null;
		try {
			stream = application.getResources().openRawResource(resId);
			// The buffer is sized from available() and filled by one read call.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			resultString = new String(buffer);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultString;
	}

}
