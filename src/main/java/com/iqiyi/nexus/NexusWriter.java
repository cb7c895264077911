package com.iqiyi.nexus;

import com.iqiyi.hcim.connector.ConnectorExceptionCode;
import com.iqiyi.hcim.connector.ConnectorOutputStream;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.packet.NexusPacket;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class NexusWriter {
	private NexusConnection connection;
	private final BlockingQueue<NexusPacket> packetQueue = new ArrayBlockingQueue<>(500, true);
	private int writerToken;
	private Thread writerThread;
	private Future<?> writerFuture;

	private ConnectorOutputStream outputStream;

	/**
	 * Indicates if the sending stream has been closed.
	 */
	volatile boolean closed;

	private ExecutorService executor;

	private NexusWriter() {
	}

	private ExecutorService getExecutor() {
		if (this.executor == null) {
			this.executor = HCSDK.INSTANCE.getExecutor();
		}
		return this.executor;
	}

	static NexusWriter getInstance() {
		return WriterInstanceHolder.instance;
	}

	/**
	 * Returns the next packet for the writer to send. This method will block
	 * until a packet is available or the writer is closed. If the writer
	 * is closed, <tt>null</tt> will be returned.
	 *
	 * @return the next packet for the writer to send.
	 */
	private NexusPacket nextPacket() {
		NexusPacket packet = null;
		// Wait until there's a packet or we're done.
		while (!closed && (packet = packetQueue.poll()) == null) {
			try {
				synchronized (packetQueue) {
					if (!closed && packetQueue.isEmpty()) {
						packetQueue.wait();
					}
				}
			} catch (InterruptedException ie) {
				L.e("nextPacket Interrupted");
			}
		}
		return packet;
	}

	private void writePackets(int xwh) {
		String id = "";
		try {
			// Write out packets from the queue.
			while (!closed && writerToken == xwh) {
				NexusPacket packet = this.nextPacket();
				if (packet == null) {
					break;
				}
				id = packet.getPacketID();
				if (packet.toMana() != null) {
					outputStream.write(packet.toMana());
				} else {
					outputStream.writeWithHeader(packet.toXML());
				}
				// Flush only when there are no more packets pending to be written.
				if (packetQueue.isEmpty())
					outputStream.flush();

			}

			try {
				while (!packetQueue.isEmpty()) {
					NexusPacket packet = packetQueue.remove();
					if (packet.toMana() != null) {
						outputStream.write(packet.toMana());
					} else {
						outputStream.writeWithHeader(packet.toXML());
					}

				}
				// Flush out the rest of the queue.
				outputStream.flush();
			} catch (Throwable e) {
				QuillHelper.pw("NexusWriter", "writePackets", e);
				e.printStackTrace();
			}
			packetQueue.clear();

		} catch (IOException ioe) {
			QuillHelper.pw("NexusWriter", "writePackets failure, packetId: " + id, ioe);

			if (!closed && !connection.isClosed()) {
				closed = true;
				if (connection.reader != null) {
					connection.notifyConnectionClosedOnError(ioe);
				}
			}
			return;
		}
		try {
			// Close the sending stream.
			outputStream.close();
		} catch(Throwable e) {
		}
	}

	NexusWriter bind(NexusConnection connection) {
		this.connection = connection;
		this.outputStream = new ConnectorOutputStream(this.connection.outputStream, this.connection.isDefaultPort());
		closed = false;
		return this;
	}

	/* 阻塞 */
	ConnectorExceptionCode sendPacket(NexusPacket packet) {
		if (!closed) {
			connection.notifySent(packet);
			try {
				packetQueue.put(packet);
			} catch (InterruptedException e) {
				e.printStackTrace();
				QuillHelper.pw("NexusWriter", "sendPacket Interrupted", e);
				return ConnectorExceptionCode.ERR_SOCKET_EXCEPTION.setCustomMessage("sendPacket Interrupted");
			}
			synchronized (packetQueue) {
				packetQueue.notifyAll();
			}
			connection.notifyReceived(packet);
			return ConnectorExceptionCode.SUCCESS;
		}
		return ConnectorExceptionCode.ERR_NOT_CONNECT;
	}

	public void shutdown() {
		closed = true;

		synchronized (packetQueue) {
			packetQueue.notifyAll();
		}

		if (writerThread != null) {
			writerThread.interrupt();
		}

		if (writerFuture != null) {
			writerFuture.cancel(true);
		}

		CodeUtils.closeStream(outputStream);
	}

	/**
	 * Starts the packet writer.
	 */
	void startup() {
		if (writerFuture != null) {
			writerFuture.cancel(true);
		}

		writerFuture = getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				writerToken = this.hashCode();
				writePackets(writerToken);
			}
		});
	}

	interface WriterInstanceHolder {
		NexusWriter instance = new NexusWriter();
	}
}
