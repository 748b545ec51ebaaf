package task;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;
import app.state.AsyncTask;
import app.taxi.ServerConfig;
import app.util.AppConstants;
import app.util.AppConstants.ResultCode;
import network.NetworkUtils;
import okhttp3.OkHttpClient;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.selnelia.bean.BeanMapper;
import res.AppStrings;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP request run as a task. On the main thread it shows the caller's progress dialog and checks
 * checkConnection; the request (runInBackground) runs on a background thread; back on the main
 * thread onResult runs and the request code, result object, result code and message go to the
 * calling BaseActivity, whose handleResult hands them to its onMessageDismissed.
 */
public abstract class AbstractHttpTask extends AsyncTask {

    protected Context context;
    private String title;
    private AppConstants.ActivityType activityType;
    private int processId;
    private boolean showDialog;
    private boolean canRun;

    private Object result;
    // Stays ERROR_SERVER when the task sets no code, as BaseActivity reads a missing code.
    private ResultCode resultCode = ResultCode.ERROR_SERVER;
    private String message;

    public AbstractHttpTask(Context context, String title, AppConstants.ActivityType activityType, int processId) {
        this(context, title, activityType, processId, true);
    }

    public AbstractHttpTask(Context context, String title, AppConstants.ActivityType activityType, int processId, boolean showDialog) {
        this.context = context;
        this.title = title;
        this.activityType = activityType;
        this.processId = processId;
        this.showDialog = showDialog;
    }

    /**
     * The request itself, on a background thread.
     */
    protected abstract void runInBackground();

    /**
     * Runs on the main thread before the request; false skips the request and onResult. Without a
     * network the request is skipped with the no-connection message.
     */
    protected boolean checkConnection() {
        if (!NetworkUtils.isConnected(context)) {
            setResultMessage(ResultCode.ERROR_MSG, context.getString(AppStrings.no_connection));
            return false;
        }
        return true;
    }

    /**
     * The app server's API (ServerConfig.getBaseUrl), on a client that waits up to 60 s to connect
     * and to read.
     */
    protected STLogicRetrofit serverApi() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        return retrofit.create(STLogicRetrofit.class);
    }

    /**
     * Runs the call and keeps its reply: a 200 with a body gives OK_NOMSG with the body as the
     * result, a 200 without one ERROR_NOMSG, another code or a failure ERROR_MSG.
     */
    protected void executeCall(Call<?> call) {
        try {
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url());
            Response<?> response = call.execute();
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                if (response.body() != null) {
                    setResultMessage(ResultCode.OK_NOMSG, "");
                } else {
                    setResultMessage(ResultCode.ERROR_NOMSG, "");
                }
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                setResultMessage(ResultCode.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResultMessage(ResultCode.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    /**
     * Runs on the main thread after the request, before the result is handed to the caller.
     */
    protected void onResult() {
    }

    /**
     * Runs on the main thread when the task is cancelled.
     */
    protected void onCancel() {
    }

    public void setHttpResponseObject(Object result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResult() {
        return (T) result;
    }

    public void setResultMessage(ResultCode resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * The server's result id and text, as its beans carry them (idResultado, resultado). An id
     * that is no ResultCode leaves no code, and the caller reads ERROR_SERVER.
     */
    public void setHttpResponseIdMessage(int idResultado, String message) {
        setResultMessage(ResultCode.fromCode(idResultado), message);
    }

    public int getProcessId() {
        return processId;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog && getListener() != null) {
            getListener().showProgress(title, processId);
        }
        canRun = checkConnection();
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (canRun) {
            // A request that throws still reaches onResult and the caller, with what it set.
            try {
                runInBackground();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "runInBackground: " + e.getMessage());
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object parameter) {
        if (canRun) {
            onResult();
        }
        deliver();
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        super.cancel(mayInterruptIfRunning);
        onCancel();
        if (showDialog && getListener() != null) {
            getListener().endProcess(processId);
        }
    }

    /**
     * The screen that gets the result, or null when the caller is none.
     */
    public BaseActivity getListener() {
        if (activityType == AppConstants.ActivityType.SD_COMPACT_ACTIVITY && context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    private void deliver() {
        BaseActivity caller = getListener();
        if (caller == null) {
            Log.i(getClass().getSimpleName(), "Sin pantalla para el resultado " + processId + ": " + resultCode + " " + message);
            return;
        }
        caller.putModel(this, processId);
        caller.putMessage(message, processId);
        caller.putResultType(resultCode != null ? resultCode : ResultCode.ERROR_SERVER, processId);
        if (showDialog) {
            caller.endProcess(processId);
        }
        caller.handleResult(processId);
    }
}
