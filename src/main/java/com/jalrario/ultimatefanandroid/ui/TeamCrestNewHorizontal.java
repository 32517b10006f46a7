/*
 * Shows a crest and a team name in a row, with the crest's side chosen once from the crestAtStart
 * XML attribute, which defaults to true. That choice picks one of two layouts and a matching start
 * or end gravity. Only the XML constructor is declared, so the attributes come from a layout file.
 * setTeam with a TeamId builds a URL and passes it to the string overload. A null or empty URL
 * shows the bundled crest drawable rather than going through the image loader.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;

import java.net.MalformedURLException;

public class TeamCrestNewHorizontal extends LinearLayout {

    private Context context;
    private ImageView viewTeamCrestIv;
    private TextView viewTeamCrestText;

    public TeamCrestNewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(HORIZONTAL);
        prepare(attrs);
    }

    public void setTextSize(float size) {
        viewTeamCrestText.setTextSize(size);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat
     * against this view's context.
     */
    public void setTextColor(@ColorRes int textColor) {
        viewTeamCrestText.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    private void prepare(AttributeSet attrs) {
        // Only one boolean is read, so the TypedArray is recycled right after and before any
        // inflation.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TeamCrestNewHorizontal, 0, 0);
        boolean hasCrestAtStart = typedArray.getBoolean(R.styleable.TeamCrestNewHorizontal_crestAtStart, true);
        typedArray.recycle();
        // crestAtStart false picks the right-side-crest layout; both layouts need the
        // view_team_crest_iv and view_team_crest_text ids, because the lookups and setScaleType
        // below dereference them.
        View view = LayoutInflater.from(context).inflate(hasCrestAtStart ? R.layout.view_team_crest_new_horizontal : R.layout.view_team_crest_new_horizontal_right_side_crest, this, true);
        viewTeamCrestIv = (ImageView) view.findViewById(R.id.view_team_crest_iv);
        viewTeamCrestText = (TextView) view.findViewById(R.id.view_team_crest_text);
        viewTeamCrestIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, crestAtStart false gives Gravity.END, which packs the crest and text
        // against the end edge.
        setGravity(hasCrestAtStart ? Gravity.START : Gravity.END);
    }

    public void setTeam(String name, TeamId id) {
        try {
            setTeam(name, TeamCrestURLRetriever.getTeamCrestURL(id).toString());
        } catch (MalformedURLException e) {
            setTeam(name, "");
            e.printStackTrace();
        }

    }

    public void setTeam(String name, String crest) {
        viewTeamCrestText.setText(name);
        loadCrestToView(viewTeamCrestIv, crest);
    }

    private void loadCrestToView(ImageView imageView, String crestUrl) {
        // Null or empty URLs skip the loader entirely, so the default crest appears at once rather
        // than after an asynchronous load.
        if (crestUrl == null || crestUrl.isEmpty())
            imageView.setImageResource(R.drawable.ic_ufl_crest);
        else
            ImageLoader.getInstance().displayImage(crestUrl, imageView, Constans.DEFAULT_CREST_OPTIONS);
    }
}
