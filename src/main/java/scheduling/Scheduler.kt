package scheduling

import kotlinx.coroutines.Dispatchers

// Where the tunnel runs its blocking network work.
class Scheduler {
    val dispatcher = Dispatchers.IO
}
