/*
 * Pairs a team crest image with a team name in one LinearLayout, inflated from
 * view_team_crest_new. Both constructors inflate the layout and look up the two child views, and
 * every public setter uses those views. setTeam with a TeamId builds a crest URL and passes it to
 * the string overload. That overload sets the name and hands the URL to the ImageLoader singleton
 * with the default crest options. The size, gravity, colour and visibility setters each change one
 * or both children directly.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.util.AttributeSet;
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

public class TeamCrestNew extends LinearLayout {

    private Context context;
    private ImageView viewTeamCrestIv;
    private TextView viewTeamCrestText;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int imageSize;

    public TeamCrestNew(Context context) {
        super(context);
        init(context);
    }

    public TeamCrestNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepare();
    }

    public void setImageSize(int size) {
        this.imageSize = size;
        // Changes the existing layout params in place, in pixels, so setImageSize(48) gives the
        // image a 48 by 48 box on its next layout pass.
        viewTeamCrestIv.getLayoutParams().height = size;
        viewTeamCrestIv.getLayoutParams().width = size;

    }

    public void setTextSize(float size) {
        viewTeamCrestText.setTextSize(size);
    }

    private void prepare() {
        // With attachToRoot true the children are added to this layout and the returned view is
        // this layout, so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_team_crest_new, this, true);
        viewTeamCrestIv = (ImageView) view.findViewById(R.id.view_team_crest_iv);
        viewTeamCrestText = (TextView) view.findViewById(R.id.view_team_crest_text);
        // FIT_CENTER keeps the crest's aspect ratio inside whatever square setImageSize gives it.
        viewTeamCrestIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setTeam(String name, TeamId id) {
        try {
            setTeam(name, TeamCrestURLRetriever.getTeamCrestURL(id).toString());
        } catch (MalformedURLException e) {
            setTeam(name, "");
            e.printStackTrace();
        }
    }

    public void setCrestVisibility(int visibilty) {
        viewTeamCrestIv.setVisibility(visibilty);
    }

    public void setTeam(String name, String crest) {
        viewTeamCrestText.setText(name);
        loadCrestToView(viewTeamCrestIv, crest);
    }

    private void loadCrestToView(ImageView imageView, String crestUrl) {
        imageLoader.displayImage(crestUrl, imageView, Constans.DEFAULT_CREST_OPTIONS);
    }

    /**
     * Gravity is applied at three levels: how this layout places its children, how the text aligns
     * inside its own bounds, and each child's LayoutParams gravity. The casts hold because both
     * children sit directly in this LinearLayout.
     */
    public void setCustomGravity(int customGravity) {
        setGravity(customGravity);
        viewTeamCrestText.setGravity(customGravity);
        LayoutParams textViewParams = (LayoutParams) viewTeamCrestText.getLayoutParams();
        textViewParams.gravity = customGravity;
        LayoutParams imageViewParams = (LayoutParams) viewTeamCrestIv.getLayoutParams();
        imageViewParams.gravity = customGravity;
    }

    public void setTxtColor(int color) {
        viewTeamCrestText.setTextColor(color);
    }
}
