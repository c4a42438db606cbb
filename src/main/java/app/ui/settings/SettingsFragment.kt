/*
 * Builds the settings screen from a preference XML, styles its toolbar and list, and hands this
 * fragment to the listeners attached to its preference keys. AppComponent injects the dependencies
 * in onAttach, before any callback uses them. An import result arrives in onActivityResult, where
 * the chosen document's text goes to the exporter's restore. After that a SettingsChangedEvent is
 * posted and the activity finishes. The same event is posted on every pause.
 */
package app.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.preference.PreferenceFragment
import android.preference.SwitchPreference
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.backup.BackupOperations
import app.log.Logger
import app.permission.revoke.RemovalScheduler
import app.preferences.SaveHistoryPreference
import app.ui.animation.ClickListener
import app.util.setUpList
import com.solvino.permission.R
import common.AppComponent
import events.EventBus
import events.SettingsChangedEvent
import kotlin.jvm.internal.Ref
import root.RootCommander
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class SettingsFragment : PreferenceFragment() {

    /**
     * These are set by AppComponent in onAttach, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bus: EventBus
    lateinit var settingsStore: Logger
    lateinit var database: RemovalScheduler
    lateinit var commander: RootCommander
    lateinit var exporter: BackupOperations

    /**
     * onActivityResult handles only results that carry this code together with RESULT_OK.
     */
    val importRequestCode = 1

    /**
     * This runs once the view exists, so view!! holds here. The XML must be added before
     * findPreference can return any of these keys.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addPreferencesFromResource(R.xml.pref_general)
        with(view!!) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val listView = view!!.findViewById<ListView>(android.R.id.list)!!
            setUpList(listView)

            listView.divider = null

            toolbar.apply {
                setNavigationIcon(R.drawable.baseline_arrow_back_black_24)
                navigationIcon?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
                setNavigationOnClickListener(ClickListener(7, this@SettingsFragment))
                setOnMenuItemClickListener { false }
            }

            with(findPreference("autoRemove") as SwitchPreference) {
                onPreferenceChangeListener =
                    AutoRemoveChangeListener(this@SettingsFragment)
            }
            // The same two listener classes serve several keys, told apart by the integer passed
            // along with the fragment.
            findPreference("defaultTime").apply {
                onPreferenceClickListener = DefaultTimeClickListener(this@SettingsFragment, 0)
            }
            findPreference("translate").apply {
                onPreferenceClickListener = ImportExportClickListener(this@SettingsFragment, 0)
            }
            findPreference("notificationSettings").apply {
                onPreferenceClickListener = DefaultTimeClickListener(this@SettingsFragment, 1)
            }
            findPreference("import").apply {
                onPreferenceClickListener = ImportExportClickListener(this@SettingsFragment, 1)
            }
            findPreference("export").apply {
                onPreferenceClickListener = DefaultTimeClickListener(this@SettingsFragment, 2)
            }
            findPreference("root").apply {
                with(this as SwitchPreference) {
                    onPreferenceChangeListener = RootModeListener(
                        this@SettingsFragment,
                        this,
                    )
                }
            }
            SaveHistoryPreference.instance
            findPreference("saveHistory").apply {
                with(this as SwitchPreference) {
                    onPreferenceChangeListener =
                        SaveHistoryChangeListener(
                            this@SettingsFragment,
                        )
                }
            }

            // A mutable Int holder given to VersionClickListener, so its state lasts between that
            // listener's invocations.
            val clickCounter = Ref.IntRef()
            with(findPreference("version")) {
                summary = "1.28.1"
                onPreferenceClickListener = VersionClickListener(
                    clickCounter,
                    this@SettingsFragment,
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == importRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // A null stream returns silently. A missing intent or URI throws at !!, and that
                // is caught below along with read and restore failures, which are only printed.
                val inputStream: InputStream =
                    activity.contentResolver.openInputStream(data!!.data!!) ?: return
                val reader = BufferedReader(
                    InputStreamReader(inputStream, Charsets.UTF_8),
                )
                // use closes the reader, and with it the stream, even if readText fails. The whole
                // document is read as UTF-8.
                val settingsString = reader.use { it.readText() }

                exporter.restore(settingsString)
                Toast.makeText(activity, R.string.imported_settings, Toast.LENGTH_SHORT).show()
                bus.post(SettingsChangedEvent)
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are ready before any later
        // callback reads them.
        AppComponent.inject(this, context)
        super.onAttach(context)
    }

    /**
     * A null inflater yields a null view, which would then fail at view!! in onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater?.inflate(R.layout.fragment_settings, container, false)

    companion object {
        const val defaultValue = 0
    }

    override fun onPause() {
        super.onPause()
        // Each pause posts the event, so preference changes reach subscribers without needing an
        // import.
        bus.post(SettingsChangedEvent)
    }
}
