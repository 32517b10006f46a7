/*
 * Read-only profile of a user: identity, display name and picture, country, verification,
 * favourite team and nation, badge URL and club expiry. It extends Parcelable so instances can be
 * put into Intents and Bundles.
 */
package com.jalrario.ultimatefanandroid.interfaces;

import android.os.Parcelable;

import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import org.joda.time.DateTime;

public interface BasicUserModel extends Parcelable {

    String getCountry();

    String getDisplayPicture();

    boolean isVerified();

    String getDisplayName();

    DateTime getDiamondClubValidUntil();

    String getLastWeekBadgeUrl();

    UserId getUserId();

    TeamId getFavoriteTeamId();

    TeamId getFavNationId();

}
