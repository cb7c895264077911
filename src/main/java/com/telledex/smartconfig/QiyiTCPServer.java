package com.telledex.smartconfig;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * @brief QiyiTCPServer class implemented in thread.
 * 
 */
public class QiyiTCPServer implements Runnable {
	/**
	 * @brief QiyiTCPServer DEFAULT_PORT.
	 */
	private final int port = 40000;
	private MessageReceivedListener messageListener;
	/**
	 * @brief Set the listener.
	 * @param l
	 *            the callback instance notified when QiyiTCPServer received a message.
	 */
	public void setMessageReceiveListener(MessageReceivedListener l) {
		messageListener = l;
	}
	
	/**
	 * @brief performMessageReceiveListener: called when TCP server receives a message.
	 * @param uuid the received UUID.
	 * @param sn the received name.
	 */
	public void performMessageReceiveListenerWithSN(String uuid, String sn) {
		messageListener.onReceiveSendMessage(uuid, sn);		
	}

	/**
	 * ServerSocket
	 */
	private ServerSocket serverSocket = null;

	/**
	 * InetAddress
	 */
	private InetAddress inetAddress = null;

	/**
	 * Server Thread
	 */
	private Thread serverThread = null;

	/**
	 * @brief Default constructor, just init member.
	 */
	public QiyiTCPServer() {
	}

	/**
	 * @brief open
	 * @return Open sock based on DEFAULT_PORT, same as .open(port); closes and returns false on failure.
	 */
	public boolean open() {
		boolean result = false;

		result = open(port);
		if (!result) {
			Log.w("QiyiTCPServer", "QiyiTCPServer open failed");
			close();
		}
		return result;
	}

	/**
	 * @brief Open sock.
	 * @param port The port number to bind.
	 * @return Bind success or already opened, return true, or false when error.
	 */
	public boolean open(int port) {
		boolean result = true;

		if (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(port);
				//设置性能偏好
				serverSocket.setPerformancePreferences(2,3,1);
			} catch (IOException e) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * @brief Is the server socket opened
	 * @return Return true, means the server socket is opened,
	 *         return false means not.
	 */
	public boolean isOpened() {
		boolean result = true;

		if (serverSocket == null)
			result = false;

		return result;
	}

	/**
	 * @brief accept
	 * @return Return device connected, return null when error.
	 */
	public Socket accept() {
		Socket sock = null;

		if (serverSocket != null) {
			try {
				Socket accepted = serverSocket.accept();
				//添加下面几行代码，优化socket读写速度
				accepted.setOOBInline(false); 
				accepted.setTrafficClass(0x10);
				accepted.setTcpNoDelay(true); 
				accepted.setPerformancePreferences(2,3,1);
				//添加keep-alive选项
				accepted.setKeepAlive(true);
				accepted.setSoTimeout(45 * 1000);
				sock = accepted;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sock;
	}

	/*
	 * @brief run: internal TCP server thread method with TCP client.
	 */
	@Override
	public void run() {
		Socket sock = null;
		Thread thisThread = Thread.currentThread();

		if (!isOpened())
			return;

		while (serverThread == thisThread) {
			Thread.yield();

			try {
				Log.w("QiyiTCPServer", "tcpServThread ...accept");
				sock = accept();
				if(sock != null)
					Log.w("QiyiTCPServer", "sock = " + sock.getRemoteSocketAddress());

			} catch (Exception e) {
				e.printStackTrace();
				Log.w("QiyiTCPServer", "sock accept exception");
				break;
			}

			// create new thread for the socket
			QiyiTCPServerThread qiyiTCPServerThread = new QiyiTCPServerThread(this, sock);
			qiyiTCPServerThread.start();
			Log.w("QiyiTCPServer", "tcpServThread ...");
		}
	}

	/**
	 * @brief start TCP server thread.
	 */
	public void start() {
		StringBuffer ssBuffer = new StringBuffer("iqiyi.TCPServer/");
		Log.w("QiyiTCPServer", "QiyiTCPServer start");

		ssBuffer.append(serverSocket.getLocalSocketAddress());
		serverThread = new Thread(this, ssBuffer.toString());
		serverThread.start();
	}

	/**
	 * @brief close
	 */
	public boolean close() {
		boolean result = true;

		if (serverSocket != null) {
			try {
				serverSocket.close();
				serverSocket = null;
				inetAddress = null;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}

		return result;
	}

	public boolean stop() {
		serverThread = null;

		close();

		return true;
	}
}
