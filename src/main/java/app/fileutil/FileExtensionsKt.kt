/*
 * File helpers for creating, deleting, hashing, moving and unzipping. Both unzip paths run through
 * extractAll, which checks each entry with entryTarget and writes files through copyStream;
 * unzipOrThrow lets errors escape, while safeUnzip logs them and returns false.
 */
package app.fileutil

import effects.FileHashUtils
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipException
import java.util.zip.ZipFile
import kotlin.io.deleteRecursively as deleteFileTree

fun File.resolveChild(fileName: String): File = File(this, fileName)

/**
 * True if the file already exists; otherwise missing parents are made first, and the result is
 * false if that fails.
 */
fun File.createFileWithParents(): Boolean =
	when {
		exists() -> true
		parentFile?.exists() == true -> createNewFile()
		parentFile?.mkdirs() == true -> createNewFile()
		else -> false
	}

/**
 * A missing path counts as success; directories use the library's recursive delete, imported under
 * another name.
 */
fun File.deleteRecursively(): Boolean =
	when {
		exists() && isFile -> delete()
		exists() && isDirectory -> deleteFileTree()
		else -> true
	}

fun File.lengthOrZero(): Long = runCatching { length() }.getOrElse { 0 }

fun File.hasMatchingMd5(md5: String): Boolean =
	exists() && FileHashUtils.md5(this).equals(md5, ignoreCase = true)

fun File.mkdirsOrSelf(): File = apply {
	runCatching { mkdirs() }
}

/**
 * The source is deleted only after the target is confirmed to exist; otherwise check throws
 * IllegalStateException.
 */
fun File.moveFileTo(target: File) {
	copyTo(target, true).also {
		check(target.exists()) { "move failed: $this -> $target" }
		delete()
	}
}

fun File.unzipOrThrow(dirPath: String) {
	File(dirPath).ensureDirectory()
	ZipFile(this).use { it.extractAll(dirPath) }
}

fun ZipFile.extractAll(dir: String) {
	File(dir).ensureDirectory()
	entries().iterator().forEach {
		if (it.isDirectory) entryTarget(dir, it.name).mkdirs() else {
			val file = entryTarget(dir, it.name)
			val inputStream = getInputStream(it)
			if (!file.exists()) file.createFileWithParents()
			inputStream.copyStream(FileOutputStream(file), DEFAULT_BUFFER_SIZE)
		}
	}
}


/**
 * Canonical paths resolve .. and symlinks: with dir /d, entry ../x becomes /x, which lacks the /d/
 * prefix and throws ZipException; the trailing separator keeps /dx from passing.
 */
private fun entryTarget(dir: String, name: String): File {
	val base = File("$dir/").canonicalFile
	val file = File("$dir/$name")
	val target = file.canonicalFile
	val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
	if (target != base && !target.path.startsWith(prefix)) {
		throw ZipException("Entry is outside of the target directory: $name")
	}
	return file
}

fun File.safeUnzip(dirPath: String): Boolean {
	return kotlin.runCatching {
		File(dirPath).ensureDirectory()
		ZipFile(this).extractAll(dirPath)
	}.onFailure {
		Logger.error("FileExtensions", "unzipTo", it)
	}.isSuccess
		
}


private fun File.ensureDirectory() {
	if (this.isFile) {
		throw RuntimeException("This path is not a directory.")
	}

	if (!this.exists() && !this.mkdirs()) {
		throw RuntimeException("Failed to create directory.")
	}
}

fun File.writeStreamToFile(input: InputStream, bufferSize: Int = 8 * 1024) {
	// Failures, including a failed open of the output, are caught and discarded.
	runCatching {
		val out = FileOutputStream(this)
		val buffer = ByteArray(bufferSize)
		input.use { inStream ->
			out.use {
				var bytesRead: Int
				while (inStream.read(buffer).also { bytesRead = it } != -1) {
					out.write(buffer, 0, bytesRead)
				}
			}
		}
	}
}
