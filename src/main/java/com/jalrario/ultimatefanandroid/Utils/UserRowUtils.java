/*
 * Shows a favourite crest on a user row. The SettingsProvider flag picks either the nation id or
 * the team id, and showTeamCrest builds the crest URL and hands it to ImageLoader.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;

import timber.log.Timber;

public class UserRowUtils {

    public static void manageTeamImage(TeamId teamId, TeamId nationId, ImageView teamImg) {
        if (SettingsProvider.getInstance().isNationOnAvatar()) {
            showTeamCrest(nationId, teamImg);
        } else {
            showTeamCrest(teamId, teamImg);
        }
    }

    public static void showTeamCrest(TeamId teamId, ImageView teamImg) {
        // A null id, or any exception while building the URL or starting the load, hides the image
        // view and logs the error; a successful start leaves the view's visibility unchanged.
        if (null != teamId) {
            try {
                String stringURL = TeamCrestURLRetriever.getTeamCrestURL(teamId).toString();
                ImageLoader.getInstance().displayImage(stringURL, teamImg, Constans.DEFAULT_CREST_OPTIONS);
            } catch (Exception e) {
                Timber.e(e, "FAILED TO LOAD FAV TEAM/NATION ON USER AVATAR!!");
                teamImg.setVisibility(View.GONE);
            }
        } else {
            teamImg.setVisibility(View.GONE);
            Timber.e("FAILED TO LOAD FAV TEAM/NATION ON USER AVATAR, TEAM-ID IS NULL!!");
        }
    }

}
