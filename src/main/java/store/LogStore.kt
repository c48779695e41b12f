/*
 * Gives Java callers static access to AppLog's entries as a mutable list.
 */
package store

import logs.AppLog

object LogStore {
    @JvmStatic
    fun entries(): MutableList<AppLog.Entry> = AppLog.entries
}
