package app.checkuser

import t0.u_2

class VpnPermissionDeniedDialogFragment : u_2()
