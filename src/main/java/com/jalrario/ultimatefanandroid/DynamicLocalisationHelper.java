/*
 * Downloads and caches per-language translation data, using the enum's single DEFAULT constant as
 * a process-wide instance. The language is the device default language when it is in
 * SUPPORTED_LANGUAGES, and English otherwise. A Volley GET to HOST_URL plus that code and the
 * version fetches a Localisation, which is stored in a Localisations map under the code. Callback,
 * Bolts Task and RxJava entry points all go through getTranslations, and the lookup helpers read
 * the cached entry for currentLocale, falling back to the key or null when nothing is cached.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import bolts.Task;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.localisation.Localisation;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public enum DynamicLocalisationHelper {
    DEFAULT;
    /**
     * Language codes that get their own translation file; any other device language falls back to
     * "en".
     */
    public static final String[] SUPPORTED_LANGUAGES = {"en", "es", "de", "ar", "fr", "tr", "ru","pt"};
    /**
     * Base URL for translation files, overridable through the ufl.translations system property;
     * the language code and version are appended to it.
     */
    public static final String HOST_URL = System.getProperty("ufl.translations", "https://s3-eu-west-1.amazonaws.com/ufllocalization/android/");
    /**
     * Appended after an underscore to each file name, so "de" becomes de_4.
     */
    public static final int VERSION_NUMBER = 4;
    /**
     * Null until the first successful download; afterwards it holds one entry per downloaded
     * language.
     */
    private Localisations localisations;
    /**
     * Refreshed as a side effect of every isLocalisationsAvailable call, and null before the first
     * such call.
     */
    private String currentLocale;

    /**
     * Starts a background download when the current language is not cached; no listener is
     * attached, so the result only fills the cache.
     */
    public void init(Context context) {

        if (!isLocalisationsAvailable()) {
            getDynamicTranslations(null);
        }
    }


    /**
     * Calls the listener at once from the cache, otherwise after the download. If the download
     * fails, its onTranslationFetchFailed is called.
     */
    public void getTranslations(@NonNull OnDynamicTranslationsFetched listener) {
        if (isLocalisationsAvailable()) {
            listener.onTranslationFetched(getLocalisations().getLocalisation(currentLocale));
        } else {
            getDynamicTranslations(listener);
        }
    }

    /**
     * Builds and queues one request. On success the Localisation is cached under the language
     * chosen here, not under currentLocale at reply time. Calls made before a reply arrives each
     * queue their own request, and the later reply overwrites the earlier entry.
     */
    private void getDynamicTranslations(@Nullable final OnDynamicTranslationsFetched listener) {
        final String locale = getCurrentLocaleThatIsSupported();
        boolean staging = VersionManager.DEBUG;
        // For a device language of "tr" the URL is HOST_URL + "tr_4"; for an unsupported language
        // such as "it" it is HOST_URL + "en_4".
        final String url = HOST_URL + locale + "_" + VERSION_NUMBER;
        TranslationsRequest<SuccessAPIResponseWithData<Localisation>> request = new TranslationsRequest<>(Request.Method.GET, url, new HashMap<String, String>(), new ResponseListener<SuccessAPIResponseWithData<Localisation>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<Localisation> response) {


                // Created lazily by the first successful response.
                if (localisations == null) {
                    localisations = new Localisations();
                }
                localisations.setDynamicLocalisation(locale, response.getData());
                if (listener != null) {
                    listener.onTranslationFetched(localisations.getLocalisation(locale));
                }
                Timber.i("Dynamic translation: " + localisations);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                // The waiting listener is told, and nothing retries beyond the request's retry
                // policy.
                Timber.e("Dynamic Translation Download Failed for locale: " + locale);
                if (listener != null) {
                    listener.onTranslationFetchFailed(failedAPIResponse);
                }
            }
        }, new DataResponseBuilder<Localisation>(Localisation.class, (String) null));
        VolleyNetworking.getInstance().getRequestQueue().add(request);
    }

    private String getCurrentLocaleThatIsSupported() {
        // Compares only the language part of the default Locale, so "pt_BR" and "pt_PT" both map
        // to "pt". MainDispatcher's setUpLanguagePreference changes that default, and with it the
        // language chosen here.
        return Arrays.asList(SUPPORTED_LANGUAGES).contains(Locale.getDefault().getLanguage()) ? Locale.getDefault().getLanguage() : "en";
    }

    /**
     * Same behaviour as getTranslations, reading the cache field directly.
     */
    public void notifyOnTranslationFetched(OnDynamicTranslationsFetched listener) {

        if (isLocalisationsAvailable()) {
            listener.onTranslationFetched(localisations.getLocalisation(currentLocale));
        } else {
            getDynamicTranslations(listener);
        }
    }

    public Localisations getLocalisations(){
        return localisations;
    }

    /**
     * Re-reads the device language on every call, so a changed default Locale switches lookups to
     * that language even when a different one is cached.
     */
    public boolean isLocalisationsAvailable() {
        currentLocale = getCurrentLocaleThatIsSupported();
        return (localisations != null) && localisations.getLocalisation(currentLocale) != null;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Falls back to the key itself when nothing is cached for the current language or the actions
     * map has no entry for it.
     */
    public String getActionName(String key) {
        if (isLocalisationsAvailable()) {
            String action = localisations.getLocalisation(currentLocale).getActions().get(key);
            if (action != null) {
                return action;
            }
        }
        return key;
    }

    /**
     * Same fallback rule as getActionName, applied to the matchstats map.
     */
    public String getMatchStatName(String key) {
        if (isLocalisationsAvailable()) {
            String matchStat = localisations.getLocalisation(currentLocale).getMatchstats().get(key);
            if (matchStat != null) {
                return matchStat;
            }
        }
        return key;
    }

    /**
     * Returns null when nothing is cached or the type is not one of the five handled here.
     */
    @Nullable
    public String getPowerUpTitle(PowerUpType powerUpType) {
        if (isLocalisationsAvailable()) {
            switch (powerUpType) {
                case Double:
                    return localisations.getLocalisation(currentLocale).getPowerups().getDoublepointsName();
                case Freeze:
                    return localisations.getLocalisation(currentLocale).getPowerups().getFreezeName();
                case Passmaster:
                    return localisations.getLocalisation(currentLocale).getPowerups().getPassmasterName();
                case Sharpshooter:
                    return localisations.getLocalisation(currentLocale).getPowerups().getSharpshooterName();
                case DefensiveRock:
                    return localisations.getLocalisation(currentLocale).getPowerups().getDefensiverockName();
            }
        }
        return null;
    }

    /**
     * The task fails with the download's error if the download fails.
     */
    public Task<Localisation> getLocalisationTask() {
        // Bridges the callback API to a Bolts Task: cached data completes the task before it is
        // returned, otherwise the download's reply completes it later.
        final Task<Localisation>.TaskCompletionSource task = Task.create();
        getTranslations(new DynamicLocalisationHelper.OnDynamicTranslationsFetched() {
            @Override
            public void onTranslationFetched(Localisation localisation) {
                task.setResult(localisation);
            }

            @Override
            public void onTranslationFetchFailed(FailedAPIResponse error) {
                task.setError(error);
            }
        });
        return task.getTask();
    }

    /**
     * Emits at most one item per subscription and never calls onCompleted; a failed download
     * calls onError. Each subscription may start its own download.
     */
    public Observable<Localisation> getLocalisationObservable(){
        return Observable.create(new Observable.OnSubscribe<Localisation>() {
            @Override
            public void call(final Subscriber<? super Localisation> subscriber) {
                // The cache lookup and any download start at subscribe time, not when the
                // Observable is created.
                getTranslations(new DynamicLocalisationHelper.OnDynamicTranslationsFetched() {
                    @Override
                    public void onTranslationFetched(Localisation localisation) {
                        subscriber.onNext(localisation);
                    }

                    @Override
                    public void onTranslationFetchFailed(FailedAPIResponse error) {
                        subscriber.onError(error);
                    }
                });
            }
        });

    }

    /**
     * Uses only the text after the last dot as the lookup key, so "errors.party.full" looks up
     * "full" in the flash-message properties. A key made only of dots splits to an empty array and
     * yields null, as does a missing entry; found values are converted with String.valueOf.
     */
    public String getFlashMessageTranslation(String key) {
        if (isLocalisationsAvailable() && key != null) {
            String[] results = key.split("\\.");
            if (results.length > 0) {
                Object response = getLocalisations().getLocalisation(currentLocale).getFlashMessage().getAdditionalProperties().get(results[results.length - 1]);
                return response != null ? String.valueOf(response) : null;
            }

        }
        return null;
    }

    /**
     * Reads the cached entry without checking availability, so translations for the current
     * language must already be loaded. Returns the value under key when it is a String, otherwise
     * the key itself.
     */
    public String getCompetitionTranslation(String competition,String key){
        Localisation localisation = DynamicLocalisationHelper.DEFAULT.getLocalisations().getLocalisation(DynamicLocalisationHelper.DEFAULT.getCurrentLocale());
        Object value = localisation.getAdditionalProperties().get(key);
        return value != null && value instanceof String ?(String) value : key;
    }



    /**
     * Receives either the Localisation for the current language or the failed response of its
     * download.
     */
    public interface OnDynamicTranslationsFetched {
        void onTranslationFetched(Localisation localisation);

        void onTranslationFetchFailed(FailedAPIResponse error);
    }

    /**
     * Volley request that hands parsing to a ResponseBuilder and reports success to a
     * ResponseListener. Volley errors are wrapped, together with the URL and params, into a
     * FailedAPIResponse before reaching the ErrorResponseListener; a null error listener drops
     * them.
     */
    public class TranslationsRequest<T> extends Request<T> {

        private ResponseListener<T> mListener;
        private ResponseBuilder<T> mResponseBuilder;

        public TranslationsRequest(int method, final String url, final Map<String, String> params, ResponseListener<T> listener, final ErrorResponseListener errorListener, ResponseBuilder<T> builder) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (errorListener != null) {
                        FailedAPIResponse response = new FailedAPIResponse(error, url, params);
                        errorListener.onErrorResponse(response);
                    }
                }
            });
            this.mListener = listener;
            this.mResponseBuilder = builder;
            setRetryPolicy(getMyOwnDefaultRetryPolicy());
        }

        @NonNull
        private RetryPolicy getMyOwnDefaultRetryPolicy() {
            // Sets a 7000 ms first timeout with one retry. Volley grows the timeout by the 1.5
            // multiplier, so the retry waits 7000 + 7000 × 1.5 = 17500 ms before the request
            // fails.
            return new DefaultRetryPolicy(
                    7000,
                    1,
                    1.5f);
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
            // Runs on a Volley worker thread; the builder decides how the bytes become T or an
            // error.
            return mResponseBuilder.parseResponse(networkResponse);
        }

        @Override
        protected void deliverResponse(T response) {
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }

        @Override
        public String getBodyContentType() {
            return "application/json";
        }
    }
}
