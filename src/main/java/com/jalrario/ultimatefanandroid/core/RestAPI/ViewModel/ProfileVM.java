/*
 * Treats diamond club status as active only while the given date lies ahead; null gives false.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import org.joda.time.DateTime;

public class ProfileVM {

    public static boolean isInDiamondClub(DateTime diamondClubBirthDate){
        return diamondClubBirthDate!=null && diamondClubBirthDate.isAfterNow();
    }
}
