/*
 * A card-styled vertical container that puts a filter control above a pitch formation view and
 * connects both to a PitchFormationHolderPresenter. setMatch hands the match to the presenter.
 * showControls fills the filter with options, and onPitchFormationDataChanged draws new formation
 * data on the pitch. A filter selection goes back to the presenter by its position, which closes
 * the loop between control, presenter and pitch.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PitchFormationVM;
import com.jalrario.ultimatefanandroid.game.presenters.PitchFormationHolderPresenter;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.List;

public class PitchFormationHolder extends LinearLayout implements UFLFilterView.OnFilterSelectedListener {

    private PitchFormationHolderPresenter presenter;
    private UFLFilterView formationController;
    private PitchFormationView pitchFormationView;

    public PitchFormationHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.general_card_background);
        // Padding is 8 dp converted to pixels for the screen density, applied equally on all four
        // sides.
        int pad = (int) PxConvertion.convertDpToPixel(8f, context);
        setPadding(pad, pad, pad, pad);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pitch_formation_holder_internal, this, true);

        // Both children come from the inflated layout, and the holder registers itself for filter
        // selections before the presenter exists.
        formationController = (UFLFilterView) findViewById(R.id.pitch_formation_filter);
        formationController.setFilterSelectionListener(this) ;
        pitchFormationView = (PitchFormationView) findViewById(R.id.pitch_formation_pitch);

        presenter = new PitchFormationHolderPresenter();
        // The presenter is created per holder and given this view in init, before setMatch can
        // call presenter.init.
        presenter.setView(this);
    }

    public void setMatch(Match match) {
        presenter.init(match);
        new MatchVM(match).hasLineups();
    }

    public void showControls(List<FilterOptionVM> list) {
        formationController.setUp(list, getContext());
    }

    @Override
    public void onFilterSelected(int position) {
        // position is the index of the chosen entry in the list last given to showControls.
        presenter.filterSelected(position);
    }

    public void onPitchFormationDataChanged(PitchFormationVM data) {
        pitchFormationView.setFormation(data);
    }
}
