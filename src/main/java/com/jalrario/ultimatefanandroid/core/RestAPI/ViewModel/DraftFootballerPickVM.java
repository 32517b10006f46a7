/*
 * Wraps one footballer for a draft screen and holds pick state that callers set: the signing, the
 * owner game and profile, whether the current user picked it, and priority-draft selection.
 * Nothing is derived at construction. Every field except the footballer stays null or false until
 * its setter runs.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueuePickModel;

public class DraftFootballerPickVM {
    private final Footballer footballer;
    private FootballerSigning signing;
    /**
     * This flag is set apart from ownerGame, and isPicked does not read it.
     */
    private boolean pickedByUser;
    private Game ownerGame;
    private ProfileREST ownerProfile;
    private boolean selectedForPriorityDrafting;
    /**
     * This is a stored flag only, and no method here derives it.
     */
    private boolean bestAvailablePriorityPick;
    private PriorityDraftQueuePickModel priorityDraftPick;

    public DraftFootballerPickVM(Footballer footballer) {
        this.footballer = footballer;
    }

    public Footballer getFootballer(){
        return footballer;
    }

    public void setSigning(FootballerSigning signing){
        this.signing = signing;
    }

    public FootballerSigning getSigning(){
        return signing;
    }

    public void setPickedByCurrentUser(boolean pickedByCurrentUser){
        this.pickedByUser = pickedByCurrentUser;
    }

    public boolean isPickedByCurrentUser(){
        return pickedByUser;
    }

    /**
     * A footballer counts as picked once an owner game is set, whoever picked it. Passing null to
     * setOwnerGame marks it unpicked again.
     */
    public boolean isPicked(){
        return ownerGame != null;
    }

    public void setOwnerGame(Game ownerGame){
        this.ownerGame = ownerGame;
    }

    public Game getOwnerGame(){
        return ownerGame;
    }

    public void setOwnerProfile(ProfileREST ownerProfile){this.ownerProfile = ownerProfile;}

    public ProfileREST getOwnerProfile(){
        return ownerProfile;
    }

    public void setPriorityDraftSelected(boolean selectedForPriorityDrafting) {
        this.selectedForPriorityDrafting = selectedForPriorityDrafting;
    }

    public boolean isSelectedForPriorityDrafting() {
        // Returns true when a queue pick is attached or the flag is set. So after
        // setPriorityDraftSelected(false), this still reports selected while priorityDraftPick is
        // non-null.
        return priorityDraftPick != null || selectedForPriorityDrafting;
    }

    public void setPriorityDraftPick(PriorityDraftQueuePickModel priorityDraftPick) {
        this.priorityDraftPick = priorityDraftPick;
    }

    public PriorityDraftQueuePickModel getPriorityDraftPick() {
        return priorityDraftPick;
    }

    public void setBestAvailablePriorityPick(boolean bestAvailablePriorityPick) {
        this.bestAvailablePriorityPick = bestAvailablePriorityPick;
    }

    public boolean isBestAvailablePriorityPick() {
        return bestAvailablePriorityPick;
    }
}
