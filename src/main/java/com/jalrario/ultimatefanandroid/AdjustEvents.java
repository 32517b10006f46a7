package com.jalrario.ultimatefanandroid;

/**
 * <b>Title</b> - Adjust.io Events List
 * <p/>
 * <b>Description</b> -
 * This file contains the list of Event Titles and Tokens
 * used with Adjust.io.  This file provides a quick and
 * easy location to add or modify Adjust.io Events.
 */
public interface AdjustEvents {

    /** The public category class gives us a way to manage groups of Event tokens, etc. */
    public interface Tokens
    {
        /**
         * These values must match the event tokens set up for the app in Adjust. Renaming a
         * constant is harmless, but changing a value sends the event to a different Adjust event.
         */
        String SignUpForm         = "qriimz";

        String PickFavTeamScreen  = "rs1hyi";

        String Predraft_Initiated = "b1en73";

        String Fixtures_Screen    = "pudgr5";

        String IAP                = "5podvf";

        String IAP_REVENUE        = "mm5wgq";

        String CS_Swap            = "46ltnk";

        String CS_Contest         = "glczz8";

        String CS_Powerup         = "5v90lo";

        String Predraft_Completed = "haz2gk";

        String Draft_Complete_1   = "cqgemx";

        String Draft_Complete_2   = "n7rgyi";

        String Draft_Complete_5   = "hxfs9l";

        String Draft_Complete_10  = "hieuv3";

        String Draft_Complete_20  = "83notz";

        String CE_Friend_Invite   = "p36apu";

        // Showing the invite friends panel
        String ShowFriendsInvite = "1bnx4e";

        String AdRevenue          = "6qeiic";

        String Diamond_Club_Revenue = "z9kuk0";
        String Diamond_Club_Purchase = "7zqpbh";

    }

    public interface DraftCompleted
    {
        /**
         * Each count matches a Draft_Complete token with the same number in its name.
         */
        int MATCHES_1             = 1      ;
        int MATCHES_2             = 2      ;
        int MATCHES_5             = 5      ;
        int MATCHES_10            = 10     ;
        int MATCHES_20            = 20     ;
    }


}
