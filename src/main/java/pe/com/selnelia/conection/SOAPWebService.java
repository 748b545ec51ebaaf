/*
 * Base class for calling SOAP web services over HTTP with OkHttp. On construction it picks a
 * service name from preferences or default properties and turns it into a URL through the
 * subclass's resolveUrl; it throws if no URL results. invokeService builds a SOAP 1.1 envelope in
 * the tempuri.org namespace from a SoapParams list, posts it with a matching SOAPAction header,
 * and returns the text of the reply's Result element. openConnection wraps a ConnectionListener in
 * an AbstractHttpTask whose network check decides whether onPrepare runs.
 */
package pe.com.selnelia.conection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import androidx.fragment.app.Fragment;

import app.util.AppConstants;
import app.util.PreferencesUtils;
import app.util.TextUtils2;

import network.NetworkUtils;

import com.belrofen.taxi3222222.R;

import task.AbstractHttpTask;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class SOAPWebService {

    /**
     * Receives the service name chosen in resolveServiceUrl and must return the full endpoint URL;
     * a null or empty return makes the constructor throw.
     */
    public abstract String resolveUrl(String service);

    /**
     * Sets the type of the request body; postEnvelope also adds the same Content-Type header
     * explicitly.
     */
    private static final MediaType MEDIA_TYPE_XML = MediaType.get("text/xml; charset=utf-8");

    protected Context context;
    protected Fragment fragment;
    /**
     * Holds the method name only while invokeService runs; its finally block resets it to null.
     */
    protected String currentMethod = null;
    /**
     * Stays -1 unless the two-argument constructor is used; openConnection passes it to each
     * AbstractHttpTask.
     */
    protected int serviceIndex = -1;
    protected String serviceUrl = null;
    /**
     * Set in resolveServiceUrl to whether the resolved URL contains ".asmx".
     */
    private boolean useAsmx = false;
    /**
     * Holds the last exception, as stored through setLastError.
     */
    private Throwable lastError = null;
    /**
     * When true, resolveServiceUrl reads the backup keys; the Amazon setting reads the same key
     * either way.
     */
    private boolean useBackup = false;


    /**
     * ****************************************************************************************
     * CONSTRUCTORES
     * ****************************************************************************************
     */
    public SOAPWebService(Context context) throws NexSOAPWebServiceException {
        // The context must be set before resolveServiceUrl runs, because that method reads
        // preferences and properties through it.
        this.context = context;
        resolveServiceUrl();
    }

    public SOAPWebService(Context context, int servicioIndex) throws NexSOAPWebServiceException {
        this(context);
        // Assigned after the URL is resolved, so the URL never depends on the index.
        this.serviceIndex = servicioIndex;
    }


    /**
     * ****************************************************************************************
     * Clase de LISTENER
     * ****************************************************************************************
     */
    public interface ConnectionListener {
        void onPrepare(AbstractHttpTask task);

        void onFinish(AbstractHttpTask task);

        void onCancel(AbstractHttpTask task);

        void onError(AbstractHttpTask task);
    }


    /**
     * ****************************************************************************************
     * CLASE PARAMETROS
     * ****************************************************************************************
     */
    public static abstract class SoapParams{
        /**
         * Raw list of SoapParam entries in insertion order; buildEnvelope writes them as child
         * elements in that same order.
         */
        private final List params = new ArrayList();

        /**
         * buildEnvelope calls this right before reading the list, so subclasses fill the list here
         * through addParam.
         */
        public abstract void prepare();

        /**
         * Appends a name/value pair. buildEnvelope later writes the value as element text through
         * toString, and a null value becomes empty text.
         */
        public void addParam(String name, Object value, Class type) {
            params.add(new SoapParam(name, value));
        }

        public static class SoapParam {
            public String name;
            public Object value;

            public SoapParam(String name, Object value) {
                this.name = name;
                this.value = value;
            }
        }

        /**
         * Returns the list itself, not a copy; buildEnvelope iterates it directly.
         */
        public List getParams() {
            return params;
        }
    }


    /**
     * ****************************************************************************************
     * MANEJO DE ERRORES INTERNOS
     * ****************************************************************************************
     */
    public static class NexSOAPWebServiceException extends Exception {
        public NexSOAPWebServiceException(Exception E) {
            super(E);
        }

        public NexSOAPWebServiceException(String Mensaje) {
            super(Mensaje);
        }
    }



    /**
     * ****************************************************************************************
     * MANEJO DE CONEXION
     * ****************************************************************************************
     */
    private AbstractHttpTask httpTask = null;
    /**
     * One client per service instance, with retry on connection failure; postEnvelope calls it
     * synchronously through execute().
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .build();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * ****************************************************************************************
     * FUNCIONES
     * ****************************************************************************************
     */

    // Construye el XML SOAP
    private String buildEnvelope(String methodName, SoapParams params) throws IOException {
        // Writes into an in-memory StringWriter; the returned string is the whole document, XML
        // declaration included.
        StringWriter sw = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(sw);

        // standalone=true makes the declaration read encoding UTF-8 and standalone yes.
        xml.startDocument("UTF-8", true);
        // The prefixed names are written as literal tag names, and their namespaces are declared
        // as ordinary xmlns attributes.
        xml.startTag(null, "soap:Envelope");
        xml.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xml.attribute(null, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xml.attribute(null, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        xml.startTag(null, "soap:Body");

        // The operation element declares tempuri.org as its default namespace, so its unprefixed
        // parameter children belong to it too.
        xml.startTag(null, methodName);
        xml.attribute(null, "xmlns", "http://tempuri.org/");

        if (params != null) {
            params.prepare();
            if (params.getParams() != null) {
                // Each entry is cast to SoapParam; an object of any other type in the list throws
                // ClassCastException.
                for (Object o : (List<?>) params.getParams()) {
                    SoapParams.SoapParam p = (SoapParams.SoapParam) o;
                    xml.startTag(null, p.name);
                    xml.text(p.value != null ? p.value.toString() : "");
                    xml.endTag(null, p.name);
                }
            }
        }

        xml.endTag(null, methodName);
        xml.endTag(null, "soap:Body");
        xml.endTag(null, "soap:Envelope");
        xml.endDocument();

        return sw.toString();
    }

    // Envío del request
    private String postEnvelope(String methodName, SoapParams params) throws IOException {
        // The envelope is built again on every call, so params.prepare() runs once per request.
        String xmlRequest = buildEnvelope(methodName, params);

        RequestBody body = RequestBody.create(xmlRequest, MEDIA_TYPE_XML);
        // SOAPAction is tempuri.org plus the method name, which matches the namespace declared on
        // the body's operation element.
        Request request = new Request.Builder()
                .url(serviceUrl)
                .addHeader("Content-Type", "text/xml; charset=utf-8")
                .addHeader("SOAPAction", "http://tempuri.org/" + methodName)
                .post(body)
                .build();

        // execute() blocks the calling thread until the reply arrives; try-with-resources closes
        // the response on every path.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 2xx becomes a RuntimeException, which invokeService catches
                // and wraps.
                throw new RuntimeException("HTTP Error: " + response.code());
            }
            // A reply without a body yields an empty string instead of null.
            return response.body() != null ? response.body().string() : "";
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown unchecked with their message; other IOExceptions propagate as
            // declared.
            throw new RuntimeException("Timeout SOAP: " + e.getMessage());
        }
    }

    // Extrae el contenido del <MetodoNombreResult>
    private String parseResult(String soapResponse, String methodName) throws IOException, XmlPullParserException {
        // Walks the events in document order and stops at the first start tag whose getName()
        // equals resultTag. Example: for a method called GetUser, the tag is GetUserResult, and
        // <GetUserResult>42</GetUserResult> returns "42".
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(soapResponse));

        int eventType = parser.getEventType();
        // invokeService passes the full tag name with Result already appended, so the value is
        // used as given.
        String resultTag = methodName; // nombre normalmente es Metodo + Result

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals(resultTag)) {
                    int next = parser.next(); // texto o etiquetas hijo
                    if (next == XmlPullParser.TEXT) {
                        // Text directly inside the result tag is returned as it is.
                        return parser.getText();
                    }
                    // An empty element returns ""; a child element makes the whole raw response
                    // come back instead.
                    return next == XmlPullParser.END_TAG ? "" : soapResponse;
                }
            }
            eventType = parser.next();
        }
        // When no matching tag exists, the caller receives the full raw response, not an error.
        return soapResponse; // fallback
    }


    /**
     * ****************************************************************************************
     * FUNCIONES DE USO EXTERNO
     * ****************************************************************************************
     */
    private void resolveServiceUrl() throws NexSOAPWebServiceException {
        // The key_ParameterConnection preference picks the source. key_pcAmazon reads
        // SERVICE_NAME_AMAZON from the default properties. key_pcCompany reads a stored
        // preference. Any other value reads SERVICE_NAME. In backup mode the last two switch to
        // their backup keys.
        Properties defaultProperties = TextUtils2.loadDefaultProperties(context);
        String serviceNameKey;
        String ws = null;

        if (!useBackup) {
            switch (PreferencesUtils.getSharedValue(context, "key_ParameterConnection")) {
                case "key_pcAmazon":
                    serviceNameKey = "SERVICE_NAME_AMAZON";
                    ws = defaultProperties.getProperty(serviceNameKey);
                    break;
                case "key_pcCompany":
                    serviceNameKey = "key_ServiceName";
                    ws = PreferencesUtils.getSharedValue(context, serviceNameKey);
                    break;
                default:
                    serviceNameKey = "SERVICE_NAME";
                    ws = defaultProperties.getProperty(serviceNameKey);
                    break;
            }
        } else {
            switch (PreferencesUtils.getSharedValue(context, "key_ParameterConnection")) {
                case "key_pcAmazon":
                    serviceNameKey = "SERVICE_NAME_AMAZON";
                    ws = defaultProperties.getProperty(serviceNameKey);
                    break;
                case "key_pcCompany":
                    serviceNameKey = "key_ServiceNameBackup";
                    ws = PreferencesUtils.getSharedValue(context, serviceNameKey);
                    break;
                default:
                    serviceNameKey = "SERVICE_NAME_BACKUP";
                    ws = defaultProperties.getProperty(serviceNameKey);
                    break;
            }
        }

        // A null name leaves serviceUrl unchanged; on first construction it is still null, so the
        // check below throws.
        if (ws != null) {
            serviceUrl = resolveUrl(ws);
        }

        if (serviceUrl == null || serviceUrl.isEmpty()) {
            throw new NexSOAPWebServiceException("URL inválida");
        }

        // Recomputed from the final URL on every resolution.
        useAsmx = serviceUrl.contains(".asmx");
    }

    protected String invokeService(String methodName, SoapParams params) throws NexSOAPWebServiceException {
        // Recorded before the request and cleared in finally, whether the call succeeds or fails.
        currentMethod = methodName;
        try {
            String soapResponse = postEnvelope(methodName, params);
            return parseResult(soapResponse, methodName + "Result");
        } catch (Exception e) {
            setLastError(e);
            throw new NexSOAPWebServiceException(e);
        } finally {
            currentMethod = null;
        }
    }

    public void setLastError(Throwable throwable) {
        lastError = throwable;
    }

    protected void startConnection(Context context, String title, AppConstants.ActivityType activityType, final ConnectionListener listener) throws NexSOAPWebServiceException{
        // Same as openConnection with cancelable set to true.
        openConnection(context, title, activityType, listener, true);
    }

    protected void openConnection(Context context, String title,
                                  AppConstants.ActivityType activityType, final ConnectionListener listener,
                                  boolean cancelable) throws NexSOAPWebServiceException{
        // Uses the argument when it is non-null. If not, it uses the fragment's context when a
        // fragment is set, and otherwise the context given at construction.
        final Context progressContext = (context != null) ? context
                : (fragment != null) ? fragment.getContext()
                : this.context;

        if (progressContext == null)
            throw new NexSOAPWebServiceException("Contexto nulo en subInitializeHttpConexion");

        // Each call replaces httpTask with a new task. runInBackground forwards to
        // listener.onFinish, onResult to listener.onError, and onCancel to listener.onCancel, so
        // the listener must not be null.
        httpTask = new AbstractHttpTask(progressContext, title, activityType, serviceIndex, cancelable) {
            @Override
            protected void runInBackground() {
                listener.onFinish(this);
            }
            @Override
            protected void onResult() {
                listener.onError(this);
            }
            @Override
            protected void onCancel() {
                listener.onCancel(this);
            }
            @Override
            protected boolean checkConnection() {
                // Sin red no se continúa con la conexión
                if (!NetworkUtils.isConnected(progressContext)) {
                    // Stores an ERROR_MSG result with the no-connection text and returns false
                    // without calling onPrepare.
                    setResultMessage(AppConstants.ResultCode.ERROR_MSG, progressContext.getString(R.string.no_connection));
                    return false;
                }
                // onPrepare runs on the main thread once the network check passes; the request
                // itself (onFinish) then runs on the background thread.
                listener.onPrepare(this);
                return true;
            }
        };
        // AbstractHttpTask decides what start() schedules and on which threads.
        httpTask.start();
    }
}
