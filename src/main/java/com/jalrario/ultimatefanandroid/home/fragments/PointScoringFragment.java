/*
 * Shows a scrolling list of point-scoring actions fetched from the server, under a header row that
 * appears only after a successful fetch. onCreateView builds the header and list adapters once,
 * merges them into one adapter and attaches it to each new RecyclerView. onActivityCreated wires
 * swipe-to-refresh and starts the first request. The first load and every swipe both go through
 * refreshPoints, which shows the spinner and sends the request. The two listener fields handle the
 * reply, and each does nothing unless the fragment is still added, so a late reply touches no
 * views.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.ActionScoring;
import com.jalrario.ultimatefanandroid.home.adapters.HeaderAdapter;
import com.jalrario.ultimatefanandroid.home.adapters.MergeRecyclerAdapter;
import com.jalrario.ultimatefanandroid.home.adapters.PointScoringAdapter;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

import timber.log.Timber;

public class PointScoringFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ChangeableFragment {
    public static final String TAG = PointScoringFragment.class.getSimpleName();

    private RecyclerView rvFeed;
    private MergeRecyclerAdapter mergeAdapter;
    private SwipeRefreshLayout swipeLayout;
    private PointScoringAdapter pointScoringAdapter;
    private HeaderAdapter headerAdapter;

    /**
     * On success the header is shown, the adapter's data is replaced with the returned list and
     * redrawn, and the spinner is stopped, in that order.
     */
    private ResponseListener<SuccessAPIResponseWithData<List<ActionScoring>>> pointScoringListener
            = new ResponseListener<SuccessAPIResponseWithData<List<ActionScoring>>>() {
        @Override
        public void onResponse(SuccessAPIResponseWithData<List<ActionScoring>> response) {
            if (isAdded()) {
                PointScoringFragment.this.headerAdapter.show();
                pointScoringAdapter.setData(response.getData());
                pointScoringAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * On failure the header is hidden so that no title sits above an empty or stale list, the
     * spinner stops, and the server's message is shown as a toast. The isAdded check keeps
     * getActivity from being used after the fragment has left its activity.
     */
    private ErrorResponseListener errorListener = new ErrorResponseListener() {
        @Override
        public void onErrorResponse(FailedAPIResponse error) {
            if (isAdded()) {
                Timber.e("error on GET points scoring " + error);
                PointScoringFragment.this.headerAdapter.hide();
                swipeLayout.setRefreshing(false);
                CustomAlertView.makeToast(getActivity(), error.getMessage());
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_point_scoring,
                container, false);

        rvFeed = (RecyclerView) view.findViewById(R.id.point_scoring_rv);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.point_scoring_swipe_container);

        // The adapters are built only the first time a view is created; later calls keep the same
        // adapters and the rows already loaded into them. The header starts hidden until data
        // arrives.
        if (mergeAdapter == null) {
            headerAdapter = new HeaderAdapter(R.layout.row_header);
            headerAdapter.setText(getString(R.string.point_scoring_header));
            headerAdapter.hide();

            pointScoringAdapter = new PointScoringAdapter();

            mergeAdapter = new MergeRecyclerAdapter(getActivity());
            // Adapters are added in display order, so the header row comes before the action rows.
            mergeAdapter.addAdapter(headerAdapter);
            mergeAdapter.addAdapter(pointScoringAdapter);

        }

        // A recreated view needs the retained adapter attached again
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        rvFeed.setLayoutManager(layoutManager);

        rvFeed.setAdapter(mergeAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeLayout.setOnRefreshListener(this);
        refreshPoints();
    }

    @Override
    public void onRefresh() {
        refreshPoints();
    }

    private void refreshPoints() {
        // The spinner is switched on through post, so the call runs later from the view's message
        // queue rather than during the current lifecycle callback.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        // A new request object is made on each refresh, while the listeners are fields of this
        // instance, so every reply is handled by the fragment that asked.
        new ProfileRequests().getPointScoring(pointScoringListener, errorListener);
    }

    /**
     * This is the title the host shows in the action bar while this fragment is visible.
     */
    @Override
    public String getActionBarLabel() {
        return getString(R.string.view_name_point_scoring);
    }
}
