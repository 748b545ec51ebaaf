/*
 * Lifecycle of an AsyncTask: PENDING before start, RUNNING during it, FINISHED after delivery or
 * cancel.
 */
package app.state

enum class JobStatus {
    PENDING, RUNNING, FINISHED
}
