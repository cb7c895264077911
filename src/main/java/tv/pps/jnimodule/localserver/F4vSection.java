package tv.pps.jnimodule.localserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * .f4v 文件段信息<br>
 * 
 */
public class F4vSection implements Serializable {

	/** 序列化用的 版本id */
	private static final long serialVersionUID = -7276732366418609013L;

	/** 字节段id */
	private String fileId;

	/** 下载 f4v 地址 */
	private String url;

	/** 是否是 Mp4 元文件头, 0：不是 , 1：是 */
	private int isMp4Header;

	/** 如果是元文件, 这表示元文件 头的大小 */
	private int metaSize;

	/**
	 * 如果本文件是元文件(isMp4Header=1)给的就是元文件的大小（字节），如果不是元文件给的是字节段大小
	 */
	private int fileSize;

	/** 保存路径 */
	private String savePath;

	/** 字节段在 .f4v文件中的偏移量 */
	private long offset;

	/** 字节段id */
	public String getFileId() {
		return fileId;
	}

	/** 字节段id */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/** 下载 f4v 地址 */
	public String getUrl() {
		return url;
	}

	/** 下载 f4v 地址 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 是否是 Mp4 元文件头, 0：不是 , 1：是 */
	public int getIsMp4Header() {
		return isMp4Header;
	}

	/** 是否是 Mp4 元文件头, 0：不是 , 1：是 */
	public void setIsMp4Header(int isMp4Header) {
		this.isMp4Header = isMp4Header;
	}

	/** 如果是元文件, 这表示元文件 头的大小 */
	public int getMetaSize() {
		return metaSize;
	}

	/** 如果是元文件, 这表示元文件 头的大小 */
	public void setMetaSize(int metaSize) {
		this.metaSize = metaSize;
	}

	/**
	 * 如果本文件是元文件(isMp4Header=1)给的就是元文件的大小（字节）， 如果不是元文件给的是字节段大小
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 如果本文件是元文件(isMp4Header=1)给的就是元文件的大小（字节）， 如果不是元文件给的是字节段大小
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/** 保存路径 */
	public String getSavePath() {
		return savePath;
	}

	/** 保存路径 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/** 字节段在 .f4v文件中的偏移量 */
	public long getOffset() {
		return offset;
	}

	/** 字节段在 .f4v文件中的偏移量 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void init() {

	}

	/**
	 * 将本对象写入输出流对象
	 * 
	 * @param out
	 *            输出流对象
	 * @throws IOException
	 *             IO异常
	 */
	public void writeF4vSection(ObjectOutputStream out) throws IOException {
		// A null stream writes nothing and throws nothing.
		if (null == out) {
			return;
		}
		// writeUTF throws on a null string, so fileId, url and savePath must be set before
		// writing.
		out.writeUTF(this.fileId);
		out.writeUTF(this.url);
		out.writeInt(this.isMp4Header);
		out.writeInt(this.metaSize);
		out.writeInt(this.fileSize);
		out.writeUTF(this.savePath);
		out.writeLong(this.offset);
	}

	/**
	 * 从输入流对象读入本对象
	 * 
	 * @param in
	 *            输入流对象
	 * @throws IOException
	 *             IO异常
	 */
	public void readF4vSection(ObjectInputStream in) throws IOException {
		// Fields are read in the same order writeF4vSection writes them; any change must be made
		// to both.
		if (null == in) {
			return;
		}
		this.fileId = in.readUTF();
		this.url = in.readUTF();
		this.isMp4Header = in.readInt();
		this.metaSize = in.readInt();
		this.fileSize = in.readInt();
		this.savePath = in.readUTF();
		this.offset = in.readLong();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("F4vSection:[").append(" fileId: ").append(this.fileId);
		buf.append(", url: ").append(this.url);
		buf.append(", isMp4Header:").append(this.isMp4Header);
		buf.append(", metaSize:").append(this.metaSize);
		buf.append(", fileSize:").append(this.fileSize);
		buf.append(", savePath:").append(this.savePath);
		buf.append(", offset:").append(this.offset).append(" ]");
		return buf.toString();
	}

}
