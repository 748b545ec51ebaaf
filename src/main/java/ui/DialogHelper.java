package ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog2.LoadingDialog;

/**
 * Dialog and soft-input helper of one screen: show() puts the loading dialog up, attach() takes
 * the keyboard away from a field. Not app.location.DialogHelper (the location settings binder).
 */
public class DialogHelper {
    private final AppCompatActivity activity;
    private LoadingDialog loadingDialog;

    public DialogHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void show() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void attach(EditText field) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }
}
