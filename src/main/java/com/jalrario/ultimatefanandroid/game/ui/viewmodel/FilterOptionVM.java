package com.jalrario.ultimatefanandroid.game.ui.viewmodel;

/**
 * One option of a UFLFilterView: the label shown and the position reported when it is tapped.
 */
public class FilterOptionVM {
    private final String label;
    private final int position;

    public FilterOptionVM(String label, int position) {
        this.label = label;
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
