/*
 * Builds the how-to-play menu from one fixed data scout row and a set of video rows fetched from
 * the server. When the response arrives, showDynamicItems picks one entry per item id, preferring
 * the device language and falling back to English. It inflates a RowYoutubeHTPItem for each entry
 * and appends it to the menu container. Clicking the fixed row posts an event for the data scout
 * screen, and clicking a video row opens FullScreenYouTubeVideoActivity with that row's video id.
 * The what-is-UFL row is highlighted until the user first opens it, tracked with a preferences
 * flag.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.other.HowToPlayContent;
import com.jalrario.ultimatefanandroid.core.API.Model.other.HowToPlayItemModel;
import com.jalrario.ultimatefanandroid.core.API.Requests.OtherRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.events.OpenDataScoutExplanationScreen;
import com.jalrario.ultimatefanandroid.home.onboarding.VideoTutorialActivity;
import com.jalrario.ultimatefanandroid.home.ui.RowUFLListItemWithIcon;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HowToPlayMenuFragment extends BaseFragment implements View.OnClickListener, ChangeableFragment
{
    public static final String TAG = HowToPlayMenuFragment.class.getSimpleName();
    /**
     * Server item id of the one row that can get the first-time highlight and that clears the
     * preference flag when clicked.
     */
    final String WHAT_IS_UFL_ITEM_ID = "htp:what_is_ufl";
    private RowUFLListItemWithIcon draftScout;
    private ViewGroup itemsContainer;
    /**
     * Holds the rows built for the last handled response, in the order they were added to the
     * container.
     */
    private RowYoutubeHTPItem[] dynamicItems;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_how_to_play, container, false );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        // The container must be found before the request below, because the response adds its rows
        // to it.
        itemsContainer = view.findViewById( R.id.menu_items_container );

        draftScout = view.findViewById( R.id.htp_draft_scout );

        setUpItem( draftScout, R.string.htp_data_scout, R.drawable.ic_draft_scout );

        getDynamicHowTopPlayItems();
    }

    private void getDynamicHowTopPlayItems()
    {
        new OtherRequests().getHowToPlayContent( new ResponseListener<SuccessAPIResponseWithData<HowToPlayContent>>() {
            @Override
            public void onResponse( SuccessAPIResponseWithData<HowToPlayContent> response )
            {
                showDynamicItems( response.getData( ) );
            }

        }, new ErrorResponseListener() {
            // Failures are ignored, so the menu then shows only the fixed data scout row.
            @Override
            public void onErrorResponse( FailedAPIResponse response )
            {

            }
        });
    }

    private void showDynamicItems( HowToPlayContent response )
    {
        // The response can arrive after the fragment has lost its context, and then no rows are
        // built. Each handled response appends its rows to the container without removing earlier
        // ones.
        if ( getContext() != null )
        {
            List<HowToPlayItemModel> viableHTPItems = getOnlyViableHTPItems( response, Locale.getDefault().getLanguage() );

            dynamicItems = new RowYoutubeHTPItem[viableHTPItems.size()];
            for ( int i = 0; i < viableHTPItems.size(); i++ )
            {
                // Only the what-is-UFL row can be highlighted, and only while the first-time flag
                // for INFO_HOW_TO_PLAY_VIDEO is still set.
                boolean highlightItem = WHAT_IS_UFL_ITEM_ID.equals( viableHTPItems.get( i ).getId() ) && PreferencesManager.getIsFirstTimeForUser( getActivity(), "INFO_HOW_TO_PLAY_VIDEO" );
                // Inflated with attachToRoot false so it takes the container's layout params, then
                // added by hand; the cast needs the layout's root to be a RowYoutubeHTPItem.
                dynamicItems[i] = (RowYoutubeHTPItem) LayoutInflater.from( getContext() )
                        .inflate( R.layout.row_youtube_htp_item, itemsContainer, false );
                setUpItem( dynamicItems[i], viableHTPItems.get( i ), highlightItem );
                itemsContainer.addView( dynamicItems[i] );

            }

        }
    }

    /**
     * @return flat list of items matching the systems locale, if exists, else default to English
     */
    private List<HowToPlayItemModel> getOnlyViableHTPItems( HowToPlayContent data, String languageCode )
    {
        // Example: items (a,de), (a,en), (b,en), (c,fr) with language de give ids a, b, c. Id a
        // resolves to its de entry, b falls back to en, and c has neither, so it is dropped and
        // two items are returned.
        List<HowToPlayItemModel > viableItems = new ArrayList<>();

        // LinkedHashSet drops repeated ids while keeping their first-seen order, so the menu
        // follows the server's item order.
        Set<String> itemIds = new LinkedHashSet<>(  );
        for ( int i = 0; i < data.getItems().size(); i ++ )
        {
            itemIds.add( data.getItems().get( i ).getId() );
        }

        for ( String apIId : itemIds )
        {
            //First check if there is a language for the system:
            HowToPlayItemModel itemForApiId = getHTPItem( languageCode, apIId, data.getItems() );

            if ( itemForApiId == null )
            {
                //Meaning this id has no content for the system locale, overwrite with english version
                itemForApiId = getHTPItem( "en", apIId, data.getItems()  );
            }

            if ( itemForApiId != null )
            {
                viableItems.add( itemForApiId );
            }
        }


        return viableItems;
    }

    /**
     * Returns the first item matching both id and language, or null when none matches; each call
     * scans the whole list.
     */
    private HowToPlayItemModel getHTPItem( String languageCode,
                                           String apIId,
                                           List<HowToPlayItemModel> items )
    {
        for ( int i = 0; i < items.size(); i++ )
        {
            if ( apIId.equals( items.get( i ).getId() ) && languageCode.equals( items.get( i ).getLanguageCode() ) )
            {
                return items.get( i );
            }
        }

        return null;
    }

    private void setUpItem( RowYoutubeHTPItem item, HowToPlayItemModel menuItem, boolean highlightItem )
    {
        item.setUp( menuItem, highlightItem );
        item.setOnClickListener( this );
    }

    private void setUpItem( RowUFLListItemWithIcon item, @StringRes int label, @DrawableRes int icon )
    {
        item.setIcon( icon );
        item.setLabel( label );
        item.showIconBg( false );
        item.setOnClickListener( this );
    }

    @Override
    public void onClick( View view )
    {
        // The two checks are independent: the fixed row is matched by its view id and video rows
        // by their type.
        if ( view.getId() == R.id.htp_draft_scout )
        {
            showStartDraftExplanationScreen( view.getContext() );
        }

        if ( view instanceof RowYoutubeHTPItem )
        {
            RowYoutubeHTPItem r = (RowYoutubeHTPItem) view;
            // A video row has no model until setUp runs, so a click before then does nothing.
            if ( r.getViewModel() != null )
            {
                playYouTubeVideo( view.getContext(), r.getViewModel().getYoutubeVideoId() );

                if ( WHAT_IS_UFL_ITEM_ID.equals( ( (RowYoutubeHTPItem) view ).getViewModel().getId() ) )
                {
                    // Clearing the flag removes the highlight only when the rows are next built,
                    // not on the row already shown.
                    PreferencesManager.setIsFirstTimeForUser( view.getContext(), "INFO_HOW_TO_PLAY_VIDEO" );
                }
            }
        }
    }

    private void showStartDraftExplanationScreen( Context context )
    {
        // Only posts the event; opening the screen is left to whichever subscriber receives
        // OpenDataScoutExplanationScreen.
        EventBus.getDefault().post( new OpenDataScoutExplanationScreen() );
    }

    private void startVideoTutorial( int part )
    {
        Intent intent = new Intent( getContext(), VideoTutorialActivity.class );
        intent.putExtra( "com.jalrario,videoTutorialPart", part );

        startActivity( intent );
    }

    private void playYouTubeVideo( Context context, String videoId )
    {
        Intent intent = new Intent( context, FullScreenYouTubeVideoActivity.class );
        // The target activity throws in onCreate if this extra is absent.
        intent.putExtra( FullScreenYouTubeVideoActivity.KEY_YOUTUBE_VIDEO_ID, videoId );
        startActivity( intent );
    }

    @Override
    public String getActionBarLabel()
    {
        return getString( R.string.menu_tutorial );
    }
}
