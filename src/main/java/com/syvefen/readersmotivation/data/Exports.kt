/*
 * Saves JSON backups to a user-picked document, reads them back, and shares them or plain text
 * through the system chooser. share() only finds the cached copy that a successful save() writes,
 * and cleanUp() empties that cache before each save.
 */
package com.syvefen.readersmotivation.data

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Moves a backup where the user can find it: a document the user picked to save to, or a
 * sharing intent. Shared files go through a cache dir exposed by a FileProvider.
 */
object Exports {
    const val NAME = "readers-motivation-backup.json"
    const val MIME = "application/json"

    /**
     * Every cached backup lives in this one subfolder under NAME.
     */
    private fun dir(context: Context) = File(context.cacheDir, "exports")

    /** Drop all previously exported backups from the cache dir. */
    fun cleanUp(context: Context) {
        dir(context).listFiles()?.forEach { it.delete() }
    }

    /** Write the backup to [uri] and keep a copy in the cache dir for sharing; true on success. */
    fun save(context: Context, uri: Uri, text: String): Boolean {
        // Clearing first means a failed write leaves no stale copy for share() to send.
        cleanUp(context)
        val written = runCatching {
            // Mode "wt" truncates the target so a shorter backup leaves no old trailing bytes; a
            // null stream or any I/O error counts as failure.
            context.contentResolver.openOutputStream(uri, "wt")!!.use { it.write(text.toByteArray()) }
        }.isSuccess
        if (!written) return false
        dir(context).mkdirs()
        File(dir(context), NAME).writeText(text)
        return true
    }

    /** Share the most recent saved backup; no-op if there isn't one yet. */
    fun share(context: Context, chooserTitle: String) {
        val f = File(dir(context), NAME)
        if (!f.exists()) return
        // The authority is the package name plus ".exports", which must match this app's declared
        // FileProvider.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.exports", f)
        val send = Intent(Intent.ACTION_SEND)
            .setType(MIME)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, NAME)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Setting clipData as well lets the read-grant flag reach the receiving app for the stream
        // URI.
        send.clipData = ClipData.newRawUri(NAME, uri)
        // A failure to launch the chooser is ignored.
        runCatching { context.startActivity(Intent.createChooser(send, chooserTitle).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)) }
    }

    /** Read a JSON backup the user picked; null if it can't be read. */
    fun read(context: Context, uri: Uri): String? =
        runCatching { context.contentResolver.openInputStream(uri)!!.use { it.readBytes().toString(Charsets.UTF_8) } }.getOrNull()

    /** Share a plain-text message via the system share sheet (no file). */
    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // A null title leaves the chooser with its default heading.
        runCatching { context.startActivity(Intent.createChooser(send, null)) }
    }
}
