/*
 * One competition entry in a league filter list: a fixed competition id, a label, and a selected
 * flag that starts false and is changed by setSelected.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

public class LeagueFilterItemVM {
    private final long competitionId;
    private String competitionLabel;

    private boolean selected;

    public LeagueFilterItemVM(long competitionId, String competitionLabel) {
        this.competitionId = competitionId;
        this.competitionLabel = competitionLabel;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public String getCompetitionLabel() {
        return competitionLabel;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
