package app.checkuser

import t0.u_2

class ErrorDialogFragment : u_2()
