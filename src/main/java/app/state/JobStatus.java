/*
 * Three job states, declared in the order pending, running, finished.
 */
package app.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobStatus {
    PENDING,
    RUNNING,
    FINISHED;

    private static final EnumEntries<JobStatus> entries = EnumEntriesKt.enumEntries(values());
}
