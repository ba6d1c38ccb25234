/*
 * Single activity that draws the Compose screen chosen by nav.current inside a theme built from
 * the live settings. It also runs backups through the system document pickers. Export writes
 * app.store.export() to the chosen file and sets savedExport on success. Import reads the file,
 * checks that Store.parse accepts it, and parks the raw JSON in pendingImport for a screen to act
 * on. Unreadable or unparsable files only produce a toast.
 */
package com.syvefen.readersmotivation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.syvefen.readersmotivation.data.Exports
import com.syvefen.readersmotivation.data.Store
import com.syvefen.readersmotivation.ui.EditScreen
import com.syvefen.readersmotivation.ui.HabitScreen
import com.syvefen.readersmotivation.ui.HomeScreen
import com.syvefen.readersmotivation.ui.JournalScreen
import com.syvefen.readersmotivation.ui.Nav
import com.syvefen.readersmotivation.ui.ReaderTheme
import com.syvefen.readersmotivation.ui.Screen
import com.syvefen.readersmotivation.ui.SettingsScreen
import com.syvefen.readersmotivation.ui.SlipScreen
import com.syvefen.readersmotivation.ui.UrgeScreen
import com.syvefen.readersmotivation.ui.LocalColors
import com.syvefen.readersmotivation.widget.MotivationWidget

class MainActivity : ComponentActivity() {

    /**
     * One Nav per activity instance; the when in setContent renders whatever screen it currently
     * holds.
     */
    private val nav = Nav()

    /** A validated backup waiting to be imported. */
    val pendingImport = mutableStateOf<String?>(null)

    /** Set once a backup has been written. */
    val savedExport = mutableStateOf(false)

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires. A null uri means the picker was cancelled and nothing happens.
     */
    private val writeBackup = registerForActivityResult(
        ActivityResultContracts.CreateDocument(Exports.MIME),
    ) { uri ->
        uri ?: return@registerForActivityResult
        val app = application as App
        if (Exports.save(this, uri, app.store.export())) savedExport.value = true
    }

    private val readBackup = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        uri ?: return@registerForActivityResult
        val json = Exports.read(this, uri)
        // The parsed result is thrown away; parsing only proves the file is a usable backup, and
        // the actual import happens later from pendingImport.
        if (json != null && runCatching { Store.parse(json) }.isSuccess) {
            pendingImport.value = json
        } else {
            toast(getString(R.string.import_failed))
        }
    }

    fun exportBackup() {
        // The string is only the suggested file name; the user chooses the final name and location
        // in the picker.
        writeBackup.launch(Exports.NAME)
    }

    fun importBackup() {
        // The wide type filter lets any file be picked; bad content is still rejected by the parse
        // check in readBackup.
        readBackup.launch(arrayOf(Exports.MIME, "text/plain", "*/*"))
    }

    fun shareBackup() {
        Exports.share(this, getString(R.string.share_export))
    }

    fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /** Requests the notification permission on Android 13+ when it is not yet granted. */
    fun askNotificationPermission() {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Reminder.allowed(this)) {
            askNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /** The result is not acted on. */
    private val askNotifications = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val app = application as App

        // On a fresh start with exactly one habit, open that habit directly.
        if (savedInstanceState == null) {
            // singleOrNull gives null for zero or several habits, leaving the default screen. A
            // restored activity skips this, so no second screen is pushed. Reading habits here
            // also forces the lazy Store to be created.
            app.store.habits.value.singleOrNull()?.let { nav.push(Screen.Habit(it.id)) }
        }

        setContent {
            // Collecting settings as state re-runs ReaderTheme whenever a preference changes.
            val settings by app.prefs.settings.collectAsState()
            ReaderTheme(settings) {
                Bars()
                // Home and Settings are objects; the other screens carry the id of the habit they
                // show.
                when (val screen = nav.current) {
                    Screen.Home -> HomeScreen(nav, app, this)
                    is Screen.Habit -> HabitScreen(nav, app, this, screen.id)
                    is Screen.Edit -> EditScreen(nav, app, screen.id)
                    is Screen.Urge -> UrgeScreen(nav, app, screen.id)
                    is Screen.Slip -> SlipScreen(nav, app, screen.id)
                    is Screen.Journal -> JournalScreen(nav, app, screen.id)
                    Screen.Settings -> SettingsScreen(nav, app, this)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Redraw the widget when leaving the app.
        MotivationWidget.refresh(this)
    }

    // Matches the system bar icons to the theme's light or dark colours.
    @Composable
    private fun Bars() {
        val view = LocalView.current
        val colors = LocalColors.current
        // Keyed on isDark, so the controller is updated only when the theme flips between light
        // and dark. A true value asks for dark icons, which suit a light bar.
        LaunchedEffect(colors.isDark) {
            val controller = WindowInsetsControllerCompat(window, view)
            controller.isAppearanceLightStatusBars = !colors.isDark
            controller.isAppearanceLightNavigationBars = !colors.isDark
        }
    }
}
