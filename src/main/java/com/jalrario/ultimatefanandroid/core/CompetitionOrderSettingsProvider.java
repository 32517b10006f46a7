/*
 * Orders competition lists for display, either by priorities fetched from a remote JSON list or,
 * until such a fetch has succeeded, by hard-coded default lists. fetchOrderSettings queues a
 * Volley request whose success callback hands the parsed models to parseCompetitionOrder, which
 * swaps in fresh id and key maps. The sort methods check those maps for null to choose between the
 * fetched order and the defaults. Two parallel schemes exist: LeagueFilterItemVM lists are sorted
 * by numeric competition id, and favourite-team string lists by match object key. Sorting is done
 * in place on the caller's list, and every comparator pushes unknown entries to the end.
 */
package com.jalrario.ultimatefanandroid.core;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.core.API.Model.CompetitionOrderModel;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public enum  CompetitionOrderSettingsProvider {

    /**
     * Single enum constant, so the maps and default lists are shared by all callers for the life
     * of the process, and the constructor runs once to fill the defaults.
     */
    INSTANCE;

    /**
     * Priority per competition id from the last successful fetch; lower values sort first. It is
     * null until then, which makes sortCompetitions fall back to defaultCompetitionsOrder.
     */
    private Map<Long, Integer> competitionOrderById;
    /**
     * Priority per match object key, filled in the same pass as competitionOrderById but only from
     * entries with a non-empty key, so it can hold fewer entries than the id map.
     */
    private Map<String, Integer> competitionOrderByKeys;

    public static final String HOST_URL = "https://settings.example/competition_order.json";

    /**
     * List position is the default priority: index 0 sorts first, and ids absent from the list
     * compare as Integer.MAX_VALUE.
     */
    private List<Long> defaultCompetitionsOrder = new LinkedList<>();
    private List<String> defaultCompetitionsOrderKeys = new LinkedList<>();

    CompetitionOrderSettingsProvider() {
        populateDefaultCompetitionOrder();
    }

    public void fetchOrderSettings() {

        // The Gson builder parses the body into a list of CompetitionOrderModel. The callbacks run
        // when the request queue delivers the response, so the maps are not yet updated when this
        // method returns.
        UFLAPIRequest request = new UFLAPIRequest<>(HOST_URL,
                new ResponseListener<SuccessAPIResponseWithData<List<CompetitionOrderModel>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<List<CompetitionOrderModel>> response) {

                        // A null data list is only logged and keeps whatever maps were already in
                        // place, so the earlier fetched or default ordering stays in effect.
                        if(response.getData() == null) {
                            Timber.e(new IllegalStateException("Data is null"), "Aborting parsing dynamic order");
                        } else {
                            parseCompetitionOrder(response.getData());
                        }

                    }
                }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                // Failures are only logged and nothing retries here, so ordering stays as it was
                // until another fetch succeeds.
                Timber.e("competitionOrder error response: " + response);
            }
        }, new GsonResponseBuilder<List<CompetitionOrderModel>>(new TypeToken<List<CompetitionOrderModel>>(){}.getType()));

        VolleyNetworking.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds both maps from scratch and assigns them only at the end, so a sort never sees a
     * half-filled map from this call. If two entries share an id or key, HashMap.put keeps the
     * later entry's priority.
     */
    private void parseCompetitionOrder(List<CompetitionOrderModel> list) {

        Map<Long, Integer> competitionOrderMap = new HashMap<>();
        Map<String, Integer> competitionOrderKeysMap = new HashMap<>();

        for(int i = 0; i < list.size(); i++) {
            competitionOrderMap.put(list.get(i).getCompetitionId(), list.get(i).getPriority());

            if (!TextUtils.isEmpty(list.get(i).getMatchObjectKey()))
                competitionOrderKeysMap.put(list.get(i).getMatchObjectKey(), list.get(i).getPriority());
        }

        this.competitionOrderById = competitionOrderMap;
        this.competitionOrderByKeys = competitionOrderKeysMap;

    }

    /**
     * Before any fetch has succeeded, this uses the default id list. After that, it uses fetched
     * priorities and also starts a new fetch so a later sort can use refreshed values. Nothing in
     * this class calls fetchOrderSettings while the map is null, so fetched ordering applies only
     * after an outside call to it succeeds.
     */
    public void sortCompetitions(List<LeagueFilterItemVM> competitionList) {
        if (competitionOrderById == null)
            sortItemsWithDefaults(competitionList);
        else {
            sortItems(competitionList);
            fetchOrderSettings();
        }
    }

    /**
     * Same choice as sortCompetitions but for string keys, checking competitionOrderByKeys. Both
     * maps are assigned together, so either null check gives the same answer.
     */
    public void sortFavTeamCompetitions(List<String> competitionList) {
        if (competitionOrderByKeys == null)
            sortFavTeamItemsWithDefaults(competitionList);
        else {
            sortFavTeamItems(competitionList);
            fetchOrderSettings();
        }
    }

    private void sortFavTeamItemsWithDefaults(List<String> competitionList){
        Collections.sort(competitionList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {

                // indexOf scans the list on every comparison. A key not in the default list
                // returns -1 and is mapped to Integer.MAX_VALUE so it sorts after every listed
                // key. Example: with o1 = "competition_epl" at index 3 and o2 unlisted, 3 compared
                // with MAX_VALUE is negative, so o1 comes first.
                Integer competitionIndex1 = defaultCompetitionsOrderKeys.indexOf(o1);
                Integer competitionIndex2 = defaultCompetitionsOrderKeys.indexOf(o2);

                competitionIndex1 = competitionIndex1 == -1? Integer.MAX_VALUE : competitionIndex1;
                competitionIndex2 = competitionIndex2 == -1? Integer.MAX_VALUE : competitionIndex2;

                return competitionIndex1.compareTo(competitionIndex2);
            }
        });
    }

    private void sortFavTeamItems(List<String> competitionList) {
        Collections.sort(competitionList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {

                // Missing keys give null and become Integer.MAX_VALUE. Collections.sort is stable,
                // so several unknown entries keep their incoming relative order.
                Integer competitionIndex1 = competitionOrderByKeys.get(o1);
                Integer competitionIndex2 = competitionOrderByKeys.get(o2);

                competitionIndex1 = competitionIndex1 == null? Integer.MAX_VALUE : competitionIndex1;
                competitionIndex2 = competitionIndex2 == null? Integer.MAX_VALUE : competitionIndex2;

                return competitionIndex1.compareTo(competitionIndex2);
            }
        });
    }

    private void sortItems(List<LeagueFilterItemVM> competitionList) {
        Collections.sort(competitionList, new Comparator<LeagueFilterItemVM>() {
            @Override
            public int compare(LeagueFilterItemVM o1, LeagueFilterItemVM o2) {

                // An id with no fetched priority sorts last, and items with equal priority keep
                // their original order because the sort is stable.
                Integer competitionIndex1 = competitionOrderById.get(o1.getCompetitionId());
                Integer competitionIndex2 = competitionOrderById.get(o2.getCompetitionId());

                competitionIndex1 = competitionIndex1 == null? Integer.MAX_VALUE : competitionIndex1;
                competitionIndex2 = competitionIndex2 == null? Integer.MAX_VALUE : competitionIndex2;

                return competitionIndex1.compareTo(competitionIndex2);
            }
        });
    }

    /**
     * This is public while sortItems is private, so callers can apply the default id order even
     * after a fetch has succeeded.
     */
    public void sortItemsWithDefaults(List<LeagueFilterItemVM> competitionList) {
        Collections.sort(competitionList, new Comparator<LeagueFilterItemVM>() {
            @Override
            public int compare(LeagueFilterItemVM o1, LeagueFilterItemVM o2) {

                // Example: ids 232 and 8 sit at indices 3 and 5, so the item with 232 sorts before
                // the one with 8, and an id absent from the list lands after both.
                Integer competitionIndex1 = defaultCompetitionsOrder.indexOf(o1.getCompetitionId());
                Integer competitionIndex2 = defaultCompetitionsOrder.indexOf(o2.getCompetitionId());

                competitionIndex1 = competitionIndex1 == -1? Integer.MAX_VALUE : competitionIndex1;
                competitionIndex2 = competitionIndex2 == -1? Integer.MAX_VALUE : competitionIndex2;

                return competitionIndex1.compareTo(competitionIndex2);
            }
        });
    }

    /**
     * The order of the add calls is the default priority order, so moving a line changes where
     * that competition appears. The id list has 37 entries and the key list 11, and each is
     * consulted only by its own sort method.
     */
    private void populateDefaultCompetitionOrder() {
        defaultCompetitionsOrder.add(4l); // World cup
        defaultCompetitionsOrder.add(3l); // EURO CUP
        defaultCompetitionsOrder.add(5l); // Champions League
        defaultCompetitionsOrder.add(232l); // EPL
        defaultCompetitionsOrder.add(174l); // La Liga
        defaultCompetitionsOrder.add(8l); // Bundesliga
        defaultCompetitionsOrder.add(23l); // Seria A
        defaultCompetitionsOrder.add(22l); // League 1
        defaultCompetitionsOrder.add(21l); // Saudi League
        defaultCompetitionsOrder.add(24l); // MLS
        defaultCompetitionsOrder.add(6l); // EREDIVISIE
        defaultCompetitionsOrder.add(335l);
        defaultCompetitionsOrder.add(330l);
        defaultCompetitionsOrder.add(88l);
        defaultCompetitionsOrder.add(336l);
        defaultCompetitionsOrder.add(339l);
        defaultCompetitionsOrder.add(341l);
        defaultCompetitionsOrder.add(342l);
        defaultCompetitionsOrder.add(202l);
        defaultCompetitionsOrder.add(10l);
        defaultCompetitionsOrder.add(98l);
        defaultCompetitionsOrder.add(9l);
        defaultCompetitionsOrder.add(115l);
        defaultCompetitionsOrder.add(385l);
        defaultCompetitionsOrder.add(199l);
        defaultCompetitionsOrder.add(208l);
        defaultCompetitionsOrder.add(605l);
        defaultCompetitionsOrder.add(1l);
        defaultCompetitionsOrder.add(2l);
        defaultCompetitionsOrder.add(331l);
        defaultCompetitionsOrder.add(259l);
        defaultCompetitionsOrder.add(361l);
        defaultCompetitionsOrder.add(362l);
        defaultCompetitionsOrder.add(576l);
        defaultCompetitionsOrder.add(128l);
        defaultCompetitionsOrder.add(190l);
        defaultCompetitionsOrder.add(638l);

        defaultCompetitionsOrderKeys.add("competition_world_cup");
        defaultCompetitionsOrderKeys.add("competition_euro_cup");
        defaultCompetitionsOrderKeys.add("competition_champions_league");
        defaultCompetitionsOrderKeys.add("competition_epl");
        defaultCompetitionsOrderKeys.add("competition_la_liga");
        defaultCompetitionsOrderKeys.add("competition_bundesliga");
        defaultCompetitionsOrderKeys.add("competition_seria_a");
        defaultCompetitionsOrderKeys.add("competition_league_1");
        defaultCompetitionsOrderKeys.add("competition_saudi_league");
        defaultCompetitionsOrderKeys.add("competition_mls");
        defaultCompetitionsOrderKeys.add("competition_eredivisie");
    }

}
