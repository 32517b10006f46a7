package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.repository.FootballersRepository;
import com.jalrario.ultimatefanandroid.repository.MatchRepository;
import com.jalrario.ultimatefanandroid.repository.Resource;
import com.jalrario.ultimatefanandroid.repository.Status;
import com.jalrario.ultimatefanandroid.repository.TeamRepository;

import java.util.List;

/**
 * Data of the priority drafting screens for one match: the match, its footballers and its two
 * teams. The teams are requested once the match has told their ids. Call init before anything
 * else; it survives configuration changes, so a second init is ignored.
 */
public class PriorityDraftingVM extends ViewModel {

    private final MatchRepository matchRepository = new MatchRepository();
    private final FootballersRepository footballersRepository = new FootballersRepository();
    private final TeamRepository homeTeamRepository = new TeamRepository();
    private final TeamRepository awayTeamRepository = new TeamRepository();

    private LiveData<Resource<Match>> match;
    private LiveData<Resource<List<Footballer>>> footballers;
    private LiveData<Resource<Team>> homeTeam;
    private LiveData<Resource<Team>> awayTeam;
    private boolean homeTeamRequested;
    private boolean awayTeamRequested;

    public void init(long optaMatchId) {
        if (match != null) {
            return;
        }
        matchRepository.init(optaMatchId);
        footballersRepository.init(optaMatchId);
        match = matchRepository.getMatch();
        footballers = footballersRepository.getFootballers();
        homeTeam = Transformations.switchMap(match, new Function<Resource<Match>, LiveData<Resource<Team>>>() {
            @Override
            public LiveData<Resource<Team>> apply(Resource<Match> matchResource) {
                return getTeam(matchResource, homeTeamRepository, true);
            }
        });
        awayTeam = Transformations.switchMap(match, new Function<Resource<Match>, LiveData<Resource<Team>>>() {
            @Override
            public LiveData<Resource<Team>> apply(Resource<Match> matchResource) {
                return getTeam(matchResource, awayTeamRepository, false);
            }
        });
    }

    /**
     * Null (no team source) until the match has loaded.
     */
    private LiveData<Resource<Team>> getTeam(Resource<Match> matchResource, TeamRepository repository, boolean home) {
        if (matchResource == null || matchResource.status != Status.SUCCESS || matchResource.data == null) {
            return null;
        }
        if (home) {
            repository.init(matchResource.data.getHomeTeamId());
            homeTeamRequested = true;
        } else {
            repository.init(matchResource.data.getAwayTeamId());
            awayTeamRequested = true;
        }
        return repository.getTeam();
    }

    public LiveData<Resource<Match>> getMatch() {
        return match;
    }

    public LiveData<Resource<List<Footballer>>> getFootballers() {
        return footballers;
    }

    public LiveData<Resource<Team>> getHomeTeam() {
        return homeTeam;
    }

    public LiveData<Resource<Team>> getAwayTeam() {
        return awayTeam;
    }

    /**
     * Loads everything again; observers see LOADING and then the new values.
     */
    public void refresh() {
        matchRepository.refresh();
        footballersRepository.refresh();
        if (homeTeamRequested) {
            homeTeamRepository.refresh();
        }
        if (awayTeamRequested) {
            awayTeamRepository.refresh();
        }
    }
}
