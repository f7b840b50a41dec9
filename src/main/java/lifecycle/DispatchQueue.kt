/*
 * Holds Runnables in FIFO order and runs them on the main thread only while the queue is resumed
 * or after it is finished. It starts paused; resume and finish both drain pending work, and pause
 * stops the drain loop before its next item.
 */
package lifecycle

import android.annotation.SuppressLint
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import kotlinx.coroutines.Dispatchers
import java.util.ArrayDeque
import java.util.Queue
import kotlin.coroutines.CoroutineContext

class DispatchQueue {
    private var finished = false
    private var paused = true

    private val queue: Queue<Runnable> = ArrayDeque()

    private fun runOnQueue(dispatchQueue: DispatchQueue, runnable: Runnable) {
        dispatchQueue.enqueue(runnable)
    }

    @MainThread
    private fun enqueue(runnable: Runnable) {
        if (!queue.offer(runnable)) {
            throw IllegalStateException("cannot enqueue any more runnables")
        }
        drain()
    }

    /**
     * Checks if the dispatcher can execute the [Runnable].
     * This method returns true if the dispatcher is finished or not paused.
     */
    @MainThread
    fun canDispatch(): Boolean {
        return finished || !paused
    }

    @SuppressLint("WrongThread")
    @AnyThread
    fun dispatchOn(context: CoroutineContext, runnable: Runnable) {
        val immediate = Dispatchers.Main.immediate

        // Off the main thread a dispatch is needed, so the runnable is posted to main and enqueued
        // there. On the main thread it is still posted, not run inline, whenever the queue can
        // run. Only a paused, unfinished queue on the main thread enqueues directly.
        if (immediate.isDispatchNeeded(context) || canDispatch()) {
            immediate.dispatch(context, Runnable { runOnQueue(this, runnable) })
        } else {
            enqueue(runnable)
        }
    }

    private var draining = false

    @MainThread
    fun drain() {
        // Guards against re-entry when a running Runnable enqueues more work or calls drain; the
        // outer loop picks up those items and keeps FIFO order.
        if (draining) return
        try {
            draining = true
            while (queue.isNotEmpty() && canDispatch()) {
                val next = queue.poll()
                next?.run()
            }
        } finally {
            draining = false
        }
    }

    @MainThread
    fun finish() {
        // Once finished, canDispatch stays true, so everything queued now and later runs; calling
        // resume on a paused, finished queue throws.
        finished = true
        drain()
    }

    @MainThread
    fun pause() {
        paused = true
    }

    @MainThread
    fun resume() {
        if (!paused) return
        check(!finished) { "Cannot resume a finished dispatcher" }
        paused = false
        drain()
    }
}
