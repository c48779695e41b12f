package com.google.android.gms.internal.measurement

import android.content.ComponentCallbacks
import app.startup.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object m4_2 {

    @JvmStatic
    fun o(block: suspend CoroutineScope.() -> Unit) = runBlocking(block = block)

    @JvmStatic
    fun g(exception: Throwable): Any = Result.failure<Any>(exception)

    @JvmStatic
    fun e(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) closeable.close()
        else try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }

    @JvmStatic
    fun i(component: ComponentCallbacks): AppContainer = AppContainer.instance

    @JvmStatic
    fun j(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
