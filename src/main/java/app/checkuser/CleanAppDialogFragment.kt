package app.checkuser

import t0.u_2

class CleanAppDialogFragment : u_2()
