/*
 * Sends client requests to a SOAP backend and turns each reply into a typed result bean stored on
 * an AbstractHttpTask. Each public operation passes a ConnectionListener to the inherited
 * startConnection or openConnection. The listener's onFinish runs the matching private call
 * method, which logs and invokes one named web method with a single string parameter. A non-empty
 * reply is parsed from JSON by BeanMapper into the operation's bean class; when the call throws or
 * replies with an empty string, a bean built locally in onFinish is stored instead. onError reads
 * task.getResult(), casts it to the same bean type and copies its code and message into the task's
 * result message, and most operations also fall back to a generic text.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import config.ConfigUtils;
import app.taxi.ServerConfig;
import app.util.AppConstants;
import network.NetworkUtils;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.SOAPWebService;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import res.AppStrings;
import task.AbstractHttpTask;
import ui.ToastUtils;

/**
 * The class declares no fields of its own. The call methods read the inherited serviceUrl, and the
 * public operations and resolveUrl read the inherited context. Every public operation follows the
 * same pattern, so a change to error handling usually has to be repeated in each listener.
 */
public class ClienteSoapService extends SOAPWebService {

    /**
     * Sends the caller's string under the SOAP parameter name wpBeanCamposXMLActualizados, with
     * "Campos" in the plural unlike the Java argument, to wmActualizarCampoXml. It returns the
     * reply's toString. Exceptions from invokeService are not caught here; they reach the caller's
     * onFinish, which turns them into an error bean. A null reply makes toString throw a
     * NullPointerException, which ends up on the same error path.
     */
    private String callActualizarCampoXml(final String wpBeanCampoXMLActualizados) throws NexSOAPWebServiceException {
        // Both verbose log lines include the full request payload, so whatever the caller
        // serialized appears in the device log.
        Log.v("WMActualizarCampoXml", "URL WS: " + serviceUrl);
        Log.v("WMActualizarCampoXml", "WM = fnCallWMActualizarCampoXml [wpBeanCampoXMLActualizados = " + wpBeanCampoXMLActualizados + "]");
        // The anonymous SoapParams supplies the request's single parameter from prepare(). The
        // first argument is the exact operation name sent to the server, so editing it targets a
        // different web method.
        return invokeService("wmActualizarCampoXml", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanCamposXMLActualizados", wpBeanCampoXMLActualizados, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpBeanServActEstado to wmAnularServicio. callCancelarServicio sends a parameter with
     * the same name and content shape to wmCancelarServicio, so the two differ only in the
     * operation invoked.
     */
    private String callAnularServicio(final String wpBeanServActEstado) throws NexSOAPWebServiceException {
        Log.v("WMAnularServicio", "URL WS: " + serviceUrl);
        Log.v("WMAnularServicio", "WM = fnCallWMAnularServicio [wpBeanServActEstado = " + wpBeanServActEstado + "]");
        return invokeService("wmAnularServicio", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanServActEstado", wpBeanServActEstado, String.class);
            }
        }).toString();
    }

    /**
     * The payload is the same as in callAnularServicio, but the target is wmCancelarServicio. The
     * caller chooses between cancel and void only by which public method it uses.
     */
    private String callCancelarServicio(final String wpBeanServActEstado) throws NexSOAPWebServiceException {
        Log.v("WMCancelarServicio", "URL WS: " + serviceUrl);
        Log.v("WMCancelarServicio", "WM = fnCallWMCancelarServicio [wpBeanServActEstado = " + wpBeanServActEstado + "]");
        return invokeService("wmCancelarServicio", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanServActEstado", wpBeanServActEstado, String.class);
            }
        }).toString();
    }

    /**
     * The log label reads wpLogin, but the value sent is the caller's string under the parameter
     * name wpBeanCliente to wmCerrarSession.
     */
    private String callCerrarSession(final String wpBeanCliente) throws NexSOAPWebServiceException {
        Log.v("WMCerrarSession", "URL WS: " + serviceUrl);
        Log.v("WMCerrarSession", "WM = fnCallWMCerrarSession [wpLogin = " + wpBeanCliente + "] ");
        return invokeService("wmCerrarSession", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanCliente", wpBeanCliente, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpDetBeanCliente to wmDescMaestCliente. The reply is parsed into BeanDescMaestros by
     * descargarMaestrosCliente.
     */
    private String callDescMaestCliente(final String wpDetBeanCliente) throws NexSOAPWebServiceException {
        Log.v("WMDescMaestCliente", "URL WS: " + serviceUrl);
        Log.v("WMDescMaestCliente", "WM = fnCallWMDescMaestCliente [wpDetBeanCliente = " + wpDetBeanCliente + "]");
        return invokeService("wmDescMaestCliente", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpDetBeanCliente", wpDetBeanCliente, String.class);
            }
        }).toString();
    }

    /**
     * The operation name carries the _EX2 suffix, and the suffix is part of the name sent. Only
     * the log text spells it in lower case, so searching logs for the operation name needs that
     * spelling.
     */
    private String callGuardarServicio(final String wpDetBeanServ) throws NexSOAPWebServiceException {
        Log.v("WMGuardarServicio", "URL WS: " + serviceUrl);
        Log.v("WMGuardarServicio", "WM = fnCallWMGuardarServicio_ex2 [wpDetBeanServ = " + wpDetBeanServ + "]");
        return invokeService("wmGuardarServicio_EX2", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpDetBeanServ", wpDetBeanServ, String.class);
            }
        }).toString();
    }

    /**
     * Takes only a client id string, sent as wpIdCliente. callListarReservas sends the same
     * parameter name to a different operation.
     */
    private String callListarHistCarrera(final String wpIdCliente) throws NexSOAPWebServiceException {
        Log.v("WMListarHistCarrera", "URL WS: " + serviceUrl);
        Log.v("WMListarHistCarrera", "WM = fnCallWMListarHistCarrera [wpIdCliente = " + wpIdCliente + "]");
        return invokeService("wmListarHistCarrera", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpIdCliente", wpIdCliente, String.class);
            }
        }).toString();
    }

    /**
     * Shares wpIdCliente with callListarHistCarrera. Its reply is parsed by listarReservas into
     * the same BeanHistorialCarrera type.
     */
    private String callListarReservas(final String wpIdCliente) throws NexSOAPWebServiceException {
        Log.v("WMListarReservas", "URL WS: " + serviceUrl);
        Log.v("WMListarReservas", "WM = fnCallWMListarReservas [wpIdCliente = " + wpIdCliente + "]");
        return invokeService("wmListarReservas", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpIdCliente", wpIdCliente, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpBeanConfig to wmObtenerConfiguraciones. The log tag is cut to 23 characters, as are
     * the tags in callVerificarEstadoServicio.
     */
    private String callObtenerConfiguraciones(final String wpBeanConfig) throws NexSOAPWebServiceException {
        Log.v("WMObtenerConfiguracione", "URL WS: " + serviceUrl);
        Log.v("WMObtenerConfiguracione", "WM = fnCallWMObtenerConfiguraciones [wpBeanConfig = " + wpBeanConfig + "] ");
        return invokeService("wmObtenerConfiguraciones", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanConfig", wpBeanConfig, String.class);
            }
        }).toString();
    }

    /**
     * The parameter name beanResertClaveInput is sent exactly as spelled, so it has to stay
     * unchanged for the server to receive the value under that key.
     */
    private String callResetearClaveUser(final String beanResertClaveInput) throws NexSOAPWebServiceException {
        Log.v("WMResetearClaveUser", "URL WS: " + serviceUrl);
        Log.v("WMResetearClaveUser", "WM = fnCallWMResetearClaveUser [beanResertClaveInput = " + beanResertClaveInput + "] ");
        return invokeService("wmResetearClaveUser", new SoapParams() {
            @Override
            public void prepare() {
                addParam("beanResertClaveInput", beanResertClaveInput, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpDetBeanServ to wmSolicitarPrecio. It takes the same parameter name as
     * callGuardarServicio but targets the pricing operation.
     */
    private String callSolicitarPrecio(final String wpDetBeanServ) throws NexSOAPWebServiceException {
        Log.v("WMSolicitarPrecio", "URL WS: " + serviceUrl);
        Log.v("WMSolicitarPrecio", "WM = fnCallWMSolicitarPrecio [wpDetBeanServ = " + wpDetBeanServ + "]");
        return invokeService("wmSolicitarPrecio", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpDetBeanServ", wpDetBeanServ, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpBeanTerminarCalificar to wmTerminarCalificar. terminarCalificar parses the reply
     * into BeanTerminarCalificar.
     */
    private String callTerminarCalificar(final String wpBeanTerminarCalificar) throws NexSOAPWebServiceException {
        Log.v("WMTerminarCalificar", "URL WS: " + serviceUrl);
        Log.v("WMTerminarCalificar", "WM = fnCallWMTerminarCalificar [wpBeanTerminarCalificar = " + wpBeanTerminarCalificar + "]");
        return invokeService("wmTerminarCalificar", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanTerminarCalificar", wpBeanTerminarCalificar, String.class);
            }
        }).toString();
    }

    /**
     * Sends wpBeanVerificaValeElectronico to wmValeElectronicoCrear. The same string serves as
     * both the parameter name and the logged label.
     */
    private String callValeElectronicoCrear(final String wpBeanVerificaValeElectronico) throws NexSOAPWebServiceException {
        Log.v("WMValeElectronicoCrear", "URL WS: " + serviceUrl);
        Log.v("WMValeElectronicoCrear", "WM = fnCallWMValeElectronicoCrear [wpBeanVerificaValeElectronico = " + wpBeanVerificaValeElectronico + "]");
        return invokeService("wmValeElectronicoCrear", new SoapParams() {
            @Override
            public void prepare() {
                addParam("wpBeanVerificaValeElectronico", wpBeanVerificaValeElectronico, String.class);
            }
        }).toString();
    }

    /**
     * The Java argument is wpBeanVerifEstadoServ, but the value goes out under a different
     * parameter name, set inside prepare below.
     */
    private String callVerificarEstadoServicio(final String wpBeanVerifEstadoServ) throws NexSOAPWebServiceException {
        Log.v("WMVerificarEstadoServic", "URL WS: " + serviceUrl);
        Log.v("WMVerificarEstadoServic", "WM = fnCallWMVerificarEstadoServicio [wpBeanVerifEstadoServ = " + wpBeanVerifEstadoServ + "]");
        return invokeService("wmVerificarEstadoServicio", new SoapParams() {
            @Override
            public void prepare() {
                // The wire key is wpBeanVerificarPago, not the argument's name. Renaming it
                // changes the key the server receives for this operation.
                addParam("wpBeanVerificarPago", wpBeanVerifEstadoServ, String.class);
            }
        }).toString();
    }

    /**
     * Overrides the base hook that maps a web-method name to a URL, delegating to ServerConfig
     * with the inherited context. Each operation can therefore resolve to its own endpoint,
     * depending on that lookup.
     */
    @Override
    public String resolveUrl(String wmName) {
        return ServerConfig.resolveServerUrl(context, wmName);
    }

    /**
     * Runs wmActualizarCampoXml through startConnection with the PROCESSING text. The result comes
     * back as a BeanCamposXMLActualizados on the task rather than as a return value, so callers
     * must read it from the task.
     */
    public void actualizarCampoXml(final String wpBeanCampoXMLActualizados, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        // Only shows a toast when there is no connectivity. Nothing in this method
                        // cancels the task or returns early.
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanCamposXMLActualizados bean = new BeanCamposXMLActualizados();
                        // respuesta starts as the empty string and is assigned only when the call
                        // returns. The finally block relies on that to tell a real reply from a
                        // failure.
                        String respuesta = "";
                        try {
                            respuesta = callActualizarCampoXml(wpBeanCampoXMLActualizados);
                            Log.v("WSServiciosCliente", "respuesta del WM subActualizarCampoXml: " + respuesta);
                        } catch (Exception nex) {
                            // The code depends on whether the exception has a message. With none,
                            // the bean gets ERROR_NOMSG and the localized GENERIC_ERROR text. With
                            // one, it gets ERROR_MSG and the raw exception text.
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // This picks what the task receives. Suppose the call throws with
                            // message "timeout": respuesta stays "", so the bean with ERROR_MSG
                            // and "timeout" is stored. If the call returns a non-empty JSON
                            // string, the local bean is discarded and the parsed object is stored.
                            // A successful empty reply stores the untouched default bean. Any
                            // exception from fromJson leaves onFinish through this finally block.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanCamposXMLActualizados.class) : bean);
                        }
                    }

                    // Cancellation needs no cleanup here because nothing was allocated beyond
                    // local variables.
                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        // This listener has no else branch. When getResult() is null, no result
                        // message is set by this method.
                        if (task.getResult() != null) {
                            BeanCamposXMLActualizados bean_rpta = (BeanCamposXMLActualizados) task.getResult();
                            // fromCode maps the stored numeric id back to a ResultCode. Both
                            // onFinish paths fill idResultado on the local bean, so for a thrown
                            // exception this value is either ERROR_NOMSG or ERROR_MSG.
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        }
                    }
                });
    }

    /**
     * Voids a service by calling wmAnularServicio. The result arrives on the task as a
     * BeanServicio, the same type cancelarServicio uses, so downstream code can handle both
     * replies alike.
     */
    public void anularServicio(final String wpBeanServActEstado, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            // Here the no-signal warning is a literal Spanish string rather than
                            // the CONNECTION_ERROR resource that most other operations use.
                            ToastUtils.show(context, "En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanServicio bean = new BeanServicio();
                        String respuesta = "";
                        try {
                            respuesta = callAnularServicio(wpBeanServActEstado);
                            Log.v("WSServiciosCliente", "respuesta del WM subAnularServicio: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // Non-empty replies are mapped to BeanServicio. The cast in onError
                            // assumes the result has this type.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanServicio.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanServicio bean_rpta = (BeanServicio) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            // When no result object exists, the task still gets ERROR_MSG with the
                            // generic text, so the caller always has a message to show on this
                            // path.
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Same flow as anularServicio, with the same hardcoded offline toast and the same BeanServicio
     * result. The only difference is that it invokes wmCancelarServicio.
     */
    public void cancelarServicio(final String wpBeanServActEstado, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, "En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanServicio bean = new BeanServicio();
                        String respuesta = "";
                        try {
                            // If the network is down, the toast in onPrepare has already been
                            // shown, but this call still runs. Its failure then lands in the catch
                            // below.
                            respuesta = callCancelarServicio(wpBeanServActEstado);
                            Log.v("WSServiciosCliente", "respuesta del WM subCancelarServicio: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanServicio.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanServicio bean_rpta = (BeanServicio) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Ends the client session through wmCerrarSession. The reply is mapped to BeanClienteUsuario,
     * and onError falls back to the generic error text when there is no result.
     */
    public void cerrarSession(final String wpBeanCliente, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanClienteUsuario bean = new BeanClienteUsuario();
                        String respuesta = "";
                        try {
                            respuesta = callCerrarSession(wpBeanCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subCerrarSesion: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // The session-close reply uses BeanClienteUsuario, so its idResultado
                            // and resultado fields drive the message that onError copies.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanClienteUsuario.class) : bean);
                        }
                    }

                    // An empty cancel handler; nothing is undone locally when the task is
                    // cancelled.
                    @Override
                    public void onCancel(AbstractHttpTask task) {

                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanClienteUsuario bean_rpta = (BeanClienteUsuario) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Downloads client master data through wmDescMaestCliente into a BeanDescMaestros. Its error
     * handling matches cancelarServicio apart from the bean type.
     */
    public void descargarMaestrosCliente(final String wpDetBeanCliente, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanDescMaestros bean = new BeanDescMaestros();
                        String respuesta = "";
                        try {
                            respuesta = callDescMaestCliente(wpDetBeanCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subDescMaestCliente: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // A non-empty reply replaces the error bean entirely. An error payload
                            // sent by the server therefore reaches onError only through the fields
                            // the server put in its own JSON.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanDescMaestros.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanDescMaestros beanRpta = (BeanDescMaestros) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(beanRpta.getIdResultado()), beanRpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Unlike most operations, this one uses openConnection and forwards the backup flag unchanged.
     * Whatever that flag controls is decided by the base class, not here.
     */
    public void guardarServicio(final String wpDetBeanServ, final AppConstants.ActivityType activityType, final boolean backup) throws NexSOAPWebServiceException {
        openConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            // Same literal Spanish offline toast as in anularServicio, shown
                            // without stopping the request.
                            ToastUtils.show(context, "En estos momentos su equipo no tiene buena señal, vuelva a intentar");
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanGeneric bean = new BeanGeneric();
                        String respuesta = "";
                        try {
                            respuesta = callGuardarServicio(wpDetBeanServ);
                            Log.v("WSServiciosCliente", "respuesta del WM subGuardarServicio_ex2: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                // A message-less failure shows ERROR_OFFLINE when ConfigUtils
                                // reports local mode and GENERIC_ERROR otherwise. The code stays
                                // ERROR_NOMSG in both cases.
                                if (ConfigUtils.isLocalMode(context)) {
                                    bean.setResultado(context.getString(AppStrings.ERROR_OFFLINE));
                                } else {
                                    bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                                }
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                // Unlike most handlers, this one passes the message directly,
                                // without toString. The result is the same because getMessage
                                // already returns a String.
                                bean.setResultado(nex.getMessage());
                            }
                        } finally {
                            // The reply is mapped to the generic BeanGeneric type rather than to
                            // an operation-specific bean.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanGeneric.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanGeneric bean_rpta = (BeanGeneric) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            // This repeats the local-mode choice from onFinish for the case where
                            // the task has no result at all. A missing result then reads
                            // ERROR_OFFLINE in local mode and GENERIC_ERROR otherwise, always with
                            // the ERROR_MSG code.
                            if (ConfigUtils.isLocalMode(context)) {
                                task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.ERROR_OFFLINE));
                            } else {
                                task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                            }
                        }
                    }
                }, backup);
    }

    /**
     * Lists ride history and passes an empty loading message to startConnection instead of a
     * string resource. What is shown for an empty message depends on the base class.
     */
    public void listarHistorialCarrera(final String wpIdCliente, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, "",
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanHistorialCarrera bean = new BeanHistorialCarrera();
                        String respuesta = "";
                        try {
                            respuesta = callListarHistCarrera(wpIdCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subListarHistCarrera: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // Non-empty replies are mapped to BeanHistorialCarrera, the same type
                            // listarReservas uses.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanHistorialCarrera.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanHistorialCarrera bean_rpta = (BeanHistorialCarrera) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Loads reservations with the LOADING_RESERVAS text. The reply is deliberately parsed into
     * BeanHistorialCarrera, so both lists share one result type and the cast in onError matches.
     */
    public void listarReservas(final String wpIdCliente, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.LOADING_RESERVAS),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanHistorialCarrera bean = new BeanHistorialCarrera();
                        String respuesta = "";
                        try {
                            respuesta = callListarReservas(wpIdCliente);
                            Log.v("WSServiciosCliente", "respuesta del WM subListarReservas: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // Both list operations build and parse the same bean class, so code
                            // that reads the task result can treat reservations and history alike.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanHistorialCarrera.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanHistorialCarrera bean_rpta = (BeanHistorialCarrera) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Fetches configuration through wmObtenerConfiguraciones with the LOADING_CONFIG text. The
     * result is a BeanConfig.
     */
    public void obtenerConfiguraciones(final String wpBeanConfig, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.LOADING_CONFIG),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanConfig bean = new BeanConfig();
                        String respuesta = "";
                        try {
                            respuesta = callObtenerConfiguraciones(wpBeanConfig);
                            Log.v("WSServiciosCliente", "respuesta del WM subObtenerConfiguraciones: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // A non-empty configuration reply is parsed into BeanConfig. Otherwise
                            // the local bean carries the error code and text set in the catch.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanConfig.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        // There is no fallback branch here. When the task has no result, onError
                        // leaves the result message as it was.
                        if (task.getResult() != null) {
                            BeanConfig bean_rpta = (BeanConfig) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        }
                    }
                });
    }

    /**
     * Requests a password reset through wmResetearClaveUser. Its error path differs from the
     * others because of a production check on exception messages.
     */
    public void resetearClaveUser(final String beanResertClaveInput, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanResetearClave bean = new BeanResetearClave();
                        String respuesta = "";
                        try {
                            respuesta = callResetearClaveUser(beanResertClaveInput);
                            Log.v("WSServiciosCliente", "respuesta del WM subResetearClaveUser: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                // In production the user sees only GENERIC_ERROR and the real
                                // exception text goes to the verbose log. In other builds the raw
                                // message is placed in resultado. The ERROR_MSG code is set in
                                // both cases.
                                if (ConfigUtils.isProduction(context)) {
                                    bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                                    Log.v("WSServiciosCliente", "<respuesta del WM subResetearClaveUser: ERROR_MSG> " + nex.getMessage().toString());
                                } else {
                                    bean.setResultado(nex.getMessage().toString());
                                }
                            }
                        } finally {
                            // Successful non-empty replies become a BeanResetearClave. Any
                            // server-side error text therefore comes from the reply's own fields,
                            // not from the production masking above.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanResetearClave.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanResetearClave bean_rpta = (BeanResetearClave) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * A convenience overload that always passes true for callEvenIfBlocked.
     */
    public void solicitarPrecio(final String wpDetBeanServ, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        solicitarPrecioWithFlag(wpDetBeanServ, activityType, true);
    }

    /**
     * Requests a fare through wmSolicitarPrecio using openConnection. The caller's
     * callEvenIfBlocked flag is forwarded unchanged as the last argument, and the base class
     * decides what it controls.
     */
    public void solicitarPrecioWithFlag(final String wpDetBeanServ, final AppConstants.ActivityType activityType, final boolean callEvenIfBlocked) throws NexSOAPWebServiceException {
        Log.v("XXX", "subSolicitarPrecio");
        String mensaje_carga = context.getString(AppStrings.PRICE_LOADING);
        // The loading text defaults to the PRICE_LOADING resource and is replaced by a literal
        // Spanish string only when ConfigUtils reports price-query mode.
        if (ConfigUtils.isPriceQueryMode(context)) {
            mensaje_carga = "Consultando precio";
        }
        // openConnection receives the flag after the listener. Here that argument is
        // callEvenIfBlocked, while verificarEstadoServicio passes false and guardarServicio passes
        // backup.
        openConnection(context, mensaje_carga,
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanTarifa bean = new BeanTarifa();
                        String respuesta = "";
                        try {
                            respuesta = callSolicitarPrecio(wpDetBeanServ);
                            Log.v("WSServiciosCliente", "respuesta del WM subSolicitarPrecio: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                // A failure without a message shows ERROR_OFFLINE only in local
                                // mode; otherwise it shows GENERIC_ERROR. The logic matches
                                // guardarServicio, so a change to one usually belongs in both.
                                if (ConfigUtils.isLocalMode(context)) {
                                    bean.setResultado(context.getString(AppStrings.ERROR_OFFLINE));
                                } else {
                                    bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                                }
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage());
                            }
                        } finally {
                            // The reply maps to BeanTarifa, which the cast in onError expects.
                            // Parsing a different type here would break that cast.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanTarifa.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanTarifa beanRpta = (BeanTarifa) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(beanRpta.getIdResultado()), beanRpta.getResultado());
                        } else {
                            // A missing result reports ERROR_MSG with ERROR_OFFLINE in local mode
                            // and GENERIC_ERROR otherwise, mirroring the choice made in onFinish.
                            if (ConfigUtils.isLocalMode(context)) {
                                task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.ERROR_OFFLINE));
                            } else {
                                task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                            }

                        }
                    }
                }, callEvenIfBlocked);
    }

    /**
     * Finishes and rates a ride through wmTerminarCalificar with the PROCESSING text. The result
     * is a BeanTerminarCalificar, with the generic fallback when the task has no result.
     */
    public void terminarCalificar(final String wpBeanTerminarCalificar, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }

                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanTerminarCalificar bean = new BeanTerminarCalificar();
                        String respuesta = "";
                        try {
                            respuesta = callTerminarCalificar(wpBeanTerminarCalificar);
                            Log.v("WSServiciosCliente", "respuesta del WM subTerminarCalificar: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // Non-empty replies become a BeanTerminarCalificar. An empty reply
                            // stores the default bean, whose result fields have not been set by
                            // this code.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanTerminarCalificar.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanTerminarCalificar bean_rpta = (BeanTerminarCalificar) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            task.setResultMessage(AppConstants.ResultCode.ERROR_MSG, context.getString(AppStrings.GENERIC_ERROR));
                        }
                    }
                });
    }

    /**
     * Creates an electronic voucher through wmValeElectronicoCrear. The reply is mapped to
     * BeanVerificaValeElectronico.
     */
    public void valeElectronicoCrear(final String wpBeanVerificaValeElectronico, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        startConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }
                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanVerificaValeElectronico bean = new BeanVerificaValeElectronico();
                        String respuesta = "";
                        try {
                            respuesta = callValeElectronicoCrear(wpBeanVerificaValeElectronico);
                            Log.v("WSServiciosCliente", "respuesta del WM subValeElectronicoCrear: " + respuesta);
                        } catch (Exception nex) {
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanVerificaValeElectronico.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        // As in actualizarCampoXml and obtenerConfiguraciones, there is no else
                        // branch. A null result leaves the task's message untouched.
                        if (task.getResult() != null) {
                            BeanVerificaValeElectronico bean_rpta = (BeanVerificaValeElectronico) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        }
                    }
                });
    }

    /**
     * Checks service state through openConnection with the flag fixed at false, unlike
     * solicitarPrecioWithFlag, which lets the caller choose.
     */
    public void verificarEstadoServicio(final String wpBeanVerifEstadoServ, final AppConstants.ActivityType activityType) throws NexSOAPWebServiceException {
        openConnection(context, context.getString(AppStrings.PROCESSING),
                activityType, new ConnectionListener() {
                    @Override
                    public void onPrepare(AbstractHttpTask task) {
                        if (!NetworkUtils.isConnected(context)) {
                            ToastUtils.show(context, context.getString(AppStrings.CONNECTION_ERROR));
                        }

                    }

                    @Override
                    public void onFinish(AbstractHttpTask task) {
                        Log.v("TMA", "1");
                        BeanVerificarTerminoServicio bean = new BeanVerificarTerminoServicio();
                        String respuesta = "";
                        try {
                            respuesta = callVerificarEstadoServicio(wpBeanVerifEstadoServ);
                            Log.v("WSServiciosCliente", "respuesta del WM subVerificarEstadoServicio: " + respuesta);
                        } catch (Exception nex) {
                            // This is the only handler that prints the stack trace before building
                            // the error bean. The extra trace goes to standard error; the stored
                            // result is unaffected.
                            nex.printStackTrace();
                            if (nex.getMessage() == null) {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_NOMSG.getCode());
                                bean.setResultado(context.getString(AppStrings.GENERIC_ERROR));
                            } else {
                                bean.setIdResultado(AppConstants.ResultCode.ERROR_MSG.getCode());
                                bean.setResultado(nex.getMessage().toString());
                            }
                        } finally {
                            // The state reply maps to BeanVerificarTerminoServicio, which the
                            // onError cast below relies on.
                            task.setHttpResponseObject(!respuesta.isEmpty() ? BeanMapper.fromJson(respuesta, BeanVerificarTerminoServicio.class) : bean);
                        }
                    }

                    @Override
                    public void onCancel(AbstractHttpTask task) {
                    }

                    @Override
                    public void onError(AbstractHttpTask task) {
                        if (task.getResult() != null) {
                            BeanVerificarTerminoServicio bean_rpta = (BeanVerificarTerminoServicio) task.getResult();
                            task.setResultMessage(AppConstants.ResultCode.fromCode(bean_rpta.getIdResultado()), bean_rpta.getResultado());
                        } else {
                            // This fallback uses ERROR_NOMSG with a literal Spanish text, while
                            // the other operations use ERROR_MSG with a string resource. Code that
                            // switches on the result code sees a different value for this
                            // operation.
                            task.setResultMessage(AppConstants.ResultCode.ERROR_NOMSG, "No se pudo obtener respuesta");
                        }
                    }
                }, false);
    }

    /**
     * Passes the context straight to the base constructor. The methods here read the inherited
     * context once it is set there.
     */
    public ClienteSoapService(Context context) throws NexSOAPWebServiceException {
        super(context);
    }

    /**
     * Forwards ref_show to the base constructor unchanged. Its meaning is defined by
     * SOAPWebService, not by this class.
     */
    public ClienteSoapService(Context context, int ref_show) throws NexSOAPWebServiceException {
        super(context, ref_show);
    }
}
