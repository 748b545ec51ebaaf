/*
 * Declares two calls that each return a Play services Task.
 */
package app.session;

import com.google.android.gms.tasks.Task;

public interface IdSource {
    Task getId();
    Task fetch(boolean forceRefresh);
}
