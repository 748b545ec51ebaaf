/*
 * Shows the host activity's phone-number dialog when button id 6 of a message dialog is clicked,
 * building it only on the first click. The dialog and its continue button are kept on the host
 * through static accessors, so later clicks show the same instance again. Pressing continue
 * dismisses that dialog and then hides the soft keyboard.
 */
package com.belrofen.taxi.activity.a355;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrofen.taxi3222222.R;

import app.dialog.DialogBuilder;

import message.MessageDialog;

class PhoneDialogListener implements MessageDialog.DialogListener {
    final ActServiceCreate355 host;

    PhoneDialogListener(ActServiceCreate355 host) {
        this.host = host;
    }

    @Override
    public void onButtonClick(MessageDialog dialog, int btnId) {
        if (btnId == 6) {
            // A dialog stored on the host by an earlier click is reused, so the layout is inflated
            // only once per host.
            if (ActServiceCreate355.getPhoneDialog(this.host) != null) {
                ActServiceCreate355.getPhoneDialog(this.host).show();
            } else {
                DialogBuilder dialogBuilder = new DialogBuilder(this.host.context, R.layout.dialog_phone_number);
                dialogBuilder.setCancelable(true);

                // The continue button comes from the builder's inflated layout and is stored on
                // the host before create(), so its click handler is attached to the view the
                // dialog will show.
                ActServiceCreate355.setPhoneContinueButton(this.host, dialogBuilder.findView(R.id.dlg_phnumber_btn_continuar));
                ActServiceCreate355.getPhoneContinueButton(this.host).setOnClickListener(this::onContinueClick);

                ActServiceCreate355.setPhoneDialog(this.host, dialogBuilder.create());
                ActServiceCreate355.getPhoneDialog(this.host).show();
            }
        }
    }

    private void onContinueClick(View v) {
        ActServiceCreate355.getPhoneDialog(this.host).dismiss();
        // The keyboard is hidden through the activity's window token, because the dialog's own
        // views are gone once it is dismissed.
        InputMethodManager imm = (InputMethodManager) this.host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View vSoft = this.host.getActivity().getCurrentFocus();
        // When nothing has focus, a new unattached View supplies the token, so vSoft is never
        // dereferenced as null.
        imm.hideSoftInputFromWindow((vSoft == null) ? new View(this.host.getActivity()).getWindowToken() : vSoft.getWindowToken(), 0);
    }
}
