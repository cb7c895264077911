/*
 * Serves one accepted client on its own thread: run gets the socket's streams, reads one message,
 * splits it into a UUID and a name, and passes the pair to the owning QiyiTCPServer, which relays
 * it to its listener. The parsed values sit in the qimo fields between readMS and the callback and
 * are cleared after delivery. open must succeed before readMS has a stream to read.
 */
package com.telledex.smartconfig;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class QiyiTCPServerThread extends Thread {
	private QiyiTCPServer server = null;
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private String qimoUUID = null;
	private String qimoName = null;
	/**
	 * The socket can be null when the server's accept failed; open then returns false and run does
	 * nothing.
	 */
	public QiyiTCPServerThread(QiyiTCPServer server, Socket socket) {
		super("iqiyi.QiyiTCPServerThread");
		this.server	= server;
		setSocket(socket);
	}

	private void setSocket(Socket socket){
		this.socket = socket ;
	}
	public InputStream getInputStream() {
		return inputStream;
	}

	public Socket getSocket(){
		return socket ;
	}

	public boolean open() {
		boolean result = false;
		Socket socket = getSocket();

		if (socket != null) {
			try {
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
				result = true;                 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void finalize(){
		close();
	}

	/**
	 * Closes input, output, then socket inside one try block, so the first exception skips the
	 * remaining closes and makes the result false.
	 */
	public boolean close() {
		boolean result = true;

		try {
			if (inputStream != null)
				inputStream.close();

			if (outputStream != null)
				outputStream.close();

			if (getSocket() != null)
				getSocket().close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	
	/**
	 * @brief Set qimoUUID.
	 * @param uuid which need to set.
	 */
	public void setQimoUUID(String uuid) {
		qimoUUID = uuid;
	}
	
	/**
	 * @brief Get qimoUUID.
	 * @return qimoUUID which has set.
	 */
	public String getQimoUUID() {
		return qimoUUID;
	}
	
	/**
	 * @brief Set qimoName.
	 * @param targetServer qimoName which need to set.
	 */
	public void setQimoName(String targetServer) {
		qimoName = targetServer;
	}
	
	/**
	 * @brief Get qimoName.
	 * @return qimoName which has set.
	 */
	public String getQimoName() {
		return qimoName;
	}
	
	@Override
	public void run() {
		Log.w("QiyiTCPServerThread", "QiyiTCPServerThread run");
		if (open()) {
			if (readMS(getInputStream())) {
				Log.w("QiyiTCPServerThread", "getQimoName: " + getQimoName() + " getQimoUUID: " + getQimoUUID());
				if (getQimoUUID() != null && getQimoName() != null) {
					server.performMessageReceiveListenerWithSN(getQimoUUID(), getQimoName());
					setQimoUUID(null);
					setQimoName(null);
				}
				close();
			}
		}
	}

	/**
	 * Makes one read of up to 100 bytes, decoded with the default charset; the text must exceed 20
	 * characters and split on '#' into exactly two parts. For example "0123456789abcdef0123#tv"
	 * (23 characters) yields UUID "0123456789abcdef0123" and name "tv", while "a#b#c" is rejected,
	 * and so is "uuid#" because split drops the empty tail.
	 */
	public boolean readMS(InputStream inputStream) {
		boolean result = false;
		int len=0;
		byte[] buffer = new byte[100];
		try {
			if (inputStream != null) {
				// Blocks until data arrives, the stream ends (-1), or the 45-second read timeout
				// set by the server's accept throws an IOException that is caught below.
				len=inputStream.read(buffer);
				Log.w("QiyiTCPServerThread", "QiyiTCPServerThread readMS==buffer:" +buffer + " len: " + len);
				if (len > 0) {
					String line = new String(buffer, 0, len);
					if (line != null && line.length() >20) {
						Log.w("QiyiTCPServerThread", "Receive line: " + line);
						String[] parts = line.split("#");
						if (parts.length == 2) {
							Log.w("QiyiTCPServerThread", "UUID: " + parts[0] + " NAME: " + parts[1]);
							setQimoUUID(parts[0]);
							setQimoName(parts[1]);				
							result = true;
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
