/*
 * Buffers proto messages that pass a matcher in a bounded queue for a thread waiting in
 * nextMessage; the reader calls offerMessage for each parsed message, and cancel removes the
 * collector from its connection.
 */
package com.iqiyi.nexus;

import app.events2.NexusDefaults;
import com.iqiyi.hcim.proto.nano.ProtoPackets;
import message.filter.MessageMatcher;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 拉取消息的，同步处理工具类
 */
public class PacketCollector {
	private MessageMatcher filter;
	private ArrayBlockingQueue<ProtoPackets.QYOneMessage> messageQueue;
	private BaseNexusConnection connection;
	private boolean cancelled = false;

	protected PacketCollector(BaseNexusConnection conn, MessageMatcher packetFilter) {
		this(conn, packetFilter, NexusDefaults.getPacketCollectorSize());
	}

	protected PacketCollector(BaseNexusConnection conn, MessageMatcher packetFilter, int maxSize) {
		this.connection = conn;
		this.filter = packetFilter;
		this.messageQueue = new ArrayBlockingQueue<>(maxSize);
	}

	/**
	 * Only the first call removes the collector; messages already queued can still be taken.
	 */
	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removeCollector(this);
		}
	}

	public ProtoPackets.QYOneMessage nextMessage(long l, TimeUnit unit) {
		try {
			// Returns null on timeout; an interrupt is rethrown wrapped in a RuntimeException.
			return messageQueue.poll(l, unit);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void offerMessage(ProtoPackets.QYOneMessage message) {
		if (message == null) {
			return;
		}

		// A null matcher accepts every message.
		if (filter != null) {
			if (filter.matches(message) == false) {
				return;
			}
		}

		// If the packet can't be added to the queue, then remove the oldest message and attempt to add again
		while (!messageQueue.offer(message)) {
			messageQueue.poll();
		}
	}

}
