/*
 * Stream copying helpers; copyAssetToFile opens an asset and hands it to copyStream, which by
 * default closes both streams when done.
 */
package app.fileutil

import android.content.res.AssetManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

fun AssetManager.copyAssetToFile(assetsFilePath: String, targetFile: File) {
	open(assetsFilePath).copyStream(targetFile.outputStream())
}

/**
 * Streams that are already buffered are reused and others are wrapped. The buffer is flushed
 * before closing, and the caller's original output is closed rather than the wrapper. The nested
 * finally closes the output even if closing the input throws.
 */
fun InputStream.copyStream(
	outputStream: OutputStream,
	bufferSize: Int = 2048,
	closeInput: Boolean = true,
	closeOutput: Boolean = true,
) {
	val buffer = ByteArray(bufferSize)
	val bufferedInput =
		when (this) {
			is BufferedInputStream -> this
			else -> BufferedInputStream(this, DEFAULT_BUFFER_SIZE)
		}
	val bufferedOutput =
		when (outputStream) {
			is BufferedOutputStream -> outputStream
			else -> BufferedOutputStream(outputStream, DEFAULT_BUFFER_SIZE)
		}
	
	try {
		while (true) {
			val readCount = bufferedInput.read(buffer)
			if (readCount == -1) {
				break
			}
			bufferedOutput.write(buffer, 0, readCount)
		}
		bufferedOutput.flush()
	} finally {
		try {
			if (closeInput) {
				close()
			}
		} finally {
			if (closeOutput) {
				outputStream.close()
			}
		}
	}
}
