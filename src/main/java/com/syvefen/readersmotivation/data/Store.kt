/*
 * Keeps the habit list as one JSON document in the app's private files directory, with an
 * in-memory copy in a StateFlow loaded once at construction. Every change builds a new list from
 * the current flow value and hands it to write, which saves to disk, publishes the list and then
 * fires onChange. serialize and parse define the single format used both for the file and for
 * import and export.
 */
package com.syvefen.readersmotivation.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import java.util.UUID

/** Stockage local des habitudes : un fichier JSON dans l'espace privé de l'app. */
class Store(context: Context) {

    /**
     * write fills a sibling ".tmp" file first and then renames it onto this name.
     */
    private val file = File(context.filesDir, "habits.json")
    /**
     * Filled from disk when the Store is built, which is why file is declared above it.
     */
    private val _habits = MutableStateFlow(load())
    val habits: StateFlow<List<Habit>> = _habits

    /** Appelé après chaque modification. */
    var onChange: () -> Unit = {}

    /**
     * Any read or parse exception is swallowed, so a missing or corrupt file starts with an empty
     * list.
     */
    @Synchronized private fun load(): List<Habit> = runCatching {
        if (file.exists()) parse(file.readText()) else emptyList()
    }.getOrDefault(emptyList())

    @Synchronized private fun write(list: List<Habit>) {
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(serialize(list))
        // The full content is written before the rename, so a partly written file never takes the
        // real name.
        tmp.renameTo(file)        // remplacement du fichier par la version temporaire
        // The flow and onChange see the new list only after the disk write has run.
        _habits.value = list
        onChange()
    }

    /**
     * Searches the in-memory list only and returns null for an unknown id.
     */
    fun get(id: String): Habit? = _habits.value.firstOrNull { it.id == id }

    fun save(h: Habit) {
        val list = _habits.value
        // Upsert: a known id is replaced at its current position, and an unknown id is appended at
        // the end.
        write(if (list.any { it.id == h.id }) list.map { if (it.id == h.id) h else it } else list + h)
    }

    /**
     * An unknown id leaves the list as it is but still rewrites the file and fires onChange.
     */
    fun delete(id: String) = write(_habits.value.filter { it.id != id })

    /**
     * Does nothing for an unknown habit id; otherwise appends e after the existing events.
     */
    fun add(id: String, e: Event) {
        val h = get(id) ?: return
        save(h.copy(events = h.events + e))
    }

    fun removeEvent(id: String, e: Event) {
        val h = get(id) ?: return
        // Drops every event equal to e, so duplicates all go at once.
        save(h.copy(events = h.events.filter { it != e }))
    }

    /** Remplace toutes les données par celles d'un export. */
    fun import(text: String): Boolean {
        // Parsing comes before any write, so malformed text returns false and leaves the stored
        // data untouched.
        val list = runCatching { parse(text) }.getOrNull() ?: return false
        write(list)
        return true
    }

    fun export(): String = serialize(_habits.value)

    companion object {
        fun newId(): String = UUID.randomUUID().toString()

        fun serialize(list: List<Habit>): String {
            val arr = JSONArray()
            list.forEach { h ->
                arr.put(JSONObject().apply {
                    put("id", h.id); put("name", h.name); put("kind", h.kind.name)
                    put("start", h.start.toString()); put("why", h.why); put("plan", h.plan)
                    put("unitsPerDay", h.unitsPerDay); put("unitName", h.unitName)
                    put("costPerUnit", h.costPerUnit); put("currency", h.currency)
                    put("events", JSONArray().apply {
                        h.events.forEach { e ->
                            put(JSONObject().apply {
                                put("t", e.t); put("type", e.type.name)
                                // An empty note is left out, and parse reads a missing note back
                                // as empty.
                                if (e.note.isNotEmpty()) put("note", e.note)
                            })
                        }
                    })
                })
            }
            // Adds app and version markers and indents by 2 spaces; parse reads only the "habits"
            // array.
            return JSONObject().put("app", "readers-motivation").put("version", 1)
                .put("habits", arr).toString(2)
        }

        fun parse(text: String): List<Habit> {
            // A missing id, name or start, or a bad date, throws and fails the whole parse.
            val arr = JSONObject(text).getJSONArray("habits")
            return (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                val evArr = o.optJSONArray("events") ?: JSONArray()
                Habit(
                    id = o.getString("id"),
                    name = o.getString("name"),
                    kind = runCatching { Kind.valueOf(o.optString("kind", "STOP")) }.getOrDefault(Kind.STOP),
                    start = LocalDate.parse(o.getString("start")),
                    why = o.optString("why", ""),
                    plan = o.optString("plan", ""),
                    unitsPerDay = o.optDouble("unitsPerDay", 0.0),
                    unitName = o.optString("unitName", ""),
                    costPerUnit = o.optDouble("costPerUnit", 0.0),
                    currency = o.optString("currency", ""),
                    events = (0 until evArr.length()).mapNotNull { j ->
                        val eo = evArr.getJSONObject(j)
                        // A malformed event becomes null and mapNotNull drops it, keeping the rest
                        // of the habit.
                        runCatching {
                            Event(eo.getLong("t"), EventType.valueOf(eo.getString("type")),
                                eo.optString("note", ""))
                        }.getOrNull()
                    },
                )
            }
        }
    }
}
