package app.checkuser

import t0.u_2

class ConfigImportDialogFragment : u_2()
