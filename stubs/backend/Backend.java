// Stand-in for the app's own server and the web services it calls (backend stand-in; see the class comment).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Maestros.bool;
import static backend.Maestros.d;
import static backend.Maestros.s;

/**
 * Stand-in for the app's own server (its 13 SOAP methods and its REST endpoints), the route,
 * places and geocode services, the map style, the SMS sender and the card gateways (Culqi, Wompi,
 * PayU): one plain HTTP server on 127.0.0.1:18080. It keeps in memory what the app sends and
 * answers from that state and the request. What only the dispatch side decides (a driver assigned,
 * an offer made, the trip's state moving on, a push sent) is set through the public methods below,
 * called by a test or by the start command. Card gateways decline unless setCardApproval(true).
 */
public class Backend {

    public static final int PUERTO = 18080;
    /** Radio en el que un conductor libre cuenta como cercano al origen. */
    static final double RADIO_METROS = 5000;

    private static final Gson GSON = new Gson();
    private static Backend instancia;

    private HttpServer servidor;
    private final Gson gson = GSON;
    private final Random azar = new Random();

    // Datos maestros y parámetros
    private final Map<String, String> parametros = new LinkedHashMap<>();
    final List<JsonObject> tiposServicio = new ArrayList<>();
    final List<JsonObject> tiposPago = new ArrayList<>();
    final List<JsonObject> motivosCancelacion = new ArrayList<>();
    final List<JsonObject> maestros = new ArrayList<>();
    final List<JsonObject> zonas = new ArrayList<>();
    final List<JsonObject> centrosCosto = new ArrayList<>();
    final List<JsonObject> notas = new ArrayList<>();

    // Lo que el app envía y lo que decide el despacho
    private final Map<Integer, JsonObject> clientes = new LinkedHashMap<>();
    private final List<JsonObject> empresas = new ArrayList<>();
    private final List<JsonObject> empleados = new ArrayList<>();
    final List<JsonObject> camposDinamicos = new ArrayList<>();
    private final Map<Integer, JsonObject> servicios = new LinkedHashMap<>();
    private final Map<String, JsonObject> conductores = new LinkedHashMap<>();
    private final List<JsonObject> ofertas = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> mensajes = new HashMap<>();
    final List<JsonObject> favoritos = new ArrayList<>();
    private final List<JsonObject> promociones = new ArrayList<>();
    private final List<JsonObject> activaciones = new ArrayList<>();
    private final List<JsonObject> tarjetas = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> vuelos = new ArrayList<>();
    private final List<JsonObject> lugares = new ArrayList<>();
    private final Map<String, byte[]> fotos = new HashMap<>();
    private final Map<String, String> codigosSms = new HashMap<>();
    private final Map<String, String> correos = new HashMap<>();
    private final Map<Integer, JsonObject> pushes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pushPendiente = new HashMap<>();
    private final Map<String, String> recibidos = new HashMap<>();
    private boolean aprobarTarjetas;
    private String estiloMapa;
    private int secuencia;

    // ------------------------------------------------------------------ arranque

    public static synchronized Backend start() {
        if (instancia == null) {
            Backend b = new Backend();
            b.servidor = abrirPuerto();
            b.servidor.createContext("/", b::atender);
            b.servidor.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            b.servidor.start();
            instancia = b;
        }
        return instancia;
    }

    /**
     * Each Robolectric sandbox loads its own copy of this class: a copy that finds the port taken
     * asks the server there to close if it runs in this same JVM (another JVM's server is left).
     */
    private static HttpServer abrirPuerto() {
        long fin = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO), 0);
            } catch (java.io.IOException e) {
                if (!(e instanceof java.net.BindException) || System.currentTimeMillis() > fin) {
                    throw new IllegalStateException("No se pudo abrir el puerto " + PUERTO + ": " + e.getMessage(), e);
                }
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + PUERTO
                            + CERRAR + ProcessHandle.current().pid()).openConnection();
                    if (c.getResponseCode() != 200) {
                        throw new IllegalStateException("El puerto " + PUERTO + " lo usa otro proceso", e);
                    }
                    Thread.sleep(50);
                } catch (java.io.IOException | InterruptedException otro) {
                    // se cerró entre tanto: se vuelve a intentar
                }
            }
        }
    }

    private static final String CERRAR = "/__backend/cerrar?pid=";

    public static synchronized void stop() {
        if (instancia != null) {
            instancia.servidor.stop(0);
            instancia = null;
        }
    }

    public static synchronized Backend get() {
        return instancia;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend: http://127.0.0.1:" + PUERTO + "/");
        Thread.currentThread().join();
    }

    Backend() {
        reset();
    }

    /** Vuelve al estado inicial: parámetros del archivo y datos maestros, nada de lo enviado. */
    public synchronized void reset() {
        for (Object o : new Object[]{parametros, tiposServicio, tiposPago, motivosCancelacion, maestros, zonas, centrosCosto, notas,
                clientes, empresas, empleados, camposDinamicos, servicios, conductores, ofertas, mensajes, favoritos, promociones,
                activaciones, tarjetas, banners, vuelos, lugares, fotos, codigosSms, correos, pushes, pushPendiente, recibidos}) {
            if (o instanceof Map) ((Map<?, ?>) o).clear();
            else ((List<?>) o).clear();
        }
        aprobarTarjetas = false;
        secuencia = 1000;
        estiloMapa = "[{\"featureType\":\"poi\",\"elementType\":\"labels\",\"stylers\":[{\"visibility\":\"off\"}]}]";
        cargarParametros();
        tiposServicio.add(obj("idTipoServicio", 10, "descripcion", "Económico", "descripcionLarga", "Auto para 4 pasajeros",
                "tarifaBase", 4.0, "tarifaKm", 1.2, "tarifaMinima", 6.0));
        tiposServicio.add(obj("idTipoServicio", 11, "descripcion", "Ejecutivo", "descripcionLarga", "Auto sedán con aire acondicionado",
                "tarifaBase", 6.0, "tarifaKm", 1.8, "tarifaMinima", 9.0));
        tiposServicio.add(obj("idTipoServicio", 12, "descripcion", "Estándar", "descripcionLarga", "Auto",
                "tarifaBase", 4.0, "tarifaKm", 1.2, "tarifaMinima", 6.0, "build322", true));
        tiposServicio.add(obj("idTipoServicio", 13, "descripcion", "Courier", "descripcionLarga", "Paquetes",
                "tarifaBase", 5.0, "tarifaKm", 1.0, "tarifaMinima", 7.0, "build322", true));
        tiposPago.add(obj("idTipoPago", 1, "descripcion", "Efectivo"));
        tiposPago.add(obj("idTipoPago", 6, "descripcion", "Vale electrónico"));
        tiposPago.add(obj("idTipoPago", 7, "descripcion", "Tarjeta"));
        tiposPago.add(obj("idTipoPago", 8, "descripcion", "Saldo prepago"));
        tiposPago.add(obj("idTipoPago", 17, "descripcion", "Pago con QR"));
        motivosCancelacion.add(obj("idMotivoCancel", 1, "descripcion", "El conductor demora mucho"));
        motivosCancelacion.add(obj("idMotivoCancel", 2, "descripcion", "Ya no necesito el servicio"));
        motivosCancelacion.add(obj("idMotivoCancel", 3, "descripcion", "Otro"));
        String[][] m = {
                {"TBL_CHAT_MENSAJE", "1", "Ya estoy afuera", ""}, {"TBL_CHAT_MENSAJE", "2", "Estoy en camino", ""},
                {"TBL_TIPO_FAVORITO", "1", "Casa", "1"}, {"TBL_TIPO_FAVORITO", "2", "Trabajo", "2"},
                {"TBL_OPCION_CALIFICAR", "1", "Puntualidad", "1"}, {"TBL_OPCION_CALIFICAR", "2", "Limpieza del auto", "2"},
                {"TBL_OPCION_CALIFICAR", "3", "Amabilidad", "3"}, {"TBL_OPCION_CALIFICAR", "4", "OTRO", "4"}};
        for (String[] f : m) maestros.add(obj("COD_TABLA", f[0], "COD_ID", Integer.parseInt(f[1]), "DESCRIPTION", f[2], "VALUE", f[3]));
        String[] estrellas = {"UNA", "DOS", "TRES", "CUATRO", "CINCO"};
        for (String e : estrellas) {
            maestros.add(obj("COD_TABLA", "TBL_OPCION_CALIFICAR_" + e + "_ESTRELLA", "COD_ID", 1, "DESCRIPTION", "Puntualidad", "VALUE", "1"));
            maestros.add(obj("COD_TABLA", "TBL_OPCION_CALIFICAR_" + e + "_ESTRELLA", "COD_ID", 2, "DESCRIPTION", "OTRO", "VALUE", "2"));
        }
        notas.add(obj("descripcion", "Llamar al llegar"));
        notas.add(obj("descripcion", "Tocar el timbre"));
    }

    /** Filas de TRParametro: stubs/backend/parametros.properties (o -Dbackend.parametros=ruta). */
    private void cargarParametros() {
        String ruta = System.getProperty("backend.parametros", "stubs/backend/parametros.properties");
        File f = new File(ruta);
        if (!f.isFile()) return;
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                parametros.put((String) key, (String) value);
                return super.put(key, value);
            }
        };
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized Map<String, String> parametros() {
        return parametros;
    }

    /** Los tipos de servicio del build de la empresa (COD_NEXUS_PRODUCT): el inicio del 322 (y 322A) atiende solo 12 y 13. */
    synchronized List<JsonObject> tiposServicio() {
        boolean build322 = parametros.getOrDefault("COD_NEXUS_PRODUCT", "").trim().startsWith("322");
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject t : tiposServicio) if (!build322 || bool(t, "build322")) r.add(t);
        return r;
    }

    // ------------------------------------------------------------------ control (tests, start command)

    public synchronized void setParameter(String nombre, String valor) {
        parametros.put(nombre, valor);
    }

    public synchronized void setCardApproval(boolean aprobar) {
        aprobarTarjetas = aprobar;
    }

    public synchronized void setMapStyle(String json) {
        estiloMapa = json;
    }

    /** Empresa para clientes corporativos: su dominio de correo y su código de activación. */
    public synchronized void addCompany(int idEmpresa, String nombre, String dominio, String codigoActivacion) {
        empresas.add(obj("idEmpresa", idEmpresa, "nomEmpresa", nombre, "dominio", dominio.toLowerCase(Locale.ROOT), "codigoActivacion", codigoActivacion));
    }

    /** Un empleado que la empresa registró, con el código de activación que le dio (nombreCompleto vacío si no lo dio). */
    public synchronized void addEmployee(int idEmpresa, String email, String nombreCompleto, String codigoActivacion) {
        empleados.add(obj("idEmpresa", idEmpresa, "email", email.trim().toLowerCase(Locale.ROOT), "nombreCompleto", nombreCompleto,
                "codigoActivacion", codigoActivacion));
    }

    /** Un campo que la empresa pide a sus pasajeros: tipo "A" texto, "C" lista con sus opciones, "FC" lista de filtro. */
    public synchronized void addDynamicField(int idEmpresa, String codigo, String descripcion, boolean obligatorio, String tipo, String... opciones) {
        JsonArray items = new JsonArray();
        for (String o : opciones) items.add(o);
        camposDinamicos.add(obj("idEmpresa", idEmpresa, "codigo", codigo, "descripcion", descripcion, "obligatorio", obligatorio,
                "tipo", tipo, "opciones", items));
    }

    /** Una zona (polígono de puntos latitud, longitud) con su descripción y distrito; sin puntos de recojo aún. */
    public synchronized void addZone(int idZona, String descripcion, String distrito, double[]... borde) {
        JsonArray puntos = new JsonArray();
        for (double[] p : borde) puntos.add(obj("latitud", p[0], "longitud", p[1]));
        zonas.add(obj("idZona", idZona, "descripcion", descripcion, "fillColor", "#332196F3", "strokeColor", "#FF2196F3",
                "strokeSize", 2, "alpha", 0.2, "distrito", distrito, "puntos", puntos, "puntosInteres", new JsonArray()));
    }

    /** Un punto de recojo (punto de interés) de la zona. */
    public synchronized void addZonePickupPoint(int idZona, String descripcion, double latitud, double longitud) {
        for (JsonObject z : zonas) {
            if (z.get("idZona").getAsInt() == idZona)
                z.getAsJsonArray("puntosInteres").add(obj("latitud", latitud, "longitud", longitud, "descripcion", descripcion));
        }
    }

    /** El saldo prepago del cliente (negativo si debe), como lo lleva el servidor. */
    public synchronized void setBalance(String email, double saldo) {
        clientePorEmail(email).addProperty("saldoPrepago", saldo);
    }

    public synchronized void addCostCenter(int idEmpresa, int idCentroCosto, String codigo, String descripcion) {
        centrosCosto.add(obj("idEmpresa", idEmpresa, "idCentroCosto", idCentroCosto, "codigo", codigo, "descripcion", descripcion));
    }

    /** Un conductor en línea (libre) en la posición dada. */
    public synchronized void addDriver(String idConductor, String nombreCompleto, String telefono, String placa,
                                       String marca, String modelo, String color, double latitud, double longitud) {
        conductores.put(idConductor, obj("idConductor", idConductor, "nombreCompleto", nombreCompleto, "telefonoMovil", telefono,
                "placa", placa, "marca", marca, "modelo", modelo, "color", color, "idMovil", "M" + idConductor,
                "latitud", latitud, "longitud", longitud, "rating", 5.0, "calificaciones", 0));
    }

    public synchronized void moveDriver(String idConductor, double latitud, double longitud) {
        JsonObject c = conductores.get(idConductor);
        c.addProperty("latitud", latitud);
        c.addProperty("longitud", longitud);
    }

    public synchronized void setDriverPhoto(String idConductor, byte[] imagen) {
        fotos.put(idConductor, imagen);
    }

    /** El despacho asigna un conductor: el servicio pasa al estado 3. */
    public synchronized void assignDriver(int idServicio, String idConductor) {
        JsonObject s = servicios.get(idServicio);
        if (conductores.get(idConductor) == null) throw new IllegalArgumentException("conductor " + idConductor);
        s.addProperty("idConductor", idConductor);
        s.addProperty("estado", 3);
    }

    /** El viaje avanza (o se cancela) al estado dado. */
    public synchronized void advanceState(int idServicio, int estado) {
        servicios.get(idServicio).addProperty("estado", estado);
    }

    /** Un conductor oferta un monto por el servicio; devuelve el idOfertaDetalle. */
    public synchronized int makeOffer(int idServicio, String idConductor, double monto) {
        if (conductores.get(idConductor) == null) throw new IllegalArgumentException("conductor " + idConductor);
        int id = ++secuencia;
        ofertas.add(obj("idOfertaDetalle", id, "idServicio", idServicio, "idConductor", idConductor, "monto", monto, "estado", "P"));
        return id;
    }

    /** El servidor envía un push sobre el servicio; queda también para la próxima consulta de posición. Devuelve su JSON. */
    public synchronized String sendPush(int idServicio, int tipo, String titulo, String cuerpo) {
        JsonObject s = servicios.get(idServicio);
        int id = ++secuencia;
        JsonObject n = obj("title", titulo, "body", cuerpo, "value", s == null ? "" : s(s, "idConductor"),
                "idCliente", s == null ? 0 : s.get("idCliente").getAsInt(), "idServicio", idServicio,
                "idNotification", id, "type", tipo, "urlimage", "");
        pushes.put(id, n);
        pushPendiente.put(idServicio, n);
        return n.toString();
    }

    public synchronized void driverMessage(int idServicio, String texto) {
        mensajes.computeIfAbsent(idServicio, k -> new ArrayList<>()).add(obj("bodyMessage", texto, "source", "CONDUCTOR", "fromSource", false));
    }

    /** Un lugar que el buscador y el geocodificador conocen. */
    public synchronized void addPlace(String nombre, String descripcion, double latitud, double longitud, boolean aeropuerto) {
        lugares.add(obj("geocodeIdPlace", "lugar-" + (lugares.size() + 1), "nombre", nombre, "descripcion", descripcion,
                "latitud", latitud, "longitud", longitud, "aeropuerto", aeropuerto));
    }

    /** Un vuelo con los campos de BeanVueloDet (aerolinea, tipope S/L, nrovuelo, tiporigen N/I, fechaprogramada yyyy-MM-dd, ...). */
    public synchronized void addFlight(Map<String, String> vuelo) {
        vuelos.add(gson.toJsonTree(vuelo).getAsJsonObject());
    }

    /** Una promoción que el cliente puede activar con su código hasta fechaFin (dd/MM/yyyy); modalidad 1 = monto fijo, 2 = porcentaje. */
    public synchronized void addPromotion(String codigo, String nombre, double valor, int modalidad, String fechaFin) {
        promociones.add(obj("idPromocion", ++secuencia, "codigo", codigo, "nombre", nombre, "descripcion", nombre,
                "descripcionCorta", nombre, "ValorPromocion", valor, "I057_ModalidadPromocion", modalidad, "cantidad", 1,
                "currencySymbol", "S/", "fechaInicio", hoy(), "fechaFin", fechaFin));
    }

    public synchronized void addBanner(int idMensaje, String mensaje, double latitud, double longitud, double radioMetros) {
        banners.add(obj("idMensaje", idMensaje, "mensaje", mensaje, "latitud", latitud, "longitud", longitud, "radio", radioMetros));
    }

    /** El último código que el emisor de SMS envió a ese número (null si ninguno). */
    public synchronized String smsCode(String telefono) {
        return codigosSms.get(telefono);
    }

    /** El último código que envió el emisor de SMS, a cualquier número (null si ninguno). */
    public synchronized String lastSmsCode() {
        return codigosSms.get("");
    }

    /** La clave temporal enviada por correo al resetearla. */
    public synchronized String sentMail(String email) {
        return correos.get(email.toLowerCase(Locale.ROOT));
    }

    /** El último cuerpo recibido por el método (último tramo de la ruta o método SOAP, sin mayúsculas). */
    public synchronized String received(String metodo) {
        return recibidos.get(metodo.toLowerCase(Locale.ROOT));
    }

    public synchronized JsonObject service(int idServicio) {
        JsonObject s = servicios.get(idServicio);
        return s == null ? null : s.deepCopy();
    }

    public synchronized JsonObject client(String email) {
        JsonObject c = clientePorEmail(email);
        return c == null ? null : c.deepCopy();
    }

    /** El id del último servicio guardado (0 si ninguno). */
    public synchronized int lastServiceId() {
        int id = 0;
        for (int k : servicios.keySet()) id = k;
        return id;
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Respuesta {
        int codigo = 200;
        String tipo = "application/json; charset=utf-8";
        byte[] cuerpo;
        boolean cerrar;
        final Map<String, String> cabeceras = new HashMap<>();
    }

    private void atender(HttpExchange ex) {
        Respuesta r = null;
        try {
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                // "//api/..." (a base URL ending in "//") would read as an authority: take the raw text.
                String ruta = ex.getRequestURI().getRawSchemeSpecificPart().replaceAll("\\?.*$", "");
                r = responder(ex.getRequestMethod(), URLDecoder.decode(ruta, StandardCharsets.UTF_8),
                        consulta(ex.getRequestURI().getRawQuery()), cuerpo, ex.getRequestHeaders());
            }
            for (Map.Entry<String, String> h : r.cabeceras.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.getResponseHeaders().set("Content-Type", r.tipo);
            ex.sendResponseHeaders(r.codigo, r.cuerpo.length == 0 ? -1 : r.cuerpo.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.cuerpo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (java.io.IOException ignored) {
            }
        } finally {
            ex.close();
            if (r != null && r.cerrar) new Thread(Backend::stop).start();
        }
    }

    private Respuesta responder(String metodo, String ruta, Map<String, String> q, String cuerpo, Headers cabeceras) {
        if (ruta.equals(CERRAR.substring(0, CERRAR.indexOf('?'))) && String.valueOf(ProcessHandle.current().pid()).equals(q.get("pid"))) {
            Respuesta r = texto(200, "");
            r.cerrar = true;
            return r;
        }
        if (ruta.equals(CERRAR.substring(0, CERRAR.indexOf('?')))) return texto(409, "");
        String soap = cabeceras.getFirst("SOAPAction");
        if (soap != null && metodo.equals("POST")) return soap(soap.replace("\"", ""), cuerpo);
        String n = ruta.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        if (n.length() > 1 && n.endsWith("/")) n = n.substring(0, n.length() - 1);
        String ultimo = n.substring(n.lastIndexOf('/') + 1);
        recibidos.put(ultimo, cuerpo.isEmpty() && !q.isEmpty() ? gson.toJson(q) : cuerpo);
        if (n.endsWith("/map/current-style/map-style.json")) return texto(200, estiloMapa);
        if (n.endsWith("/maps/api/directions/json")) return json(direcciones(q));
        if (n.endsWith("/maps/api/geocode/json")) return json(geocodificar(q));
        if (n.contains("/serviciosms/api/mensaje/")) return json(enviarSms(parse(cuerpo)));
        if (n.contains("/v1/merchants/")) return wompiComercio(ruta.substring(ruta.lastIndexOf('/') + 1));
        if (n.endsWith("/v1/tokens/cards")) return wompiToken(parse(cuerpo), cabeceras.getFirst("Authorization"));
        if (n.endsWith("/v2/tokens")) return culqiToken(parse(cuerpo));
        if (n.contains("/tracking/posicion/")) return json(posicionCustom(entero(ultimo)));
        if (n.contains("/foto")) return foto(ultimo.replaceAll("\\..*$", ""));
        if (n.equals("/terminos-y-condiciones") || n.equals("/libro-de-reclamaciones")) return pagina(n.equals("/terminos-y-condiciones"));
        int i = n.indexOf("/api/");
        if (i >= 0) return rest(n.substring(i + 1), q, cuerpo);
        return texto(404, "");
    }

    private Respuesta rest(String api, Map<String, String> q, String cuerpo) {
        JsonElement e;
        try {
            e = cuerpo.isEmpty() ? new JsonObject() : JsonParser.parseString(cuerpo);
        } catch (RuntimeException mal) {
            return texto(400, "");
        }
        JsonObject b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        switch (api) {
            case "api/usuario/wmregistrarusuario": return registrar(b);
            case "api/usuario/wmvalidarusuario": return ingresar(b, false);
            case "api/usuario/wmvalidaraccesoemailapifb": return ingresar(b, true);
            case "api/usuario/wmvalidaremail": return json(validarEmail(b));
            case "api/usuario/wmvalidarcorporativo": return json(validarCorporativo(e.isJsonPrimitive() ? e.getAsString() : s(b, "email")));
            case "api/usuario/wmdescmaestcliente": return maestrosSql(b);
            case "api/usuario/wmdescmaestclienteex2": return json(maestrosCliente(b));
            case "api/usuario/wmeditarperfil": return json(editarPerfil(b));
            case "api/usuario/wmverupdcontrasena": return cambiarClave(b);
            case "api/usuario/wmobtenerinformacioncliente": return json(informacionCliente(entero(q.get("idcliente"))));
            case "api/usuario/wmobtenerservicios": return json(serviciosActivos(entero(q.get("idcliente"))));
            case "api/service/wmguardarservicio_ex2": return json(guardarServicio(b));
            case "api/service/wmconsultarestado": return json(consultarEstado(b));
            case "api/service/wmconsultaconductores": return json(conductoresCercanos(b));
            case "api/service/wmultimaposicionconductor_x2": return json(ultimaPosicion(b));
            case "api/service/wmcalificarconductor": return json(calificar(b));
            case "api/service/wmactualizarfotoperfil": return json(guardarFoto(b));
            case "api/service/wmdescargarfotoperfil": return json(descargarFoto(b));
            case "api/service/actualizardestino": return json(actualizarDestino(b));
            case "api/service/obtenerbannerdemanda": return json(banner(b));
            case "api/service/qrbancolombia": return json(qr(q.get("idconductor")));
            case "api/service/notas": return json(obj("idResultado", 1, "resultado", "", "listaNotas", notas));
            case "api/service/wmbuscarpasajero": return json(buscarPasajero(b));
            case "api/tarifa/wmsolicitarprecioformula": return json(tarifa(b));
            case "api/notificacion/wmobtenernotificacionos": return json(notificacion(b));
            case "api/oferta/verifica": return json(verificarOfertas(entero(q.get("idservicio"))));
            case "api/oferta/acepta": return json(aceptarOferta(b));
            case "api/oferta/actualizartarifa": return json(aumentarTarifa(b));
            case "api/oferta/registrar": return json(registrarOferta(b));
            case "api/mensaje/registrar": return json(chat(b, true));
            case "api/mensaje/recuperar": return json(chat(b, false));
            case "api/promocion/wmobtenerpromocioncliente": return json(promocionesCliente(entero(q.get("idcliente"))));
            case "api/promocion/wmregistrarpromocion": return activarPromocion(b);
            case "api/favorito/savefavorito": return json(guardarFavorito(b));
            case "api/favorito/updatefavorito": return json(actualizarFavorito(b));
            case "api/payment/wmgetpaymentinfo": return json(listarTarjetas(b));
            case "api/payment/wmrevokepaymentinfo": return json(eliminarTarjeta(b));
            case "api/payu/wmregistrartarjeta": return json(registrarTarjeta(b));
            case "api/airport/informacion": return json(buscarVuelos(b));
            case "api/lugar/wmbuscarlugares": return json(buscarLugares(q));
            case "api/lugar/wmobtenercoordenadas": return json(coordenadas(q.get("place_id")));
            case "api/configuracion/wmobtenerservidor": return json(servidor());
            default: return texto(404, "");
        }
    }

    // ------------------------------------------------------------------ SOAP

    private static final Pattern PARAMETRO = Pattern.compile("<(\\w+)(?:\\s[^>]*)?>([^<]*)</\\1>");

    private Respuesta soap(String accion, String xml) {
        String metodo = accion.substring(accion.lastIndexOf('/') + 1);
        String valor = "";
        int inicio = xml.indexOf("<" + metodo);
        Matcher m = PARAMETRO.matcher(inicio < 0 ? "" : xml.substring(inicio + metodo.length() + 1));
        if (m.find()) valor = desescapar(m.group(2));
        recibidos.put(metodo.toLowerCase(Locale.ROOT), valor);
        JsonObject b = valor.trim().startsWith("{") ? parse(valor) : new JsonObject();
        JsonElement r;
        switch (metodo) {
            case "wmActualizarCampoXml": r = actualizarCampoXml(b); break;
            case "wmAnularServicio":
            case "wmCancelarServicio": r = anular(b); break;
            case "wmCerrarSession": r = cerrarSesion(b); break;
            case "wmDescMaestCliente": r = maestrosListas(b); break;
            case "wmGuardarServicio_EX2": r = guardarServicio(b); break;
            case "wmListarHistCarrera": r = historial(entero(valor), false); break;
            case "wmListarReservas": r = historial(entero(valor), true); break;
            case "wmObtenerConfiguraciones": r = configuraciones(b); break;
            case "wmResetearClaveUser": r = resetearClave(b); break;
            case "wmSolicitarPrecio": r = tarifa(b); break;
            case "wmTerminarCalificar": r = terminarCalificar(b); break;
            case "wmValeElectronicoCrear": r = crearVale(b); break;
            case "wmVerificarEstadoServicio": r = verificarEstado(b); break;
            default:
                return texto(500, sobre("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Método desconocido: "
                        + escapar(metodo) + "</faultstring></soap:Fault>"));
        }
        Respuesta res = texto(200, sobre("<" + metodo + "Response xmlns=\"http://tempuri.org/\"><" + metodo + "Result>"
                + escapar(r.toString()) + "</" + metodo + "Result></" + metodo + "Response>"));
        res.tipo = "text/xml; charset=utf-8";
        return res;
    }

    private static String sobre(String cuerpo) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + cuerpo + "</soap:Body></soap:Envelope>";
    }

    private static String escapar(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String desescapar(String t) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(t);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int c = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(c))));
        }
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ usuarios

    private JsonObject clientePorEmail(String email) {
        for (JsonObject c : clientes.values()) if (s(c, "email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private JsonObject empleado(String campo, String valor) {
        for (JsonObject x : empleados) if (s(x, campo).equalsIgnoreCase(valor.trim())) return x;
        return null;
    }

    private JsonObject empresaDe(JsonObject empleado) {
        for (JsonObject e : empresas) if (empleado != null && e.get("idEmpresa").getAsInt() == empleado.get("idEmpresa").getAsInt()) return e;
        return null;
    }

    /** La empresa del empleado registrado con ese correo o, si no lo hay, la del dominio del correo. */
    private JsonObject empresaPorCorreo(String email) {
        JsonObject empresa = empresaDe(empleado("email", email));
        if (empresa != null) return empresa;
        int at = email.indexOf('@');
        String dominio = at < 0 ? "" : email.substring(at + 1).trim().toLowerCase(Locale.ROOT);
        for (JsonObject e : empresas) if (!dominio.isEmpty() && s(e, "dominio").equals(dominio)) return e;
        return null;
    }

    /** El cliente como lo devuelve el servidor: sin su clave, con las sentencias de sus maestros. */
    private JsonObject clienteRespuesta(JsonObject c, int idResultado, String resultado) {
        JsonObject r = c.deepCopy();
        r.remove("clave");
        r.add("lstQueryMaestro", gson.toJsonTree(Maestros.sentencias(this, c.get("idCliente").getAsInt(), entero(s(c, "idEmpresa")))));
        r.addProperty("idResultado", idResultado);
        r.addProperty("resultado", resultado);
        return r;
    }

    private Respuesta registrar(JsonObject u) {
        String email = s(u, "email").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || s(u, "clave").isEmpty())
            return json(obj("idResultado", -1, "resultado", "Ingrese su correo y su clave", "lstQueryMaestro", new JsonArray()));
        if (clientePorEmail(email) != null)
            return json(obj("idResultado", -1, "resultado", "El correo ya se encuentra registrado", "lstQueryMaestro", new JsonArray()));
        JsonObject c = u.deepCopy();
        for (String k : new String[]{"lstQueryMaestro", "clientConfig", "values", "image", "idResultado", "resultado"}) c.remove(k);
        int id = ++secuencia;
        c.addProperty("idCliente", id);
        c.addProperty("email", email);
        c.addProperty("userTokenId", "CUST-" + id + "-" + Integer.toHexString(azar.nextInt()));
        c.addProperty("activo", true);
        if (s(c, "nombreCompleto").isEmpty())
            c.addProperty("nombreCompleto", (s(c, "nombres") + " " + s(c, "paterno") + " " + s(c, "materno")).trim().replaceAll("\\s+", " "));
        JsonObject empresa = empresaPorCorreo(email);
        if ("C".equals(s(c, "tipoCliente")) && empresa != null) {
            c.addProperty("idEmpresa", empresa.get("idEmpresa").getAsInt());
            c.addProperty("nomEmpresa", s(empresa, "nomEmpresa"));
        }
        clientes.put(id, c);
        Respuesta r = json(obj("idCliente", id, "idEmpresa", entero(s(c, "idEmpresa")), "userTokenId", s(c, "userTokenId"),
                "respuesta", "OK", "resultado", "Usuario registrado correctamente", "idResultado", 2,
                "lstQueryMaestro", Maestros.sentencias(this, id, entero(s(c, "idEmpresa")))));
        r.cabeceras.put("Customer-Id", s(c, "userTokenId"));
        return r;
    }

    /** Ingreso con correo y clave, o por Facebook (solo el correo). */
    private Respuesta ingresar(JsonObject u, boolean facebook) {
        JsonObject c = clientePorEmail(s(u, "email"));
        if (c == null) return json(obj("idResultado", -1, "resultado", facebook ? "Usuario no existe" : "Usuario o clave incorrectos"));
        if (!facebook && !s(c, "clave").equals(s(u, "clave")))
            return json(obj("idResultado", -1, "resultado", "Usuario o clave incorrectos"));
        if (!s(u, "codigoIMEI").isEmpty()) c.addProperty("codigoIMEI", s(u, "codigoIMEI"));
        Respuesta r = json(clienteRespuesta(c, 1, "Bienvenido " + s(c, "nombres")));
        r.cabeceras.put("Customer-Id", s(c, "userTokenId"));
        return r;
    }

    /**
     * Flujo 1: el correo existe (pedir clave); 2: correo de una empresa (el código de activación del
     * empleado o, si no está registrado, el de la empresa; el app muestra el texto); 3: registrarse.
     */
    private JsonObject validarEmail(JsonObject u) {
        String email = s(u, "email");
        JsonObject empresa = empresaPorCorreo(email);
        JsonObject empleado = empleado("email", email);
        JsonObject values = new JsonObject();
        String resultado = "";
        if (clientePorEmail(email) != null) values.addProperty("Flujo", "1");
        else if (empresa != null) {
            values.addProperty("Flujo", "2");
            values.addProperty("CodigoActivacion", s(empleado != null ? empleado : empresa, "codigoActivacion"));
            resultado = "Ingrese el código de activación que le dio " + s(empresa, "nomEmpresa");
        } else values.addProperty("Flujo", "3");
        return obj("idResultado", 2, "resultado", resultado, "email", email, "values", values);
    }

    /** El texto es el código de activación de un empleado registrado o un correo corporativo. */
    private JsonObject validarCorporativo(String texto) {
        JsonObject empleado = empleado(texto.contains("@") ? "email" : "codigoActivacion", texto);
        JsonObject empresa = empleado != null ? empresaDe(empleado) : texto.contains("@") ? empresaPorCorreo(texto) : null;
        if (empresa == null) return obj("idResultado", -1, "resultado", "El código de activación no es válido");
        return obj("idResultado", 2, "resultado", "", "idEmpresa", empresa.get("idEmpresa").getAsInt(),
                "nomEmpresa", s(empresa, "nomEmpresa"), "codigoActivacion", s(empleado != null ? empleado : empresa, "codigoActivacion"),
                "email", empleado != null ? s(empleado, "email") : texto.trim(), "nombreCompleto", empleado != null ? s(empleado, "nombreCompleto") : "",
                "tipoCliente", "C");
    }

    /** REST: la lista de sentencias SQL. 401 si la sesión del cliente está abierta en otro equipo. */
    private Respuesta maestrosSql(JsonObject u) {
        int id = entero(s(u, "idCliente"));
        int idEmpresa = 0;
        if (id > 0) {
            JsonObject c = clientes.get(id);
            if (c == null || (!s(c, "codigoIMEI").isEmpty() && !s(u, "codigoIMEI").isEmpty() && !s(c, "codigoIMEI").equals(s(u, "codigoIMEI"))))
                return texto(401, "");
            idEmpresa = entero(s(c, "idEmpresa"));
        }
        return json(gson.toJsonTree(Maestros.sentencias(this, id, idEmpresa)));
    }

    private JsonObject maestrosCliente(JsonObject u) {
        JsonObject c = clientes.get(entero(s(u, "idCliente")));
        if (c == null) return obj("idResultado", 2, "resultado", "", "lstQueryMaestro", Maestros.sentencias(this, 0, 0));
        if (!s(u, "codigoIMEI").isEmpty()) c.addProperty("codigoIMEI", s(u, "codigoIMEI"));
        return clienteRespuesta(c, 2, "");
    }

    /** SOAP: los maestros como listas (BeanDescMaestros). */
    private JsonObject maestrosListas(JsonObject u) {
        int id = entero(s(u, "idCliente"));
        JsonArray parametrosLista = new JsonArray();
        int i = 1;
        for (Map.Entry<String, String> p : parametros.entrySet())
            parametrosLista.add(obj("idParametro", i++, "nombreParametro", p.getKey(), "valorParametro", p.getValue()));
        List<JsonObject> favs = new ArrayList<>();
        for (JsonObject f : favoritos) if (f.get("idCliente").getAsInt() == id) favs.add(f);
        return obj("idResultado", 2, "resultado", "", "listBeanTServicio", tiposServicio(), "listParametro", parametrosLista,
                "listMotivoCancelacion", motivosCancelacion, "listLugarFavorito", new JsonArray(), "listBeanFavoritos", favs,
                "listBeanTipoPago", tiposPago);
    }

    private JsonObject editarPerfil(JsonObject u) {
        JsonObject c = clientes.get(entero(s(u, "idCliente")));
        if (c == null) return obj("idResultado", -1, "resultado", "Cliente no encontrado");
        for (String k : new String[]{"nombres", "paterno", "materno", "nombreCompleto", "dtfechaNacimiento", "celular", "dni", "direccion"}) {
            if (!s(u, k).isEmpty()) c.addProperty(k, s(u, k));
        }
        return clienteRespuesta(c, 1, "Perfil actualizado");
    }

    /** update=false verifica la clave actual; update=true la cambia. 400 con BeanServerError si no procede. */
    private Respuesta cambiarClave(JsonObject u) {
        JsonObject c = clientes.get(entero(s(u, "idCliente")));
        Respuesta r;
        if (c == null) r = json(obj("codeError", 2, "message", "Cliente no encontrado"));
        else if (s(u, "clave").isEmpty()) r = json(obj("codeError", 3, "message", "Ingrese la clave"));
        else if (!bool(u, "update") && !s(c, "clave").equals(s(u, "clave"))) r = json(obj("codeError", 1, "message", "La clave es incorrecta"));
        else {
            if (bool(u, "update")) c.addProperty("clave", s(u, "clave"));
            return json(new JsonPrimitive("OK"));
        }
        r.codigo = 400;
        return r;
    }

    private JsonObject informacionCliente(int idCliente) {
        JsonObject c = clientes.get(idCliente);
        return c == null ? obj("idResultado", -1, "resultado", "Cliente no encontrado") : clienteRespuesta(c, 2, "");
    }

    private JsonObject actualizarCampoXml(JsonObject u) {
        JsonObject c = clientes.get(entero(s(u, "idCliente")));
        if (c == null) return obj("idResultado", -1, "resultado", "Cliente no encontrado");
        c.addProperty("campoXml", s(u, "campoXml"));
        return obj("idCliente", c.get("idCliente").getAsInt(), "campoXml", s(u, "campoXml"), "idResultado", 1, "resultado", "Datos actualizados");
    }

    private JsonObject cerrarSesion(JsonObject u) {
        JsonObject c = clientes.get(entero(s(u, "idCliente")));
        if (c == null) return obj("idResultado", -1, "resultado", "Cliente no encontrado");
        c.addProperty("codigoIMEI", "");
        return obj("idResultado", 1, "resultado", "Sesión cerrada");
    }

    private JsonObject configuraciones(JsonObject conf) {
        JsonObject r = conf.deepCopy();
        JsonObject c = clientes.get(entero(s(conf, "idCliente")));
        if (c != null && bool(conf, "updateImei")) c.addProperty("codigoIMEI", s(conf, "imei"));
        r.addProperty("idResultado", 2);
        r.addProperty("resultado", "");
        return r;
    }

    /** Las direcciones con que trabaja la aplicación: las de este servidor. */
    private JsonObject servidor() {
        String url = "http://127.0.0.1:" + PUERTO;
        JsonObject values = obj("SERVICE_NAME", "ws/ServicioCliente.asmx", "URL_SERVER", url, "SERVER", url, "MQTT_HOST", "127.0.0.1");
        return obj("idResultado", 2, "resultado", "", "values", values);
    }

    /** Genera una clave temporal y la "envía" por correo (sentMail). flagRespuestaWeb 2 enviado, 0 no registrado. */
    private JsonObject resetearClave(JsonObject u) {
        JsonObject c = clientePorEmail(s(u, "email"));
        if (c == null) return obj("flagRespuestaWeb", 0, "idResultado", 1, "resultado", "El correo no se encuentra registrado");
        String clave = String.format("%06d", azar.nextInt(1000000));
        c.addProperty("clave", clave);
        correos.put(s(c, "email"), clave);
        return obj("flagRespuestaWeb", 2, "idResultado", 1, "resultado", "Le enviamos una nueva clave a " + s(c, "email"));
    }

    private JsonObject guardarFoto(JsonObject u) {
        byte[] imagen = bytes(u.get("image"));
        if (imagen.length == 0) return obj("idResultado", -1, "resultado", "No se recibió la foto");
        fotos.put("cliente:" + entero(s(u, "idCliente")), imagen);
        return obj("idCliente", entero(s(u, "idCliente")), "idEmpresa", entero(s(u, "idEmpresa")), "idResultado", 2);
    }

    private JsonObject descargarFoto(JsonObject u) {
        byte[] imagen = fotos.get("cliente:" + entero(s(u, "idCliente")));
        if (imagen == null) return obj("idResultado", -1, "resultado", "El cliente no tiene foto");
        return obj("idCliente", entero(s(u, "idCliente")), "idResultado", 2, "resultado", "", "image", gson.toJsonTree(imagen));
    }

    /** Las páginas que el app abre en el navegador (URL_TERMINOS_Y_CONDICIONES, URL_LIBRO_RECLAMACIONES). */
    private Respuesta pagina(boolean terminos) {
        String titulo = terminos ? "Términos y condiciones" : "Libro de reclamaciones";
        String texto = terminos ? "El servicio de taxi se solicita y paga según la tarifa que el app muestra antes de pedirlo."
                : "Registre su queja o reclamo llamando al " + escapar(parametros.getOrDefault("TELEFONO_EMPRESA", "")) + ".";
        Respuesta r = texto(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body><h1>"
                + titulo + "</h1><p>" + texto + "</p></body></html>");
        r.tipo = "text/html; charset=utf-8";
        return r;
    }

    private Respuesta foto(String id) {
        byte[] imagen = fotos.get(id);
        if (imagen == null) return texto(404, "");
        Respuesta r = new Respuesta();
        r.tipo = "image/jpeg";
        r.cuerpo = imagen;
        return r;
    }

    // ------------------------------------------------------------------ servicios

    /** Origen y destinos del pedido: lstPuntos (BeanPunto latitud/longitud) o los campos origen/destino. */
    private static List<double[]> puntos(JsonObject det) {
        List<double[]> pts = new ArrayList<>();
        JsonElement lista = det.get("lstPuntos");
        if (lista != null && lista.isJsonArray()) {
            for (JsonElement e : lista.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (d(p, "latitud") != 0 && d(p, "longitud") != 0) pts.add(new double[]{d(p, "latitud"), d(p, "longitud")});
            }
        }
        if (pts.isEmpty()) {
            if (d(det, "origenLatitud") != 0) pts.add(new double[]{d(det, "origenLatitud"), d(det, "origenLongitud")});
            if (d(det, "destinoLatitud") != 0) pts.add(new double[]{d(det, "destinoLatitud"), d(det, "destinoLongitud")});
        }
        return pts;
    }

    private static String direccion(JsonObject det, boolean origen) {
        String campo = s(det, origen ? "dirOrigen" : "dirDestino");
        JsonElement lista = det.get("lstPuntos");
        if (campo.isEmpty() && lista != null && lista.isJsonArray() && lista.getAsJsonArray().size() > 0) {
            JsonArray a = lista.getAsJsonArray();
            campo = s(a.get(origen ? 0 : a.size() - 1).getAsJsonObject(), "direccion");
        }
        return campo;
    }

    private JsonObject tipoServicio(int id) {
        for (JsonObject t : tiposServicio) if (t.get("idTipoServicio").getAsInt() == id) return t;
        return tiposServicio().get(0);
    }

    /** BeanTarifa: tarifa por la distancia del pedido y el tipo de servicio, menos la promoción activada. */
    private JsonObject tarifa(JsonObject det) {
        List<double[]> pts = puntos(det);
        if (pts.isEmpty()) return obj("idResultado", -1, "resultado", "Seleccione el origen");
        double metros = Rutas.metros(pts);
        JsonObject tipo = tipoServicio(entero(s(det, "tipoServicio")));
        double minima = d(tipo, "tarifaMinima");
        try {
            minima = Double.parseDouble(parametros.get("CLIENTE_TARIFA_MINIMA"));
        } catch (RuntimeException ignored) {
            // sin parámetro, la mínima del tipo de servicio
        }
        double monto = Rutas.tarifa(metros, d(tipo, "tarifaBase"), d(tipo, "tarifaKm"), minima);
        // La empresa del build 322 cobra pesos enteros (su app lee el precio con Integer.parseInt).
        if (bool(tipo, "build322")) monto = Math.round(monto);
        double descuento = 0;
        JsonObject act = activacion(entero(s(det, "idCliente")), entero(s(det, "idPromoActivacion")));
        if (act != null) {
            double valor = d(act, "ValorPromocion");
            descuento = d(act, "I057_ModalidadPromocion") == 1 ? Math.min(valor, monto) : Math.round(monto * valor) / 100.0;
        }
        boolean aeropuerto = false;
        for (JsonObject l : lugares) {
            if (bool(l, "aeropuerto") && Rutas.metros(pts.get(0)[0], pts.get(0)[1], d(l, "latitud"), d(l, "longitud")) < 1000) aeropuerto = true;
        }
        return obj("idResultado", 2, "resultado", "", "monto", Math.round((monto - descuento) * 10.0) / 10.0,
                "montoSinDescuento", monto, "descuento", descuento, "distancia", String.format(Locale.US, "%.2f", metros / 1000.0),
                "distanciaMetros", Math.round(metros), "overviewPolyline", Rutas.polyline(Rutas.ruta(pts)), "banner", "",
                "airportOrigin", aeropuerto, "origenPeligro", false, "mensajeOrigenPeligro", "",
                "notaObligatoria", false, "notaDosObligatoria", false);
    }

    private List<JsonObject> libresCerca(double[] p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : conductores.values()) {
            boolean ocupado = false;
            for (JsonObject s : servicios.values()) if (s(c, "idConductor").equals(s(s, "idConductor")) && activo(s)) ocupado = true;
            if (!ocupado && p != null && Rutas.metros(p[0], p[1], d(c, "latitud"), d(c, "longitud")) <= RADIO_METROS) r.add(c);
        }
        return r;
    }

    private static boolean activo(JsonObject s) {
        int e = s.get("estado").getAsInt();
        return e != 7 && e != 8 && e != 9 && e != 10 && e != 14;
    }

    private JsonObject guardarServicio(JsonObject det) {
        List<double[]> pts = puntos(det);
        if (pts.isEmpty()) return obj("idResultado", -1, "resultado", "Seleccione el origen");
        int id = ++secuencia;
        JsonObject s = det.deepCopy();
        s.addProperty("idServicio", id);
        s.addProperty("estado", 1);
        s.addProperty("dirOrigen", direccion(det, true));
        s.addProperty("dirDestino", direccion(det, false));
        if (d(s, "totalServicio") == 0) s.addProperty("totalServicio", d(tarifa(det), "monto"));
        servicios.put(id, s);
        JsonObject values = new JsonObject();
        values.addProperty("idservicio", String.valueOf(id));
        values.addProperty("conductoresnotificados", String.valueOf(libresCerca(pts.get(0)).size()));
        values.addProperty("busquedaForzosa", "0");
        return obj("idResultado", 1, "resultado", bool(det, "anticipada") ? "Reserva registrada" : "Servicio registrado", "values", values);
    }

    /** BeanServicioEnCurso (con los campos de BeanRptaServicio) del servicio y su conductor. */
    private JsonObject enCurso(JsonObject s) {
        List<double[]> pts = puntos(s);
        double[] o = pts.isEmpty() ? new double[2] : pts.get(0);
        double[] dst = pts.size() > 1 ? pts.get(pts.size() - 1) : new double[2];
        JsonObject c = conductores.get(s(s, "idConductor"));
        JsonObject cliente = clientes.get(entero(s(s, "idCliente")));
        JsonArray destinos = new JsonArray();
        for (int i = 1; i < pts.size(); i++) {
            destinos.add(obj("idDestino", i, "idServicio", s.get("idServicio").getAsInt(), "origenLat", pts.get(i - 1)[0],
                    "origenLong", pts.get(i - 1)[1], "destinoLat", pts.get(i)[0], "destinoLong", pts.get(i)[1],
                    "dirDestino", i == pts.size() - 1 ? s(s, "dirDestino") : "", "realizado", false));
        }
        double monto = d(s, "totalOfertado") > 0 ? d(s, "totalOfertado") : d(s, "totalServicio");
        JsonObject r = obj("idServicio", s.get("idServicio").getAsInt(), "idCliente", entero(s(s, "idCliente")),
                "idEmpresa", entero(s(s, "idEmpresa")), "idTipoPago", entero(s(s, "idTipoPago")), "tipoServicio", entero(s(s, "tipoServicio")),
                "origenLatitud", o[0], "origenLongitud", o[1], "dirOrigen", s(s, "dirOrigen"), "dirOrigenNumero", s(s, "dirOrigenNumero"),
                "destinoLatitud", dst[0], "destinoLongitud", dst[1], "dirDestino", s(s, "dirDestino"), "idDestino", pts.size() - 1,
                "idDestinoActual", pts.size() - 1, "isMultidestino", pts.size() > 2, "destinos", destinos,
                "distancia", Math.round(Rutas.metros(pts) / 10.0) / 100.0, "monto", monto, "totalServicio", monto, "totalPagar", monto,
                "montocondescuento", monto, "totalParqueo", 0, "totalPeaje", 0, "totalEspera", 0, "totalOtro", 0, "totalExtras", 0,
                "dtfechaServicio", s(s, "dtfechaServicio"), "referencia", s(s, "observacion"), "flagEstado", s.get("estado").getAsInt(),
                "currencySymbol", "S/", "formaCalculo", "", "idEncriptado", Integer.toHexString(s.get("idServicio").getAsInt() * 7919),
                "tipoCliente", cliente == null ? "" : s(cliente, "tipoCliente"), "nomEmpresa", cliente == null ? "" : s(cliente, "nomEmpresa"));
        if (c != null) {
            double m = Rutas.metros(d(c, "latitud"), d(c, "longitud"), o[0], o[1]);
            JsonObject vehiculo = obj("marca", s(c, "marca"), "modelo", s(c, "modelo"), "placa", s(c, "placa"), "color", s(c, "color"));
            for (Map.Entry<String, JsonElement> e : obj("idConductor", s(c, "idConductor"), "nombreCompleto", s(c, "nombreCompleto"),
                    "celular", s(c, "telefonoMovil"), "telefonoMovil", s(c, "telefonoMovil"), "idMovil", s(c, "idMovil"),
                    "placa", s(c, "placa"), "color", s(c, "color"), "colorHex", "", "tipovehiculo", s(c, "marca") + " " + s(c, "modelo"),
                    "urlCarro", "", "latitudConductor", d(c, "latitud"), "longitudConductor", d(c, "longitud"), "rating", d(c, "rating"),
                    "tiempo", Math.max(1, Math.round(Rutas.segundos(m) / 60.0)),
                    "conductor", obj("idConductor", s(c, "idConductor"), "nombreCompleto", s(c, "nombreCompleto"),
                            "telefonoMovil", s(c, "telefonoMovil"), "vehiculo", vehiculo)).entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    private JsonObject consultarEstado(JsonObject g) {
        JsonObject v = g.has("values") && g.get("values").isJsonObject() ? g.getAsJsonObject("values") : new JsonObject();
        JsonObject s = servicios.get(entero(s(v, "idservicio")));
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado", "values", obj("estado", "10"));
        if ("1".equals(s(v, "ultimaConsulta")) && s.get("estado").getAsInt() == 1) s.addProperty("estado", 9);
        List<double[]> pts = puntos(s);
        JsonObject values = obj("idservicio", String.valueOf(s.get("idServicio").getAsInt()), "estado", String.valueOf(s.get("estado").getAsInt()),
                "conductorasignado", s(s, "idConductor"),
                "CANTIDAD_CONDUCTOR_ENCONTRADO", String.valueOf(libresCerca(pts.isEmpty() ? null : pts.get(0)).size()));
        JsonArray lista = new JsonArray();
        JsonObject r = obj("idResultado", 1, "resultado", "", "values", values, "list", lista);
        if (!s(s, "idConductor").isEmpty()) {
            lista.add(enCurso(s));
            r.add("servicio", enCurso(s));
        }
        return r;
    }

    private JsonObject conductoresCercanos(JsonObject t) {
        JsonArray lista = new JsonArray();
        for (JsonObject c : libresCerca(new double[]{d(t, "latitud"), d(t, "longitud")})) {
            lista.add(obj("idConductor", s(c, "idConductor"), "latitud", d(c, "latitud"), "longitud", d(c, "longitud"), "tipoServicio", s(t, "tipoServicio")));
        }
        return obj("idResultado", 1, "resultado", "", "list", lista, "values", obj("cantidad", String.valueOf(lista.size())));
    }

    private JsonObject ultimaPosicion(JsonObject g) {
        JsonObject v = g.has("values") && g.get("values").isJsonObject() ? g.getAsJsonObject("values") : new JsonObject();
        JsonObject s = servicios.get(entero(s(v, "idServicio")));
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado", "values", obj("estado", "10"));
        JsonObject c = conductores.get(s(s, "idConductor"));
        JsonArray lista = new JsonArray();
        if (c != null) lista.add(obj("idConductor", s(c, "idConductor"), "latitud", d(c, "latitud"), "longitud", d(c, "longitud"),
                "tipoServicio", String.valueOf(entero(s(s, "tipoServicio")))));
        JsonObject r = obj("idResultado", 1, "resultado", "", "values", obj("estado", String.valueOf(s.get("estado").getAsInt())),
                "list", lista, "servicio", enCurso(s));
        JsonObject push = pushPendiente.remove(s.get("idServicio").getAsInt());
        if (push != null) r.addProperty("value", push.toString());
        return r;
    }

    private JsonObject posicionCustom(int idServicio) {
        JsonObject s = servicios.get(idServicio);
        JsonObject c = s == null ? null : conductores.get(s(s, "idConductor"));
        if (c == null) return obj("idResultado", -1, "resultado", "Sin conductor", "latitud", 0, "longitud", 0);
        return obj("idResultado", 1, "resultado", "", "latitud", d(c, "latitud"), "longitud", d(c, "longitud"));
    }

    private List<JsonObject> serviciosActivos(int idCliente) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : servicios.values()) if (entero(s(s, "idCliente")) == idCliente && activo(s)) r.add(enCurso(s));
        return r;
    }

    private JsonObject anular(JsonObject e) {
        JsonObject s = servicios.get(entero(s(e, "idServicio")));
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado");
        if (!activo(s)) return obj("idResultado", -1, "resultado", "El servicio ya no está activo");
        s.addProperty("estado", entero(s(e, "estado")) == 0 ? 10 : entero(s(e, "estado")));
        s.addProperty("motivoCancelacion", s(e, "motivoCancelacion"));
        s.addProperty("idMotivoCancelacion", entero(s(e, "idMotivoCancelacion")));
        return obj("idResultado", 1, "resultado", "Servicio cancelado");
    }

    /** "1" activo, "2" terminado, "3" anulado o desconocido, "4" cancelado por el operador. */
    private JsonObject verificarEstado(JsonObject v) {
        JsonObject s = servicios.get(entero(s(v, "idServicio")));
        int e = s == null ? 10 : s.get("estado").getAsInt();
        String r = e == 7 || e == 14 ? "2" : e == 8 ? "4" : e == 9 || e == 10 ? "3" : "1";
        return obj("idServicio", entero(s(v, "idServicio")), "idConductor", s(v, "idConductor"), "idResultado", 2, "resultado", r);
    }

    private JsonObject calificar(JsonObject cal) {
        JsonObject s = servicios.get(entero(s(cal, "idServicio")));
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado");
        if (bool(s, "calificado")) return obj("idResultado", -1, "resultado", "El servicio ya fue calificado");
        double estrellas = d(cal, "estrellas");
        s.addProperty("calificado", true);
        s.addProperty("estrellas", estrellas);
        s.addProperty("observacionCalificacion", s(cal, "observacion"));
        JsonObject c = conductores.get(s(s, "idConductor"));
        if (c != null) {
            int n = c.get("calificaciones").getAsInt();
            c.addProperty("rating", Math.round((d(c, "rating") * n + estrellas) / (n + 1) * 10.0) / 10.0);
            c.addProperty("calificaciones", n + 1);
        }
        return obj("idResultado", 1, "resultado", "Gracias por calificar el servicio");
    }

    /** Vale electrónico: el código (dni) debe ser el pin o el DNI del cliente del servicio. */
    private JsonObject terminarCalificar(JsonObject t) {
        JsonObject vale = t.has("beanVerificaValeElectronico") ? t.getAsJsonObject("beanVerificaValeElectronico") : new JsonObject();
        JsonObject s = servicios.get(entero(s(vale, "idServicio")));
        JsonObject c = s == null ? null : clientes.get(entero(s(s, "idCliente")));
        String codigo = s(vale, "dni");
        if (c == null || codigo.isEmpty() || !(codigo.equals(s(c, "pinSeguridad")) || codigo.equals(s(c, "dni"))))
            return obj("idResultado", -1, "resultado", "El código de verificación es incorrecto");
        return calificar(t.has("beanServicioCalif") ? t.getAsJsonObject("beanServicioCalif") : new JsonObject());
    }

    private JsonObject crearVale(JsonObject v) {
        JsonObject s = servicios.get(entero(s(v, "idServicio")));
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado");
        s.addProperty("vale", "V-" + s.get("idServicio").getAsInt());
        return obj("idServicio", s.get("idServicio").getAsInt(), "dni", s(v, "dni"), "idResultado", 1,
                "resultado", "Vale electrónico " + s(s, "vale") + " registrado");
    }

    /** Historial (terminados y cancelados) o reservas (anticipadas aún activas) del cliente. */
    private JsonObject historial(int idCliente, boolean reservas) {
        JsonArray lista = new JsonArray();
        for (JsonObject s : servicios.values()) {
            if (entero(s(s, "idCliente")) != idCliente) continue;
            if (reservas ? !(bool(s, "anticipada") && activo(s)) : activo(s)) continue;
            JsonObject e = enCurso(s);
            JsonObject c = conductores.get(s(s, "idConductor"));
            double total = d(e, "monto");
            lista.add(obj("idServicio", e.get("idServicio").getAsInt(), "dirOrigen", s(e, "dirOrigen"), "dirDestino", s(e, "dirDestino"),
                    "dtfechaServicio", s(s, "dtfechaServicio"), "idTipoServicio", entero(s(s, "tipoServicio")),
                    "tipoServicio", s(tipoServicio(entero(s(s, "tipoServicio"))), "descripcion"), "tipoPago", entero(s(s, "idTipoPago")),
                    "totalServicio", total, "tarifaBase", total, "totalConDescuento", total, "descuento", 0,
                    "nombreConductor", c == null ? "" : s(c, "nombreCompleto"), "idConductor", s(s, "idConductor"),
                    "placaMovil", c == null ? "" : s(c, "placa"), "vehiculoMarca", c == null ? "" : s(c, "marca"),
                    "vehiculoModelo", c == null ? "" : s(c, "modelo"), "idMovil", c == null ? "" : s(c, "idMovil"),
                    "ratingServicio", d(s, "estrellas"), "calificado", bool(s, "calificado"), "estadoServicio", s.get("estado").getAsInt(),
                    "estadoReserva", s.get("estado").getAsInt(), "currencySymbol", "S/", "symbolMoney", "S/", "destinos", e.get("destinos")));
        }
        return obj("idResultado", 2, "resultado", lista.size() > 0 ? "" : "No se encontraron servicios",
                "listHistorialCarrera", lista);
    }

    private JsonObject actualizarDestino(JsonObject a) {
        JsonObject s = servicios.get(entero(s(a, "idServicio")));
        if (s == null || !activo(s)) return obj("idResultado", -1, "resultado", "El servicio ya no está activo");
        s.addProperty("destinoLatitud", d(a, "latitud"));
        s.addProperty("destinoLongitud", d(a, "longitud"));
        s.addProperty("dirDestino", s(a, "direccion"));
        JsonElement lista = s.get("lstPuntos");
        if (lista != null && lista.isJsonArray() && lista.getAsJsonArray().size() > 1) {
            JsonObject p = lista.getAsJsonArray().get(lista.getAsJsonArray().size() - 1).getAsJsonObject();
            p.addProperty("latitud", d(a, "latitud"));
            p.addProperty("longitud", d(a, "longitud"));
            p.addProperty("direccion", s(a, "direccion"));
        }
        s.addProperty("totalServicio", d(tarifa(s), "monto"));
        return obj("idResultado", 1, "resultado", "Destino actualizado", "servicio", enCurso(s));
    }

    private JsonObject banner(JsonObject b) {
        for (JsonObject x : banners) {
            if (Rutas.metros(d(b, "latitud"), d(b, "longitud"), d(x, "latitud"), d(x, "longitud")) <= d(x, "radio"))
                return obj("idResultado", 2, "resultado", "", "idMensaje", x.get("idMensaje").getAsInt(), "mensaje", s(x, "mensaje"));
        }
        return obj("idResultado", -2, "resultado", "");
    }

    /** QR (SVG) con el pago al conductor por su servicio activo. */
    private JsonObject qr(String idConductor) {
        JsonObject activo = null;
        for (JsonObject s : servicios.values()) if (s(s, "idConductor").equals(idConductor) && activo(s)) activo = s;
        if (activo == null) return obj("idResultado", -1, "resultado", "El conductor no tiene un servicio activo");
        try {
            BitMatrix m = new QRCodeWriter().encode("PAGO|" + idConductor + "|" + activo.get("idServicio").getAsInt() + "|"
                    + d(enCurso(activo), "monto"), BarcodeFormat.QR_CODE, 0, 0);
            StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + m.getWidth() * 8 + "\" height=\""
                    + m.getHeight() * 8 + "\" viewBox=\"0 0 " + m.getWidth() + " " + m.getHeight() + "\"><rect width=\"100%\" height=\"100%\" fill=\"#fff\"/>");
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    if (m.get(x, y)) svg.append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"1\" height=\"1\"/>");
            svg.append("</svg>");
            return obj("idResultado", 1, "resultado", "", "qrImage", gson.toJsonTree(svg.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (com.google.zxing.WriterException e) {
            return obj("idResultado", -1, "resultado", e.getMessage());
        }
    }

    private JsonObject buscarPasajero(JsonObject p) {
        String texto = llano(s(p, "apellidoNombre"));
        JsonArray lista = new JsonArray();
        for (JsonObject c : clientes.values()) {
            if (entero(s(c, "idEmpresa")) != entero(s(p, "idEmpresa")) || entero(s(p, "idEmpresa")) == 0) continue;
            if (!llano(s(c, "nombreCompleto")).contains(texto)) continue;
            lista.add(obj("idPasajero", c.get("idCliente").getAsInt(), "nombreCompleto", s(c, "nombreCompleto"),
                    "idCentroCosto", entero(s(c, "idCentroCosto")), "centroCosto", s(c, "descCentroCosto"),
                    "telefono", s(c, "celular"), "i040_Visita", 0));
        }
        return obj("idResultado", lista.size() > 0 ? 1 : 2, "resultado", lista.size() > 0 ? "" : "No se encontraron pasajeros", "listaPasajero", lista);
    }

    /** La notificación enviada (por su idNotification) o la recibida, completa. */
    private JsonObject notificacion(JsonObject n) {
        JsonObject enviada = pushes.get(entero(s(n, "idNotification")));
        return obj("idResultado", 1, "resultado", "", "valueNotificationOS", enviada != null ? enviada.deepCopy() : n);
    }

    // ------------------------------------------------------------------ ofertas

    private JsonObject verificarOfertas(int idServicio) {
        JsonObject s = servicios.get(idServicio);
        if (s == null) return obj("idResultado", -1, "resultado", "Servicio no encontrado", "idEstado", 10, "ofertas", new JsonArray());
        JsonArray lista = new JsonArray();
        List<double[]> pts = puntos(s);
        for (JsonObject o : ofertas) {
            if (o.get("idServicio").getAsInt() != idServicio || !"P".equals(s(o, "estado"))) continue;
            JsonObject c = conductores.get(s(o, "idConductor"));
            double m = pts.isEmpty() ? 0 : Rutas.metros(d(c, "latitud"), d(c, "longitud"), pts.get(0)[0], pts.get(0)[1]);
            lista.add(obj("idOfertaDetalle", o.get("idOfertaDetalle").getAsInt(), "idServicio", idServicio, "idConductor", s(c, "idConductor"),
                    "nombreConductor", s(c, "nombreCompleto"), "monto", d(o, "monto"), "placa", s(c, "placa"), "marca", s(c, "marca"),
                    "modelo", s(c, "modelo"), "color", s(c, "color"), "rating", d(c, "rating"),
                    "tiempo", Math.max(1, Math.round(Rutas.segundos(m) / 60.0)), "distancia", Math.round(m / 10.0) / 100.0));
        }
        JsonObject r = obj("idResultado", 1, "resultado", "", "idEstado", s.get("estado").getAsInt(), "ofertas", lista);
        if (!s(s, "idConductor").isEmpty()) r.add("servicio", enCurso(s));
        return r;
    }

    private JsonObject aceptarOferta(JsonObject a) {
        for (JsonObject o : ofertas) {
            if (o.get("idOfertaDetalle").getAsInt() != entero(s(a, "idOfertaDetalle"))) continue;
            JsonObject s = servicios.get(o.get("idServicio").getAsInt());
            if (!"P".equals(s(o, "estado")) || s == null || !s(s, "idConductor").isEmpty() || !activo(s))
                return obj("idResultado", -1, "resultado", "La oferta ya no está disponible");
            for (JsonObject otra : ofertas) if (otra.get("idServicio").getAsInt() == o.get("idServicio").getAsInt()) otra.addProperty("estado", "R");
            o.addProperty("estado", "A");
            s.addProperty("idConductor", s(o, "idConductor"));
            s.addProperty("totalOfertado", d(o, "monto"));
            s.addProperty("estado", 3);
            return obj("idResultado", 1, "resultado", "Oferta aceptada", "servicio", enCurso(s));
        }
        return obj("idResultado", -1, "resultado", "La oferta no existe");
    }

    private JsonObject aumentarTarifa(JsonObject a) {
        JsonObject s = servicios.get(entero(s(a, "idServicio")));
        if (s == null || !activo(s) || !s(s, "idConductor").isEmpty())
            return obj("idResultado", -1, "resultado", "El servicio ya no admite cambios de tarifa");
        s.addProperty("totalOfertado", d(a, "monto"));
        return obj("idResultado", 1, "resultado", "Tarifa actualizada");
    }

    /** Lado conductor: registra al conductor (si es nuevo) y su oferta. */
    private JsonObject registrarOferta(JsonObject r) {
        JsonObject s = servicios.get(entero(s(r, "idServicio")));
        if (s == null || !activo(s) || !s(s, "idConductor").isEmpty()) return obj("idResultado", -1, "resultado", "El servicio no acepta ofertas");
        JsonObject c = r.has("conductor") ? r.getAsJsonObject("conductor") : new JsonObject();
        JsonObject m = r.has("movil") ? r.getAsJsonObject("movil") : new JsonObject();
        String id = s(c, "idConductor");
        if (id.isEmpty()) return obj("idResultado", -1, "resultado", "Falta el conductor");
        if (!conductores.containsKey(id)) {
            List<double[]> pts = puntos(s);
            addDriver(id, (s(c, "Nombres") + " " + s(c, "Apellido_Paterno") + " " + s(c, "Apellido_Materno")).trim(), s(c, "TelefonoMovil"),
                    s(m, "Placa"), s(m, "Marca"), s(m, "Modelo"), s(m, "Color"), pts.get(0)[0], pts.get(0)[1]);
        }
        makeOffer(s.get("idServicio").getAsInt(), id, d(r, "monto"));
        return obj("idResultado", 1, "resultado", "Oferta registrada");
    }

    // ------------------------------------------------------------------ chat, promociones, favoritos

    private JsonObject chat(JsonObject c, boolean registrar) {
        int idServicio = entero(s(c, "idServicio"));
        if (!servicios.containsKey(idServicio)) return obj("idResultado", -1, "resultado", "Servicio no encontrado", "mensajes", new JsonArray());
        List<JsonObject> lista = mensajes.computeIfAbsent(idServicio, k -> new ArrayList<>());
        if (registrar) {
            if (s(c, "mensaje").trim().isEmpty()) return obj("idResultado", -1, "resultado", "Escriba un mensaje", "mensajes", lista);
            lista.add(obj("bodyMessage", s(c, "mensaje"), "source", "CLIENTE", "fromSource", true));
        }
        return obj("idResultado", 1, "resultado", "", "mensajes", lista);
    }

    private JsonObject activacion(int idCliente, int idPromoActivacion) {
        for (JsonObject a : activaciones)
            if (a.get("idCliente").getAsInt() == idCliente && a.get("idPromoActivacion").getAsInt() == idPromoActivacion) return a;
        return null;
    }

    private List<JsonObject> promocionesCliente(int idCliente) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : activaciones) if (a.get("idCliente").getAsInt() == idCliente) r.add(a);
        return r;
    }

    /** 200 "OK"; 400 BeanServerError: 1 código inexistente, 2 ya activado. */
    private Respuesta activarPromocion(JsonObject p) {
        int idCliente = entero(s(p, "idCliente"));
        JsonObject promo = null;
        for (JsonObject x : promociones) if (s(x, "codigo").equalsIgnoreCase(s(p, "activacion").trim())) promo = x;
        Respuesta r;
        if (promo == null) r = json(obj("codeError", 1, "message", "El código de promoción no existe"));
        else {
            for (JsonObject a : activaciones)
                if (a.get("idCliente").getAsInt() == idCliente && a.get("idPromocion").getAsInt() == promo.get("idPromocion").getAsInt()) {
                    r = json(obj("codeError", 2, "message", "La promoción ya fue activada"));
                    r.codigo = 400;
                    return r;
                }
            JsonObject a = promo.deepCopy();
            a.addProperty("idCliente", idCliente);
            a.addProperty("idPromoActivacion", ++secuencia);
            a.addProperty("fechaActivado", hoy());
            a.addProperty("consumido", 0);
            activaciones.add(a);
            return json(new JsonPrimitive("OK"));
        }
        r.codigo = 400;
        return r;
    }

    private JsonObject guardarFavorito(JsonObject f) {
        if (entero(s(f, "idCliente")) == 0) return obj("idResultado", -1, "resultado", "Cliente no encontrado");
        JsonObject x = f.deepCopy();
        int id = ++secuencia;
        x.addProperty("idClienteFavorito", id);
        x.addProperty("idCliente", entero(s(f, "idCliente")));
        x.addProperty("favorito", true);
        favoritos.add(x);
        return obj("idResultado", 1, "resultado", "Favorito guardado", "value", String.valueOf(id));
    }

    /** estado=false lo elimina; si no, actualiza sus datos. */
    private JsonObject actualizarFavorito(JsonObject f) {
        for (JsonObject x : favoritos) {
            if (x.get("idClienteFavorito").getAsInt() != entero(s(f, "idClienteFavorito"))) continue;
            if (f.has("estado") && !bool(f, "estado")) {
                favoritos.remove(x);
                return obj("idResultado", 1, "resultado", "Favorito eliminado", "value", s(x, "idClienteFavorito"));
            }
            for (Map.Entry<String, JsonElement> e : f.entrySet())
                if (!e.getKey().equals("idClienteFavorito") && !e.getKey().equals("estado")) x.add(e.getKey(), e.getValue());
            return obj("idResultado", 1, "resultado", "Favorito actualizado", "value", s(x, "idClienteFavorito"));
        }
        return obj("idResultado", -1, "resultado", "El favorito no existe");
    }

    // ------------------------------------------------------------------ tarjetas (PayU por el servidor, Culqi, Wompi)

    private static boolean luhn(String numero) {
        String n = numero.replaceAll("\\D", "");
        if (n.length() < 12) return false;
        int suma = 0;
        for (int i = 0; i < n.length(); i++) {
            int x = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) x = x * 2 > 9 ? x * 2 - 9 : x * 2;
            suma += x;
        }
        return suma % 10 == 0;
    }

    private JsonObject registrarTarjeta(JsonObject t) {
        if (!luhn(s(t, "nroTarjeta"))) return obj("idResultado", -1, "resultado", "El número de tarjeta no es válido");
        if (!aprobarTarjetas) return obj("idResultado", -1, "resultado", "La entidad emisora rechazó la tarjeta");
        JsonObject x = t.deepCopy();
        String n = s(t, "nroTarjeta").replaceAll("\\D", "");
        x.addProperty("nroTarjeta", "**** **** **** " + n.substring(n.length() - 4));
        x.remove("cvvTarjeta");
        if (s(x, "idToken").isEmpty()) x.addProperty("idToken", "tok_" + Integer.toHexString(azar.nextInt()));
        tarjetas.add(x);
        return obj("idResultado", 1, "resultado", "Tarjeta registrada");
    }

    private JsonObject listarTarjetas(JsonObject g) {
        int idCliente = entero(s(g, "value"));
        JsonArray lista = new JsonArray();
        for (JsonObject t : tarjetas) if (entero(s(t, "idCliente")) == idCliente) lista.add(t);
        return obj("idResultado", 2, "resultado", "", "list", lista);
    }

    private JsonObject eliminarTarjeta(JsonObject t) {
        for (JsonObject x : tarjetas) {
            if (entero(s(x, "idCliente")) == entero(s(t, "idCliente")) && s(x, "idToken").equals(s(t, "idToken"))) {
                tarjetas.remove(x);
                return obj("idResultado", 1, "resultado", "Tarjeta eliminada");
            }
        }
        return obj("idResultado", -1, "resultado", "La tarjeta no existe");
    }

    private static boolean vigente(int mes, int anio) {
        java.util.Calendar hoy = java.util.Calendar.getInstance();
        if (anio < 100) anio += 2000;
        return mes >= 1 && mes <= 12 && (anio > hoy.get(java.util.Calendar.YEAR)
                || anio == hoy.get(java.util.Calendar.YEAR) && mes >= hoy.get(java.util.Calendar.MONTH) + 1);
    }

    /**
     * A valid, unexpired number is still refused with 402 unless setCardApproval(true) was called;
     * Culqi's token endpoint has no such switch.
     */
    private Respuesta culqiToken(JsonObject c) {
        String error = !luhn(s(c, "card_number")) ? "El número de tarjeta no es válido"
                : !vigente(entero(s(c, "expiration_month")), entero(s(c, "expiration_year"))) ? "La tarjeta está vencida"
                : !aprobarTarjetas ? "La tarjeta fue rechazada" : null;
        if (error != null) {
            Respuesta r = json(obj("object", "error", "type", "card_error", "user_message", error, "merchant_message", error));
            r.codigo = 402;
            return r;
        }
        String n = s(c, "card_number").replaceAll("\\D", "");
        Respuesta r = json(obj("object", "token", "id", "tkn_" + Integer.toHexString(azar.nextInt()), "email", s(c, "email"),
                "card_number", n.substring(0, 6) + "******" + n.substring(n.length() - 4), "last_four", n.substring(n.length() - 4)));
        r.codigo = 201;
        return r;
    }

    private Respuesta wompiComercio(String llave) {
        if (!llave.equals(parametros.get("wompi_produccion_public_key"))) {
            Respuesta r = json(obj("error", obj("type", "NOT_FOUND_ERROR", "reason", "La llave pública no existe")));
            r.codigo = 404;
            return r;
        }
        return json(obj("data", obj("id", 1, "name", "Comercio", "public_key", llave, "presigned_acceptance",
                obj("acceptance_token", "acc_" + Integer.toHexString(azar.nextInt()), "permalink", "", "type", "END_USER_POLICY"))));
    }

    /**
     * As in culqiToken, a card that passes every check is still refused unless
     * setCardApproval(true) was called, a switch Wompi's tokenization does not have.
     */
    private Respuesta wompiToken(JsonObject c, String autorizacion) {
        JsonObject mensajesError = new JsonObject();
        if (autorizacion == null || !autorizacion.equals("Bearer " + parametros.get("wompi_produccion_public_key")))
            mensajesError.add("public_key", lista("La llave pública no es válida"));
        if (!luhn(s(c, "number"))) mensajesError.add("number", lista("El número de tarjeta no es válido"));
        if (!s(c, "cvc").matches("\\d{3,4}")) mensajesError.add("cvc", lista("El código de seguridad no es válido"));
        if (!vigente(entero(s(c, "exp_month")), entero(s(c, "exp_year")))) mensajesError.add("exp_year", lista("La tarjeta está vencida"));
        if (s(c, "card_holder").trim().length() < 5) mensajesError.add("card_holder", lista("Ingrese el nombre del titular"));
        if (mensajesError.size() == 0 && !aprobarTarjetas) mensajesError.add("number", lista("La tarjeta fue rechazada"));
        if (mensajesError.size() > 0) {
            Respuesta r = json(obj("error", obj("type", "INPUT_VALIDATION_ERROR", "reason", "La tarjeta no fue aceptada", "messages", mensajesError)));
            r.codigo = 422;
            return r;
        }
        String n = s(c, "number").replaceAll("\\D", "");
        FechasToken vence = new FechasToken();
        Respuesta r = json(obj("status", "CREATED", "data", obj("id", "tok_" + Integer.toHexString(azar.nextInt()), "created_at", vence.ahora,
                "brand", n.startsWith("4") ? "VISA" : "MASTERCARD", "name", s(c, "card_holder"), "last_four", n.substring(n.length() - 4),
                "bin", n.substring(0, 6), "exp_year", s(c, "exp_year"), "exp_month", s(c, "exp_month"),
                "card_holder", s(c, "card_holder"), "expires_at", vence.luego)));
        r.codigo = 201;
        return r;
    }

    /** Fechas de creación y de vencimiento (30 minutos) de un token Wompi. */
    private static final class FechasToken {
        final String ahora;
        final String luego;

        FechasToken() {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            long t = System.currentTimeMillis();
            ahora = f.format(new Date(t));
            luego = f.format(new Date(t + 30 * 60 * 1000L));
        }
    }

    // ------------------------------------------------------------------ SMS, vuelos, lugares, rutas

    /** Emisor de SMS: genera el código de 4 dígitos, lo "envía" al número (smsCode) y lo devuelve al app. */
    private JsonObject enviarSms(JsonObject v) {
        String numero = s(v, "to").trim();
        if (numero.replaceAll("\\D", "").length() < 6) return obj("id", -1, "resultado", "El número de teléfono no es válido");
        String codigo = String.format("%04d", azar.nextInt(10000));
        codigosSms.put(numero, codigo);
        codigosSms.put("", codigo);
        return obj("id", 1, "respuesta", codigo, "resultado", "Mensaje enviado", "to", numero, "versionApp", s(v, "versionApp"));
    }

    /** Filtro de BeanVuelosFiltro: operacion S/L, origen N/I, destino, vuelo, fecha. */
    private JsonObject buscarVuelos(JsonObject f) {
        JsonArray r = new JsonArray();
        for (JsonObject v : vuelos) {
            if (!s(f, "operacion").isEmpty() && !s(f, "operacion").equalsIgnoreCase(s(v, "tipope"))) continue;
            if (!s(f, "origen").isEmpty() && !s(f, "origen").equalsIgnoreCase(s(v, "tiporigen"))) continue;
            if (!llano(s(v, "destino")).contains(llano(s(f, "destino")))) continue;
            if (!llano(s(v, "nrovuelo")).contains(llano(s(f, "vuelo")))) continue;
            if (!s(f, "fecha").isEmpty() && !s(v, "fechaprogramada").isEmpty() && !s(v, "fechaprogramada").startsWith(s(f, "fecha"))) continue;
            r.add(v);
        }
        return obj("idResultado", 1, "resultado", "", "resultados", r);
    }

    /** Lugares cuyo nombre o descripción contiene el texto, los más cercanos primero. */
    private JsonObject buscarLugares(Map<String, String> q) {
        String texto = llano(q.getOrDefault("q", ""));
        double lat = doble(q.get("latitud")), lng = doble(q.get("longitud"));
        List<JsonObject> r = new ArrayList<>();
        if (!texto.isEmpty()) {
            for (JsonObject l : lugares) if (llano(s(l, "nombre") + " " + s(l, "descripcion")).contains(texto)) r.add(l);
        }
        r.sort((a, b) -> Double.compare(Rutas.metros(lat, lng, d(a, "latitud"), d(a, "longitud")), Rutas.metros(lat, lng, d(b, "latitud"), d(b, "longitud"))));
        JsonArray lista = new JsonArray();
        for (JsonObject l : r) {
            lista.add(obj("nombre", s(l, "nombre"), "descripcion", s(l, "descripcion"), "latitud", d(l, "latitud"),
                    "longitud", d(l, "longitud"), "geocodeIdPlace", s(l, "geocodeIdPlace"), "route", false, "favorite", false));
        }
        return obj("idResultado", 1, "resultado", "", "list", lista);
    }

    private JsonObject coordenadas(String idLugar) {
        JsonArray lista = new JsonArray();
        for (JsonObject l : lugares) {
            if (s(l, "geocodeIdPlace").equals(idLugar))
                lista.add(obj("latitude", d(l, "latitud"), "longitude", d(l, "longitud"), "nombre", s(l, "nombre"), "descripcion", s(l, "descripcion")));
        }
        return obj("idResultado", lista.size() > 0 ? 1 : -1, "resultado", lista.size() > 0 ? "" : "Lugar no encontrado", "list", lista);
    }

    private JsonObject direcciones(Map<String, String> q) {
        List<double[]> pts = new ArrayList<>();
        double[] o = Rutas.punto(q.getOrDefault("origin", q.get("origen")));
        if (o != null) pts.add(o);
        String paradas = q.get("waypoints");
        if (paradas != null) for (String p : paradas.split("\\|")) if (Rutas.punto(p) != null) pts.add(Rutas.punto(p));
        double[] dst = Rutas.punto(q.getOrDefault("destination", q.get("destino")));
        if (dst != null) pts.add(dst);
        return Rutas.direcciones(o == null || dst == null ? new ArrayList<>() : pts);
    }

    /** Inverso (latlng): el lugar conocido más cercano a menos de 500 m. Directo (address): los que contienen el texto. */
    private JsonObject geocodificar(Map<String, String> q) {
        JsonArray resultados = new JsonArray();
        double[] p = Rutas.punto(q.get("latlng"));
        JsonObject cercano = null;
        double mejor = 500;
        for (JsonObject l : lugares) {
            if (p != null) {
                double m = Rutas.metros(p[0], p[1], d(l, "latitud"), d(l, "longitud"));
                if (m <= mejor) {
                    mejor = m;
                    cercano = l;
                }
            } else if (q.get("address") != null && llano(s(l, "nombre") + " " + s(l, "descripcion")).contains(llano(q.get("address")))) {
                resultados.add(geocodigo(l));
            }
        }
        if (cercano != null) resultados.add(geocodigo(cercano));
        return obj("status", resultados.size() > 0 ? "OK" : "ZERO_RESULTS", "results", resultados);
    }

    private static JsonObject geocodigo(JsonObject l) {
        JsonArray componentes = new JsonArray();
        componentes.add(obj("long_name", s(l, "nombre"), "short_name", s(l, "nombre"), "types", lista("route")));
        componentes.add(obj("long_name", s(l, "descripcion"), "short_name", s(l, "descripcion"), "types", lista("locality")));
        return obj("formatted_address", s(l, "nombre") + ", " + s(l, "descripcion"), "place_id", s(l, "geocodeIdPlace"),
                "address_components", componentes,
                "geometry", obj("location", Rutas.lugar(new double[]{d(l, "latitud"), d(l, "longitud")})));
    }

    // ------------------------------------------------------------------ utilidades

    private Respuesta json(Object o) {
        return texto(200, o instanceof JsonElement ? o.toString() : gson.toJson(o));
    }

    private static Respuesta texto(int codigo, String t) {
        Respuesta r = new Respuesta();
        r.codigo = codigo;
        r.cuerpo = t.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject parse(String t) {
        try {
            JsonElement e = JsonParser.parseString(t);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Objeto JSON de pares clave, valor. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson g = GSON;
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : g.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray lista(String texto) {
        JsonArray a = new JsonArray();
        a.add(texto);
        return a;
    }

    private static byte[] bytes(JsonElement e) {
        if (e == null || e.isJsonNull()) return new byte[0];
        if (e.isJsonPrimitive()) return Base64.getDecoder().decode(e.getAsString());
        JsonArray a = e.getAsJsonArray();
        byte[] b = new byte[a.size()];
        for (int i = 0; i < b.length; i++) b[i] = a.get(i).getAsByte();
        return b;
    }

    private static Map<String, String> consulta(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int entero(String t) {
        try {
            return (int) Double.parseDouble(t.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double doble(String t) {
        try {
            return Double.parseDouble(t.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Minúsculas y sin tildes, para comparar textos. */
    private static String llano(String t) {
        return Normalizer.normalize(t == null ? "" : t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static String hoy() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }
}
