/*
 * A crest image and a team name, with the crest loaded through the shared ImageLoader. setTeam
 * with a TeamId resolves the crest URL through TeamCrestURLRetriever and passes it to the
 * URL-based setTeam. That method sets the name and starts the load with
 * Constans.DEFAULT_CREST_OPTIONS. The remaining setters adjust the crest size, text size, gravity
 * and alignment after inflation.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class TeamCrest extends LinearLayout {
    private ImageView viewTeamCrestIv;
    private TextView viewTeamCrestText;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int imageSize;

    public TeamCrest(Context context) {
        super(context);
        init(context);
    }

    public TeamCrest(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepare();
    }

    public void setImageSize(int dimension){
        imageSize = dimension;
        // Edits the existing layout params in place, so the crest must already be inflated, which
        // the constructors ensure.
        viewTeamCrestIv.getLayoutParams().height = dimension;
        viewTeamCrestIv.getLayoutParams().width = dimension;
    }

    public void setTextSize(float size){
        // The single-argument TextView.setTextSize takes scaled pixels.
        viewTeamCrestText.setTextSize(size);
    }
    private void prepare() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_team_crest, this, true);
        viewTeamCrestIv = (ImageView) view.findViewById(R.id.view_team_crest_iv);
        viewTeamCrestText = (TextView) view.findViewById(R.id.view_team_crest_text);
        // FIT_CENTER keeps the crest's aspect ratio inside whatever size the image view gets.
        viewTeamCrestIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setTeam(String teamName, TeamId teamId){
        try {
            setTeam(teamName, TeamCrestURLRetriever.getTeamCrestURL(teamId).toString());
        } catch (MalformedURLException e) {
            // A malformed URL still sets the name and hands an empty URL to the loader.
            setTeam(teamName, "");
            e.printStackTrace();
        }
    }

    public void setCrestVisibility(int visibility){
        viewTeamCrestIv.setVisibility(visibility);
    }

    public void setTeam(String teamName, String crestUrl){
        viewTeamCrestText.setText(teamName);
        loadCrestToView(viewTeamCrestIv, crestUrl);
    }

    private void loadCrestToView(ImageView imageView, String crestUrl) {
        // The loader fills the view when the image is available, which may be after this returns.
        imageLoader.displayImage(crestUrl, imageView, Constans.DEFAULT_CREST_OPTIONS);
    }

    public void setCustomGravity(int gravity){
        // Gravity is set on the container, on the text's own content and on both children's
        // LinearLayout params. The casts hold because the children were inflated into this
        // LinearLayout.
        setGravity(gravity);
        viewTeamCrestText.setGravity(gravity);
        ((LayoutParams)viewTeamCrestText.getLayoutParams()).gravity = gravity;
        ((LayoutParams)viewTeamCrestIv.getLayoutParams()).gravity = gravity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setCustomTextAlignment(int textAlignment){
        viewTeamCrestText.setTextAlignment(textAlignment);
    }
}
