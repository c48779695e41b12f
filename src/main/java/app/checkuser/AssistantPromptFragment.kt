package app.checkuser

import t0.u_2

class AssistantPromptFragment : u_2()
