/*
 * Runs a one-shot task in three phases: a preparation hook on the main thread, the background work
 * on a coroutine dispatcher, and a result hook back on the main thread. The state field moves from
 * PENDING to RUNNING to FINISHED, and cancel can end a run early so that the result hook never
 * fires.
 */
package app.state

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTask {

    companion object {
        /**
         * Names the base class, so the tag is the same for every subclass.
         */
        private fun computeTag(): String = AsyncTask::class.java.simpleName
    }

    var job: Job? = null
    var deferred: Deferred<Any?>? = null
    /**
     * Set only by cancel; once it is true, execute skips the result hook.
     */
    protected var isCompleted: Boolean = false
        private set
    /**
     * An instance can start only once, because execute rejects RUNNING and FINISHED.
     */
    var state = JobStatus.PENDING
    private val tag: String by lazy { AsyncTask.computeTag() }

    protected open fun onPreExecute() {}
    protected abstract fun doInBackground(vararg params: Any?): Any?
    protected open fun onPostExecute(parameter: Any?) {}

    // Runs onPreExecute on the main thread, doInBackground on the given dispatcher,
    // then delivers the result to onPostExecute on the main thread.
    private fun execute(dispatcher: CoroutineDispatcher, vararg params: Any?) {
        // Only PENDING gets past this check; either other state throws inside the when.
        if (state != JobStatus.PENDING) {
            when (state) {
                JobStatus.RUNNING -> throw IllegalStateException("No se puede ejecutar la tarea" + "la tarea se está ejecutando")
                JobStatus.FINISHED -> throw IllegalStateException("No se puede ejecutar la tarea: " + "La tarea ya ha sido ejecutada" + "(una tarea solo se puede ejecutar una vez)")
                else -> {}
            }
        }
        state = JobStatus.RUNNING
        GlobalScope.launch(Dispatchers.Main) {
            job = launch(Dispatchers.Main) {
                onPreExecute()
                // The async runs as a child of job, so job completes only once doInBackground has
                // returned or been cancelled.
                deferred = async(dispatcher) { this@AsyncTask.doInBackground(*params) }
            }
            // Waits for the preparation hook and, through the child, for the background result.
            job!!.join()
            if (!isCompleted) {
                withContext(Dispatchers.Main) {
                    val result = deferred!!.await()
                    onPostExecute(result)
                    state = JobStatus.FINISHED
                }
            }
        }
    }

    fun start(vararg params: Any?) {
        this.execute(Dispatchers.Default, *params)
    }

    /**
     * After this, onPostExecute is not called; mayInterruptIfRunning also cancels the running
     * work.
     */
    open fun cancel(mayInterruptIfRunning: Boolean) {
        // This is set before cancelling the job, so execute sees it once join returns and skips
        // delivery.
        isCompleted = true
        state = JobStatus.FINISHED
        if (mayInterruptIfRunning) {
            job?.cancel()
        }
    }

}
