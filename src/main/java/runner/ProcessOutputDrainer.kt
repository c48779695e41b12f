package runner

import android.util.Log

// Reads a started daemon's output to its end, so the process never blocks on a full pipe.
class ProcessOutputDrainer(private val process: Process, private val kind: Int, private val owner: Any) : Runnable {

    override fun run() {
        process.inputStream.bufferedReader().useLines { lines ->
            lines.forEach { Log.d(owner.javaClass.simpleName, it) }
        }
    }
}
