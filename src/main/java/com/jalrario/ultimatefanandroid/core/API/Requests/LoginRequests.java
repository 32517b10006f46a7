package com.jalrario.ultimatefanandroid.core.API.Requests;

import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.AnalyticsResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.core.Domain.profile.CreateAccountResponse;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * This class packages up any / most logged out requests someone would need to do. "User" related, creating an account, logging in, etc...
 */
public class LoginRequests extends BaseRequests{

    /**
     * Uses the shared queue set up in BaseRequests.
     */
    public LoginRequests() {
    }

    /**
     * Routes every request from this instance to the given queue instead of the shared one.
     */
    public LoginRequests(RequestQueue queue) {
        setRequestQueue(queue);
    }

    /**
     *
     * @param accessToken The FB login token
     * @param uuid User's uuid
     * @param onSuccess The response listener for the Network Response. Status not included.
     * @param onError The response listener for the Network Response. Status included.
     */
    public void signIn(String accessToken, String uuid, ResponseListener<SuccessAPIResponseWithData<User>> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("uuid", uuid);

        // Facebook login. Both signIn overloads post to users/login/ and parse the response with
        // the "user" key and UserDeserializer. Only the sent fields differ.
        UFLAPIRequest<SuccessAPIResponseWithData<User>> req = new UFLAPIRequest<>(Request.Method.POST, "users/login/", params, onSuccess, onError, new DataResponseBuilder<>(User.class, "user", new UserDeserializer()));
        getRequestQueue().add(req);
    }

    /**
     * @param userName The proposed user's username
     * @param email The proposed user's email
     * @param password Proposed password
     * @param uuid User's uuid
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void signUp(String userName, String email, String password, String uuid, ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("email", email);
        params.put("password1", password);
        params.put("password2", password); // no re-enter password for mobile
        params.put("uuid", uuid);

        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put("type", "username_email");

        // Success passes through aliasMPUserIdAndForward first, then the Sign_Up analytics
        // wrapper, then onSuccess. Errors go straight to onError with no analytics. The (String)
        // null cast selects the constructor that takes a String key.
        UFLAPIRequest<SuccessAPIResponseWithData<CreateAccountResponse>> req = new UFLAPIRequest<>(Request.Method.POST, "users/create/", params, aliasMPUserIdAndForward(new AnalyticsResponseListener<>(onSuccess, "Sign_Up", analyticsParams)), onError, new DataResponseBuilder<>(CreateAccountResponse.class, (String) null));
        getRequestQueue().add(req);
    }

    /**
     * Perform the sign-up request for FB
     */
    public void signUp(String fbToken, String uuid, ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", fbToken);
        params.put("uuid", uuid);

        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put("type", "facebook");

        // Same endpoint as the email sign-up. The analytics type "facebook" tells the two apart.
        UFLAPIRequest<SuccessAPIResponseWithData<CreateAccountResponse>> req = new UFLAPIRequest<>(Request.Method.POST, "users/create/", params, aliasMPUserIdAndForward(new AnalyticsResponseListener<>(onSuccess, "Sign_Up", analyticsParams)), onError, new DataResponseBuilder<>(CreateAccountResponse.class, (String) null));
        getRequestQueue().add(req);
    }

    /**
     *
     * @param login User's username OR email
     * @param password User's password
     * @param adminJumpLogin Null, or the username of the user you want to jump to, only to be used by admins
     * @param uuid User's UUID
     * @param onSuccess The response listener for the Network Response. Status not included.
     * @param onError The response listener for the Network Response. Status included.
     */
    public void signIn(String login, String password, @Nullable String adminJumpLogin, String uuid, ResponseListener<SuccessAPIResponseWithData<User>> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("credential", login);
        params.put("password", password);
        params.put("uuid", uuid);
        // admin_jump_login is sent only when given, so ordinary logins carry no such key.
        if(adminJumpLogin != null)
            params.put("admin_jump_login", adminJumpLogin);

        UFLAPIRequest<SuccessAPIResponseWithData<User>> req = new UFLAPIRequest<>(Request.Method.POST, "users/login/", params, onSuccess, onError, new DataResponseBuilder<>(User.class, "user", new UserDeserializer()));
        getRequestQueue().add(req);
    }

    /**
     *
     * @param email The address/username which is used for login
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void forgotPassword(String email, ResponseListener<SuccessAPIResponse> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        // A ConfirmationResponseBuilder yields a response with status only and no data object.
        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, "users/forgotten_pass/", params, onSuccess, onError, new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     *
     * @param oldPass current password
     * @param newPass new password
     * @param newPass2 confirm new password
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void changePassword(String oldPass, String newPass, String newPass2, ResponseListener<SuccessAPIResponse> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("password", oldPass);
        params.put("newpass1", newPass);
        // Both new passwords are sent as given. Nothing here checks that they match.
        params.put("newpass2", newPass2);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, "users/change_pass/", params, onSuccess, onError, new ConfirmationResponseBuilder());

        getRequestQueue().add(req);
    }

    /**
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void signOut(ResponseListener<SuccessAPIResponse> onSuccess, ErrorResponseListener onError) {
        // Sent as a POST even with an empty parameter map. Success goes through the "Signed out"
        // analytics wrapper before onSuccess.
        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, "users/logout/", new HashMap<String, String>(), AnalyticsResponseListener.genericResponseListener("Signed out", onSuccess), onError, new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Uses server calls to see if your username validates.
     *
     * @param username The name which could be used for creating a new account.
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void isUsernameAvailable(String username, ResponseListener<SuccessAPIResponse> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, "users/check_username_available/", params, onSuccess, onError, new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     *
     * @param onSuccess The response listener for the Network Response. Status included.
     * @param onError The response listener for the Network Response. Status not included.
     */
    public void isEmailAvailable(String email, ResponseListener<SuccessAPIResponse> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, "users/check_email_available/", params, onSuccess, onError, new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Wraps this request with forwarding code, which will forward the data onto the passed in listener
     */
    private static ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>> aliasMPUserIdAndForward(final ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>> requestToForward) {
        // The user is aliased and the registration date tracked only when the response reports
        // success with a user id. The response is forwarded in every case, including a null
        // response or a failed sign-up.
        return new ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<CreateAccountResponse> response) {

                if(response != null && response.getData().isSuccess() && response.getData().getUserId() != null) {
                    Analytics.DEFAULT.aliasUser(response.getData().getUserId().getUserId());
                    Analytics.DEFAULT.trackRegisteredDate();
                }

                requestToForward.onResponse(response);
            }
        };
    }
}
