/*
 * Reads the bound connection's input stream on an executor thread and cuts the bytes into frames:
 * a start byte, two bytes that must not both be zero, the rest of a 12-byte header parsed by
 * Spell.parse, then a body whose length the header gives and which may span several reads. Each
 * complete frame is checked against the header's check bytes, routed by its business code, and
 * then handed to the connection's arcane listener on the executor; proto bodies are parsed and
 * offered to every collector. One shared instance is used: bind must come before startup, and
 * shutdown notifies connection listeners once and stops the loop. Each started task sets
 * readerToken to its own value, so an older loop ends at its next check once a newer task starts.
 */
package com.iqiyi.nexus;

import android.text.TextUtils;
import android.util.Log;

import app.events2.ConnectionListener;
import com.iqiyi.hcim.connector.Arcane;
import com.iqiyi.hcim.connector.ArcaneListener;
import com.iqiyi.hcim.connector.Mana;
import com.iqiyi.hcim.connector.Spell;
import com.iqiyi.hcim.connector.StreamParser;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.proto.nano.ProtoPackets;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class NexusReader {
	private NexusConnection connection;
	/**
	 * Indicates if the receiving (input) stream has been closed.
	 */
	volatile boolean closed;

	/**
	 * Set by each started task; parseStream keeps looping only while this still equals the token
	 * it was started with.
	 */
	private int readerToken;
	private BufferedInputStream bufferedInput;
	private Future<?> readerFuture;

	/**
	 * Holds a stream-opening fragment until the fragment with the features arrives, so both can be
	 * returned as one text.
	 */
	private StringBuilder parseXmppStreamBuilder;

	/**
	 * Updated for every byte scanned while looking for a frame start, so it ends up as the time
	 * the current frame's start byte was read; each frame is stamped with it.
	 */
	private long lastRecvTime = 0L;

	/* 单例 */
	private NexusReader() {
		L.d("NexusReader init");

	}

	/**
	 * The holder interface creates the instance on first use, and class initialization makes that
	 * creation happen once even across threads.
	 */
	static NexusReader getInstance() {
		return ReaderInstanceHolder.instance;
	}

	public ExecutorService getExecutor() {
		if (this.executor == null) {
			// Fetched from the SDK on first use and cached for later calls.
			this.executor = HCSDK.INSTANCE.getExecutor();
		}
		return this.executor;
	}

	private ExecutorService executor;

	/**
	 * A fragment with "<stream:stream" starts a new buffer and is returned as is; a later one with
	 * "<stream:features" is appended and the joined text returned, clearing the buffer, or
	 * returned alone if nothing is pending. An error fragment loses its closing stream tag and
	 * every "stream:" prefix: "<stream:error>x</stream:error></stream:stream>" becomes
	 * "<error>x</error>". Anything else is returned unchanged.
	 */
	private String handleStreamFragment(String xml) {
		if (xml.contains("<stream:stream")) {
			parseXmppStreamBuilder = new StringBuilder(xml);
			return xml;
		} else if (xml.contains("<stream:features")) {
			if (parseXmppStreamBuilder != null && parseXmppStreamBuilder.length() != 0) {
				parseXmppStreamBuilder.append(xml);
				String completeXml = parseXmppStreamBuilder.toString();
				parseXmppStreamBuilder = null;
				return completeXml;
			}
		} else if (xml.endsWith("</stream:error></stream:stream>")) {
			final int endIndex = xml.indexOf("</stream:stream>");
			if (endIndex > 0) {
				String errorXml = xml.substring(0, endIndex);
				xml = errorXml.replace("stream:", "");
			}
		}
		return xml;
	}

	/**
	 * A frame that fails the check is logged and dropped without reaching the listener. Business
	 * codes 1, 2 and 3 are routed first; any other accepted code skips routing but still goes to
	 * the listener.
	 */
	private void processArcane(final Arcane arcane) {
		final Spell spell = arcane.getSpell();
		byte[] body = arcane.getBody();

		if (!isBodyVerified(spell.getBodyCheck(), body)) {
			QuillHelper.pw("NexusReader", "processArcane isBodyVerify: false, header: " + spell.toString());
			return;
		}

		switch (spell.getBusiness()) {
			case 1:
				processXmppArcane(arcane);
				break;
			case 2:
				processPushArcane(arcane);
				break;
			case 3:
				processProtoArcane(arcane);
				break;
		}

		//回调ArcaneListener处理所有数据
		final ArcaneListener listener = connection.getArcaneListener();
		// The listener runs on the executor so the read loop is not held up; its exceptions,
		// including the one from a listener that was never set, are caught and logged.
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onArcaneReceive(arcane);
				} catch (Exception e) {
					QuillHelper.pw("NexusReader", "onArcaneReceive", e);
				}
			}
		});
	}

	//推送消息处理
	private void processPushArcane(Arcane arcane) {
		if (arcane == null || arcane.getBody() == null) {
			QuillHelper.pw("NexusReader", "processPushArcane: conn msg is null or body is null.");
			return;
		}
	}

	/**
	 * 新协议的消息处理
	 * @param arcane
	 */
	private void processProtoArcane(Arcane arcane) {
		if (arcane == null || arcane.getBody() == null) {
			L.d("NexusReader, processQimArcane: conn msg is null or body is null.");
			return;
		}

		try {
			ProtoPackets.QYOneMessage packetReceived = ProtoPackets.QYOneMessage.parseFrom(arcane.getBody());

			// log
			int bodyLength = arcane.getBody().length;
			// Bodies under 2000 bytes are logged in full; larger ones log only their length.
			if (bodyLength < 2000) {
				L.printProtoReceived(packetReceived);
			} else {
				Log.d("PROTO", "[Recv] Receive body length: " + bodyLength);
			}

			// Every collector gets the message and applies its own matcher; a parse failure is
			// printed and the frame dropped.
			for (PacketCollector collector : connection.getCollectors()) {
				collector.offerMessage(packetReceived);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//xmpp协议消息处理
	private void processXmppArcane(Arcane arcane) {
		if (arcane == null || arcane.getBody() == null) {
			L.d("NexusReader, processXmppArcane bodyString: conn msg is null or body is null");
			return;
		}

		String bodyString = null;
		try {
			// UTF-8 must be supported on every Java platform, so the catch below is not reached in
			// practice.
			bodyString = new String(arcane.getBody(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		L.d("NexusReader, processXmppArcane bodyString: " + bodyString);

		String xmlBuff = handleStreamFragment(bodyString);
		if (TextUtils.isEmpty(xmlBuff)) {
			L.d("NexusReader, processXmppArcane bodyString is null or empty string");
			return;
		}
	}

	/* 取body的md5的末尾几个字节，逐位与header中的校验字节比较 */
	private boolean isBodyVerified(byte[] sBinarySHA1, byte[] body) {
		// Compares the check bytes with the tail of the body's 16-byte MD5: with 4 check bytes,
		// check[0..3] must equal md5[12..15]. An empty check array passes.
		byte[] md5 = EncoderUtils.encodeMD5Byte(body);
		for (int bodyCheck = 0; bodyCheck < sBinarySHA1.length; bodyCheck++) {
			int temp = md5.length - sBinarySHA1.length + bodyCheck;
			if (sBinarySHA1[bodyCheck] != md5[temp]) {
				return false;
			}
		}
		return true;
	}

	private void parseStream(int xrh) {
		try {
			byte[] remainBodyBuf_byte = null;

			int bodyIndex = 0;

			StreamParser.Event ss = StreamParser.Event.VOID_BYTE;

			// Each read takes up to 100 KiB; parser state lives in locals so a frame can continue
			// across reads.
			byte[] temp = new byte[100 * 1024];
			int read = 0;

			byte[] headerByte_currect = null;
			Spell currentSpell = null;
			byte[] spellByte_currect = null;
			int spellIndex = 0;

			// A newer startup changes readerToken, so this loop stops after its current read
			// finishes.
			while (xrh == readerToken) {
				read = bufferedInput.read(temp);
				// End of stream becomes a SocketException, handled below like any other failure.
				if (read != -1) {
					/* 拷贝出这一段数据 */
					byte[] mtemp = Arrays.copyOfRange(temp, 0, read);

					for (int i = 0; i < read; i++) {
						byte mtemp_byte = mtemp[i];
						switch (ss) {
							case VOID_BYTE:
								lastRecvTime = System.currentTimeMillis();
								// Bytes before a start byte are skipped one by one.
								if (mtemp_byte == Mana.MAGIC) {
									ss = StreamParser.Event.BUSINESS;
								}
								break;
							/* 对感兴趣的个别数据做解析 */
							case BUSINESS:
								/* 读取魔数后的两个字节，全为0时丢弃 */
								if (headerByte_currect == null) {
									// The two bytes after the start byte go into positions 2 and
									// 3, so the big-endian getInt is zero only when both are zero;
									// bytes 0x00 0x05 give 5 and move on to the header.
									headerByte_currect = new byte[4];
									headerByte_currect[2] = mtemp_byte;
									break;
								}
								headerByte_currect[3] = mtemp_byte;
								int part2 = ByteBuffer.wrap(headerByte_currect).getInt();
								if (part2 == 0) {
									ss = StreamParser.Event.VOID_BYTE;
									headerByte_currect = null;
								} else {
									ss = StreamParser.Event.HEADER;
								}
								break;
							case HEADER:
								if (spellByte_currect == null) {
									// On the first header byte, the start byte and the two saved
									// bytes fill positions 0 to 2, so the current byte lands at 3
									// and nine more complete the header.
									spellByte_currect = new byte[12];
									spellByte_currect[0] = Mana.MAGIC;
									/* 将原来读出的放进头部字段进行parse */
									spellByte_currect[1] = headerByte_currect[2];
									spellByte_currect[2] = headerByte_currect[3];
									headerByte_currect = null;
									spellIndex += 3;
								}
								if (spellIndex < 12) {
									spellByte_currect[spellIndex] = mtemp_byte;
									spellIndex += 1;
								}
								if (spellIndex == 12) {
									currentSpell = Spell.parse(spellByte_currect);
									// Only business codes 1, 2, 3 and 8 with a non-negative body
									// length are accepted; otherwise the header is dropped and
									// scanning for a start byte resumes at the next byte.
									if ((currentSpell.getBusiness() == 1
											|| currentSpell.getBusiness() == 2
											|| currentSpell.getBusiness() == 3
											|| currentSpell.getBusiness() == 8)
											&& currentSpell.getBodyLength() >= 0) {
										ss = StreamParser.Event.BODY_START;
										spellByte_currect = null;
										spellIndex = 0;
									} else {
										ss = StreamParser.Event.VOID_BYTE;
										spellByte_currect = null;
										spellIndex = 0;
										currentSpell = null;
									}
								}
								break;
							case BODY_START:
								// If the whole body is in this read it is dispatched now. With
								// read 100, i 20 and length 50, bytes 20 to 69 form the body and i
								// becomes 69, so the loop resumes at 70. A zero-length body moves
								// i back one, so the current byte is scanned again as a possible
								// start byte.
								if (currentSpell.getBodyLength() <= read - i) {
									byte[] wholeBody = Arrays.copyOfRange(mtemp, i, currentSpell.getBodyLength() + i);
									Arcane arcane = new Arcane(currentSpell, wholeBody);
									arcane.setRecvBodyEnd(System.currentTimeMillis());
									arcane.setRecvTime(lastRecvTime);
									/* 将Spell和getBody交给处理函数 */
									processArcane(arcane);
									ss = StreamParser.Event.VOID_BYTE;
									i += currentSpell.getBodyLength() - 1;
									currentSpell = null;
								} else {
									// Otherwise the rest of the read is saved, bodyIndex counts
									// bytes held, and i jumps to the end so the next read starts
									// here at 0.
									bodyIndex = read - i;
									remainBodyBuf_byte = Arrays.copyOfRange(mtemp, i, read);
									i = read - 1;
									ss = StreamParser.Event.BODY_REMAIN;
								}
								break;
							case BODY_REMAIN:
								// Here i is always 0. With length 150, 30 bytes held and a
								// 200-byte read, the 120 missing bytes are taken, joined to 150
								// and dispatched, and i becomes 119 so scanning resumes at 120.
								if (currentSpell.getBodyLength() - bodyIndex <= read) {
									int len_int = currentSpell.getBodyLength() - bodyIndex;
									byte[] sectionBody = Arrays.copyOfRange(mtemp, i, i + (len_int));
									if (remainBodyBuf_byte != null) {
										/* 拼接缺失的Body */
										byte[] whole = HCTools.mergeByteArray(remainBodyBuf_byte, sectionBody);
										Arcane arcane = new Arcane(currentSpell, whole);
										arcane.setRecvBodyEnd(System.currentTimeMillis());
										arcane.setRecvTime(lastRecvTime);
										/* 将Spell和getBody交给处理函数 */
										processArcane(arcane);
										remainBodyBuf_byte = null;
									}
									/* 注意这个减，因为循环后面会++ */
									i = i + (len_int - 1);
									ss = StreamParser.Event.VOID_BYTE;
									currentSpell = null;
									bodyIndex = 0;
								} else {
									// If the body still does not fit, this whole read is appended
									// and the state stays the same for the next read.
									int curLen_int = read - i;
									bodyIndex += curLen_int;
									byte[] otherSectionBuf = Arrays.copyOfRange(mtemp, i, curLen_int);
									if (remainBodyBuf_byte != null) {
										/* 拼接上一次没获取完的body */
										remainBodyBuf_byte = HCTools.mergeByteArray(remainBodyBuf_byte,
												otherSectionBuf);
									}
									i = read - 1;
									ss = StreamParser.Event.BODY_REMAIN;
								}
								break;
						}
					}
				} else {
					L.d("NexusReader, Parser: Socket closed.");
					throw new SocketException("Socket closed.");
				}
			}

			L.d("NexusReader, Parser: Over");
		} catch (Throwable e) {
			QuillHelper.pw("NexusReader", "parseConnectorPackets", e);

			// Errors after the reader or connection was closed are only logged, so a deliberate
			// shutdown is not reported as a failure.
			if (!closed && !connection.isClosed()) {
				connection.notifyConnectionClosedOnError(e);
			}
		}
	}

	/**
	 * Must come before startup, since the loop reads bufferedInput and connection; resetting
	 * closed lets the shared instance be bound to a new connection.
	 */
	NexusReader bind(NexusConnection connection) {
		L.d("NexusReader newConnection");
		this.connection = connection;
		bufferedInput = new BufferedInputStream(this.connection.inputStream, 100 * 1024);
		closed = false;
		return this;
	}

	/**
	 * connectionClosed fires only on the first shutdown after a bind; one listener throwing does
	 * not stop the others.
	 */
	public void shutdown() {
		L.d("NexusReader shutdown");
		if (!closed) {
			for (ConnectionListener listener : connection.getConnectionListeners()) {
				try {
					listener.connectionClosed();
				} catch (Exception e) {
					// Catch and print any exception so we can recover
					// from a faulty listener
					e.printStackTrace();
				}
			}
		}

		// Set before the task is cancelled so the error from the interrupted read is not reported
		// to the connection.
		closed = true;

		if (readerFuture != null) {
			L.d("NexusReader shutdown, readerFuture cancel");
			readerFuture.cancel(true);
		}
		CodeUtils.closeStream(bufferedInput);
		L.d("NexusReader shutdown, closeStream done");
	}

	/**
	 * Synchronized so two startups cannot both replace readerFuture; the previous task is
	 * cancelled and the new one's token ends any older loop still running.
	 */
	synchronized void startup() {
		L.d("NexusReader startup");

		if (readerFuture != null) {
			L.d("NexusReader startup, readerFuture cancel");
			readerFuture.cancel(true);
		}

		readerFuture = getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// hashCode here is the Runnable's own, so each submitted task usually gets a
				// different token.
				readerToken = hashCode();
				L.d("NexusReader startup, submit runCode: " + readerToken);
				parseStream(readerToken);
			}
		});
	}

	interface ReaderInstanceHolder {
		NexusReader instance = new NexusReader();
	}
}
