package locationapi;

import android.os.IInterface;

/**
 * Location listener binder that LocationRequestUpdateData sends with type 1. Adds no members.
 */
public interface LocationListenerInterface extends IInterface {
}
