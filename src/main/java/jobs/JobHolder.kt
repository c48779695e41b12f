/*
 * Holds one mutable coroutine Job reference, null until assigned.
 */
package jobs

import kotlinx.coroutines.Job

class JobHolder {
    var job: Job? = null
}
