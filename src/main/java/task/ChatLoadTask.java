/*
 * Loads the chat messages for a request through the server's chatRecuperar call, shown with the
 * base task's progress dialog.
 */
package task;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.selnelia.bean.BeanMapper;

/**
 * Loads the chat messages of a service (Mensaje/Recuperar).
 */
public class ChatLoadTask extends AbstractHttpTask {

    private BeanChatRequest request;

    public ChatLoadTask(Context context, BeanChatRequest request, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Cargando mensajes ...", activityType, requestCode);
        this.request = request;
    }

    @Override
    public void runInBackground() {
        Log.i(getClass().getSimpleName(), "BeanChatRequest: " + BeanMapper.toJson(request));
        // Only executeCall's status applies: a 200 with a body gives OK_NOMSG, and no server
        // result id is read.
        executeCall(serverApi().chatRecuperar(request));
    }
}
