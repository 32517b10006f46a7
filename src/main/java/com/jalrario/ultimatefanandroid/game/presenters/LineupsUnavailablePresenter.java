/*
 * Builds the "lineups unavailable" dialog, which offers a match reminder. render first reads the
 * fixture id and looks the fixture up in the retriever's memory cache, throwing if it cannot find
 * it. It then inflates the layout, sets the header and attaches the listeners. Both buttons change
 * the fixture's notification setting, on for notify and off for cancel. Each then notifies the
 * retriever's fixture subscribers and asks the DismissNotificationListener to close the dialog.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.AcceptButton;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.FirebaseFixtureNotificationHelper;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class LineupsUnavailablePresenter implements UFLDialogPresenter {

    private AcceptButton cancelButton;
    private UFLButton notifyButton;
    private DismissNotificationListener dismissNotificationListener;

    private long optaMatchId;
    private FixtureVM fixture;

    public LineupsUnavailablePresenter(DismissNotificationListener dismissNotificationListener) {
        this.dismissNotificationListener = dismissNotificationListener;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {

        // This runs before anything is inflated, so a missing fixture stops render before any view
        // or listener exists.
        retrieveArguments(arguments);

        View v = inflater.inflate(R.layout.view_lineups_unavailable, container, false);
        notifyButton = (UFLButton) v.findViewById(R.id.view_lineups_unavailable_notifybutton);
        cancelButton = (AcceptButton) v.findViewById(R.id.view_lineups_unavailable_cancelbutton);

        UFLDialogViewModel vm = new UFLDialogViewModel();

        vm.setViews(Lists.newArrayList(v));
        vm.setHeaderMessage(inflater.getContext().getString(R.string.match_reminder_rooms_open_1hr_before_the_match));

        attachListeners();

        return vm;
    }

    private void retrieveArguments(@NonNull Bundle arguments) {
        // getLong returns 0 when the key is absent, so a missing id is looked up as 0 rather than
        // failing the -1 check.
        optaMatchId = arguments.getLong("KEY_FIXTURE_ID");
        fixture = FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(optaMatchId);
        // Either an explicit id of -1 or a cache miss throws, and the RuntimeException escapes
        // render.
        if (optaMatchId == -1 || fixture == null) {
            throw new RuntimeException("Fixture not found in cache");
        }
    }

    private void attachListeners() {
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners use the fixture field set by retrieveArguments. Here true turns
                // the notification on for the fixture.
                new FirebaseFixtureNotificationHelper().setNotificationFor(fixture, true, null);
                // Fixture subscribers are notified only after the notification setting has been
                // changed.
                FixturesNewRetriever.DEFAULT.notifyFixtureSubscribers();
                dismissNotificationListener.notifyDismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path sets the fixture's notification to false before notifying and
                // dismissing, in the same order as the notify path.
                new FirebaseFixtureNotificationHelper().setNotificationFor(fixture, false, null);
                FixturesNewRetriever.DEFAULT.notifyFixtureSubscribers();
                dismissNotificationListener.notifyDismiss();
            }
        });
    }
}
