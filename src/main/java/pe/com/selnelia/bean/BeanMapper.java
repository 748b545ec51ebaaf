/*
 * Base bean that carries a result code and a message, plus static Gson helpers for converting
 * objects to and from JSON. The code is stored as a plain int and exposed as an
 * AppConstants.ResultCode through getCode and fromCode. Compact output encodes byte arrays as
 * Base64 strings through the nested adapter. Pretty output uses Gson's default array form.
 */
package pe.com.selnelia.bean;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.util.AppConstants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BeanMapper {
    protected int idResultado;
    protected String resultado;

    public BeanMapper(){
        // Defaults to the ALGUNERROR code until a caller sets another result.
        idResultado = AppConstants.ResultCode.ALGUNERROR.getCode();
        resultado = "";
    }

    public static <T> T fromJson(String json,Class<T> localClass){
        Gson gson = new Gson();
        return gson.fromJson(json,localClass);
    }

    public static <T> T fromJson(String json,Type type){
        Gson gson = new Gson();
        return gson.fromJson(json,type);
    }

    public static String toJson(Object localObject){
        return toJson(localObject,true);
    }

    public static String toJson(Object localObject,boolean pretty){
        Gson gson;
        // Both branches write null fields; only the compact branch registers the Base64 adapter
        // for byte[].
        if(pretty)
            gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
        else{
            // Los byte[] se serializan como Base64
            gson = new GsonBuilder().registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter()).serializeNulls().create();
        }
        return gson.toJson(localObject);
    }

    public static void toJsonLog(Context context,Object localObject){
        String j = toJson(localObject);
        // Logs the pretty form, tagged with the simple class name of the context passed in.
        Log.d(context.getClass().getSimpleName(),j);
    }

    public static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>,JsonDeserializer<byte[]> {

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // NO_WRAP is used on both sides, so the Base64 text stays on one line and decodes with
            // the same flag it was encoded with.
            return Base64.decode(json.getAsString(),Base64.NO_WRAP);
        }

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Base64.encodeToString(src,Base64.NO_WRAP));
        }
    }

    public AppConstants.ResultCode getEnumIdResultado(){
        // The int is mapped back through ResultCode.fromCode, so an unknown code gets whatever
        // that method returns for it.
        return AppConstants.ResultCode.fromCode(idResultado);
    }

    public String getResultado() {
        return resultado;
    }

    public void setEnumIdResultado(AppConstants.ResultCode idResultado){
        this.idResultado = idResultado.getCode();
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
