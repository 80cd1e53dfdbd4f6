/*
 * Runs the worker's doWork and completes its future with the result, or with any thrown error.
 */
package app.work.coroutine

import androidx.work.CoroutineWorker
import app.coroutines.WorkScope

class StartWorkContinuation(
  private val scope: WorkScope,
  private val worker: CoroutineWorker
) {

  suspend fun run() {
    val deferred = worker.future
    try {
      deferred.set(worker.doWork())
    } catch (error: Throwable) {
      deferred.setException(error)
    }
  }
}
