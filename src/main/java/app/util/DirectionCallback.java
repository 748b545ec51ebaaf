package app.util;

import com.belrofen.taxi3222222.R;

/**
 * Icon of each favourite type (masters of TBL_TIPO_FAVORITO). Not the kotlin Function0 of the
 * same name in app.metadata.
 */
public abstract class DirectionCallback {

	public static int getFavoriteIcon(int tipoFavorito) {
		switch (tipoFavorito) {
			case 1:
				return R.drawable.ic_fav_casa;
			case 2:
				return R.drawable.ic_fav_trabajo;
			default:
				return R.drawable.ic_fav_lugar;
		}
	}

	// The master's value holds the favourite type as text.
	public static int getMaestroIcon(String value) {
		try {
			return getFavoriteIcon(Integer.parseInt(value.trim()));
		} catch (Exception e) {
			return getFavoriteIcon(0);
		}
	}
}
