package platform

import kotlinx.coroutines.CoroutineScope
import java.io.Closeable

// Kotlin's runBlocking, runCatching and use for the Java callers.
object KotlinCalls {

    @JvmStatic
    fun runBlocking(block: suspend CoroutineScope.() -> Unit) = kotlinx.coroutines.runBlocking(block = block)

    @JvmStatic
    fun failure(exception: Throwable): Any = Result.failure<Any>(exception)

    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()

    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) closeable.close()
        else try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
