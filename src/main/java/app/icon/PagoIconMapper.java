package app.icon;

import com.belrofen.taxi3222222.R;

/**
 * Icon of each payment type (ids of TRTipoPago).
 */
public abstract class PagoIconMapper {

    public static int getIconRes(int idTipoPago) {
        switch (idTipoPago) {
            // vouchers: corporate credit and electronic voucher
            case 1:
            case 6:
                return R.drawable.ic_pago_vale;
            // card
            case 7:
                return R.drawable.ic_pago_tarjeta;
            // QR payment
            case 17:
                return R.drawable.ic_pago_qr;
            default:
                return R.drawable.ic_pago_efectivo;
        }
    }
}
