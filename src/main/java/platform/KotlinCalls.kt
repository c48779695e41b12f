/*
 * Exposes Kotlin's blocking coroutine runner and Result wrapping as static methods for Java.
 */
package platform

import kotlinx.coroutines.CoroutineScope

// Kotlin's runBlocking and runCatching for the Java callers.
object KotlinCalls {

    @JvmStatic
    fun runBlocking(block: suspend CoroutineScope.() -> Unit) = kotlinx.coroutines.runBlocking(block = block)

    @JvmStatic
    fun failure(exception: Throwable): Any = Result.failure<Any>(exception)

    /**
     * Anything that is not a Result gives null.
     */
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()
}
