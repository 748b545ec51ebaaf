/*
 * Names connection settings kept in the default properties; getValue returns the property whose
 * key is the constant's own name, so SERVER reads property "SERVER".
 */
package app.taxi;

import android.content.Context;

import app.util.TextUtils2;

public enum ServerType {
    SERVICE_NAME,
    URL_SERVER,
    SERVER,
    MQTT_HOST,
    SERVICE_NAME_BACKUP,
    URL_SERVER_BACKUP,
    SERVER_BACKUP,
    MQTT_HOST_BACKUP,
    COD_NEXUS_PRODUCT,
    COD_NEXUS_CLIENT;

    public String getValue(Context context) {
        return TextUtils2
                .loadDefaultProperties(context)
                .getProperty(this.toString());
    }
}
