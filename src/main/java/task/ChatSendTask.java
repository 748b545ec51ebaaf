/*
 * Sends a chat message through the server's chatRegistrar call, with the base task's progress
 * dialog and hand-off to the caller.
 */
package task;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.selnelia.bean.BeanMapper;

/**
 * Sends a chat message of a service to the driver (Mensaje/Registrar).
 */
public class ChatSendTask extends AbstractHttpTask {

    private BeanChatRequest request;

    public ChatSendTask(Context context, BeanChatRequest request, AppConstants.ActivityType activityType, int requestCode) {
        super(context, "Enviando mensaje ...", activityType, requestCode);
        this.request = request;
    }

    @Override
    public void runInBackground() {
        Log.i(getClass().getSimpleName(), "BeanChatRequest: " + BeanMapper.toJson(request));
        // executeCall keeps the reply as the result: a 200 with a body gives OK_NOMSG, and one
        // without a body gives ERROR_NOMSG.
        executeCall(serverApi().chatRegistrar(request));
    }
}
