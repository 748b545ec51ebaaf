package pe.com.renlerel.bean.chat;

import java.util.ArrayList;
import pe.com.selnelia.bean.SDBean;

/**
 * Messages of the chat of a service.
 */
public class BeanChatResponse extends SDBean {
    private ArrayList<BeanChat> mensajes;

    public ArrayList<BeanChat> getMensajes() {
        return mensajes;
    }
}
