/*
 * Lists a user's played matches in a list that loads more pages as the user scrolls. The view
 * creates its own presenter and attaches itself to it. setUserId passes the id to the presenter's
 * init, and the presenter reports back through setUserResults, onPartiesLoadMoreComplete and
 * noMorePlayedParties. The list is held in a StatefulDataListWrapper from this view's layout,
 * which shows a progress bar until results exist and an empty-state message otherwise.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameHistoryResultVM;
import com.jalrario.ultimatefanandroid.home.adapters.UserProfileResultsAdapter;
import com.jalrario.ultimatefanandroid.ui.StatefulDataListWrapper;

import java.util.List;

/**
 * User match results component
 */
public class ViewUserMatchResults extends ConstraintLayout implements UserProileResultsView, UserIdDependantView {

    private StatefulDataListWrapper userResults;
    private UserProfileResultsAdapter userResultsAdapter;
    private UserProfileResultsPresenter userResultsPresenter;

    /**
     * Pull-to-refresh is disabled in instantiateRecyclerView, so onRefresh is left empty.
     * onLoadMore asks for another page only when the presenter holds a last response page; without
     * one, reaching the end of the list does nothing.
     */
    private XRecyclerView.LoadingListener resultLoadMoreListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            if(userResultsPresenter.getLastResponsePage() != null) {
                userResultsPresenter.loadPlayedParties();
            }
        }

        @Override
        public void onRefresh() {

        }
    };

    public ViewUserMatchResults(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_match_results_internal, this, true);
        // The presenter must exist before instantiateRecyclerView runs, because that method asks
        // it whether results are already held.
        userResultsPresenter = new UserProfileResultsPresenter();
        userResultsPresenter.setView(this);

        userResults = instantiateRecyclerView(context);
    }

    private StatefulDataListWrapper instantiateRecyclerView(Context context) {
        // The recycler view layout is inflated without attaching it to this view. Its recycler
        // view is then handed to the wrapper from this view's own layout, which adds it.
        View recyclerViewRoot = LayoutInflater.from(context).inflate(R.layout.recycler_view_list, this, false);


        StatefulDataListWrapper statefulDataListWrapper = (StatefulDataListWrapper) findViewById(R.id.user_match_results_list);
        XRecyclerView recyclerView = (XRecyclerView) recyclerViewRoot.findViewById(R.id.x_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(-1);

        userResultsAdapter = new UserProfileResultsAdapter();
        recyclerView.setAdapter(userResultsAdapter);
        recyclerView.setLoadingListener(resultLoadMoreListener);
        statefulDataListWrapper.addRecyclerView(recyclerView, userResultsAdapter);
        statefulDataListWrapper.setEmptyViewMessage(R.string.placeholder_profile_desc, true);

        // If the presenter already holds results they are shown at once; otherwise the wrapper
        // shows its progress bar until the first setUserResults call.
        if (userResultsPresenter.hasResults()) {
            userResultsAdapter.setResults(userResultsPresenter.getResults());
        } else {
              statefulDataListWrapper.showProgressBar(true);
        }

        return statefulDataListWrapper;
    }

    @Override
    public void setUserId(long userId) {
        // Nothing loads until this is called, because the presenter only learns which user to load
        // here.
        userResultsPresenter.init(userId);
    }

    @Override
    public void noMorePlayedParties() {
        // Checks for null in case the presenter calls back before init has assigned the wrapper.
        if(userResults != null) {
            XRecyclerView recyclerView = userResults.getRecyclerView();
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void setUserResults(List<GameHistoryResultVM> userResults) {
        if(userResultsAdapter != null) {
            // The adapter's list is replaced, and the whole list is then redrawn with
            // notifyDataSetChanged.
            userResultsAdapter.setResults(userResults);
            userResultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPartiesLoadMoreComplete() {
        XRecyclerView recyclerView = userResults.getRecyclerView();
        recyclerView.loadMoreComplete();
    }
}
