/*
 * A jersey image with a shirt number over it, for one footballer signing. setJersey with a signing
 * picks the goalkeeper or outfield jersey URL from TeamVM, makes the view clickable and keeps the
 * signing, so a click posts OpenFootballerStatsScreen on the default EventBus. The URL-based
 * setJersey writes the number and then either applies the given colour or loads the image and
 * picks a dark or light number colour from the image's centre pixel. onSizeChanged scales the
 * number to the jersey image height.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.TeamVM;
import com.jalrario.ultimatefanandroid.events.OpenFootballerStatsScreen;

import de.greenrobot.event.EventBus;

public class PlayerJersey extends RelativeLayout implements View.OnClickListener {
    private static final float TEXT_TO_JERSEY_RATIO = 0.2f;
    /**
     * Shared loader options: images are cached on disk and in memory, fade in over 350 ms only
     * when fetched from the network, and show the plain shirt drawable while loading or for an
     * empty URI.
     */
    public static final DisplayImageOptions JERSEY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(350, true, false, false))
            .showImageOnLoading(R.drawable.ic_shirt)
            .showImageForEmptyUri(R.drawable.ic_shirt)
            .build();
    private ImageView viewPlayerJerseyIv;
    private TextView viewPlayerJerseyNumber;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private FootballerSigning footballerSigning;

    public PlayerJersey(Context context) {
        super(context);
        init(context);
    }


    public PlayerJersey(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepare();
    }

    private void prepare() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_player_jeresey, this, true);
        assignViews();
    }

    private void assignViews() {
        viewPlayerJerseyIv = (ImageView) findViewById(R.id.view_player_jersey_iv);
        viewPlayerJerseyNumber = (TextView) findViewById(R.id.view_player_jersey_number);
    }

    public void setJersey(@Nullable FootballerSigning footballerSigning){
        setClickable(footballerSigning != null);
        if (footballerSigning == null){
            // With no signing, no image is requested and the number reads 0 in TeamVM's number
            // colour.
            setJersey(null, 0, TeamVM.getJerseyNumberColor());
        } else {
            setOnClickListener(this);
            this.footballerSigning = footballerSigning;
            // Position "G" selects the goalkeeper jersey URL; any other position, null included,
            // selects the outfield one.
            setJersey("G".equals(footballerSigning.getPosition()) ?
                    TeamVM.getGoalKeeperJerseyImageUrl(footballerSigning.getTeamId()) : TeamVM.getJerseyImageUrl(footballerSigning.getTeamId()),
                    footballerSigning.getJerseyNumber(), TeamVM.getJerseyNumberColor());
        }
    }

    public void setJersey(String jerseyUrl, int jerseyNumber, int color){
        viewPlayerJerseyNumber.setText(String.valueOf(jerseyNumber));
        if (jerseyUrl == null){
            // Only this no-image path uses the color argument; after a load, the colour comes from
            // the image instead.
            viewPlayerJerseyNumber.setTextColor(color);
        } else {
            imageLoader.displayImage(jerseyUrl, viewPlayerJerseyIv, JERSEY_IMAGE_OPTIONS, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap falls back to the default number colour resource.
                    if (loadedImage != null){
                        // Pick the number colour from the jersey's centre pixel
                        int color = loadedImage.getPixel(loadedImage.getWidth() / 2, loadedImage.getHeight() / 2);
                        viewPlayerJerseyNumber.setTextColor(getResources().getColor(decideColorNumber(color)));
                    } else {
                        viewPlayerJerseyNumber.setTextColor(getResources().getColor(R.color.default_jersey_number_color));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }

    /**
     * Returns a colour resource, not a colour, and picks the dark one when the pixel is bright.
     * White gives darkness 0 and a dark number. Pure red gives 1 - 0.299 = 0.701 and a light
     * number. Mid grey 128 gives about 0.498 and a light number.
     */
    private int decideColorNumber(int color) {
        float colorRed = (float) Color.red(color) / 255;
        float colorGreen = (float) Color.green(color) / 255;
        float colorBlue = (float) Color.blue(color) / 255;

        // Darkness of the background colour from its perceived luminance
        double cl = 1 - (0.299 * colorRed + 0.587 * colorGreen + 0.114 * colorBlue);

        // With a cutoff of 0.35, any pixel with luminance above 0.65 gets the dark number.
        if (cl < 0.35f){
            return R.color.jersey_number_dark;
        } else {
            return R.color.jersey_number_light;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the image's measured height rather than h, so a jersey 100 px tall gets a 20 px
        // number.
        float height = TEXT_TO_JERSEY_RATIO * viewPlayerJerseyIv.getMeasuredHeight();
        viewPlayerJerseyNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
    }

    @Override
    public void onClick(View v) {
        // Posts the signing that setJersey stored last.
        EventBus.getDefault().post(new OpenFootballerStatsScreen(footballerSigning));
    }
}
