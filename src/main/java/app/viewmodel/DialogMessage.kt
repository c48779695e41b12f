/*
 * A title and text pair, each of which may be null, that MessageDialogFragment shows.
 */
package app.viewmodel

class DialogMessage(@JvmField val title: String?, @JvmField val text: String?)
