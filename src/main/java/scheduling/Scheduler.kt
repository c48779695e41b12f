package scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Where the tunnel runs its blocking work.
class Scheduler {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
