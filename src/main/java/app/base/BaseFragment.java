/*
 * Base fragment with the same per-request result stores and handleResult flow as BaseActivity, but
 * it binds @SDBindView fields against its own root view and shows progress with a ProgressDialog.
 * onCreateView inflates layoutId when it is non-zero, stores the root view and binds fields, and
 * onViewCreated then calls initControls and onArgumentsReady. The start and finish counters keep
 * the dialog open until every started request has ended. onResume rebuilds the dialog from the
 * saved message and request id when requests are still open after onDetach dropped it.
 * setRetainInstance keeps these fields across activity recreation.
 */
package app.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dialog.BlockingAlertDialog;
import app.dialog.BottomBlockingDialog;
import app.util.AppConstants.MessageType;
import app.util.AppConstants.ResultCode;
import progress.ProgressDialog;
import network.NetworkUtils;
import task.AbstractHttpTask;

import java.lang.reflect.Field;
import java.util.HashMap;

import pe.com.selnelia.binder.SDBindView;

public class BaseFragment extends Fragment {
    private View rootView;
    public String tag = getClass().getSimpleName();
    protected ProgressDialog progressDialog;
    private int startedCount = 0;
    private int finishedCount = 0;

    private int layoutId;
    /**
     * The last message and request id passed to showProgress, kept so onResume can rebuild the
     * dialog.
     */
    private String progressMessage;
    private long progressRequestId;
    private int firstArg;
    private int secondArg;

    private HashMap models = new HashMap();
    private HashMap messages = new HashMap();
    private HashMap resultCodes = new HashMap();
    private boolean adaptToKeyboard = false;
    private int refreshInterval;

    private Handler handler = new Handler();
    /**
     * Runs onRefresh and then re-posts itself after refreshInterval milliseconds, until it is
     * removed from the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            BaseFragment.this.onRefresh();
            BaseFragment.this.handler.postDelayed(this, (long) BaseFragment.this.refreshInterval);
        }
    };

    // Assigns every @SDBindView field of this class to the view with the annotated id
    private void bindViews() {
        // Scans only this class's own declared fields, unlike BaseActivity, so annotated fields
        // declared in a parent fragment class stay unbound.
        Field[] declaredFields = getClass().getDeclaredFields();
        int length = declaredFields.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                return;
            }
            Field field = declaredFields[i];
            if (field.isAnnotationPresent(SDBindView.class)) {
                field.setAccessible(true);
                try {
                    // findView reads rootView, so this must run after setRootView; a negative id
                    // yields null.
                    field.set(this, findView(((SDBindView) field.getAnnotation(SDBindView.class)).value()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
    }

    public void putModel(AbstractHttpTask model, long requestId) {
        this.models.put(Long.valueOf(requestId), model);
    }

    public void putMessage(String message, long requestId) {
        this.messages.put(Long.valueOf(requestId), message);
    }

    public void putResultCode(int resultCode, long requestId) {
        this.resultCodes.put(Long.valueOf(requestId), Integer.valueOf(resultCode));
    }

    public void putResultType(ResultCode resultType, long requestId) {
        this.resultCodes.put(Long.valueOf(requestId), Integer.valueOf(resultType.getCode()));
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Counts the call and saves the message and id for onResume. The first call creates the
     * dialog, while later calls update its message on the UI thread; every call then sets the
     * request id and shows the dialog.
     */
    public void showProgress(final String message, final long requestId) {
        this.startedCount++;
        this.progressMessage = message;
        this.progressRequestId = requestId;
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getActivity(), message);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    BaseFragment.this.progressDialog.setMessage(message);
                }
            });
        }
        this.progressDialog.setRequestId(requestId);
        this.progressDialog.show();
    }

    /**
     * Negative ids return null without touching rootView; any other id is searched under the root
     * view, which must already be set.
     */
    public final View findView(int id) {
        if (id < 0) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    /**
     * Requires a code stored for requestId, with no ERROR_SERVER fallback; a missing one throws
     * NullPointerException on unboxing.
     */
    public ResultCode getResultType(long requestId) {
        return ResultCode.fromCode(((Integer) this.resultCodes.get(Long.valueOf(requestId))).intValue());
    }

    public AbstractHttpTask getModel(long requestId) {
        return (AbstractHttpTask) this.models.get(Long.valueOf(requestId));
    }

    public String getMessage(long requestId) {
        return (String) this.messages.get(Long.valueOf(requestId));
    }

    protected void onMessageDismissed(long requestId) {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subAccDesMensaje()");
    }

    /**
     * Same dispatch as BaseActivity.handleResult, with the dialogs built on getContext().
     */
    public void handleResult(long requestId) {
        ResultCode type = getResultType(requestId);
        switch (type) {
            case OK_MSG:
            case ERROR_MSG:
            case ALGUNERROR:
                if (NetworkUtils.isConnected(getContext())) {
                    if (new BlockingAlertDialog(getContext(), getMessage(requestId), MessageType.INFORMATION).showBlocking() == 1) {
                        onMessageDismissed(requestId);
                        return;
                    }
                    break;
                }
                if (new BottomBlockingDialog(getContext(), getMessage(requestId), MessageType.INFORMATION).showBlocking() == 1) {
                    onMessageDismissed(requestId);
                }
                break;
            case OK_NOMSG:
            case ERROR_NOMSG:
                onMessageDismissed(requestId);
                return;
            case ERROR_SERVER:
                onMessageDismissed(requestId);
                return;
            default:
                break;
        }
    }

    protected void initActionBar() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subIniActionBar()");
    }

    protected void initControls() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subSetControles()");
    }

    /**
     * Counts even when no dialog is open, unlike BaseActivity.endProcess. For example, after two
     * showProgress calls, the first endProcess leaves the counts at 2 and 1 and keeps the dialog;
     * the second dismisses it.
     */
    public void endProcess(long requestId) {
        this.finishedCount++;
        if (this.progressDialog == null || this.startedCount != this.finishedCount) {
            Log.e("TESTING", "no cerrado, aun hay mas procesos por completar :3 ");
            return;
        }
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the counters, stores and saved progress state through
        // activity recreation.
        setRetainInstance(true);
        initActionBar();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When layoutId is 0, the superclass supplies the view, which may be null.
        View currentView = this.layoutId != 0 ? inflater.inflate(this.layoutId, container, false) : super.onCreateView(inflater, container, bundle);
        setRootView(currentView);
        bindViews();
        return currentView;
    }

    public void onDetach() {
        super.onDetach();
        // Drops the dialog but keeps the counters, so onResume can show it again if requests are
        // still open.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides here: {GRANTED, DENIED} counts as granted, whereas
        // BaseActivity needs every entry granted. An empty array counts as denied.
        onPermissionResult(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public void onResume() {
        super.onResume();
        // Rebuilds the dialog when requests have started but not all ended, for example with
        // counts of 3 and 1 after onDetach dismissed it.
        if (this.progressDialog == null && this.startedCount > this.finishedCount) {
            this.progressDialog = new ProgressDialog(getActivity(), this.progressMessage);
            this.progressDialog.setRequestId(this.progressRequestId);
            this.progressDialog.show();
        }
        if (getView() != null) {
            // The root view must be focusable and focused to receive key events; that is how the
            // back key reaches onBackKey.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the release of the back key is passed on; returning true from onBackKey
                    // consumes it.
                    if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return BaseFragment.this.onBackKey();
                }
            });
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initControls();
        // Runs after initControls, passing the fragment's arguments Bundle, which may be null.
        onArgumentsReady(getArguments(), getFirstArg(), getSecondArg());
    }

    public int getFirstArg() {
        return this.firstArg;
    }

    public int getSecondArg() {
        return this.secondArg;
    }

    protected void onRefresh() {
    }

    public void onArgumentsReady(Bundle arguments, int firstArg, int secondArg) {
    }

    public void onPermissionResult(int requestCode, boolean granted) {
    }

    /**
     * Return true to consume the back key; false lets it through to the activity.
     */
    public boolean onBackKey() {
        return false;
    }
}
