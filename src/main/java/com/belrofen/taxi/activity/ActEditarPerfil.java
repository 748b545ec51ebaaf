/*
 * Lets a signed-in client view and edit their profile: name, birthday, phone, password, PIN, photo
 * and the notification-sound setting, and shows the balance and cost centre when they apply. Every
 * change is sent as a background task that carries a request code, and onMessageDismissed later
 * dispatches on the task's process id, whose case labels are the same values as the request-code
 * fields. The shared BeanClienteUsuario from ApplicationClass is read and edited in place, and
 * persistUser writes it to the local database. The photo is cached as a file at photoPath;
 * onResume downloads it when that file is missing. Logging out wipes local data before the login
 * screen opens.
 */
package com.belrofen.taxi.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.util.AppConstants;
import app.util.DateUtils;
import app.util.ImageUtils;
import app.util.PreferencesUtils;
import app.util.TextUtils2;
import app.notification.ImeiHelper;
import app.dao.AppDao;
import app.dialog.Dialogs;
import app.request.FetchClientInfoTask;
import app.request.UpdatePasswordTask;
import app.request.UpdatePhotoTask;
import app.request.UpdateProfileTask;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import config.ConfigUtils;
import config.ErrorMessages;
import app.taxi.ServerConfig;

import app.base.BaseActivity;

import message.MessageBar;
import ui.ToastUtils;

import util.PlateFormatter;
import picker.ImagePickerHelper;
import app.util.ActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.http.ClienteSoapService;
import pe.com.renlerel.http.DownloadPhotoTask;

/**
 * Screen controller whose buttons are all routed through the single onClick below. Server replies
 * come back through onMessageDismissed and onPermissionResult.
 */
public class ActEditarPerfil extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a field so the anonymous listeners below can use this activity as a Context without
	 * writing ActEditarPerfil.this.
	 */
	private Context context = this;

	/**
	 * Checked before opening the image picker, and requested again when it is missing.
	 */
	private static String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
	/**
	 * Request codes passed to the background tasks. onMessageDismissed switches on the same
	 * numbers as literals, so changing a value here also means changing the matching case label
	 * there.
	 */
	private final int verifyPasswordRequestCode = 4;
	private final int updatePassRequestCode = 5;
	private final int updatePinRequestCode = 8;
	private final int updateProfileRequestCode = 1;
	private final int editProfileRequestCode = 2;
	private final int clientInfoRequestCode = 3;
	private final int cameraPermissionRequestCode = 1000;
	private final int photoDownloadRequestCode = 7;
	private final int photoUploadRequestCode = 11;
	private final int phoneVerifyRequestCode = 2000;
	private String photoPath; //Almacena la ruta de la imagen del usuario almacenada en el dispositivo movil
	/**
	 * Working copy of the signed-in user, reloaded from ApplicationClass by populateFields and
	 * validateAndUpdateProfile. It is the object that persistUser saves and that the date picker
	 * and phone result write into.
	 */
	private BeanClienteUsuario currentUser;
	@SDBindView(R.id.edtrp_imv_foto)
	CircleImageView imvFotoPerfil;


	/**
	 * Error slot for the password field, filled by the verify and update failure branches of
	 * onMessageDismissed.
	 */
	@SDBindView(R.id.aep_code_msg)
	TextInputLayout tilMensajeError;
	@SDBindView(R.id.edtrp_edt_pin_nuevo)
	EditText edtPinNuevo;
	@SDBindView(R.id.aep_code_msg_pin)
	TextInputLayout tilMensajeErrorPin;
	@SDBindView(R.id.edtrp_edt_pin_nuevo_repeat)
	EditText edtPinNuevoRepetir;
	@SDBindView(R.id.aep_code_msg_pin_repeat)
	TextInputLayout tilMensajeErrorPinRepeat;
	@SDBindView(R.id.edtrp_edt_clave_nuevo)
	EditText edtClaveNuevo;
	@SDBindView(R.id.edtrp_edt_telefono)
	TextView edtTelefono;
	@SDBindView(R.id.edtrp_lyt_telefono)
	LinearLayout lytTelefono;
	@SDBindView(R.id.edtrp_edt_nombre)
	EditText edtNombre;
	@SDBindView(R.id.edtrp_edt_cumple)
	TextView txvCumple;
	@SDBindView(R.id.edtrp_edt_dni)
	EditText edtDNI;
	@SDBindView(R.id.edtrp_txv_email)
	TextView txvEmail;

	@SDBindView(R.id.edtrp_view_centro_costo)
	View viewCentroCosto;


	@SDBindView(R.id.edtrp_edt_centro_costo)
	TextView edtCentroCosto;


	@SDBindView(R.id.edtrp_view_pin_seguridad)
	View viewPinSeguridad;
	@SDBindView(R.id.edtrp_edt_saldo)
	TextView txvSaldo;
	@SDBindView(R.id.edtrp_edt_saldo_title)
	TextView txvSaldoTitle;
	@SDBindView(R.id.edtrp_view_saldo)
	View viewSaldo;
	@SDBindView(R.id.edtrp_edt_saldo_loading)
	View viewLoading;
	@SDBindView(R.id.edtrp_btn_verificar_clave)
	View btnVerificarClave;
	@SDBindView(R.id.edtrp_btn_actualizar_clave)
	View btnActualizarClave;
	@SDBindView(R.id.edtrp_btn_cerrar)
	View btnCerrarSession;
	@SDBindView(R.id.edtrp_imb_camera)
	View imbCamera;
	@SDBindView(R.id.edtrp_btn_actualizar)
	View btnActualizarPerfil;
	@SDBindView(R.id.edtrp_btn_actualizar_pin)
	View btnActualizarPin;
	/**
	 * Reflects and stores the notification-sound preference through loadNotificationSetting and
	 * saveNotificationSetting.
	 */
	@SDBindView(R.id.edtrp_edt_switch)
	SwitchCompat swtNotificacion;


	/**
	 * Last step of logout, run only after the server accepts the session close (case 2 in
	 * onMessageDismissed). Local data is wiped first, and the login screen opens only if that wipe
	 * reports success; otherwise the user stays here and sees a toast.
	 */
	private void goToLogin() {
		if (clearLocalSessionData()) {
			Intent intent = new Intent(context, ActLogin.class);

			if (ConfigUtils.isSatelital(context)) {
				intent = new Intent(context, ActLogin.class);

				Log.v("XXX", "isSatelital3555555");

			}


			// This check runs after the satellite one, so when both flags are set the
			// ActFlujoLogin355 screen wins.
			if (ConfigUtils.isFlow355Variant(context)) {
				intent = new Intent(context, ActFlujoLogin355.class);

				Log.v("XXX", "isSatelital3555555");

			}

			// CLEAR_TOP together with finish() drops this screen so that Back from login does not
			// return to a signed-out profile.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			ToastUtils.show(context, getString(R.string.mp_editar_perfil_not_delete_data));
		}
	}

	/**
	 * Second half of the two-step password change: the same field that first held the current
	 * password now holds the new one.
	 */
	private void sendPasswordUpdate() {
		Log.i("XXX", "subHttpActualizarClave");
		String newPassword = edtClaveNuevo.getText().toString().trim();

		if (newPassword.isEmpty()) {
			Dialogs.showMessage(context, getString(R.string.mg_datos_requeridos));
			return;
		}

		try {
			BeanClienteUsuario lbeanClienteUsuario = ApplicationClass.getInstance().getUsuario();
			BeanUpdatePass nbeanUpdatePass = new BeanUpdatePass();
			nbeanUpdatePass.setIdCliente(lbeanClienteUsuario.getIdCliente());
			nbeanUpdatePass.setClave(newPassword);
			// update=true marks this as a change rather than a check; verifyPassword sends the
			// same bean with false.
			nbeanUpdatePass.setUpdate(true);
			new UpdatePasswordTask(this, nbeanUpdatePass, getString(R.string.mp_editar_perfil_http_actualizar_clave), AppConstants.ActivityType.SD_COMPACT_ACTIVITY, updatePassRequestCode).start();

		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
		}
	}


	/**
	 * Saves the PIN by resending the whole user profile under request code 8. On success, case 8
	 * of onMessageDismissed clears both PIN fields.
	 */
	private void sendPinUpdate(String pin) {
		try {
			BeanClienteUsuario user = ApplicationClass.getInstance().getUsuario();
			// Writes into the shared user object itself, so the PIN stays set locally even if the
			// request fails.
			user.setPinSeguridad(pin);
			user.setCodigoIMEI(ImeiHelper.fetchImei());
			new UpdateProfileTask(this, user, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, updatePinRequestCode).start();
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpActualizarPin>: " + ex.getMessage());
		}
	}

	/**
	 * Serializes the whole user and calls the service's cerrarSession with request code 2. On
	 * success, case 2 of onMessageDismissed leads to goToLogin.
	 */
	private void sendProfileUpdate() {

		try {
			String jsonParams = BeanMapper.toJson(ApplicationClass.getInstance().getUsuario());
			new ClienteSoapService(context, editProfileRequestCode).cerrarSession(jsonParams, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + ex.getMessage());
		}
	}

	/**
	 * Validates the name, birthday and phone, copies them into the shared user, and sends it under
	 * request code 1. On success, persistUser and populateFields run.
	 */
	private void validateAndUpdateProfile() {
		String nombres = this.edtNombre.getText().toString().trim();
		String cumple = this.txvCumple.getText().toString().trim();
		String phone = this.edtTelefono.getText().toString().trim();

		// An empty phone blocks the update just as an empty name or birthday does. The placeholder
		// texts that populateFields shows for a missing name or birthday are also rejected as if
		// they were empty.
		boolean notRequired = phone.isEmpty();
		if (notRequired || nombres.isEmpty() || cumple.isEmpty() || cumple.equals(getString(R.string.mp_editar_perfil_no_bithday)) || nombres.equals(getString(R.string.mp_editar_perfil_no_name))) {
			Dialogs.showMessage(context, getString(R.string.mg_datos_requeridos));
			return;
		}

		try {
			// Edits go into the application-wide user object, not a copy, so the screen's own
			// fields and later reads see the new values even before the server answers.
			currentUser = ApplicationClass.getInstance().getUsuario();
			currentUser.setNombreCompleto(nombres);
			currentUser.setDtfechaNacimiento(cumple);
			currentUser.setCelular(phone);
			currentUser.setCodigoIMEI(ImeiHelper.fetchImei());

			new UpdateProfileTask(this, currentUser, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, updateProfileRequestCode).start();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + e.getMessage());
		}
	}

	/**
	 * Requests fresh client data under code 3, and only the prepaid balance of the reply is used
	 * (see onClientInfoResult).
	 */
	private void loadClientData() {
		BeanClienteUsuario user = ApplicationClass.getInstance().getUsuario();
		new FetchClientInfoTask(this, user.getIdCliente(), AppConstants.ActivityType.SD_COMPACT_ACTIVITY, clientInfoRequestCode).start();
	}

	/**
	 * First step of the password change: the typed text is checked as the current password.
	 * Success swaps the verify button for the update button in case 4 of onMessageDismissed.
	 */
	private void verifyPassword() {
		Log.i("XXX", "subHttpVerificarClave");
		String newPassword = edtClaveNuevo.getText().toString().trim();

		if (newPassword.isEmpty()) {
			Dialogs.showMessage(context, getString(R.string.mg_datos_requeridos));
			return;
		}

		try {
			BeanClienteUsuario lbeanClienteUsuario = ApplicationClass.getInstance().getUsuario();
			BeanUpdatePass nbeanUpdatePass = new BeanUpdatePass();
			nbeanUpdatePass.setIdCliente(lbeanClienteUsuario.getIdCliente());
			nbeanUpdatePass.setClave(newPassword);
			nbeanUpdatePass.setUpdate(false);
			new UpdatePasswordTask(this, nbeanUpdatePass, getString(R.string.mp_editar_perfil_http_validar_clave), AppConstants.ActivityType.SD_COMPACT_ACTIVITY, verifyPasswordRequestCode).start();

		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
		}


	}

	/**
	 * The switch value is stored inverted: checked saves an empty value and unchecked saves
	 * "Sonido". loadNotificationSetting reads it back the same way, so the two must change
	 * together.
	 */
	private void saveNotificationSetting(Boolean IsTrue) {

		if (IsTrue) {
			PreferencesUtils.setSharedValue(context, "sdkey_NotificationSound", "");

		} else {
			PreferencesUtils.setSharedValue(context, "sdkey_NotificationSound", "Sonido");

		}


	}

	private void loadNotificationSetting() {
		String contenido = PreferencesUtils.getSharedValue(context, "sdkey_NotificationSound");
		if (contenido.isEmpty()) {
			swtNotificacion.setChecked(true);
		} else {
			swtNotificacion.setChecked(false);
		}
	}


	/**
	 * The picker's result is handled in onActivityResult under request code 234.
	 */
	private void openImagePicker() {
		ImagePickerHelper.openPicker(this, "");
	}

	/**
	 * Checks the PIN fields one at a time and stops at the first problem. An error is cleared only
	 * once its field passes, and a mismatch leaves the first field's error off and sets the error
	 * on the repeat field.
	 */
	private void updatePinFromFields() {
		String pin = edtPinNuevo.getText().toString().trim();
		String pinRepeat = edtPinNuevoRepetir.getText().toString().trim();

		if (pin.isEmpty()) {
			tilMensajeErrorPin.setError("Ingrese el nuevo pin");
			return;
		}

		tilMensajeErrorPin.setErrorEnabled(false);

		if (pinRepeat.isEmpty()) {
			tilMensajeErrorPinRepeat.setError("Vuelva a escribir el pin");
			return;
		}

		tilMensajeErrorPinRepeat.setErrorEnabled(false);

		if (pin.equals(pinRepeat)) {
			sendPinUpdate(pin);
		} else {
			tilMensajeErrorPinRepeat.setError("Los pin no coinciden");
		}
	}

	/**
	 * Sends the image bytes together with the local path. A reply under code 11 reloads the image
	 * and shows a confirmation; a failure shows an error snackbar.
	 */
	private void uploadPhoto(int requestCode, byte[] data, String path) {
		BeanClienteUsuario user = ApplicationClass.getInstance().getUsuario();
		BeanFotoPerfil photoData = new BeanFotoPerfil();
		photoData.setIdCliente(user.getIdCliente());
		photoData.setIdEmpresa(user.getIdEmpresa());
		photoData.setPathImage(path);
		photoData.setImage(data);
		new UpdatePhotoTask(this, photoData, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, requestCode).start();
	}

	/**
	 * Returns true when any payment type stored in the local database has id 8. Both balance
	 * display and balance loading depend on this result, and any database exception counts as
	 * false.
	 */
	private boolean hasPrepaidPayment() {
		try {
			AppDao appDao = new AppDao(this);
			ArrayList<BeanTipoPago> paymentTypes = appDao.getPaymentTypes();

			for (BeanTipoPago payment : paymentTypes) {
				if (payment.getIdTipoPago() == 8) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Handles the download reply (code 7). The file is written only when the result id is 2 and
	 * bytes are present, and then the view is refreshed from the same path that photoPath holds.
	 */
	private void saveProfilePhoto(long taskId) {
		BeanFotoPerfil result = (BeanFotoPerfil) getModel(taskId).getResult();

		if (result.getIdResultado() == 2 && result.getImage() != null) {
			String saveImageStr = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + ApplicationClass.getInstance().getUsuario().getIdCliente());
			File file = new File(saveImageStr);
			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}

			// try-with-resources closes the stream, so a failed write only prints the stack trace
			// and leaves the previous image in place.
			try (FileOutputStream out = new FileOutputStream(saveImageStr)) {
				out.write(result.getImage());
				out.flush();
				out.close();
				loadProfileImage();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Refreshes every field from the shared user, substituting the placeholder strings when the
	 * name or birthday is empty. It is called on start and again after profile, balance and
	 * client-info updates.
	 */
	private void populateFields() {
		currentUser = ApplicationClass.getInstance().getUsuario();

		if (currentUser.getNombreCompleto() != null && !currentUser.getNombreCompleto().equals("")) {
			edtNombre.setText(currentUser.getNombreCompleto());
		} else {
			edtNombre.setText(getString(R.string.mp_editar_perfil_no_name));
		}

		// The phone field is filled only when the user has a phone. A number saved under the
		// "VerificarTelefono" preference takes priority over the stored one.
		if (currentUser.getCelular() != null) {

			String nuevoCelular = PreferencesUtils.getSharedValue(context, "VerificarTelefono");

			if (!nuevoCelular.isEmpty()) {

				edtTelefono.setText(nuevoCelular);

			} else {
				edtTelefono.setText(currentUser.getCelular());
			}

		}

		if (currentUser.getDtfechaNacimiento() != null && !currentUser.getDtfechaNacimiento().equals("")) {
			txvCumple.setText(DateUtils.formatDate(currentUser.getDtfechaNacimiento(), "dd/MM/yyyy"));
		} else {
			txvCumple.setText(getString(R.string.mp_editar_perfil_no_bithday));
		}

		// The balance block is shown only for users with payment type 8. A negative balance
		// switches the title to the debt text; for example, -12.5 is shown as formatted by
		// formatDecimal with 2 decimals.
		if (hasPrepaidPayment()) {
			viewSaldo.setVisibility(View.VISIBLE);

			if (currentUser.getSaldoPrepago() < 0) {
				txvSaldoTitle.setText(getString(R.string.mp_editar_perfil_deuda));
			}

			txvSaldo.setText(TextUtils2.formatDecimal(currentUser.getSaldoPrepago(), 2));
		} else {
			viewSaldo.setVisibility(View.GONE);
		}

		// A null or empty cost-centre code hides the whole block; otherwise the code is shown.
		if (PlateFormatter.isNullOrEmpty(currentUser.getCodCentroCosto())) {
			viewCentroCosto.setVisibility(View.GONE);
		} else {
			edtCentroCosto.setText(currentUser.getCodCentroCosto());
		}

		// The security-PIN section is hidden every time the fields are refreshed, whatever state
		// it was in.
		viewPinSeguridad.setVisibility(View.GONE);
		txvEmail.setText(currentUser.getEmail());
		edtDNI.setText(currentUser.getDni());
	}

	/**
	 * Receives the client-info reply on both success and failure and always hides the balance
	 * spinner. On success, only the prepaid balance is copied into currentUser before it is saved
	 * and the screen is redrawn.
	 */
	private void onClientInfoResult(boolean isSuccess, long taskId) {
		viewLoading.setVisibility(View.GONE);

		if (isSuccess) {
			BeanClienteUsuario updatedUser = (BeanClienteUsuario) getModel(taskId).getResult();
			currentUser.setSaldoPrepago(updatedUser.getSaldoPrepago());

			persistUser();
			populateFields();
		} else {
			Log.e("setInformacionCliente", "" + getModel(taskId).getResult());
		}
	}

	/**
	 * A missing or unreadable file yields null, and the current image is kept.
	 */
	private void loadProfileImage() {
		Bitmap bitmap = ImageUtils.loadBitmap(photoPath);
		if (bitmap != null) {
			imvFotoPerfil.setImageBitmap(bitmap);
		}
	}

	/**
	 * Writes currentUser to the local client table, then clears the user held by ApplicationClass.
	 */
	private void persistUser() {
		new AppDao(this).updateClient(currentUser);
		ApplicationClass.getInstance().setUsuario(null);
	}

	/**
	 * Deletes all local tables, the in-memory user and preferences. The result comes only from
	 * deleteAllClients, and any exception returns false, which makes goToLogin stay on this
	 * screen.
	 */
	private boolean clearLocalSessionData() {
		try {
			AppDao appDao = new AppDao(this);
			appDao.deleteAllData();
			appDao.deleteAllFavoriteRoutes();
			appDao.deleteComboFields();
			appDao.deleteComboItems();
			appDao.deleteTextFields();
			ApplicationClass.getInstance().setUsuario(null);
			clearPreferences();
			return appDao.deleteAllClients();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
			return false;
		}
	}

	private void clearPreferences() {
		PreferencesUtils.setSharedValue(this, "", "");
	}

	/**
	 * Asks for confirmation before logging out; only the positive action starts the server-side
	 * session close.
	 */
	private void confirmLogout() {
		String message = String.format(getString(R.string.mp_editar_perfil_confirm_logout), getString(R.string.app_name));
		Dialogs.showBottomSheetWithPositive(context, message, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendProfileUpdate();
			}
		});
	}

	/**
	 * Opens the picker on the date currently shown, parsed as dd/MM/yyyy; for example,
	 * "05/03/1990" gives day 5, month index 2 and year 1990. Empty text, or text longer than 10
	 * characters, starts the picker on today's date instead.
	 */
	private void showDatePicker() {
		int year;
		int month;
		int day;
		String dateStr = txvCumple.getText().toString();

		if (dateStr.isEmpty() || dateStr.length() > 10) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] dateParts = dateStr.split("/");
			day = Integer.parseInt(dateParts[0]);
			// Calendar months run from 0 to 11, so the displayed month is reduced by one.
			month = Integer.parseInt(dateParts[1]) - 1;
			year = Integer.parseInt(dateParts[2]);
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
				String selectedDate;
				// Pads the day and month to two digits so the text stays parseable by the code
				// above; for example, day 7 with month index 0 in 2001 gives "07/01/2001".
				String dayStr = selectedDay < 10 ? ("0" + String.valueOf(selectedDay)) : String.valueOf(selectedDay);
				String monthStr = (selectedMonth + 1) < 10 ? ("0" + String.valueOf(selectedMonth + 1)) : String.valueOf(selectedMonth + 1);

				selectedDate = dayStr + "/" + monthStr + "/" + selectedYear;
				// The new date goes into currentUser right away, but it reaches the server only
				// when the profile update is sent.
				currentUser.setDtfechaNacimiento(selectedDate);
				txvCumple.setText(selectedDate);
			}
		}, year, month, day);

		datePickerDialog.show();
	}

	@Override
	protected void closeScreen() {
		hideKeyboard();
		super.closeScreen();
	}

	/**
	 * Builds the screen, fills it, starts the balance refresh when needed, and wires the
	 * listeners. photoPath is computed from the client id here and then used by onResume,
	 * loadProfileImage and the upload.
	 */
	@Override
	protected void initControls() {
		setContentView(R.layout.activity_editar_perfil);
		setFlag(false);
		setupToolbar(R.id.aep_toolbar, true);

		loadNotificationSetting();
		populateFields();

		// The spinner stays visible until onClientInfoResult hides it.
		if (hasPrepaidPayment()) {
			viewLoading.setVisibility(View.VISIBLE);
			loadClientData();
		}

		swtNotificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChected) {
				saveNotificationSetting(isChected);
			}
		});
		imbCamera.setOnClickListener(this);
        lytTelefono.setOnClickListener(this);
		btnActualizarPin.setOnClickListener(this);
		btnVerificarClave.setOnClickListener(this);
		btnActualizarClave.setOnClickListener(this);
		btnCerrarSession.setOnClickListener(this);
		btnActualizarPerfil.setOnClickListener(this);
		txvCumple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});

		// Same path expression that saveProfilePhoto writes to, so a downloaded photo lands where
		// loadProfileImage reads.
		photoPath = ImageUtils.getImagePath(getContext(), ImageUtils.PHOTO_PREFIX + currentUser.getIdCliente());
		loadProfileImage();

		// Al décimo toque sobre el correo se alterna la instancia (DESARROLLO / PRODUCCION) y se reinicia la app
		txvEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// tapCount starts at 1 and is pre-incremented, so the switch fires when the
				// counter reaches 10, which is the ninth tap. It is never reset here, so later
				// taps do nothing.
				if (++tapCount == 10) {
					try {
						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						if (vibrator != null) {
							vibrator.vibrate(300L);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					String instancia;
					// Any stored value other than "DESARROLLO", including none, switches to
					// DESARROLLO; only DESARROLLO switches to PRODUCCION.
					if (PreferencesUtils.getSharedValue(context, "PREF_KEY_INSTANCIA").equals("DESARROLLO")) {
						instancia = "PRODUCCION";
					} else {
						instancia = "DESARROLLO";
					}
					PreferencesUtils.setSharedValue(context, "PREF_KEY_INSTANCIA", instancia);
					ToastUtils.show(getApplicationContext(), "Instancia " + instancia + (instancia.equals("DESARROLLO") ? " \ud83d\udc1b" : " \u2699"));
					// Exits the application right after saving, so the new instance value is read
					// on the next launch.
					ActivityManager.getInstance().exitApplication(context, true);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Verificamos si la actividad devuelta es ActVerificarTelefono

		if (requestCode == phoneVerifyRequestCode) {
			if (resultCode == RESULT_OK) {

				// The new number updates the field and the stored user at once, without a separate
				// profile update.
				String nuevoNumero = data.getStringExtra("EXTRA_KEY_NUMERO_TELEFONO");
				edtTelefono.setText(nuevoNumero);
				currentUser.setCelular(nuevoNumero);
				persistUser();

			} else if (resultCode == RESULT_CANCELED) {

				ToastUtils.show(ActEditarPerfil.this, "No se modificó el numero telefonico");
			}

		} else if (requestCode == 234) {
			// Code 234 is the image picker's result. The picked bitmap is scaled and saved locally
			// first, and it is uploaded only if that save succeeds.
			Bitmap selectedImage = ImagePickerHelper.getPickedBitmap(this, requestCode, resultCode, data);

			if (selectedImage != null) {
				try {
					Bitmap image = ImageUtils.scaleBitmap(selectedImage);

					if (ImageUtils.saveImage(this, image, ApplicationClass.getInstance().getUsuario().getIdCliente())) {
						uploadPhoto(photoUploadRequestCode, ImageUtils.bitmapToBytes(image), photoPath);
					}
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(), "ERROR <onActivityResult>:" + e.getMessage());
				}
			}
		}

	}

	/**
	 * Matches the clicked view by identity against the bound controls; clicks on other views do
	 * nothing.
	 */
	@Override
	public void onClick(View view) {

		if (view == btnVerificarClave) {
			verifyPassword();
		} else if (view == btnActualizarClave) {
			sendPasswordUpdate();
		} else if (view == btnActualizarPerfil) {
			validateAndUpdateProfile();
		} else if (view == btnCerrarSession) {
			confirmLogout();
		} else if (view == imbCamera) {
			// Without camera permission, a permission request is made instead; onPermissionResult
			// opens the picker only if everything was granted.
			if (hasPermissions(cameraPermissions)) {
				openImagePicker();
			} else {
				askPermissions(cameraPermissions, cameraPermissionRequestCode);
			}
		} else if (view == btnActualizarPin) {
			updatePinFromFields();
		} else if (view == lytTelefono) {

			Intent intent = new Intent(ActEditarPerfil.this, ActVerificarTelefono.class);

			startActivityForResult(intent, phoneVerifyRequestCode);

		}

	}

	/**
	 * Tap counter for the instance switch on the email field.
	 */
	int tapCount = 1;

	@Override
	public void onPermissionResult(int requestCode, boolean allGranted) {

		if (requestCode == cameraPermissionRequestCode && allGranted) {
			openImagePicker();
		}

	}

	/**
	 * Single place where every task reply lands. OK results are dispatched on process id to
	 * refresh the screen, and other results go to the error branch, which only handles ids 3, 4, 5
	 * and 11.
	 */
	@Override
	public void onMessageDismissed(long taskId) {
		Log.v(getClass().getSimpleName(), "subAccDesMensaje");
		int errorCode;
		switch (getResultType(taskId)) {
			case OK_MSG:
			case OK_NOMSG:
				switch (getModel(taskId).getProcessId()) {

					// PIN saved: both entry fields are cleared.
					case 8:
						edtPinNuevo.setText("");
						edtPinNuevoRepetir.setText("");
						break;

					case 1://Actualizar perfil
						persistUser();
						populateFields();
						break;

					// Runs after the server accepts the session close; local wipe and navigation
					// happen in goToLogin.
					case 2://Cerrar sesión
						ServerConfig.noOp(this);

						goToLogin();

						break;

					case 3://Cliente info
						onClientInfoResult(true, taskId);
						break;

					case 7://Descargar Imagen
						saveProfilePhoto(taskId);
						break;

					case 11://Subir imagen

						loadProfileImage();

						MessageBar.getInstance().show(this, findViewById(R.id.edtrp_imv_foto), getString(R.string.mg_foto_actualizada), 0);

						break;

					// Current password accepted: the field is cleared and relabelled for the new
					// password, and only the update button is left visible.
					case 4://Verificar password
						edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_nueva));
						edtClaveNuevo.setText("");
						tilMensajeError.setErrorEnabled(false);
						btnVerificarClave.setVisibility(View.GONE);
						btnActualizarClave.setVisibility(View.VISIBLE);
						break;

					// New password saved: the form resets to its first step, with only the verify
					// button visible.
					case 5: //Actualizar password
						edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_verificar));
						edtClaveNuevo.setText("");
						tilMensajeError.setErrorEnabled(false);
						btnVerificarClave.setVisibility(View.VISIBLE);
						btnActualizarClave.setVisibility(View.GONE);
						Snackbar.make(findViewById(R.id.aep_main), "Actualizado correctamente", 0).show();
						break;


				}
				break;
			// The error branch reads the server error bean when present and otherwise uses code 0,
			// so ErrorMessages always receives a code.
			default:
				switch (getModel(taskId).getProcessId()) {
					case 3://Cliente info
						onClientInfoResult(false, taskId);
						break;
					case 4:
						BeanServerError beanServerError = (BeanServerError) getModel(taskId).getResult();
						errorCode = beanServerError != null ? beanServerError.getCodeError() : 0;

						tilMensajeError.setError(ErrorMessages.getVerifyPasswordError(errorCode));
						break;//Password incorrecto

					case 5:
						beanServerError = (BeanServerError) getModel(taskId).getResult();
						errorCode = beanServerError != null ? beanServerError.getCodeError() : 0;
						tilMensajeError.setError(ErrorMessages.getUpdatePasswordError(errorCode));
						break;//Error al actualizar contraseña

					case 11:
						Snackbar.make(findViewById(R.id.aep_main), getString(R.string.mg_foto_actualizada_error), 0).show();
						break;

				}
				break;
		}
	}

	/**
	 * Each time the screen returns to the foreground, the photo is downloaded only if no local
	 * file exists at photoPath.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			File filePhoto = new File(photoPath);
			if (!filePhoto.exists()) {
				fetchProfilePhoto();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requests the stored photo by client and company id under code 7; saveProfilePhoto writes the
	 * reply to disk.
	 */
	public void fetchProfilePhoto() {
		BeanClienteUsuario user = ApplicationClass.getInstance().getUsuario();
		BeanFotoPerfil photoData = new BeanFotoPerfil();
		photoData.setIdCliente(user.getIdCliente());
		photoData.setIdEmpresa(user.getIdEmpresa());
		new DownloadPhotoTask(this, photoData, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, photoDownloadRequestCode).start();
	}

}
