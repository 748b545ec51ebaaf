/*
 * Loads master lookup tables through AppDao.getMasters by table name; the named getters fix the
 * table, getTable passes any name through, and all return raw ArrayLists.
 */
package app.taxi;

import android.content.Context;

import java.util.ArrayList;

import app.dao.AppDao;

public abstract class MaestroRepository {

    public static ArrayList getChatMessages(Context context) {
        return loadTable(context, "TBL_CHAT_MENSAJE");
    }

    private static ArrayList loadTable(Context context, String tableName) {
        return new AppDao(context).getMasters(tableName);
    }

    public static ArrayList getRatingOptions(Context context) {
        return loadTable(context, "TBL_OPCION_CALIFICAR");
    }

    public static ArrayList getTable(Context context, String tableName) {
        return loadTable(context, tableName);
    }

    public static ArrayList getFavoriteTypes(Context context) {
        return loadTable(context, "TBL_TIPO_FAVORITO");
    }
}
