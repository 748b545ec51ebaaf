/*
 * Shows the dynamic text and dropdown fields stored by AppDao, lets the user fill them in, saves
 * each value locally and then sends them all to the server as one XML string inside a JSON
 * request. initControls loads the field lists, adds a label row before each input, reads the
 * caller's origen extra and shows a heading message. On Guardar, validarCampos checks required
 * fields and writes each value to the DAO, guardarCampos reloads the lists and builds the XML, and
 * sendCamposActualizados calls the SOAP client. onMessageDismissed routes the reply, and origen
 * decides the message, whether Omitir shows and where the screen goes afterwards.
 */
package com.belrofen.taxi.activity;

import app.adapter.CampoComboAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.AppConstants;

import app.dao.AppDao;

import app.dialog.Dialogs;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import util.ActivityHelper;
import app.util.MessageStyler;

import app.base.BaseActivity;

import ui.ToastUtils;

import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.http.ClienteSoapService;

public class ActCamposDinamicos extends BaseActivity {

    /**
     * Text field beans from AppDao, read by addTextFields, addLabel and buildCampoXml;
     * guardarCampos reloads them so the XML carries the values validarCampos just saved.
     */
    private List textFields;
    /**
     * Combo field beans from AppDao, used the same way as textFields.
     */
    private List combos;
    /**
     * Scratch list for one combo's options; loadComboItems overwrites it for every combo.
     */
    private  List comboItems;

    /**
     * Receives every row in order: for each field a label row and then its input, all text fields
     * first and then all combos.
     */
    @SDBindView(R.id.campos_dinamicos_lyt_campos) LinearLayout lytCamposDinamicos;
    @SDBindView(R.id.campos_dinamicos_btn_guardar) Button btnGuardar;
    @SDBindView(R.id.campos_dinamicos_btn_omitir) Button btnOmitir;
    @SDBindView(R.id.campos_dinamicos_lyt_mensaje) LinearLayout lytMensaje;
    @SDBindView(R.id.campos_dinamicos_txv_mensaje) TextView txvMensaje;

    /**
     * Adapter built by the latest loadComboItems call; each spinner keeps the instance it was
     * given, so replacing the field later does not affect earlier spinners.
     */
    private CampoComboAdapter comboAdapter;
    /**
     * Only compared in addLabel to choose which list and bean type a label reads.
     */
    private int TIPO_TEXTO=2;
    private int TIPO_COMBO=1;

    private String origen;
    /**
     * Process id sent with the SOAP request; onMessageDismissed treats a reply as this screen's
     * save only when its process id equals this value.
     */
    private int requestCode = 3;
    /**
     * Request bean reused for every send, so a retry from mostrarError resends the XML built last
     * time.
     */
    private BeanCamposXMLActualizados camposActualizados = new BeanCamposXMLActualizados();
    private Context contexto = this;
    /**
     * Set by buildCampoXml when building fails; guardarCampos resets it before each build and
     * skips sending when it is set.
     */
    private boolean errorXml;



    @Override
    protected void initControls() {
        setContentView(R.layout.activity_campos_dinamicos);
        setSupportActionBar(ActivityHelper.getToolbar(this));
        setupToolbar(R.id.campos_dinamicos_tlb_toolbar, false);

            btnGuardar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validarCampos();
                }
            });

            btnOmitir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    omitirCampos();
                }
            });

        // The lists must be loaded before the add methods iterate them, and origen must be read
        // before showMensajeCampos compares it.
        loadTextFields();
        loadComboFields();
        addTextFields();
        addComboFields();
        leerParametros();
        showMensajeCampos();
    }

    /**
     * On a DAO error the exception is only logged and textFields keeps its previous value.
     */
    private void loadTextFields(){
        try {
            textFields  =   new AppDao(contexto).getTextFields();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosTexto>: JSON: " + BeanMapper.toJson(textFields));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subCargarCamposDinamicosTexto>: "+e.getMessage());
        }
    }

    private void loadComboFields(){
        try {
            combos  =   new AppDao(contexto).getComboFields();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosCombo>: JSON: " + BeanMapper.toJson(combos));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subCargarCamposDinamicosCombo>: "+e.getMessage());
        }
    }

    /**
     * Loads the options for one combo code and puts a placeholder item with id -1 at position 0,
     * so validarCampos can treat position 0 as nothing chosen. On any error comboAdapter becomes
     * null, and the spinner is then given a null adapter.
     */
    private void loadComboItems(String id) {
        try {
            comboItems  =   new AppDao(contexto).getComboItems(id);
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosComboItem>: JSON: " + BeanMapper.toJson(comboItems));
            BeanCamposXMLComboItems item    =   new BeanCamposXMLComboItems();
            item.setCodigoCombo(id);
            item.setNombre(getString(R.string.mp_campos_dinamicos_item_default));
            item.setIdCombo(-1);
            comboItems.add(0,item);
            comboAdapter    =   new CampoComboAdapter(this,comboItems);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subCargarCamposDinamicosComboItem>: "+e.getMessage());
            comboAdapter    =   null;
        }
    }

    /**
     * Adds one label row and one text input row per text field, tagging the input row with its
     * bean so validarCampos can find the field code and the required flag.
     */
    private void addTextFields(){
        int size = textFields.size();
         int i = 0;
         for(i = 0; i < size; i++) {
             addLabel(i, TIPO_TEXTO);
             BeanCamposXMLTexto beanCamposXMLTexto = (BeanCamposXMLTexto) textFields.get(i);
             View layout = getLayoutInflater().inflate(R.layout.item_campo_dinamico_texto, null);
             TextView textView = (EditText) layout.findViewById(R.id.item_campo_dinamico_texto_edt);

             if(beanCamposXMLTexto.getValorTexto().equals("")) {
                 textView.setText("");
             } else {
                 textView.setText(beanCamposXMLTexto.getValorTexto().toString());
             }

             layout.setTag(beanCamposXMLTexto);
             this.lytCamposDinamicos.addView(layout);
             this.lytCamposDinamicos.invalidate();
         }
    }

    /**
     * Adds a label row and a spinner row per combo, tagging the spinner row with its bean the same
     * way as the text rows.
     */
    private void addComboFields(){

      int size = combos.size();
      int i = 0;
      for(i = 0; i < size; i++) {
       addLabel(i, TIPO_COMBO);
       BeanCamposXMLCombo beanCamposXMLCombo = (BeanCamposXMLCombo)combos.get(i);
       View layout = getLayoutInflater().inflate(R.layout.item_campo_dinamico_combo, null);
       Spinner spinner = (Spinner)layout.findViewById(R.id.item_campo_dinamico_combo_spn);
       // Must run before setAdapter, since it replaces comboAdapter with this combo's options.
       loadComboItems(beanCamposXMLCombo.getCodigoCombo());
       spinner.setAdapter(comboAdapter);
       Log.i(getClass().getSimpleName(), "INFO beanCamposXMLCombo.getItemSelected() :" + beanCamposXMLCombo.getItemSelected());
       // The stored value is used as an adapter position, and position 0 is the placeholder added
       // by loadComboItems.
       spinner.setSelection(beanCamposXMLCombo.getItemSelected());
       beanCamposXMLCombo.TAG = 1;
       layout.setTag(beanCamposXMLCombo);
       this.lytCamposDinamicos.addView(layout);
       this.lytCamposDinamicos.invalidate();
    }
   }

    /**
     * Builds the caption row for the field at position in the list chosen by typeResource;
     * required fields get the marker symbol appended. Any other typeResource adds nothing.
     */
    private void addLabel(int position, int typeResource) {
        if(typeResource == this.TIPO_TEXTO) {
            BeanCamposXMLTexto textField = (BeanCamposXMLTexto)this.textFields.get(position);
            View layout = this.getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, (ViewGroup) null);
            TextView txvLabel = (TextView)layout.findViewById(R.id.item_campo_dinamico_label_edt);

            if(textField.isRequerido()) {
                this.setRequiredLabel(this.getString(R.string.mp_calificar_conductor_required_simbol), textField.getNombre().toString(), txvLabel);
            } else {
                txvLabel.setText(textField.getNombre().toString());
            }

            txvLabel.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(4));
            layout.setTag(textField.getNombre().toString());
            this.lytCamposDinamicos.addView(layout);
            this.lytCamposDinamicos.invalidate();
        } else if(typeResource == this.TIPO_COMBO) {
            BeanCamposXMLCombo beanCombo = (BeanCamposXMLCombo)this.combos.get(position);
            View layout = this.getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, (ViewGroup) null);
            TextView lblCombo = (TextView)layout.findViewById(R.id.item_campo_dinamico_label_edt);

            if(beanCombo.isRequerido()) {
                this.setRequiredLabel(getString(R.string.mp_calificar_conductor_required_simbol),
                        beanCombo.getNombre().toString(),lblCombo);
            } else {
                lblCombo.setText(beanCombo.getNombre().toString());
            }

            lblCombo.setPadding(this.dpToPx(16) , dpToPx(16) , dpToPx(16), dpToPx(4));
            // Only combo captions get an explicit 14sp size; text field captions keep the layout's
            // size.
            lblCombo.setTextSize(14.0F);
            layout.setTag(beanCombo.getNombre().toString());
            this.lytCamposDinamicos.addView(layout);
            this.lytCamposDinamicos.invalidate();
        }

    }

    /**
     * Appends rightText to leftText and makes only the appended part red at 80 percent size; for
     * example "Placa" with "*" shows "Placa*" with a small red asterisk.
     */
    private void setRequiredLabel(String rightText, String leftText, TextView txvLabel) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString textRequired = new SpannableString(rightText);
        textRequired.setSpan(new ForegroundColorSpan(Color.RED), 0, rightText.length(), 0);
        // The start index works out to 0, so the size span covers the whole symbol, and flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        textRequired.setSpan(new RelativeSizeSpan(0.8F), rightText.length() - rightText.length(), rightText.length(), 33);
        builder.append(leftText);
        builder.append(textRequired);
        txvLabel.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating:
     * 16dp at density 1.5 gives 24.5, stored as 24; at density 2.0 it gives 32.
     */
    private int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        int padding = (int)((float)dp * density + 0.5F);
        return padding;
    }

    /**
     * Shows the company name followed by an info text chosen by origen; any other origen leaves
     * the message unchanged. When MessageStyler throws, the same text is set as plain text.
     */
    private void showMensajeCampos(){

        if(origen.equals("login")){
            try {
                MessageStyler.setStyledText(ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null
                        ? ApplicationClass.getInstance().getUsuario().getNomEmpresa(): "", Color.BLACK, " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos), Color.GRAY, txvMensaje);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(this.getClass().getSimpleName(), "ERROR.EXCEPTION["+e.getMessage()+"]");
                txvMensaje.setText((ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null ? ApplicationClass.getInstance().getUsuario().getNomEmpresa() : "" ) + " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos));

            }
        }
        else if(origen.equals("guardarServicio")){
            try {
                // For guardarServicio both parts are red and the text says the fields are
                // mandatory.
                MessageStyler.setStyledText(ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null? ApplicationClass.getInstance().getUsuario().getNomEmpresa(): "", Color.RED, " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos_obligatorio), Color.RED, txvMensaje);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(this.getClass().getSimpleName(), "ERROR.EXCEPTION["+e.getMessage()+"]");
                txvMensaje.setTextColor(Color.parseColor("#FF4C4C"));
                txvMensaje.setText((ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null ? ApplicationClass.getInstance().getUsuario().getNomEmpresa() : "" ) + " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos_obligatorio));

            }
            // Hiding Omitir leaves Guardar as the only way out, since onBackPressed does nothing.
            this.btnOmitir.setVisibility(View.GONE);
        }
        else if(origen.equals("solicitarServicio")){
            try {
                MessageStyler.setStyledText(ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null? ApplicationClass.getInstance().getUsuario().getNomEmpresa(): "", Color.BLACK, " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos), Color.GRAY, txvMensaje);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(this.getClass().getSimpleName(), "ERROR.EXCEPTION["+e.getMessage()+"]");
                txvMensaje.setText((ApplicationClass.getInstance().getUsuario().getNomEmpresa() != null ? ApplicationClass.getInstance().getUsuario().getNomEmpresa() : "" ) + " " + this.getResources().getString(R.string.mp_calificar_conductor_info_campos));

            }
        }
    }

    /**
     * Checks every row in order and saves each value through the DAO as it goes, stopping at the
     * first required field left empty or the first failed save. Rows saved before the stop stay
     * saved. Only rows that are themselves an EditText or a Spinner are checked; label rows are
     * skipped.
     */
    private void validarCampos(){
        this.hideKeyboard();

        try {
            View view = null;
            int ctdHijos =  lytCamposDinamicos.getChildCount();
            Log.i(getClass().getSimpleName(), "lytCamposDinamicos.getChildCount()=" + this.lytCamposDinamicos.getChildCount());
            int i = 0;
            for(i = 0; i < ctdHijos; ++i) {

                view  =   lytCamposDinamicos.getChildAt(i);

                Log.w("VIEW","POSICION: "+i+"VIEW ACTUAL: "+ view );
                Log.v(this.getClass().getSimpleName(),"tag="+view.getTag());
                AppDao dao  =   new AppDao(this);

                if(view instanceof EditText) {
                     Log.i("1111", "resultado " +((EditText) view).getText());
                    BeanCamposXMLTexto bean = (BeanCamposXMLTexto)view.getTag();
                    String editText = ((EditText)view).getText().toString();

                    if(editText.isEmpty() || editText.equals("")) {
                        if (bean.isRequerido()) {
                            // The required message names the field by replacing a placeholder
                            // token in the template with the field name.
                            ToastUtils.show(this,getString(R.string.mp_calificar_conductor_campo_requerido).replace(
                                                               getString(R.string.mp_calificar_conductor_campo_remplazar),bean.getNombre())
                            );
                            return;
                        }
                        //Debido que no es requerido se guardara el vacio

                        if (!dao.updateTextField(editText, bean.getCodigoTexto())){
                            ToastUtils.show(this,getString(R.string.mg_inconveniente));
                            return;
                        }

                    } else {
                        if (!dao.updateTextField(editText, bean.getCodigoTexto())){
                            ToastUtils.show(this,getString(R.string.mg_inconveniente));
                            return;
                        }
                    }

                } else if(view instanceof Spinner) {
                        Spinner spinner = (Spinner)view;
                        BeanCamposXMLCombo beanSpinner = (BeanCamposXMLCombo)view.getTag();
                        BeanCamposXMLComboItems itemSelected = (BeanCamposXMLComboItems)spinner.getSelectedItem();

                        // Position 0 is the placeholder item, so it counts as no choice.
                        if(spinner.getSelectedItemPosition() == 0) {
                            if(beanSpinner.isRequerido()) {
                                ToastUtils.show(this, this.getString(R.string.mp_calificar_conductor_campo_requerido).replace(this.getString(R.string.mp_calificar_conductor_campo_remplazar), beanSpinner.getNombre()));

                                return;
                            }
                            //Debido que no es requerido se guardara el vacio
                            if (!dao.updateComboField("",beanSpinner.getCodigoCombo(),itemSelected.getIdCombo())){
                                ToastUtils.show(this,getString(R.string.mg_inconveniente));
                                return;
                            }

                        } else {
                            if (!dao.updateComboField(itemSelected.getNombre().toString(),beanSpinner.getCodigoCombo(),itemSelected.getIdCombo())){
                                ToastUtils.show(this,getString(R.string.mg_inconveniente));
                                return;
                            }
                        }
                }
            }

        } catch(Exception ex) {
            Log.e(this.getClass().getSimpleName(), "ERROR [subMostrarResultadosCamposDinamicos]: " + ex.getMessage());
            ToastUtils.show(this,getString(R.string.mg_inconveniente));
            return;
        }

        // Reached only when the loop above completes without an exception.
        guardarCampos();

    }

    /**
     * Reloads both lists from the DAO so the XML reflects what validarCampos just stored rather
     * than the values read when the screen opened.
     */
    private void guardarCampos(){
        loadTextFields();
        loadComboFields();
        errorXml = false;
        buildCampoXml();
        if (errorXml) return;
        sendCamposActualizados();

    }
    private void leerParametros(){
        // The extra decides the branches in showMensajeCampos, onGuardadoOk and omitirCampos.
        origen =   this.getIntent().getExtras().getString("CamposDinamicos");
        Log.i(getClass().getSimpleName(),"obtenerPutExtras : "+origen);
        // The registration screens send "registrarUsuario": a new user goes on as after a login.
        if (origen.equals("registrarUsuario")) origen = "login";
    }

    /**
     * Adds the client id from the current user, serializes the request bean to JSON and sends it
     * through ClienteSoapService with requestCode; the reply is handled in onMessageDismissed.
     * Errors while sending are only logged.
     */
    private void sendCamposActualizados(){

       try {
           this.camposActualizados.setIdCliente(ApplicationClass.getInstance().getUsuario().getIdCliente());
           String serviceParameter = BeanMapper.toJson(this.camposActualizados);
           ClienteSoapService servicioWeb = new ClienteSoapService(this, requestCode);
           servicioWeb.actualizarCampoXml(serviceParameter, AppConstants.ActivityType.SD_COMPACT_ACTIVITY);
       } catch(Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpActualizarXml>: " + ex.getMessage());
       }
    }

    /**
     * Returns RESULT_OK with an empty intent so the calling screen knows the fields were saved.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        setResult(android.app.Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void cerrarActividad() {
        finish();
    }

    /**
     * Opens the main class from ApplicationClass; FLAG_ACTIVITY_CLEAR_TOP removes any screens
     * above it when it is already in the task, and this screen finishes.
     */
    public void irAlInicio(){
        Intent itInicio =   new Intent(this,ApplicationClass.getInstance().getServiceCreateClass());
        itInicio.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(itInicio);
        this.finish();
    }

    /**
     * Shows the result text from the reply bean in an alert whose positive button sends the same
     * request again without rebuilding the XML.
     */
    private void mostrarError(long tarea){
        BeanCamposXMLActualizados bean    =   (BeanCamposXMLActualizados) getModel(tarea).getResult();
        Dialogs.showAlertWithPositive(getActivity(),bean.getResultado(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendCamposActualizados();
                    }
                });
    }
    @Override
 public void onMessageDismissed(long tarea) {
  Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
  // Both success codes count only when the reply comes from this screen's request; ERROR_NOMSG
  // offers a retry, and any other code does nothing here.
  if(this.getResultCode(tarea) == AppConstants.ResultCode.OK_MSG || this.getResultCode(tarea) == AppConstants.ResultCode.OK_NOMSG) {
      if(this.getModel(tarea).getProcessId() == requestCode) {
          this.onGuardadoOk();
      }
  } else if(this.getResultCode(tarea) == AppConstants.ResultCode.ERROR_NOMSG){
        mostrarError(tarea);

  }

 }

    /**
     * After a save, guardarServicio returns a result to its caller, login goes to the main screen,
     * and solicitarServicio just finishes.
     */
    private void onGuardadoOk(){
        if(origen.equals("guardarServicio")) {
            ToastUtils.show(this, this.getString(R.string.mp_calificar_conductor_datos_actualizados));
            finishWithResult();
        } else if(origen.equals("login")){
            this.irAlInicio();
        } else if(this.origen.equals("solicitarServicio")) {
            ToastUtils.show(this, this.getString(R.string.mp_calificar_conductor_datos_actualizados));
            this.cerrarActividad();
        }
    }

    /**
     * Skipping saves nothing; guardarServicio has no branch here because its Omitir button is
     * hidden.
     */
    private void omitirCampos() {
        this.hideKeyboard();
        if(origen.equals("login")){
            this.irAlInicio();
        } else if(origen.equals("solicitarServicio")){
            this.cerrarActividad();
        }
    }

    /**
     * Left empty so the back key cannot close the screen; it closes only through saving or
     * skipping.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window gives the token needed to close the soft keyboard; the
        // message view is used for that.
        inputManager.hideSoftInputFromWindow(txvMensaje.getWindowToken(), 0);

    }

    /**
     * buildCampoXml
     * Builds the XML string with the values of the combo and text fields.
     */
    private void buildCampoXml(){
        try {

            StringBuffer buffer = new StringBuffer();
            AppDao dao  =   new AppDao(ActCamposDinamicos.this);

            String tempCodigo;
            String valorSpinner;
            int iPrefijo;

            BeanCamposXMLCombo beanSpinner;
            BeanCamposXMLTexto beanCamposTexto;

            // Result shape: combos first, then text fields, each as a d element inside r; a text
            // field coded "TXT07" with value "A&B" adds <d e="07" t="A&amp;B" />.
            buffer.append("<r>");

            for (int i = 0; i < combos.size(); i++) {
                beanSpinner    =   (BeanCamposXMLCombo) combos.get(i);
                iPrefijo    =   beanSpinner.getCodigoCombo().length();
                // Drops the first three characters of the code; a code shorter than three throws,
                // the catch below logs it and nothing is sent. Example: code
                // "ABC12" is sent as e="12".
                tempCodigo  =   beanSpinner.getCodigoCombo().substring(3,iPrefijo);
                buffer.append("<d e=\"").append(tempCodigo).append("\" ");
                // The combo's text comes from the DAO, looked up by combo code and stored
                // selection, not from the spinner on screen.
                valorSpinner = dao.getComboItemDescription(beanSpinner.getCodigoCombo(),beanSpinner.getItemSelected());
                buffer.append("t=\"").append(escaparXml(valorSpinner)).append("\" ");
                buffer.append("/>");
            }

            for (int i = 0; i < textFields.size(); i++) {

                beanCamposTexto =   (BeanCamposXMLTexto) textFields.get(i);
                iPrefijo    =   beanCamposTexto.getCodigoTexto().length();
                // Text codes lose their first three characters the same way as combo codes.
                tempCodigo  =   beanCamposTexto.getCodigoTexto().substring(3,iPrefijo);
                buffer.append("<d e=\"").append(tempCodigo).append("\" ");
                buffer.append("t=\"").append(escaparXml(beanCamposTexto.getValorTexto())).append("\" ");
                buffer.append("/>");
            }

            buffer.append("</r>");

            Log.i(this.getClass().getSimpleName(),"<subConcatenarParaCampoXml>: xml " + buffer.toString());
            // Set only when the whole string was built; on failure the bean keeps its previous
            // XML.
            this.camposActualizados.setCampoXml(buffer.toString());

        }catch (Exception e){
            Log.e(this.getClass().getSimpleName(),"Error xml <subConcatenarParaCampoXml>: "+e.getMessage());
            // Tells guardarCampos not to send.
            errorXml = true;
            ToastUtils.show(this,getString(R.string.mg_inconveniente));
        }

    }

    // Escapes the characters that would break an XML attribute value
    private String escaparXml(String valor) {
        // A null value is passed through unchanged.
        if (valor == null) {
            return null;
        }
        // The ampersand must be replaced first; otherwise the entities added by the later
        // replacements would be escaped again, e.g. "a<b" would become "a&amp;lt;b" instead of
        // "a&lt;b".
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }


}
