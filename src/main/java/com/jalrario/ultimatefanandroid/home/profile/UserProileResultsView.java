/*
 * Receives a results presenter's list updates, the end-of-paging notice and load-more completion.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameHistoryResultVM;

import java.util.List;

public interface UserProileResultsView {
    void noMorePlayedParties();
    void onPartiesLoadMoreComplete();
    void setUserResults(List<GameHistoryResultVM> results);
}
