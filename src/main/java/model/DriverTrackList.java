package model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanTracking;

/**
 * Positions reported for one driver, in arrival order, with the driver's marker. currentIndex is
 * the position the marker stands on.
 */
public class DriverTrackList extends ArrayList<BeanTracking> {
    public String idConductor;
    public Marker marker;
    public Bitmap icon;
    public int updateCount = 0;
    public int currentIndex = 0;

    public void addTracking(BeanTracking tracking) {
        add(tracking);
    }

    public BeanTracking getStart() {
        return get(currentIndex);
    }

    public BeanTracking getEnd() {
        return get(size() - 1);
    }

    public BeanTracking getCurrent() {
        return get(currentIndex);
    }

    public BeanTracking getNext() {
        return get(currentIndex + 1);
    }
}
