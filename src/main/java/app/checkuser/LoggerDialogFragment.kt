package app.checkuser

import t0.u_2

class LoggerDialogFragment : u_2()
