/*
 * Thread-safe FIFO of byte chunks: writers append arrays, and readers take them whole from the
 * head, oldest first; every method locks on the buffer instance.
 */
package com.baidu.duersdk.voice;

import java.util.ArrayList;

public class FifoBuffer {
	ArrayList<byte[]> bufferArray = null;
	private final static int byteLength = 640;


	public FifoBuffer() {
		super();
		bufferArray = new ArrayList<byte[]>();
	}
	
	public synchronized void addBytes(byte[] byt) {
		if(byt != null && byt.length > 0) {
			bufferArray.add(byt);			
		}
	}
	
	public synchronized byte[] getByts() {

		if(bufferArray.size() > 0)
		{
			byte[] bytes = bufferArray.remove(0);
			
			return bytes;
		}
		return null; 
	}
	
	public synchronized int getBufferSize() {
			
			return bufferArray.size();
	}

	public synchronized int available() {
		if (bufferArray.size() > 0) {
			// Estimate that assumes every chunk is 640 bytes, e.g. three queued chunks report
			// 1920, whatever their real lengths.
			return bufferArray.size() * byteLength;
		} else {
			return 0;
		}
	}
	public synchronized void clearBuffer() {
		bufferArray.clear();

	}
	
	
	
	
}
