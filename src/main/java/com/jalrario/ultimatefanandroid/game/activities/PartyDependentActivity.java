/*
 * Base activity for screens tied to a single party. onCreate reads the party id from the launching
 * intent and throws when it is absent. It then gets or creates that party's retriever from the
 * default MultiplePartiesStorage. Subclasses read the stored party through getParty and refresh it
 * through updateParty, and both rely on onCreate having set partyId and partyRetriever first.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.os.Bundle;

import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;

import timber.log.Timber;

public class PartyDependentActivity extends BaseActivity {

    /**
     * Callers must put the party id under this key in the intent that starts any subclass, or
     * onCreate throws.
     */
    public static final String KEY_PARTY_ID = "key_party_id";

    protected String partyId;
    protected SpecificPartyRetriever partyRetriever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read after super.onCreate so that getIntent is already usable, and before any
        // subclass code could call getParty or updateParty.
        partyId = getIntent().getStringExtra(KEY_PARTY_ID);
        if (partyId == null) {
            throw new RuntimeException("This activity requires party id");
        }
        partyRetriever = MultiplePartiesStorage.DEFAULT.getOrCreatePartyRetriever(new
                PartyId(partyId));
    }

    /**
     * Looks the party up by its raw string id in the shared storage on each call, so it reflects
     * whatever the retriever last stored there.
     */
    protected PartyExtended getParty() {
        return MultiplePartiesStorage.DEFAULT.getParty(partyId);
    }

    protected void updateParty(final ResponseListener<SuccessAPIResponseWithData<PartyExtended>>
                                       listener) {
        Timber.i("MM party updateParty via partyDependatActivity");
        // The anonymous listener forwards only the response to the caller's listener, passing it
        // on unchanged.
        partyRetriever.updateParty(new ResponseListener<SuccessAPIResponseWithData<PartyExtended>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyExtended> response) {
                listener.onResponse(response);
            }
        }, null);

    }

}
