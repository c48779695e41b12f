/*
 * A plain fragment with no behaviour of its own.
 */
package app.checkuser

import androidx.fragment.app.Fragment

class ConfigImportDialogFragment : Fragment()
