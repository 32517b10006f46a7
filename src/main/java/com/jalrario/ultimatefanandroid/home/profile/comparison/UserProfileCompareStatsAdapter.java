/*
 * Shows the comparison rows in a RecyclerView, one row per stat with a label, a left value and a
 * right value. The list is supplied through setData. Each bind writes both values, using '-' for a
 * missing one, and gives the larger value the black font while the other stays regular. Fonts are
 * reset on every bind because holders are recycled and would otherwise keep the typeface of a
 * previous row.
 */
package com.jalrario.ultimatefanandroid.home.profile.comparison;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

public class UserProfileCompareStatsAdapter extends RecyclerView.Adapter<UserProfileCompareStatsAdapter.ProfileCompareStatsViewHolder>
{
    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<UserProfileComparePresenter.UserProfileCompareStatRowModel> items = new ArrayList<>();

    private int regularColor;
    private int highlightedColor;



    public UserProfileCompareStatsAdapter( )
    {


    }

    @Override
    public ProfileCompareStatsViewHolder onCreateViewHolder( ViewGroup parent,
                                                             int viewType )
    {
        // The colours are re-read from resources each time a holder is created and then passed
        // unchanged to every bind.
        regularColor = parent.getContext().getResources().getColor( R.color.redesign_text_color );
        highlightedColor = parent.getContext().getResources().getColor( R.color.redesign_text_color );
        return new ProfileCompareStatsViewHolder(
                LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_user_profile_compare_stat_row, parent, false ) );
    }

    @Override
    public void onBindViewHolder( ProfileCompareStatsViewHolder holder,
                                  int position )
    {
        holder.bindData( items.get( position ), regularColor, highlightedColor );
    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }


    /**
     * Keeps the caller's list by reference without copying and does not notify the adapter itself,
     * so later changes to that list are seen on the next bind.
     */
    public void setData( List<UserProfileComparePresenter.UserProfileCompareStatRowModel> data )
    {
        this.items = data;
    }


    /**
     * Static, so holders keep no reference to the adapter; the three TextViews are looked up once
     * here and reused on every bind.
     */
    public static class ProfileCompareStatsViewHolder extends RecyclerView.ViewHolder
    {
        private TextView lhsValue;
        private TextView rhsValue;
        private TextView label;


        public ProfileCompareStatsViewHolder( View itemView )
        {
            super( itemView );

            lhsValue = itemView.findViewById( R.id.user_profile_compare_row_lhs );
            rhsValue = itemView.findViewById( R.id.user_profile_compare_row_rhs );
            label = itemView.findViewById( R.id.user_profile_compare_row_label );

        }

        public void bindData( UserProfileComparePresenter.UserProfileCompareStatRowModel item,
                              int regularColor,
                              int highlightedColor )
        {
            label.setText( item.getStatLabelRes() );
            // A null side means that profile's value has not been set yet, and it is shown as a
            // dash.
            lhsValue.setText( item.getLhsValue() != null ? String.valueOf( item.getLhsValue() ) : "-" );
            rhsValue.setText( item.getRhsValue() != null ? String.valueOf( item.getRhsValue() ) : "-" );

            // Bold the higher of the two values
            if ( item.getLhsValue() != null && item.getRhsValue() != null )
            {

                // Strictly greater only: equal values such as 4 and 4 leave both regular, while 7
                // against 3 gives the left side the black font and the right side regular.
                if ( item.getLhsValue() > item.getRhsValue() )
                {
                    lhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_black ) );
                }
                else
                {
                    lhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_regular ) );
                }

                if ( item.getLhsValue() < item.getRhsValue() )
                {
                    rhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_black ) );

                }
                else
                {
                    rhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_regular ) );

                }


            }
            else
            {
                // If either value is missing nothing is bolded, and both fonts are reset so a
                // recycled holder does not keep a bold font from an earlier row.
                lhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_regular ) );
                rhsValue.setTypeface( ResourcesCompat.getFont( lhsValue.getContext(), R.font.lato_regular ) );

            }


        }
    }


}
