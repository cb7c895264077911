package com.baidu.duersdk.voice;

import android.util.Log;

import com.baidu.duersdk.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stream fed by external writers through addBytes; read hands back at most count bytes of a
 * queued chunk and keeps the rest of that chunk for the next read.
 */
class DuerInputStream extends InputStream {
	private int index = 0;
	private boolean isClose = false;
	private FifoBuffer fifoBuffer = null;
	private byte[] pending = null;
	private static int file_index = 0;
	static final String TAG = "DuerInputStream";
	
	public DuerInputStream() {
		fifoBuffer = new FifoBuffer();
		index = 0;		
	}
	
	public void addBytes(byte[] bytes) {
		fifoBuffer.addBytes(bytes);
	}

	@Override
	public int read() throws IOException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int available() throws IOException {
		AppLogger.w(TAG, "DuerInputStream-available");
		return fifoBuffer.available();
	}

	@Override
	public void mark(int readlimit) {
		AppLogger.w(TAG, "DuerInputStream-mark:"+readlimit);
	}

	@Override
	public boolean markSupported() {
		AppLogger.w(TAG, "DuerInputStream-markSupported");
		return false;
	}

	@Override
	public synchronized void close() throws IOException {
		AppLogger.w(TAG, "DuerInputStream-close");
		isClose = true;
		fifoBuffer.clearBuffer();
	}

	@Override
	public synchronized void reset() {
		AppLogger.w(TAG, "DuerInputStream-reset");
	}

	@Override
	public long skip(long byteCount) {
		AppLogger.w(TAG, "DuerInputStream-skip:"+byteCount);
		return 0;
	}

	@Override
	public int read(byte[] buffer, int index, int count) throws IOException {
		byte[] buf = null;
		int result = 0;
		while(count > 0) {
			if(isClose) {
				Log.w(TAG,"DuerInputStream close return:-1");
				return -1;
			}
			// Busy-waits in 1 ms sleeps until a chunk arrives or close is called; close from
			// another thread ends the wait with -1.
			if(pending != null) {
				buf = pending;
				pending = null;
			} else {
				buf = fifoBuffer.getByts();
			}
			if(buf == null) {
				try {
					Thread.sleep(1);                            
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				// 获取到数据
				break;
			}
		}		
		// 如果读到的数据为空
		if(buf == null) {
			return 0;
		}
		// Copies at most count bytes of the chunk; the remainder is kept for the next read.
		int n = Math.min(count, buf.length);
		System.arraycopy(buf, 0, buffer, index , n);
		if(n < buf.length) {
			pending = Arrays.copyOfRange(buf, n, buf.length);
		}
		result = n;

		return result;
	}
	
}
