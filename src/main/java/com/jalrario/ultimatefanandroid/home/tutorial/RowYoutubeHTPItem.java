/*
 * Row that shows a play icon and a title for one how-to-play video item and keeps that item as its
 * view model. It inflates its inner layout into itself, hides the icon background and waits for
 * setUp to supply the item; getViewModel returns null until then.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.other.HowToPlayItemModel;

public class RowYoutubeHTPItem extends LinearLayout
{
    private TextView label;
    private ImageView icon;
    private HowToPlayItemModel viewModel;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML, as
     * HowToPlayMenuFragment does.
     */
    public RowYoutubeHTPItem( Context context,
                              @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        init( context );
    }

    private void init( Context context )
    {
        // Inflated with attachToRoot true, so the inner views become children of this LinearLayout
        // and the lookups below can find them.
        LayoutInflater.from( context ).inflate( R.layout.row_ufl_list_item_with_icon_iternal, this, true );
        setGravity( Gravity.CENTER_VERTICAL );
        setOrientation( HORIZONTAL );
        icon = findViewById( R.id.row_how_to_play_menu_item_icon );
        label = findViewById( R.id.row_how_to_play_menu_item_label );
        findViewById( R.id.row_how_to_play_menu_item_icon_bg ).setVisibility( View.GONE );

    }

    public void setUp( HowToPlayItemModel menuItem, boolean highlight )
    {
        this.viewModel = menuItem;

        label.setText( menuItem.getTitle() );
        // The orange icon marks a highlighted row; every other row gets the black one.
        icon.setImageResource( highlight ? R.drawable.ic_play_circle_outline_orange_24dp : R.drawable.ic_play_circle_outline_black_24dp );
    }

    public HowToPlayItemModel getViewModel()
    {
        return viewModel;
    }

}
