/*
 * Maps a service state number to a localized text. States 1, 2, 4 and 6 have their own text, and
 * every other value, including 3 and 5, falls back to the generic in-progress text.
 */
package label;

import android.content.Context;

import com.belrofen.taxi3222222.R;

/**
 * Text of a service's state (flagEstado) in the list of services in progress.
 */
public abstract class ServiceStatusLabels {

    public static String getLabel(Context context, int flagEstado) {
        switch (flagEstado) {
            case 1:
                return context.getString(R.string.mp_estado_servicio_buscando);
            case 2:
                return context.getString(R.string.mp_estado_servicio_en_camino);
            case 4:
                return context.getString(R.string.mp_estado_servicio_en_origen);
            case 6:
                return context.getString(R.string.mp_estado_servicio_en_viaje);
            default:
                return context.getString(R.string.mp_estado_servicio_en_curso);
        }
    }
}
