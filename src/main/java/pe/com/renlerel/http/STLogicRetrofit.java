/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface that tasks turn into
 * an implementation with retrofit.create. Each method's path is resolved against the base URL of
 * the Retrofit instance that created it. Because of that, the v1/, v2/ and maps/ paths work only
 * with instances built on hosts that serve them. Bodies and responses are mapped by that
 * instance's converter; CalificarConductorTask and ConsultarEstadoTask use Gson. Every method
 * returns a Call that does nothing until execute or enqueue is called on it.
 */
package pe.com.renlerel.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanCampoDinamico;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanClienteUsuarioV2;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanGuardarFactura;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.bean.BeanNotas;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.bean.BeanQRBanColombia;
import pe.com.renlerel.bean.BeanRequestEmail;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanServicioEnLinea;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenAcceptanceResponse;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenRequest;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.bean.rpp.BeanServicioRPP;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface STLogicRetrofit {

    /**
     * Paths have no leading slash, so they are appended to the base URL's own path. A leading
     * slash would drop any path segment the base URL carries.
     */
    @POST("api/Encuesta/getModeloEncuesta")
    Call<BeanCampoDinamico> obtenerPregunta(@Body BeanCampoDinamico beanCampoDinamico);

    @POST("api/tarifa/wmSolicitarPrecioformula")
    Call<BeanTarifa> wmSolicitarPrecioformula(@Body BeanServicioDet beanServicio);

    @POST("api/tracking/Save")
    Call<BeanGeneric> LocalizacionCliente(@Body BeanLocalizacionCliente beanLocalizacionCliente);

    /**
     * This method and the next differ only in the case of the Service segment and share the same
     * body and result types. Which handler receives the request depends on how the server matches
     * path case.
     */
    @POST("api/service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicioRefactor(@Body BeanServicioDet beanServicio);

    @POST("api/Service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicio_Refactor(@Body BeanServicioDet beanServicio);

    @POST("api/service/wmGuardarServicio_EX2")
    Call<BeanGeneric> wmGuardarServicio_EX2(@Body BeanServicioDet beanServicio);

    /**
     * The response must be a JSON array, which is read into a List of strings.
     */
    @POST("api/usuario/wmDescMaestCliente")
    Call<List<String>> desMaestrosCliente(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    /**
     * The map's entries are added as headers on this one request.
     */
    @POST("api/usuario/wmDescMaestClienteEX2")
    Call<BeanClienteUsuario> desMaestrosClienteData(@HeaderMap Map<String, String> headers,
                                                    @Body BeanClienteUsuario beanClienteTO_OBJECT);

    @GET
    Call<BeanGeneric> getDireccionServer(@Url String direccion);

    /**
     * Needs a Retrofit whose base URL serves maps/api/directions/json. The map entries become
     * query parameters, and the ResponseBody result leaves reading and closing the raw body to the
     * caller.
     */
    @Deprecated
    @GET("maps/api/directions/json")
    Call<ResponseBody> getDirectionString(@QueryMap HashMap<String, String> parametros);

    @GET
    Call<ResponseBody> getDirectionStringSatelital(@Url String fulldireccion);

    /**
     * CalificarConductorTask calls this endpoint and logs the same path.
     */
    @POST("api/service/wmCalificarConductor")
    Call<BeanServicio> getCalificarConductor(@Body BeanServicioCalif beanServicioCalif);

    @POST("api/service/wmCalificarConductor_refactor")
    Call<BeanServicio> getCalificarConductorV2(@Body BeanServicioCalifRef beanServicioCalifRef);

    @GET("api/usuario/wmObtenerServicios")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios(@Query("idCliente") String idCliente);

    @GET("api/usuario/wmObtenerServiciosV2")
    Call<BeanServicioEnLinea> obtenerServiciosV2(@Query("idCliente") String idCliente);

    @GET("api/usuario/wmObtenerServicios_refactor")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios_refactor(@Query("idCliente") String idCliente);

    @POST("api/service/wmConsultaConductores")
    Call<BeanGeneric> getConductoresCercanos(@Body BeanTracking beanTracking);

    /**
     * ConsultarEstadoTask calls this endpoint, and the same BeanGeneric type serves as both
     * request and response.
     */
    @POST("api/service/wmConsultarEstado")
    Call<BeanGeneric> consultarEstado(@Body BeanGeneric beanGeneric);

    @POST("api/service/wmConsultarEstadoDespachador")
    Call<BeanGeneric> consultarEstadoDespachador(@Body BeanGeneric beanGeneric);

    @POST("api/service/wmConsultarEstadoX2")
    Call<BeanGeneric> consultarEstadoV2(@Body BeanGeneric beanGeneric);

    /**
     * The doubles are written into the query string in their string form; for example, 1.5 becomes
     * latitud=1.5.
     */
    @GET("api/zona/RecuperarDescripcion")
    Call<BeanGeneric> recuperarZona(@Query("latitud") double latitud, @Query("longitud") double longitud);

    @GET("api/promocion/wmObtenerPromocionCliente")
    Call<ArrayList<BeanPromocion>> getPromocionCliente(@Query("idCliente") int idCliente);

    @GET("api/usuario/wmObtenerInformacionCliente")
    Call<BeanClienteUsuario> getInformacionCliente(@Query("idCliente") int idCliente);

    @POST("api/notificacion/wmObtenerNotificacionOS")
    Call<BeanNotification> getNotification(@Body BeanNotificationOS nexReqPushOS);

    /**
     * "./" resolves to the base URL itself, so the caller's base URL alone chooses the endpoint.
     * The explicit headers declare JSON for both directions, and the JsonObject body lets the
     * caller send any structure.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("./")
    Call<BeanHTTP> registrarOferta(@Body com.google.gson.JsonObject request);

    @GET("api/service/notas")
    Call<BeanNotas> getObtenerNotas();

    /**
     * This also posts to the base URL itself, but without the explicit JSON headers declared
     * above.
     */
    @POST("./")
    Call<BeanVerificacionTelefono> getEnviarSMS(@Body BeanVerificacionTelefono beanVerificacionTelefono);

    @POST("api/usuario/wmValidarUsuario")
    Call<BeanClienteUsuario> validarUsuario(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    /**
     * With only the Gson converter, a String body is sent as a quoted JSON string rather than as
     * raw text.
     */
    @POST("api/usuario/wmValidarCorporativo")
    Call<BeanClienteUsuario> validarCorporativo(@Body String email);

    /**
     * validarEmail is overloaded, and the argument type picks the endpoint. This version takes a
     * BeanClienteUsuario and goes to api/usuario/wmValidarEmail; the one taking a BeanRequestEmail
     * goes to api/payu/wmValidarEmail.
     */
    @POST("api/usuario/wmValidarEmail")
    Call<BeanClienteUsuario> validarEmail(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/usuario/wmValidarAccesoEmailApiFB")
    Call<BeanClienteUsuario> valodarAccesoEmailApiFB(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/Usuario/wmValidarUsuarioCorporativo")
    Call<BeanClienteUsuario> validarUsuarioCorporativo(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/usuario/wmEditarPerfil")
    Call<BeanClienteUsuario> actualizarPerfil(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/service/wmActualizarFotoPerfil")
    Call<BeanFotoPerfil> actualizarFoto(@Body BeanFotoPerfil beanFotoPerfil);

    @POST("api/service/wmDescargarFotoPerfil")
    Call<BeanFotoPerfil> descargarFoto(@Body BeanFotoPerfil beanFotoPerfil);

    @POST("api/service/wmListarHistCarrera_v2")
    Call<BeanHistorialCarrera> wmListarHistCarrera_v2(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/usuario/wmEditarPerfilV2")
    Call<BeanClienteUsuarioV2> actualizarPerfil_V2(@Body BeanClienteUsuarioV2 beanClienteTOOBJECTV2);

    @POST("api/airport/getAirPorts")
    Call<BeanGeneric> getAirports(@Body BeanGeneric parametro);

    @POST("api/service/EditarReserva")
    Call<BeanHistorialCarrera> actualizarReserva(@Body BeanServicioDet beanServicioDet);

    /**
     * This overloads actualizarPerfil_V2 above, and the argument type picks the path. A
     * BeanClienteUsuarioV2 goes to wmEditarPerfilV2, while a BeanClienteUsuario goes here, to
     * wmEditarPerfil_V2.
     */
    @POST("api/usuario/wmEditarPerfil_V2")
    Call<BeanClienteUsuario> actualizarPerfil_V2(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/usuario/wmValidarUsuarioRedSocial")
    Call<BeanClienteUsuario> validarRedSocial(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/service/wmGuardarComentario")
    Call<BeanComentario> wmGuardarComentario(@Body BeanComentario beanComentario);

    @GET("intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx")
    Call<ResponseBody> sendMail(@Query("idservicio") int idservicio);

    @POST("api/payu/wmValidarEmail")
    Call<BeanGeneric> validarEmail(@Body BeanRequestEmail beanRequestEmail);

    /**
     * The path starts with v2/ rather than api/, so it resolves correctly only against a base URL
     * that serves it. The header map supplies this call's headers.
     */
    @POST("v2/tokens/")
    Call<BeanCulquiCard> registrarToken(@HeaderMap Map<String, String> headers, @Body BeanCulquiCard beanCulquiCard);

    @POST("api/usuario/wmRegistrarUsuario")
    Call<BeanResSuscriptor> registrarUsuario(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/tarifa/wmSolicitarPrecio_V2")
    Call<BeanTarifaV2> SolicitarPrecio_V2(@Body BeanSolicitarTarifa beanSolicitarTarifa);

    @POST("api/Service/wmBuscarPasajero")
    Call<BeanPasajero> listarPasajero(@Body BeanPasajero pasajero);

    @POST("api/service/GetClienteInvitados")
    Call<BeanPasajero> listarPasajeroSatelital(@Body BeanPasajero item);

    /**
     * The caller builds the whole URL, absolute or relative, so no path or query is fixed here.
     */
    @GET
    Call<BeanPosicionCustom> getUltimaPosConductorCustom(@Url String urlcomplemento);

    @POST("api/service/wmUltimaPosicionConductor_X2")
    Call<BeanGeneric> getUltimaPosConductor(@Body BeanGeneric beanGeneric);

    /**
     * This is one of three ways to fetch the last driver position. It carries the id in the query
     * string, while the others post a BeanGeneric or take a caller-built URL.
     */
    @GET("api/service/StatusService")
    Call<BeanStatusService> getUltimaPosConductorV3(@Query("idServicio") int idServicio);

    /**
     * The log text is posted as the whole body, and with Gson it is serialized as a JSON string.
     */
    @POST("api/service/ServicioDevolucion")
    Call<BeanGeneric> saveLog(@Body String log);

    /**
     * With a Gson converter, Call<String> expects the response body to be a JSON string.
     */
    @POST("api/usuario/wmVerUpdContrasena")
    Call<String> actualizarClave(@Body BeanUpdatePass beanUpdatePass);

    @POST("api/plaza/getTelefono")
    Call<BeanResSuscriptor> validarCelular(@Body BeanClienteUsuario beanClienteUsuario);

    @POST("api/Plaza/wmCrearUsuarioTemporal")
    Call<BeanResSuscriptor> registrarUsuarioTemporal(@Body BeanClienteUsuario beanClienteUsuario);

    /**
     * Both this method and wmListarHistCarrera_v2 post a BeanClienteUsuario and return a
     * BeanHistorialCarrera.
     */
    @POST("api/service/wmListarReservas_v2")
    Call<BeanHistorialCarrera> wmListarReservas_v2(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/promocion/wmRegistrarPromocion")
    Call<String> subRegistrarPromocion(@Body BeanPromocionSend beanPromocionSend);

    /**
     * Accepting and raising an offer both post beans, while verifying one is a GET that carries
     * idServicio in the query string.
     */
    @POST("api/Oferta/Acepta")
    Call<BeanOfertaAceptaResponse> ofertaAcepta(@Body BeanOferta beanOfertaRequest);

    @POST("api/Oferta/ActualizarTarifa")
    Call<BeanGeneric> ofertaAumentar(@Body BeanOfertaAumentar beanGeneric);

    @GET("api/Oferta/Verifica")
    Call<BeanOfertaConsultarResponse> ofertaVerifica(@Query("idServicio") String idServicio);

    @POST("api/Service/GuardarFacturaServicio")
    Call<BeanGeneric> wmGuardarFacturaServicio(@Body BeanGuardarFactura beanGuardarFactura);

    @POST("api/Empresa/ListarRuc")
    Call<BeanMisRuc> rucListar(@Body BeanMisRuc beanMisRuc);

    @POST("api/Empresa/RegistrarRuc")
    Call<BeanMisRuc> rucRegistrar(@Body BeanFactura beanFactura);

    @POST("api/Empresa/EliminarRuc")
    Call<BeanMisRuc> rucEliminar(@Body BeanFactura beanFactura);

    /**
     * Listing, registering and deleting contacts all return a BeanContactoPanico. Listing posts
     * that same type, while registering and deleting post a BeanContacto.
     */
    @POST("api/Panic/ListarContacto")
    Call<BeanContactoPanico> contactoListar(@Body BeanContactoPanico beanContactoPanico);

    @POST("api/Panic/RegistrarContacto")
    Call<BeanContactoPanico> contactoRegistrar(@Body BeanContacto beanContacto);

    @POST("api/Panic/EliminarContacto")
    Call<BeanContactoPanico> contactoEliminar(@Body BeanContacto beanContacto);

    @POST("api/Panic/InformarBase")
    Call<BeanBase> informarBase(@Body BeanBase beanBase);

    @POST("api/RPP/CrearServicioVan")
    Call<BeanRPP> rppCrearServicio(@Body BeanRPP beanRPP);

    @POST("api/RPP/ListarVan")
    Call<BeanRPP> rppListarVAN(@Body BeanRPP beanRPP);

    @POST("api/RPP/AbandonarVanRpp")
    Call<BeanRPP> rppServicioAbandonar(@Body BeanServicioRPP beanServicioRPP);

    @POST("api/RPP/getDestino")
    Call<BeanServicioRPP> rppServicioObtener(@Body BeanRPP beanRPP);

    @POST("api/service/actualizarDestino")
    Call<BeanActualizarDestinoResponse> actualizarDestino(@Body BeanActualizarDestinoResquest beanActualizarDestinoResquest);

    /**
     * Sending and retrieving messages share BeanChatRequest and BeanChatResponse and differ only
     * in path.
     */
    @POST("api/Mensaje/Registrar")
    Call<BeanChatResponse> chatRegistrar(@Body BeanChatRequest beanChatRequest);

    @POST("api/Mensaje/Recuperar")
    Call<BeanChatResponse> chatRecuperar(@Body BeanChatRequest beanChatRequest);

    @POST("api/operation/getDatosReglaAntifraude")
    Call<BeanGeneric> getDatosReglaAntifraude(@Body BeanClienteUsuario beanClienteTO_OBJECT);

    @POST("api/service/obtenerBannerDemanda")
    Call<BeanBannerResponse> obtenerBannerDemanda(@Body BeanBannerRequest beanBannerRequest);

    /**
     * Like the next method, this path begins with v1/, so both need a base URL other than the api/
     * server's. Headers come from the caller's map.
     */
    @POST("v1/tokens/cards")
    Call<BeanWompiRegistrarTokenResponse> createTokenCardWompi(@HeaderMap Map<String, String> headers,
                                                               @Body BeanWompiRegistrarTokenRequest beanWompiRegistrarTokenRequest);

    /**
     * The public_key argument replaces {public_key} in the path and is URL-encoded by default.
     */
    @GET("v1/merchants/{public_key}")
    Call<BeanWompiRegistrarTokenAcceptanceResponse> getAcceptanceTokenWompi(@HeaderMap Map<String, String> headers,
                                                                            @Path("public_key") String public_key);

    @POST("api/service/QRBanColombia")
    Call<BeanQRBanColombia> downloadQRBanColombia(@Query("idConductor") String idConductor);
}
