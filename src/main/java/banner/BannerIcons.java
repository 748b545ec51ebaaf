package banner;

import com.belrofen.taxi3222222.R;

/**
 * Icon of a demand banner by the message id the server sends.
 */
public abstract class BannerIcons {

    public static int getIcono(int idMensaje) {
        // 1 warns of high demand; the others only inform.
        if (idMensaje == 1) {
            return R.drawable.ic_banner_alerta;
        }
        return R.drawable.ic_banner_info;
    }
}
