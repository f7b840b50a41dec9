/*
 * Defines the worker class-name argument key and a prefixed log tag read through getTag, plus
 * private helpers that complete a worker-result future with failure or retry and return whether
 * that set took effect.
 */
package app.work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

const val ARGUMENT_CLASS_NAME = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"

private val tag = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun getTag(): String {
    return tag
}

private fun SettableFuture<ListenableWorker.Result>.matchesNotRoaming(): Boolean {
    return set(ListenableWorker.Result.failure())
}

private fun SettableFuture<ListenableWorker.Result>.matchesMetered(): Boolean {
    return set(ListenableWorker.Result.retry())
}
