package com.jalrario.ultimatefanandroid.Utils;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.core.Domain.localisation.Localisation;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import timber.log.Timber;

public class ShareTextHelper {

    /**
     * Fills the localised draft share format with the hashtags of the party's home and away teams,
     * in that order. The listener gets the text once both the translations and the teams are in,
     * or onShareTextError if either fails or the format does not fit.
     */
    public static void getDraftShareTextRx(PartyVM partyVM, final OnShareTextReadyListener listener) {
        Observable.zip(
                // The localisation observable never completes, so only its first item is taken.
                DynamicLocalisationHelper.DEFAULT.getLocalisationObservable().first(),
                MatchObservables.getTeamsObservable(partyVM.getOptaMatchId()),
                new Func2<Localisation, Team[], String>() {
                    @Override
                    public String call(Localisation localisation, Team[] teams) {
                        return String.format(Locale.ENGLISH, localisation.getHashDraftFormat(), teams[0].getHashTag(), teams[1].getHashTag());
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Draft share text not available");
                        listener.onShareTextError();
                    }

                    @Override
                    public void onNext(String shareText) {
                        listener.onShareTextReady(shareText);
                    }
                });
    }

    public interface OnShareTextReadyListener {
        void onShareTextReady(String shareText);

        void onShareTextError();
    }
}
