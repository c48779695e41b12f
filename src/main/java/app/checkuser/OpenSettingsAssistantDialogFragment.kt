package app.checkuser

import t0.u_2

class OpenSettingsAssistantDialogFragment : u_2()
