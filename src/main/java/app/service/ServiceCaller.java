/*
 * Forwards a service name, together with the stored context, to the ServiceHandler singleton; any
 * exception it throws is printed and swallowed.
 */
package app.service;

import android.content.Context;

public class ServiceCaller {

    private Context context;

    public ServiceCaller(Context context) {
        this.context = context;
    }

    public void dispatch(String serviceName) {
        try {
            handler.ServiceHandler.getInstance().handle(context, serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
