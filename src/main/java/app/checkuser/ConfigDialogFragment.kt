package app.checkuser

import t0.u_2

class ConfigDialogFragment : u_2()
