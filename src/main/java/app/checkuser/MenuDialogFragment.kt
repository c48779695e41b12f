package app.checkuser

import t0.u_2

class MenuDialogFragment : u_2()
