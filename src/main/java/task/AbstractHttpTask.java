package task;

import android.content.Context;
import android.util.Log;

import app.base.BaseActivity;
import app.state.AsyncTask;
import app.util.AppConstants;
import app.util.AppConstants.ResultCode;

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
     * Runs on the main thread before the request; false skips the request and onResult.
     */
    protected abstract boolean checkConnection();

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
