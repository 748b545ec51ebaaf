package locationapi;

import android.os.IInterface;

/**
 * Location callback binder that LocationRequestUpdateData sends with type 2. Adds no members.
 */
public interface ClientListenerInterface extends IInterface {
}
