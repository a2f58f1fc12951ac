/*
 * Helpers for file sizes, reading a video's duration, copying streams (optionally reporting
 * percent progress), listing files recursively and unzipping. unzipTo checks each entry's target
 * with zipEntryOutputFile before copying it. loadToFileAndClose and unzipTo log failures and
 * return null or false instead of throwing.
 */
package com.brasato.androidtv.utils

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.brasato.androidtv.app.App
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipFile

val File.size get() = if (!exists()) 0.0 else length().toDouble()

/**
 * Divides bytes by 1024 twice, so 2,097,152 bytes gives 2.0; a missing file gives 0.0.
 */
val File.sizeInMb get() = size / 1024 / 1024

/**
 * The receiver is a path relative to App.instance.filesDir. Returns -1 if it is blank, the file is
 * missing, or the duration metadata is absent or not an integer; setDataSource errors propagate,
 * but the retriever is still released.
 */
fun String?.getDurationInMillisOfVideo(): Int {
    if (isNullOrBlank())
        return -1
    val videoFile = File(App.instance.filesDir, this)
    if (!videoFile.exists())
        return -1
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(App.instance, Uri.fromFile(videoFile))
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toIntOrNull() ?: -1
    } finally {
        retriever.release()
    }
}

/**
 *@return file if it is loaded successfully, null if an error occurred
 */
fun InputStream.loadToFileAndClose(file: File): File? {
    var os: OutputStream? = null
    try {
        os = file.outputStream()
        val buffer = ByteArray(1024)
        while (true) {
            val read = read(buffer)
            // Stops at end of stream and also on a zero-byte read; both streams are closed in
            // finally either way.
            if (read <= 0)
                break
            os.write(buffer, 0, read)
        }
        return file
    } catch (e: Exception) {
        Log.e("FileExtension", "Load stream to file error - $e")
    } finally {
        os?.close()
        close()
    }
    return null
}

/**
 * Copiaza streamul în out și raportează % progresiv.
 * - totalLength: lungimea totală (poate fi 0 dacă nu se știe)
 * - startBytes: câți bytes au fost deja copiați
 * - onPercentLoaded: suspend callback
 * Returnează numărul total de bytes procesați (inclusiv startBytes).
 */
suspend fun InputStream.copyToWithPercents(
    out: OutputStream,
    totalLength: Long,
    startBytes: Long = 0L,
    onPercentLoaded: suspend (percent: Int) -> Unit
): Long {
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var totalRead = startBytes
    var read = read(buffer)
    while (read >= 0) {
        out.write(buffer, 0, read)
        totalRead += read
        // With totalLength 1000 and startBytes 500, a 100-byte read reports 600*100/1000 = 60;
        // totalLength 0 skips progress.
        if (totalLength != 0L) {
            val percent = ((totalRead * 100) / totalLength).toInt().coerceIn(0, 100)
            onPercentLoaded(percent)
        }
        read = read(buffer)
    }
    return totalRead
}

fun File.putAllFilesToList(list: MutableList<File>) {
    if (!exists())
        return
    // Pre-order: each directory is added before its contents, and a missing file adds nothing.
    list.add(this)
    if (isDirectory)
        listFiles()?.forEach { it.putAllFilesToList(list) }
}

fun File.unzipTo(unzipLocationRoot: File): Boolean {
    try {
        if (!unzipLocationRoot.exists())
            unzipLocationRoot.mkdirs()

        ZipFile(this).use { zip ->
            zip
                .entries()
                .asSequence()
                .map {
                    ZipIO(it, zipEntryOutputFile(unzipLocationRoot, it.name))
                }
                .map { io ->
                    io.output.parentFile?.let { if (!it.exists()) it.mkdirs() }
                    io
                }
                .filter { !it.entry.isDirectory }
                .forEach { (entry, output) ->
                    zip.getInputStream(entry).use { input ->
                        output.outputStream().use { output -> input.copyTo(output) }
                    }
                }
        }
        return true
    } catch (exception: Exception) {
        Log.e("FileExtension", "Unzip error - $exception")
    }
    return false
}

private fun zipEntryOutputFile(root: File, entryName: String): File {
    val output = File(root.absolutePath + File.separator + entryName)
    val rootPath = root.canonicalPath
    // Canonical paths resolve "..": with root /data/r, entry ../x becomes /data/x and throws; the
    // separator suffix keeps /data/rx from counting as inside.
    val outputPath = output.canonicalPath
    if (outputPath != rootPath && !outputPath.startsWith(rootPath + File.separator))
        throw IOException("Zip entry $entryName resolves outside of $rootPath")
    return output
}
