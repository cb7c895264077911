/*
 * Groups the byte sections of one .f4v file with a count and a title, saves them to and restores
 * them from a file, and describes the non-header sections as JSON. writeF4vSectionContent and
 * readF4vSectionContent must keep the same order: num, title, section count, then each section's
 * fields in the order F4vSection writes and reads them. num is stored as given and is never
 * checked against the array length. Both file methods catch and log every exception, and only the
 * writer reports failure, by returning false.
 */
package tv.pps.jnimodule.localserver;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import logging.Logger2;

/**
 * .f4v 文件的一个集合<br>
 */
public class F4vSectionContent implements Serializable {

	/** 序列化用的 版本id */
	private static final long serialVersionUID = -7276732366418609012L;

	/** f4v 文件集合 */
	private F4vSection[] f4vSections;

	/** f4v 文件集合的大小 */
	private int num;

	/** f4v 文件的名字 */
	private String title;

	/** f4v 文件集合 */
	public F4vSection[] getF4vSections() {
		return f4vSections;
	}

	/** f4v 文件集合 */
	public void setF4vSections(F4vSection[] f4vSections) {
		this.f4vSections = f4vSections;
	}

	/** f4v 文件集合的大小 */
	public int getNum() {
		return num;
	}

	/** f4v 文件集合的大小 */
	public void setNum(int num) {
		this.num = num;
	}

	/** f4v 文件的名字 */
	public String getTitle() {
		return title;
	}

	/** f4v 文件的名字 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 将本对象序列化写入文件
	 * 
	 * @param fullFileName
	 *            完整文件名
	 * @return 是否成功
	 */
	public boolean writeF4vSectionContent(String fullFileName) {
		File file = new File(fullFileName);
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			// Passing false opens the file for overwriting, so an earlier save is replaced rather
			// than appended to.
			fileOutputStream = new FileOutputStream(file, false);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);

			// Layout is num, title, section count, then each section; with a null array the count
			// is written as 0.
			objectOutputStream.writeInt(this.num);
			objectOutputStream.writeUTF(this.title);
			if (null != this.f4vSections) {
				int size = this.f4vSections.length;
				objectOutputStream.writeInt(size);
				for (int i = 0; i < size; i++) {
					this.f4vSections[i].writeF4vSection(objectOutputStream);
				}
			} else {
				objectOutputStream.writeInt(0);
			}
			objectOutputStream.flush();

		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
			return false;
		} finally {
			// Closing the object stream also closes the file stream beneath it, so the second
			// close below only matters when the object stream was never created.
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					ExceptionHelper.printStackTrace(e);
				}
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					ExceptionHelper.printStackTrace(e);
				}
			}
		}

		// Close failures are only logged, so true can still be returned after one.
		return true;
	}

	/**
	 * 从文件中读取本对象
	 * 
	 * @param fullFileName
	 *            完整文件名
	 */
	public void readF4vSectionContent(String fullFileName) {
		File file = new File(fullFileName);
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);

			// Fields are set in place as they are read, so a failure partway leaves the earlier
			// ones updated and the rest at their old values.
			this.num = objectInputStream.readInt();
			this.title = objectInputStream.readUTF();
			int size = objectInputStream.readInt();
			// A stored count of 0 leaves f4vSections untouched, so reading an empty save into a
			// used object keeps its old sections.
			if (size > 0) {
				this.f4vSections = new F4vSection[size];
				for (int i = 0; i < size; i++) {
					this.f4vSections[i] = new F4vSection();
					this.f4vSections[i].readF4vSection(objectInputStream);
				}
			}

		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					ExceptionHelper.printStackTrace(e);
				}
			}

			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					ExceptionHelper.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * 得到集合的json串
	 */
	public String getJsonStr() {
		// null stands both for having no sections and for a JSON failure.
		if (null == this.f4vSections || 0 == this.f4vSections.length) {
			return null;
		}

		String jsonStr = null;
		try {

			JSONArray array = new JSONArray();
			boolean hasMP4Header = false;
			for (int i = 0; i < this.f4vSections.length; i++) {
				F4vSection f4vs = this.f4vSections[i];
				// 元文件头段不加入数组
				if (f4vs.getIsMp4Header() == 1) {
					Logger2.log("F4v", f4vs.getFileId() + ">>Mp4Header()==1");
					hasMP4Header = true;
					continue;
				}
				JSONObject obj = new JSONObject();
				// 字节段文件名字
				obj.put("name", new File(f4vs.getSavePath()).getName());
				// The first non-header section gets msize 0. That is index 0 when no header came
				// first, or index 1 when a header sat at index 0. For example, sections header, A,
				// B give A msize 0 and B its own metaSize. With A, header, B, A gets 0 at index 0
				// and B again takes its metaSize, because later sections only get 0 at index 1.
				if (i == 0 && !hasMP4Header) {
					Logger2.log("F4v", f4vs.getFileId() + ">>i == 0 && !hasMP4Header");
					obj.put("msize", 0);
				} else if (i == 1 && hasMP4Header) {
					Logger2.log("F4v", f4vs.getFileId() + ">>i== 1 && hasMP4Header");
					obj.put("msize", 0);
				} else {
					Logger2.log("F4v", f4vs.getFileId() + ">>section.getMetaSize()");
					obj.put("msize", f4vs.getMetaSize());
				}

				obj.put("fsize", f4vs.getFileSize());
				array.put(obj);
			}
			// The result has the shape {"f4v": [{"name", "msize", "fsize"}, ...]}.
			jsonStr = (new JSONStringer()).object().key("f4v").value(array).endObject().toString();
		} catch (JSONException e) {
			ExceptionHelper.printStackTrace(e);
		}

		return jsonStr;
	}

	@Override
	public String toString() {
		// A null array gives an empty string even when num and title are set.
		if (null == this.f4vSections) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		buf.append("F4vSectionContent:{ ");
		for (int i = 0, size = this.f4vSections.length; i < size; i++) {
			buf.append(i).append("-").append(this.f4vSections[i]).append("\n");
		}
		buf.append(", num: ").append(this.num);
		buf.append(", title:").append(this.title).append(" }");
		return buf.toString();
	}

}
