/*
 * Fills the rows of a list of past matches: each row shows both teams' crests, the match date, the
 * user's rank (hidden when absent), the user's score and an average points column. Row views are
 * recycled, with a ViewHolder stored in each view's tag so the child lookups happen only once per
 * inflated row. Number columns are built by getSpannableFor, which formats a value into a string
 * resource, enlarges the leading digits, and colours the text after the last line break.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.NumberUtil;
import com.jalrario.ultimatefanandroid.core.Domain.PastMatchStats;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;

import java.net.MalformedURLException;
import java.util.List;

import timber.log.Timber;

public class MatchHistoryAdapter extends ArrayAdapter<PastMatchStats> {

    /**
     * Day, full month name and two-digit year; the doubled quote yields a literal apostrophe, as
     * in "05 March '16".
     */
    public static final String DATE_PATTERN = "dd MMMM ''yy";

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Chooses the styling in getSpannableFor: RANK adds a smaller superscript to the two
     * characters after the number.
     */
    private enum ValueType {
        RANK,
        OTHER
    }

    public MatchHistoryAdapter(Context context, List<PastMatchStats> pmStats) {
        super(context, R.layout.match_history_row, pmStats);

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    static class ViewHolder {
        TextView rank;
        TextView userPts;
        TextView avgPts;
        TextView date;
        ImageView crest1;
        ImageView crest2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that already carries its ViewHolder in its tag.
        View rowView = convertView;
        final ViewHolder viewHolder;
        if (rowView == null) {

            viewHolder = new ViewHolder();
            rowView = mLayoutInflater.inflate(R.layout.match_history_row,
                    parent, false);
            viewHolder.rank = (TextView) rowView
                    .findViewById(R.id.match_history_tv_column_1);
            viewHolder.userPts = (TextView) rowView
                    .findViewById(R.id.match_history_tv_column_2);
            viewHolder.avgPts = (TextView) rowView
                    .findViewById(R.id.match_history_tv_column_3);
            viewHolder.date = (TextView) rowView
                    .findViewById(R.id.match_history_tv_date);
            viewHolder.crest1 = (ImageView) rowView
                    .findViewById(R.id.match_history_iv_crest1);
            viewHolder.crest2 = (ImageView) rowView
                    .findViewById(R.id.match_history_iv_crest2);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Clears the crests first so a recycled row does not show the previous match's crests
        // while the new ones load.
        viewHolder.crest1.setImageBitmap(null);
        viewHolder.crest2.setImageBitmap(null);
        final PastMatchStats item = getItem(position);
        // Final copy so the posted runnables below can capture the holder.
        final ViewHolder holder = viewHolder;
        // Posted to the view's message queue, so the crest load starts after getView returns
        // rather than during binding.
        viewHolder.crest1.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mImageLoader.displayImage(
                            TeamCrestURLRetriever
                                    .getTeamCrestURL(item.getHomeTeamId())
                                    .toString(), holder.crest1,
                            Constans.DEFAULT_CREST_OPTIONS);
                } catch (MalformedURLException e) {
                    // A bad crest URL is only logged, and the crest stays blank from the clear
                    // above.
                    Timber.e("MalformedURl for crest in match history",
                            e);
                }
            }
        });
        viewHolder.crest2.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mImageLoader.displayImage(
                            TeamCrestURLRetriever
                                    .getTeamCrestURL(item.getAwayTeamId())
                                    .toString(), holder.crest2,
                            Constans.DEFAULT_CREST_OPTIONS);
                } catch (MalformedURLException e) {
                    Timber.e("MalformedURl for crest in match history",
                            e);
                }
            }
        });
        viewHolder.date.setText(item.getGametime().toString(DATE_PATTERN));

        // A null position hides the rank; INVISIBLE rather than GONE keeps its space, so the other
        // columns do not shift.
        if (item.getPosition() != null) {
            viewHolder.rank.setVisibility(View.VISIBLE);
            viewHolder.rank.setText(getSpannableFor(mContext.getString(R.string.match_history_rank), item.getPosition(), ValueType.RANK));
        } else {
            viewHolder.rank.setVisibility(View.INVISIBLE);
        }

        viewHolder.userPts.setText(getSpannableFor(mContext.getString(R.string.match_history_your_points), item.getScore(), ValueType.OTHER));
        // The average column is always formatted with the value 0 rather than taken from the item.
        viewHolder.avgPts.setText(getSpannableFor(mContext.getString(R.string.match_hisotry_average_points), 0, ValueType.OTHER));

        return rowView;
    }

    private Spannable getSpannableFor(String resource, Integer value, ValueType valueType) {
        if (value != null) {
            // The whole formatted text is upper-cased, including the resource's own words.
            String resourceValue = String.format(resource, value).toUpperCase();
            Spannable toReturn = new SpannableString(resourceValue);
            // r is the digit count of the value, for example 12 gives 2, so the span 0..r covers
            // the number only when the resource text starts with it.
            int r = NumberUtil.getNumberOfDigits(value);

            // Rank 3 gives r = 1: character 0 is drawn at double size, and characters 1 to 3 are
            // raised as superscript at 1.3 times size, so at least two characters must follow the
            // number.
            if(ValueType.RANK.equals(valueType)) {
                toReturn.setSpan(new RelativeSizeSpan(2f), 0, r, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                toReturn.setSpan(superscriptSpan, r, r + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toReturn.setSpan(new RelativeSizeSpan(1.3f), r, r + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                toReturn.setSpan(new RelativeSizeSpan(2f), 0, r, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colours from just after the last line break to the end; with no line break
            // lastIndexOf returns -1, so the whole string is coloured.
            toReturn.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.profile_stats_value)), resourceValue.lastIndexOf("\n") + 1, resourceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return toReturn;
        } else {
            // A null value gives a plain unstyled "0" without the resource text.
            return new SpannableString("0");
        }
    }
}
