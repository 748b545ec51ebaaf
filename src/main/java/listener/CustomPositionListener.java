package listener;

import pe.com.renlerel.bean.BeanPosicionCustom;

/**
 * Hears the driver's position from the separately configured tracking server
 * (CustomPositionTask); null when the query failed.
 */
public interface CustomPositionListener {
    void onCustomPosition(BeanPosicionCustom position);
}
