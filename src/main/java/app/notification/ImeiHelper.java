/*
 * Compares a user's stored code with a value read through the notification library's status object
 * and replaces the code when they differ. The read is retried while it comes back null.
 */
package app.notification;

import android.util.Log;

import com.onesignal.h3_2;
import com.onesignal.t0_2;

import pe.com.renlerel.bean.BeanClienteUsuario;

public abstract class ImeiHelper {
    private static int attempts = 1;

    /**
     * Returns true when the stored code is null, which is left unchanged, or when it was just
     * replaced. Returns false for a null user or a match. A mismatch calls fetchImei twice.
     */
    public static boolean updateImei(final BeanClienteUsuario usuario) {
        if(usuario == null) return  false;
        boolean flag;
        if(usuario.getCodigoIMEI() == null) { //there is no fetch at this time
            flag = Boolean.TRUE;
        }
        else {// if there is any imei stored, check if it is the same
            if(usuario.getCodigoIMEI().equals(fetchImei())) {
                flag = Boolean.FALSE;
            }else {
                usuario.setCodigoIMEI(fetchImei());
                flag = Boolean.TRUE;
            }
        }
        return flag;
    }

    public static String fetchImei()
    {
        final t0_2 status = h3_2.Y();

        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + status.d());
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + status.e());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + status.a());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + status.c());
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + status.b());

        // attempts is shared across calls. From its start value 1, a persistently null result
        // gives five calls in total; after the reset to 0, a later run gives six.
        if(status.c() == null && attempts < 5){
            attempts++;
            return fetchImei();
        }
        else {
            attempts = 0;
            return status.c();
        }

    }

}
