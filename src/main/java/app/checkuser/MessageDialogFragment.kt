package app.checkuser

import t0.u_2

class MessageDialogFragment : u_2()
