/*
 * Registers a payment card in two synchronous HTTP steps and reports the outcome to a
 * WompiRegisterListener. registerCard first requests an acceptance token with the public key from
 * AppSettings and stores it on the card, then sends the card fields to obtain a card token and
 * expiry, which are also written onto the card. It returns true for failure and false only when
 * the token step answers 200 or 201; onPostExecute passes that flag to deliverResult. The
 * errorMessage field carries the user-facing text from registerCard to deliverResult, so it is
 * written before the result is delivered.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import pe.com.renlerel.bean.BeanWompiRegistrarTokenAcceptanceResponse;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenRequest;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenResponse;
import pe.com.renlerel.bean.wompi.BeanWompiCard;

import app.taxi.AppSettings;
import app.state.AsyncTask;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WompiCardRegistrationTask extends AsyncTask {

    private Context context;
    private BeanWompiCard card;
    private WompiRegisterListener listener;
    /**
     * Overwritten from AppSettings at the start of registerCard, before any request is built.
     */
    public String serverUrl = "https://secure.culqi.com/";
    /**
     * Loaded in registerCard; it is passed as the argument of the acceptance request and sent as
     * the bearer token of the card request.
     */
    public String authToken = "";
    /**
     * Holds the text handed to onError; each failure path in registerCard assigns or extends it.
     */
    public String errorMessage = "";

    /**
     * Sets the parameters for the register request
     *
     * @param context the context used to read the server settings
     * @param listener receives the result of the registration
     * @param card the card to register
     */
    public WompiCardRegistrationTask(Context context, WompiRegisterListener listener, BeanWompiCard card) {
        this.context = context;
        this.card = card;
        this.listener = listener;
    }

    /**
     * The parameters are never read.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        return registerCard();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast relies on doInBackground returning registerCard's Boolean, where true means
        // failure.
        deliverResult((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Proceeds to register a card using the synchronous Retrofit request
     * @return false if successful
     */
    protected Boolean registerCard(Void... voids) {
        // Starts as true so that every path not reaching a 200 or 201 from the token step reports
        // failure.
        boolean flag = true;
        try {

            serverUrl = AppSettings.getWompiUrlBase(context);
            authToken = AppSettings.getWompiPublicKey(context);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Log.i(getClass().getSimpleName(), "Wompi.debug:[ "+String.valueOf(false)+"]");

            Map<String, String> headers1 = new HashMap<>();
            headers1.put("Content-Type","application/json; charset=utf-8");

            // sync request
            Response<BeanWompiRegistrarTokenAcceptanceResponse> acceptance_resp = service.getAcceptanceTokenWompi(headers1, authToken).execute();
            // On a non-2xx acceptance reply the method returns here, so the card data is never
            // sent.
            if(!acceptance_resp.isSuccessful()){

                Log.e(getClass().getSimpleName(), "WompiAcceptance.Error");
                Log.e(getClass().getSimpleName(), "WompiAcceptance.code:[ "+acceptance_resp.code()+ "]");
                Log.e(getClass().getSimpleName(), "WompiAcceptance.message:[ "+acceptance_resp.message()+ "]");
                flag = true;
                // For 401 and 404 the error body is parsed as the acceptance response type and its
                // reason becomes the message; a body with no error object throws, and the outer
                // catch then sets the generic retry message.
                if(acceptance_resp.code() == 401 || acceptance_resp.code() == 404){//401=> unauthorized, 404=> not found

                    Gson gson = new Gson();
                    Type listType = new TypeToken<BeanWompiRegistrarTokenAcceptanceResponse>() {}.getType();
                    BeanWompiRegistrarTokenAcceptanceResponse response = gson.fromJson(acceptance_resp.errorBody().charStream(), listType);
                    errorMessage = response.getError().getReason();

                }else if(acceptance_resp.code() >= 500){
                    // Any 5xx reply gets the fixed unavailable message.
                    errorMessage = "Lo sentimos, pero el registro no está disponible.";
                }else{

                    // string() reads the whole error body, which can be consumed only once.
                    Log.e(getClass().getSimpleName(), "WompiAcceptance.body:[ "+acceptance_resp.errorBody().string() + "]");
                    errorMessage = "Intente nuevamente";

                }

                // flag is still true at this point, so deliverResult will call onError.
                return flag;

            }else{

                Log.i(getClass().getSimpleName(), "WompiAcceptance.code:[ "+acceptance_resp.code()+ "]");
                // A 2xx other than 200 or 201 is only logged; the card gets no acceptance token,
                // yet the card request below is still sent.
                if(acceptance_resp.code()==200 || acceptance_resp.code()==201){

                    BeanWompiRegistrarTokenAcceptanceResponse acceptanceResponse = acceptance_resp.body();
                    // The token is stored on the caller's card object, the same object later
                    // passed to onSuccess.
                    card.setAcceptance(acceptanceResponse.getData().getPresigned_acceptance().getAcceptance_token());

                }else{
                    Log.i(getClass().getSimpleName(), "WompiAcceptance.ErrorCode:[ "+acceptance_resp.code()+ "]");
                }

            }

            BeanWompiRegistrarTokenRequest token_request = new BeanWompiRegistrarTokenRequest();
            token_request.setCard_holder(card.getCard_holder());
            // The card's cvv value is sent in the request's cvc field.
            token_request.setCvc(card.getCvv());
            token_request.setExp_month(card.getExpiration_month());
            token_request.setExp_year(card.getExpiration_year());
            token_request.setNumber(card.getCard_number());

            Map<String, String> headers2 = new HashMap<>();
            headers2.put("Content-Type","application/json; charset=utf-8");
            // Unlike the acceptance request, this one authenticates with the public key as a
            // bearer token.
            headers2.put("Authorization","Bearer "+authToken);

            Response<BeanWompiRegistrarTokenResponse> json_response = service.createTokenCardWompi(headers2, token_request).execute();
            if (json_response.isSuccessful())
            {

                Log.i(getClass().getSimpleName(), "WompiCard.code:[ "+json_response.code()+ "]");
                // Only 200 or 201 clears flag; another 2xx leaves it true with errorMessage still
                // empty unless an earlier step set it.
                if(json_response.code()==200 || json_response.code()==201){

                    BeanWompiRegistrarTokenResponse  token_response = json_response.body();
                    // Token id and expiry come from the reply's data object and are written onto
                    // the card for onSuccess.
                    card.setToken(token_response.getData().getId());
                    card.setExpire_at(token_response.getData().getExpires_at());
                    flag = false;

                }else{
                    Log.i(getClass().getSimpleName(), "WompiCard.ErrorCode:[ "+json_response.code()+ "]");
                }

            } else
            {

                flag = true;
                // Same parsing as the acceptance step: the reason from the error body becomes the
                // whole message.
                if(json_response.code() == 401 || json_response.code() == 404){//401=> unauthorized, 404=> not found

                    Gson gson = new Gson();
                    Type listType = new TypeToken<BeanWompiRegistrarTokenResponse>() {}.getType();
                    BeanWompiRegistrarTokenResponse response = gson.fromJson(json_response.errorBody().charStream(), listType);
                    errorMessage = response.getError().getReason();

                }else if(json_response.code() == 422){//422=> unprocessable

                    Gson gson = new Gson();
                    Type listType = new TypeToken<BeanWompiRegistrarTokenResponse>() {}.getType();
                    BeanWompiRegistrarTokenResponse response = gson.fromJson(json_response.errorBody().charStream(), listType);

                    // The 422 message starts with a heading and, for each field whose message
                    // array is not null, adds a field heading and one "- " line per message, every
                    // line preceded by "\n\r". For example, one cvc message "x" and two number
                    // messages "a" and "b" give the heading, then the Cvc heading, "- x", the card
                    // number heading, "- a" and "- b".
                    errorMessage = "Verificar los siguientes puntos:";

                    if(response.getError().getMessages().getCard_holder()!=null){
                        errorMessage += "\n\r"+"Nombre en la tarjeta:";
                        for(int i=0;i<response.getError().getMessages().getCard_holder().length;i++) {
                            errorMessage += "\n\r";
                            errorMessage += "- " + response.getError().getMessages().getCard_holder()[i];
                        }
                    }

                    if(response.getError().getMessages().getCvc()!=null){
                        errorMessage += "\n\r"+"Cvc:";
                        for(int i=0;i<response.getError().getMessages().getCvc().length;i++) {
                            errorMessage += "\n\r";
                            errorMessage += "- " + response.getError().getMessages().getCvc()[i];
                        }
                    }

                    if(response.getError().getMessages().getExp_month()!=null){
                        errorMessage += "\n\r"+"Mes:";
                        for(int i=0;i<response.getError().getMessages().getExp_month().length;i++){
                            errorMessage += "\n\r";
                            errorMessage += "- "+ response.getError().getMessages().getExp_month()[i];
                        }
                    }

                    if(response.getError().getMessages().getExp_year()!=null){
                        errorMessage += "\n\r"+"Año:";
                        for(int i=0;i<response.getError().getMessages().getExp_year().length;i++) {
                            errorMessage += "\n\r";
                            errorMessage += "- " + response.getError().getMessages().getExp_year()[i];
                        }
                    }

                    if(response.getError().getMessages().getNumber()!=null){
                        errorMessage += "\n\r"+"Número de tarjeta:";
                        for(int i=0;i<response.getError().getMessages().getNumber().length;i++) {
                            errorMessage += "\n\r";
                            errorMessage += "- " + response.getError().getMessages().getNumber()[i];
                        }
                    }

                }else if(json_response.code() == 403){//403=> forbidden

                    Gson gson = new Gson();
                    Type listType = new TypeToken<BeanWompiRegistrarTokenResponse>() {}.getType();
                    BeanWompiRegistrarTokenResponse response = gson.fromJson(json_response.errorBody().charStream(), listType);
                    // This branch appends to errorMessage rather than assigning it, and leaves it
                    // unchanged when the parsed body has no error object.
                    if(response.getError()!=null) {
                        errorMessage += "\n\r"+"Wompi:";
                        errorMessage += "\n\r";
                        errorMessage += "- " + response.getError().getReason();
                    }

                }else if(json_response.code() >= 500){//500=> internal server error

                    // Any 5xx reply gets the fixed unavailable message.
                    errorMessage = "Lo sentimos, pero el registro no está disponible.";

                }else{

                    errorMessage = "Intente nuevamente";
                    // Reads the full error body for the log; it cannot be read again afterwards.
                    Log.e(getClass().getSimpleName(), "WompiCard.body:[ "+json_response.errorBody().string() + "]");

                }

                // These logs run after whichever error branch above was taken.
                Log.e(getClass().getSimpleName(), "WompiCard.Error");
                Log.e(getClass().getSimpleName(), "WompiCard.code:[ "+json_response.code()+ "]");
                Log.e(getClass().getSimpleName(), "WompiCard.message:[ "+json_response.message()+ "]");

            }


        } catch (Exception e)
        {
            // Any exception, including a failed parse of an error body, ends with the generic
            // retry message and a failure flag; the card may already hold an acceptance token at
            // this point.
            Log.e("Retrofit", "WompiCard.error exception" + e.getMessage());
            e.printStackTrace();
            errorMessage = "Intente nuevamente";
            flag = true;
        }

        return flag;
    }

    /**
     * Passes the response values to the provided listener
     * @param isError true if there was an error
     */
    protected void deliverResult(Boolean isError) {
        // false means registerCard reached a 200 or 201 token reply, so the card now carries its
        // token and expiry.
        if (!isError) {
            listener.onSuccess(card);
        } else {
            listener.onError(errorMessage);
        }
    }

    /**
     * onSuccess receives the card passed to the constructor, updated in place; onError receives
     * errorMessage as built by registerCard.
     */
    public interface WompiRegisterListener {
        void onSuccess(BeanWompiCard card);
        void onError(String message);
    }

}
