package com.jalrario.ultimatefanandroid.core.API.Utils;

public class APIConstants {

    public static final String baseUrl = "https://api.fantasyapp.example/";
    public static final String liveBaseUrl = "https://www.fantasyapp.example/";

    public static final String AMAZON_BASE_URL = "http://storage.fantasyapp.example/";
    public static final String pusherKey = "YOUR_PUSHER_KEY";
    public static final String PUSH_CATEGORY_DRAFT_STARTED = "draft_started";
    public static final String PUSH_CATEGORY_YOUR_TO_PICK = "your_turn_to_pick";
    public static final String PUSH_CATEGORY_GAMEPLAY_STARTED = "gameplay_started";
    public static final String PUSH_CATEGORY_GAME_INVITE = "GROUP_GAME_INVITATION";
    public static final String PUSH_CATEGORY_ACHIEVEMENTS = "achievements";
    public static final int DEFAULT_RESULTS_PAGE_SIZE = 20;

    public static final int coinsIterationStep = 50;
    public static final int maxTradeCoins = 1000;
    public static final int minutesPregameDraft = 5; // minutes, amount of time before the match starts that the draft has to be completed
    public static final int secondsToPick = 40; // seconds, amount of time that user has to make a pick in the draft
    public  final static  String UFL_BLOG_URL = "http://blog.fantasyapp.example/";
    public static final int RATE_APP_POPUP_EVERY_X_GAMES = 3;
    public static final int maxPowerUpsPerMatch = 5;
    public static final int hourPublicGameOpenBeforeKickOff = 1;
    public static final int PREMIUM_MATCH_PURCHASE_LIST_PAGE_SIZE = 40;
}
