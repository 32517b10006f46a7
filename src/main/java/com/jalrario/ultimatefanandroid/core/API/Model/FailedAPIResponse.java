/*
 * Turns a failed Volley request into a checked exception carrying a status code, a readable
 * message, the parsed error body and the API method name. When the server answered, the message
 * comes from the body's "title"; a 401 also broadcasts an auth-failure event, and a 5xx may start
 * a maintenance lookup guarded by a static flag. With no reply, the device's connectivity chooses
 * between a generic and a no-internet message. getMessage returns this text instead of the cause's
 * message.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Requests.OtherRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.utils.MaintenanceStatus;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;
import com.jalrario.ultimatefanandroid.events.HandleMaintenanceEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FailedAPIResponse extends Exception {

    private static final String unknownProblem = "Unknown problem";
    private static final String TAG = "FailedAPIResponse";
    /**
     * Shared by all instances; it is set before a maintenance request and cleared in both
     * callbacks, so later 5xx failures skip the lookup while one is pending.
     */
    private static boolean sCheckingMaintenance = false;
    private int mStatusCode;
    private String mMessage;
    private String type;
    private JSONObject response; // Full response in JSON

    private String mAPIMethod;

    /**
     * True when Volley received an HTTP response; stays null when the constructor is given a null
     * error.
     */
    private Boolean mNetworkProblem;

    public FailedAPIResponse(VolleyError volleyError, String mAPIMethod, Map apiParams) {
        super(volleyError);
        this.mAPIMethod = mAPIMethod;

        if (volleyError!=null) {
            mNetworkProblem = volleyError.networkResponse!=null;
        }

        // volleyError is tested first, so a null mNetworkProblem is never unboxed.
        if (volleyError!=null && mNetworkProblem) {

            mStatusCode = volleyError.networkResponse.statusCode;
            // Auth Failure
            if (mStatusCode==401){
                // For example, a 401 body {"title":"Token expired"} gives that message, while a
                // body without a title gives "Auth Failure".
                extractResponseData(volleyError, "Auth Failure");
                EventBus.getDefault().post(new AuthFailureEvent());
                Timber.e(volleyError, "Auth Failure");
            } else {
                extractResponseData(volleyError, unknownProblem);
            }

            // A 5xx starts an asynchronous maintenance lookup unless one is already pending. Its
            // result arrives later as an event, not through this exception.
            if (mStatusCode>=500 && !sCheckingMaintenance)
                checkMaintainance();

        } else {
            // Check Connectivity
            ConnectivityManager cm =
                    (ConnectivityManager)BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // Reached when there was no HTTP response or no error object; only then does the
            // network state pick the message.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            if (isConnected){
                Timber.e(volleyError, unknownProblem + " occurred. \n API Method: "+mAPIMethod + "API Params: "+apiParams);

                mMessage = unknownProblem;
            } else {
                mMessage = BaseApplication.getContext().getString(R.string.err_no_internet_connection);
            }

            // Status 0 and an empty object mark a failure without a server reply, so the stored
            // body is never null.
            mStatusCode = 0;
            response = new JSONObject();
        }

    }

    private void extractResponseData(VolleyError volleyError, String defaultMessage){
        // The raw body bytes are decoded with the platform default charset.
        String responseString = new String(volleyError.networkResponse.data);

        try {
            JSONObject parsedInfo = new JSONObject(responseString);
            mMessage = getErrorMessage(parsedInfo, defaultMessage);
            response = parsedInfo;

            // type stays null unless the body names one, which is why getType is marked Nullable.
            if(parsedInfo.has("type")){
                this.type = parsedInfo.getString("type");
            }

        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML error page, ends here with the default
            // message and an empty object.
            e.printStackTrace();

            response = new JSONObject();
            mMessage = defaultMessage;
        }
    }

    private String getErrorMessage(JSONObject fullResponse, String defaultValue) {
        // optString yields "" for a missing key, so the empty check covers both an absent and a
        // blank title.
        String title = fullResponse.optString("title");
        if (title == null || title.isEmpty()){
            title = defaultValue;
        }

        return title;
    }

    private void checkMaintainance(){
        // The flag is set before sending, so a failed lookup reported through this constructor
        // does not start another request.
        sCheckingMaintenance = true;
        OtherRequests otherRequests = new OtherRequests();
        otherRequests.getMaintenanceMsg(new ResponseListener<SuccessAPIResponseWithData<MaintenanceStatus>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<MaintenanceStatus> response) {
                sCheckingMaintenance = false;
                EventBus.getDefault().post(new HandleMaintenanceEvent(response.getData()));
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                sCheckingMaintenance = false;
                // A failed lookup still posts an event, carrying null instead of a status.
                EventBus.getDefault().post(new HandleMaintenanceEvent(null));
            }
        });
    }

    /**
     * Parsed error body, or an empty object when there was no reply or the body was not JSON.
     */
    public JSONObject getResponseMessage() {
        return response;
    }

    /**
     * HTTP status of the reply, or 0 when no reply arrived.
     */
    public int getStatusCode(){
        return mStatusCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public String getAPIMethod() { return mAPIMethod;}
}
