package logs

import app.viewmodel.ConnectionObserver

// The app's log: every line of the app and the tunnel, shown in the logger.
class AppLog {

    fun add(text: String, vararg args: Any?) {
        // Entries and observers are locked separately. Observers are copied under their lock and
        // called outside it, so an observer may add or remove itself.
        synchronized(entries) { entries.add(Entry(System.currentTimeMillis(), text, args)) }
        synchronized(observers) { observers.toList() }.forEach { it.onLog() }
    }

    class Entry(@JvmField val time: Long, @JvmField val key: String, @JvmField val args: Array<out Any?>)

    companion object {
        /**
         * Shared by all AppLog instances.
         */
        @JvmField
        val observers: MutableSet<ConnectionObserver> = LinkedHashSet()

        @JvmField
        val entries: MutableList<Entry> = ArrayList()
    }
}
