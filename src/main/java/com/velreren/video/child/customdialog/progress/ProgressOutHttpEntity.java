/*
 * Wraps an HTTP entity so that writing its body reports a running byte total to a
 * ProgressListener. writeTo puts a CountingOutputStream around the target stream, and the wrapped
 * entity writes through it. After each successful write, the counter adds that write's length and
 * passes the new total to the listener.
 */
package com.velreren.video.child.customdialog.progress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressOutHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;

	public ProgressOutHttpEntity(final HttpEntity entity, final ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		OutputStream mOutputStream = outputStream;
		// A stream that is already counting is used as it is, so bytes are not counted twice.
		if (!(mOutputStream instanceof CountingOutputStream)) {
			mOutputStream = new CountingOutputStream(mOutputStream, listener);
		}
		wrappedEntity.writeTo(mOutputStream);
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long bytesWritten;

		CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		/**
		 * Writes straight to out rather than calling super, because FilterOutputStream's array
		 * write goes byte by byte through write(int), which would count each byte again. Example:
		 * writes of 100 and then 50 bytes report 100, then 150.
		 */
		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			out.write(buffer, offset, length);
			bytesWritten += length;
			listener.transferred(bytesWritten);
		}

		@Override
		public void write(int oneByte) throws IOException {
			super.write(oneByte);
			bytesWritten++;
			listener.transferred(bytesWritten);
		}

	}
}
