package listener;

import pe.com.renlerel.bean.BeanGeneric;

/**
 * Hears the driver's last position from the app's server (LastDriverPositionTask); null when the
 * query failed.
 */
public interface DriverPositionListener {
    void onDriverPosition(BeanGeneric position);
}
