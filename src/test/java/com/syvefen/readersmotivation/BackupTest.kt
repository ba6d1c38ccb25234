/*
 * Tests backing up habits to a file and reading them back, both through the Settings screen and
 * through the parser directly. Each screen test starts the app with the two habits in `mine`.
 * `pick` then walks Settings to the chosen action and answers the document picker with a file URI,
 * so the app carries on as if a user had picked that file. The export test compares the file with
 * the store's own export and follows the share intent to a content URI. The import tests check
 * that the store changes only after Replace is tapped, and never for a file that is not a backup.
 */
package com.syvefen.readersmotivation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Store
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import androidx.compose.ui.test.onNodeWithText
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class BackupTest : AppTest() {
    /**
     * One STOP and one DO habit, saved before every launch, so the import tests can tell whether
     * the store still holds exactly these.
     */
    private val mine = listOf(habit("cigarettes"), habit("reading", Kind.DO))

    /** Opens Settings, taps [action] and picks [file] in the document picker it opens. */
    private fun pick(action: Int, file: File) {
        val scenario = launch(*mine.toTypedArray())
        compose.tap(text(R.string.settings))
        compose.tap(text(action))
        scenario.onActivity {
            // Takes the picker intent the app started for a result and replies RESULT_OK with the
            // file's URI, standing in for the user's choice.
            val asked = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    @Test fun anExportWritesTheStoreAndShareOffersTheSavedFile() {
        val picked = File(app.filesDir, "picked.json")
        pick(R.string.export_backup, picked)
        assertEquals(app.store.export(), picked.readText())
        compose.shows(text(R.string.export_saved))
        compose.tap(text(R.string.share_export))
        // Share starts a chooser; its EXTRA_INTENT holds the send intent, whose stream must come
        // from the package's ".exports" provider and read back byte for byte as the saved file.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("${app.packageName}.exports", stream.authority)
        assertEquals(picked.readText(), app.contentResolver.openInputStream(stream)!!.use { it.readBytes().decodeToString() })
    }

    @Test fun anImportedBackupReplacesTheHabitsOnceConfirmed() {
        val theirs = listOf(habit("sugar"))
        // Written with Store.serialize, so the file is a valid backup holding one habit.
        val file = File(app.filesDir, "theirs.json").apply { writeText(Store.serialize(theirs)) }
        pick(R.string.import_backup, file)
        // Picking alone changes nothing; the habits are replaced only once Replace is tapped in
        // the question that follows.
        assertEquals(mine, app.store.habits.value)
        compose.tap(text(R.string.replace))
        assertEquals(theirs, app.store.habits.value)
        assertEquals(text(R.string.import_done), ShadowToast.getTextOfLatestToast())
    }

    @Test fun aFileThatIsNoBackupIsRefused() {
        // This is valid JSON, but its habit carries only a name, with no id or start.
        val file = File(app.filesDir, "notes.txt").apply { writeText("{\"habits\": [{\"name\": \"x\"}]}") }
        pick(R.string.import_backup, file)
        assertEquals(text(R.string.import_failed), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText(text(R.string.import_q)).assertDoesNotExist()
        assertEquals(mine, app.store.habits.value)
    }

    @Test fun parseFailsWithoutAStartDropsBadEventsAndReadsUnknownKindsAsStop() {
        // A habit without "start" makes parse throw rather than yield a habit.
        assertThrows(JSONException::class.java) { Store.parse("""{"habits": [{"id": "a", "name": "x"}]}""") }
        // The kind "MAYBE" is unknown and reads as STOP. The event typed "JUMP" and the one
        // without "t" are dropped, so only t = 1 is left.
        val h = Store.parse(
            """{"habits": [{"id": "a", "name": "x", "start": "2026-01-05", "kind": "MAYBE",
                "events": [{"t": 1, "type": "RESIST"}, {"t": 2, "type": "JUMP"}, {"type": "SLIP"}]}]}""",
        ).single()
        assertEquals(Kind.STOP, h.kind)
        assertEquals(listOf(1L), h.events.map { it.t })
    }
}
