/*
 * Pages a ViewPager into tabs, each holding a three-column grid backed by its own
 * PickFavoriteTeamAdapter. In club mode, setTeams groups teams under each competition key they
 * list, orders the keys through CompetitionOrderSettingsProvider, and titles tabs from dynamic
 * localisations or string resources. In nation mode, setNations sorts nations by name and takes
 * titles from the continents array. Each nation page then filters by the continent mapped from its
 * tab position, limited to World Cup nations when the setting asks. teamSelected stores the
 * selection for pages created later and pushes it to adapters already attached.
 */
package com.jalrario.ultimatefanandroid.registration.adapters;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.CompetitionOrderSettingsProvider;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class PickFavoriteTeamPagerAdapter extends PagerAdapter {
    /**
     * Insertion order is kept but not used for tabs; competitionKeys holds the sorted order that
     * tab positions index into.
     */
    private Map<String, List<TeamCrestModel>> pages = new LinkedHashMap<>();
    private List<Team> nations;
    /**
     * Empty until setTeams or setNations runs, so getCount is zero before then.
     */
    private String[] pageTitles = new String[0];
    private String[] competitionKeys;
    private PickFavoriteTeamAdapter.OnTeamClickedListener teamClickedListener;
    private TeamCrestModel selectedTeam;
    private Team selectedNation;
    private boolean isPickCountry;

    /**
     * position is the tab index and nationContinent is the value matched against
     * Team.getContinentalZone(). For example, tab 3 maps to NORTH_AMERICA and zone 5.
     */
    public enum Continents {
        EUROPE (0, 4),
        SOUTH_AMERICA (1, 6),
        NORTH_AMERICA (3, 5),
        ASIA (2, 2),
        AFRICA (4, 1),
        OCEANIA (5, 3);

        private int position;
        private int nationContinent;

        private Continents(int position, int nationContinent) {
            this.position = position;
            this.nationContinent = nationContinent;
        }

        public int getPosition() {
            return position;
        }

        public int getNationContinent() {
            return nationContinent;
        }
    }

    public PickFavoriteTeamPagerAdapter(PickFavoriteTeamAdapter.OnTeamClickedListener teamClickedListener) {
        this.teamClickedListener = teamClickedListener;
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is added to the container by hand, and the returned view is the key that
        // isViewFromObject and destroyItem later receive.
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_favorite_team_grid, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.favorite_team_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 3, GridLayoutManager.VERTICAL, false));

        // A fresh child adapter per page captures the current mode and selection at the moment the
        // page is created.
        PickFavoriteTeamAdapter adapter = new PickFavoriteTeamAdapter(teamClickedListener, isPickCountry);
        if (!isPickCountry) {
            adapter.setTeams(pages.get(competitionKeys[position]), selectedTeam);
        } else {
            // The list is rebuilt each time a page is instantiated, so it reflects the World Cup
            // setting at that moment.
            adapter.setTeams(filterByContinent(position), selectedNation);
        }
        recyclerView.setAdapter(adapter);

        container.addView(v);
        return v;
    }

    public void setTeams(List<TeamCrestModel> teams, Context context) {
        isPickCountry = false;
        // Each call rebuilds the grouping from scratch, dropping pages from any earlier call.
        pages.clear();
        for (int i = 0; i < teams.size(); i++) {
            for (int j = 0; j < teams.get(i).getCompetitions().size(); j++) {
                // A team listing competitions a and b is added to both pages. If a team lists the
                // same key twice, it is added twice to that page.
                if (!pages.containsKey(teams.get(i).getCompetitions().get(j))) {
                    pages.put(teams.get(i).getCompetitions().get(j), new ArrayList<TeamCrestModel>());
                }

                pages.get(teams.get(i).getCompetitions().get(j)).add(teams.get(i));
            }
        }

        // The sorted key order sets the tab order, and titles are built in the same order so title
        // i labels page i.
        competitionKeys = getKeysSorted(pages.keySet());
        getTabTitles(competitionKeys, context);
    }

    public void setNations(List<Team> nations, Context context) {
        isPickCountry = true;

        // Sorts the caller's list in place and keeps the reference, so later changes by the caller
        // show up in the pages.
        Collections.sort(nations, NATIONS_ALPHABETICAL_ORDER);
        this.nations = nations;

        getTabTitles(context);
    }

    private List<Team> filterByContinent(final int position) {
        Predicate<Team> wcNationsOnly = new Predicate<Team>() {
            @Override
            public boolean apply(@Nullable Team team) {
                // World Cup mode requires the team to be flagged for the World Cup and also to be
                // in the tab's continental zone.
                return team != null && team.getIsWorldCup().booleanValue() && team.getContinentalZone().intValue() == getContinentFor(position);
            }
        };

        Predicate<Team> allNations = new Predicate<Team>() {
            @Override
            public boolean apply(@Nullable Team team) {
                return team != null && team.getContinentalZone().intValue() == getContinentFor(position);
            }
        };

        // Guava's toList returns an immutable copy of the matches, in the alphabetical order set
        // by setNations.
        return FluentIterable
                .from(nations)
                .filter(SettingsProvider.getInstance().isWCNationsOnly() ? wcNationsOnly : allNations)
                .toList();
    }

    /**
     * Linear search over the six constants. A position without a constant yields -1, so that tab
     * shows no nations unless a team has zone -1. This happens if the continents array has more
     * than six entries.
     */
    private int getContinentFor(int position) {
        for (Continents continent : Continents.values()) {
            if (continent.getPosition() == position) {
                return continent.getNationContinent();
            }
        }

        return -1;
    }

    private String[] getKeysSorted(Set<String> sourceList) {
        List<String> list = new ArrayList<>();
        list.addAll(sourceList);
        // The return value is ignored, so the call is relied on to reorder list in place.
        CompetitionOrderSettingsProvider.INSTANCE.sortFavTeamCompetitions(list);
        return list.toArray(new String[list.size()]);
    }

    private void getTabTitles(String[] keys, Context context) {
        pageTitles = new String[keys.length];

        for (int i = 0; i < keys.length; i++) {

            // A dynamic localisation wins; the string resource is only used when it returns null.
            pageTitles[i] = checkDynamicTranslationForName(keys[i]);
            if (pageTitles[i] == null) {
                pageTitles[i] = resolveStringResource(getStringResourceByName(keys[i]), context);
            }
        }
    }

    private void getTabTitles(Context context) {
        pageTitles = context.getResources().getStringArray(R.array.continents);
    }

    @StringRes
    private int getStringResourceByName(String aString) {
        // Keys are matched in lower case, and any unknown key maps to R.string.other, so several
        // unrecognised competitions can share one tab title.
        switch (aString.toLowerCase()) {
            case "competition_world_cup":
                return R.string.competition_world_cup;
            case "competition_euro_cup":
                return R.string.competition_euro_cup;
            case "competition_champions_league":
                return R.string.competition_champions_league;
            case "competition_ucl_qualifiers":
                return R.string.competition_ucl_qualifiers;
            case "competition_europe_super_cup":
                return R.string.competition_europe_super_cup;
            case "competition_epl":
                return R.string.competition_epl;
            case "competition_la_liga":
                return R.string.competition_la_liga;
            case "competition_seria_a":
                return R.string.competition_seria_a;
            case "competition_league_1":
                return R.string.competition_league_1;
            case "competition_europa":
                return R.string.competition_europa;
            case "competition_club_world_cup":
                return R.string.competition_club_world_cup;
            case "competition_confederations_cup":
                return R.string.competition_confederations_cup;
            case "competition_internationals":
                return R.string.competition_internationals;
            case "competition_european_wcq":
                return R.string.competition_european_wcq;
            case "competition_north_american_wcq":
                return R.string.competition_north_american_wcq;
            case "competition_asian_wcq":
                return R.string.competition_asian_wcq;
            case "competition_south_american_wcq":
                return R.string.competition_south_american_wcq;
            case "competition_saudi_league":
                return R.string.competition_saudi_league;
            case "competition_championship":
                return R.string.competition_championship;
            case "competition_mls":
                return R.string.competition_mls;
            case "competition_eredivisie":
                return R.string.competition_eredivisie;
            case "competition_turkish_super_lig":
                return R.string.competition_turkish_super_lig;
            case "competition_mexican_clausura":
                return R.string.competition_mexican_clausura;
            case "competition_mexican_apertura":
                return R.string.competition_mexican_apertura;
            case "competition_chinese_super_league":
                return R.string.competition_chinese_super_league;
            case "competition_afc":
                return R.string.competition_afc;
            case "competition_english_fa_cup":
                return R.string.competition_english_fa_cup;
            case "competition_english_league_cup":
                return R.string.competition_english_league_cup;
            case "competition_copa_del_rey":
                return R.string.competition_copa_del_rey;
            case "competition_coppa_italia":
                return R.string.competition_coppa_italia;
            case "competition_coupe_de_france":
                return R.string.competition_coupe_de_france;
            case "competition_french_league_cup":
                return R.string.competition_french_league_cup;
            case "competition_saudi_kings_cup":
                return R.string.competition_saudi_kings_cup;
            case "competition_copa_america":
                return R.string.competition_copa_america;
            case "competition_african_cup":
                return R.string.competition_african_cup;
            case "competition_icc":
                return R.string.competition_icc;
            case "competition_bundesliga":
                return R.string.competition_bundesliga;
        default:
            return R.string.other;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles has one entry per page because getCount returns its length.
        return pageTitles[position];
    }

    @android.support.annotation.Nullable
    private String checkDynamicTranslationForName(String defaultTitle) {
        if (DynamicLocalisationHelper.DEFAULT.isLocalisationsAvailable()) {
            // For example, "competition_epl" becomes "epl", the key looked up in the current
            // locale's favTeamCompetitions map; replace removes every occurrence of the prefix.
            defaultTitle = defaultTitle.replace("competition_", "");
            return DynamicLocalisationHelper.DEFAULT.getLocalisations().getLocalisation(DynamicLocalisationHelper.DEFAULT.getCurrentLocale()).getFavTeamCompetitions().get(defaultTitle);
        }

        return null;
    }

    private String resolveStringResource(@StringRes int stringId, Context context) {
        return context.getString(stringId);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Requires the container to be a ViewPager and removes the page view that instantiateItem
        // added.
        ViewPager pager = ((ViewPager) container);
        pager.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Compares without case first, then breaks ties case-sensitively so the order is stable. For
     * example, "iran" and "Iran" tie, then "Iran" sorts first because 'I' is 73 and 'i' is 105.
     */
    private static Comparator<Team> NATIONS_ALPHABETICAL_ORDER = new Comparator<Team>() {
        @Override
        public int compare(Team team, Team team2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(team.getName(), team2.getName());
            if (res == 0) {
                res = team.getName().compareTo(team2.getName());
            }
            return res;
        }
    };

    public void teamSelected(ViewPager pager, Team selectedNation) {
        // The stored selection is what pages created later receive in instantiateItem.
        this.selectedNation = selectedNation;
        // Only direct pager children that are themselves RecyclerViews holding this adapter type
        // are updated and redrawn.
        for (int i=0; i<pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) pager.getChildAt(i);
                if (recyclerView.getAdapter() instanceof PickFavoriteTeamAdapter) {
                    ((PickFavoriteTeamAdapter) recyclerView.getAdapter()).setSelectedTeam(this.selectedNation);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    public void teamSelected(ViewPager pager, TeamCrestModel selectedTeam) {
        // Stored for future pages, then pushed to matching adapters among the pager's current
        // children, just like the nation overload.
        this.selectedTeam = selectedTeam;
        for (int i=0; i<pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) pager.getChildAt(i);
                if (recyclerView.getAdapter() instanceof PickFavoriteTeamAdapter) {
                    ((PickFavoriteTeamAdapter) recyclerView.getAdapter()).setSelectedTeam(selectedTeam);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
