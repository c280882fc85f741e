// Stand-in for Anko's doAsync / uiThread (Anko is not served by a registry).
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the receiver of doAsync weakly, so a finished task doesn't keep it alive.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs task on a background thread; an exception it throws is printed.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(WeakReference(this))
    backgroundExecutor.execute {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * Runs f with the receiver on the main thread, unless the receiver is gone or is a finishing
 * activity.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    mainHandler.post {
        val ref = weakRef.get() ?: return@post
        if (ref is Activity && ref.isFinishing) return@post
        f(ref)
    }
}
