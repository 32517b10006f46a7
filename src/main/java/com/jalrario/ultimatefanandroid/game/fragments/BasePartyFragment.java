package com.jalrario.ultimatefanandroid.game.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.home.fragments.MatchBaseFragment;

import javax.annotation.Nullable;

/**
 * @name Base Party Fragment
 * @description Used for fragments that need to retrieve the party object and provide methods to refresh the party
 */
public abstract class BasePartyFragment extends MatchBaseFragment {
    public static final String KEY_PARTY_ID = "partyId";

    public String getArgumentsPartyId() {
        return getArguments().getString(KEY_PARTY_ID);
    }

    public static final String KEY_IS_PUBLIC_PARTY = "key_is_public_party";
    private boolean isPublicGame;
    protected String partyId;

    protected SpecificPartyRetriever partyRetriever;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // Fails fast if the party id argument is absent. Child fragments should get it through
        // addPartyIdToFragment or explicit arguments.
        if (args == null || args.getString(KEY_PARTY_ID) == null) {
            throw new RuntimeException("PartyId must be present! frag inst: " + this);
        }
        isPublicGame = args.getBoolean(KEY_IS_PUBLIC_PARTY, false);
        partyId = args.getString(KEY_PARTY_ID);

        // The retriever is shared per party id through the storage. A fetch starts only when no
        // PartyExtended is cached as a sticky event, so a fragment opened for an already loaded
        // party does not trigger a second request.
        partyRetriever = MultiplePartiesStorage.DEFAULT.getOrCreatePartyRetriever(new PartyId(partyId));
        if (partyRetriever.getEventBus().getStickyEvent(PartyExtended.class) == null) {
            partyRetriever.updateParty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky delivers the cached PartyExtended at once, so onPartyObjectRetrieved runs
        // on every resume when a party is cached. It is balanced by unregister in onPause.
        partyRetriever.getEventBus().registerSticky(this);
    }
    @Override
    public void onPause() {
        partyRetriever.getEventBus().unregister(this);
        super.onPause();
    }

    /* SPECIFIC PARTY SUBSCRIBER */
    public void onEvent(PartyExtended partyObject) {
        onPartyObjectRetrieved(partyObject);

        // as a side-effect of receiving an updated party object, we also fetch the latest version of this party's fixture
        FixturesNewRetriever.DEFAULT.updateFixture(partyObject.getParty().getOptaMatchId());
    }
    protected abstract void onPartyObjectRetrieved(@Nullable PartyExtended partyObject);

    @Nullable
    protected final PartyExtended getPartyObject() {
        return partyRetriever.getEventBus().getStickyEvent(PartyExtended.class);
    }

    public boolean isPublicGame() {
        return isPublicGame;
    }

    /**
     * Convenience method to easily refresh the party.
     * The updated party object is delivered through the party retriever's event bus.
     */
    protected final void updateParty() {
        partyRetriever.updateParty();
    }

    /**
     * Replaces any arguments the child already had. Only the party id is copied, so the child's
     * isPublicGame reads false.
     */
    protected void addPartyIdToFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PARTY_ID, partyId);
        fragment.setArguments(bundle);
    }

    public String getPartyId() {
        return partyId;
    }
}
