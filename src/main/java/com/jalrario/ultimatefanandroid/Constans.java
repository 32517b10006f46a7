package com.jalrario.ultimatefanandroid;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared image loading options and the position order used when sorting footballers.
 */
public class Constans {

    /**
     * Team crests fall back to the generic crest while loading, for an empty URL and on failure.
     */
    public static final DisplayImageOptions DEFAULT_CREST_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_ufl_crest)
            .showImageForEmptyUri(R.drawable.ic_ufl_crest)
            .showImageOnFail(R.drawable.ic_ufl_crest)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final DisplayImageOptions DEFAULT_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_avatar_img)
            .showImageForEmptyUri(R.drawable.user_avatar_img)
            .showImageOnFail(R.drawable.user_avatar_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final DisplayImageOptions DEFAULT_PROFILE_IMG_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_avatar_img)
            .showImageForEmptyUri(R.drawable.user_avatar_img)
            .showImageOnFail(R.drawable.user_avatar_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The bottom bar keeps the previous picture on screen while a new one loads, so the icon does
     * not blink on every refresh.
     */
    public static final DisplayImageOptions DEFAULT_BOTTOM_PROFILE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.user_avatar_img)
            .showImageOnFail(R.drawable.user_avatar_img)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final DisplayImageOptions COMPETITION_CREST_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contest_default_icon)
            .showImageForEmptyUri(R.drawable.contest_default_icon)
            .showImageOnFail(R.drawable.contest_default_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Crests drawn as a background decoration show nothing until loaded.
     */
    public static final DisplayImageOptions CREST_BACKGROUND_OPTIONS = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Rank of each position code: goalkeepers first, then defenders, midfielders and forwards. A
     * code not listed here gives null.
     */
    public static final Map<String, Integer> PLAYERS_ORDER_BY_POSITION;

    static {
        Map<String, Integer> order = new HashMap<>();
        order.put("G", 0);
        order.put("D", 1);
        order.put("M", 2);
        order.put("F", 3);
        PLAYERS_ORDER_BY_POSITION = Collections.unmodifiableMap(order);
    }
}
