package app.icon;

import com.belrofen.taxi3222222.R;

/**
 * Icon of each service type (ids of TRTipoServicio), for markers, lists and menus.
 */
public abstract class MarkerIconResolver {

    public static int getIconRes(int idTipoServicio) {
        // 13 is the courier (parcel) service; every other type is a taxi.
        if (idTipoServicio == 13) {
            return R.drawable.ic_servicio_courier;
        }
        return R.drawable.ic_servicio_taxi;
    }
}
