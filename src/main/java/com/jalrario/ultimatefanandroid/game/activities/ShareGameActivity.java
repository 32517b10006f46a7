/*
 * Shows a share sheet with one icon button per usable channel (email, Twitter, WhatsApp, Facebook)
 * to share a text and, optionally, a screenshot file passed in the launching intent. Callers build
 * that intent with addScreenShotOfActivity and addTextToShare. onCreate checks storage permission
 * before marking the image usable, then buildAvailableShares adds the buttons, or a notice when
 * none qualify. Results of the launched share activities return through onActivityResult and
 * Facebook results through the FacebookCallback methods. Each of these writes the channel name
 * into the launching intent and sets that intent as this activity's result.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.ScreenshotUtil;
import com.jalrario.ultimatefanandroid.Utils.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareGameActivity extends BaseActivity implements FacebookCallback<Sharer.Result> {

    /**
     * When this extra is true, the email and WhatsApp buttons are left out, so only Twitter and
     * Facebook can appear.
     */
    public final static String CONFIRMABLE_CHANNELS = "CONFIRMABLE_CHANNELS";

    /**
     * Key under which the channel name ("Twitter", "Whatsapp", "Mail" or "Facebook") is written
     * into the result intent.
     */
    public final static String CHANNEL = "channel";

    private static final int REQ_CODE_WRITE_STORAGE_PERMISSION = 215;

    private static final int TWITTER_REQUEST_CODE = 1;

    private static final int WHATSAPP_REQUEST_CODE = 2;

    private static final int EMAIL_REQUEST_CODE = 3;

    /**
     * onActivityResult skips its own finish for this code and leaves closing the sheet to the
     * Facebook callback.
     */
    private static final int FB_REQUEST_CODE = 64207;

    public static final String BITMAP_PATH = "bitmap_path";

    public static final String SHARE_TEXT = "share_text";

    /**
     * Set by addNewButton; if it is still false once buildAvailableShares has tried every channel,
     * the no-channel notice is shown instead.
     */
    private boolean atLeastOneAvailable;

    /**
     * Becomes true only when checkForBitmap finds an existing file at BITMAP_PATH; every share
     * path attaches the image only when this is set.
     */
    private boolean imageAvailable;

    LinearLayout mShareGameContainer;
    private View root;

    private CallbackManager shareCallbackManager;
    private ShareDialog shareDialog;


    /**
     * Captures the given activity, saves the bitmap to a file and stores that file's path as
     * BITMAP_PATH. On a null bitmap or an IOException it only logs, and the intent is returned
     * without the path, so the sheet shares text only.
     */
    public static Intent addScreenShotOfActivity(Activity context, Intent targetActivityIntent) {
        Bitmap bitmap = ScreenshotUtil.takeScreenshot(context);
        if (bitmap != null) {
            try {
                File file = ScreenshotUtil.saveBitmap(context.getBaseContext(), bitmap);
                targetActivityIntent.putExtra(ShareGameActivity.BITMAP_PATH, file.getPath());
            } catch (IOException e) {
                Timber.e(e, "Error with screenshot: ");
            }
        } else {
            Timber.e(new RuntimeException("Bitmap is null"), "Error taking screenshot: ");
        }
        return targetActivityIntent;
    }

    public static Intent addTextToShare(String textToShare, Intent targetActivityIntent) {
        targetActivityIntent.putExtra(ShareGameActivity.SHARE_TEXT, textToShare);
        return targetActivityIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_game);
        assignViews();
        // Tapping the background closes the sheet without setting any result.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The permission check runs only when a screenshot path was passed; imageAvailable stays
        // false until checkForBitmap runs, either here or after the user grants the request.
        if (getIntent().getStringExtra(BITMAP_PATH) != null) {
            if (!isExternalStoragePermissionsGranted(this)) {
                List<String> needRequestPermissions = new ArrayList<>();
                needRequestPermissions.add(WRITE_EXTERNAL_STORAGE);
                // READ_EXTERNAL_STORAGE is added only when SDK_INT is 16 or higher, while
                // WRITE_EXTERNAL_STORAGE is always first in the list.
                if (Build.VERSION.SDK_INT > 15) {
                    needRequestPermissions.add(READ_EXTERNAL_STORAGE);
                }
                ActivityCompat.requestPermissions(this, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), REQ_CODE_WRITE_STORAGE_PERMISSION);
            } else
                checkForBitmap(getIntent());

        }
        // Buttons are built at once, whatever the permission outcome; the handlers read
        // imageAvailable when clicked, so a grant that arrives later still attaches the image.
        buildAvailableShares();
    }

    private static boolean isExternalStoragePermissionsGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null path logs and returns. An empty path or a missing file also only logs. Only a
     * non-empty path to an existing file sets imageAvailable.
     */
    private void checkForBitmap(Intent intent) {
        String filePath = intent.getStringExtra(BITMAP_PATH);
        if (filePath == null) {
            Timber.e(new RuntimeException("Path to bitmap file cannot be null"), "Path equal " +
                    "null");
            return;
        }
        File bitmapFile = new File(filePath);
        if (!TextUtils.isEmpty(filePath) && bitmapFile.exists()) {
            imageAvailable = true;
        } else {
            Timber.e(new RuntimeException("There is no bitmap provided!"), "No file!");
        }
    }

    private void buildAvailableShares() {
        // Example: with CONFIRMABLE_CHANNELS true and both Twitter and WhatsApp installed, only
        // the Twitter button is added, and a Facebook button if that app is installed.
        Boolean confirmable = getIntent().getBooleanExtra(CONFIRMABLE_CHANNELS, false);

        if (!confirmable) {
            addNewButton(R.drawable.ic_email, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareByMail();
                }
            });
        }

        if (ShareUtils.isAppInstalled("com.twitter.android", getBaseContext())) {
            addNewButton(R.drawable.ic_twitter, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareByTwitter(v.getContext());
                }
            });
        }
        if (ShareUtils.isAppInstalled("com.whatsapp", getBaseContext()) && !confirmable) {
            addNewButton(R.drawable.ic_whatsapp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareByWhatsApp(v.getContext());
                }
            });
        }
        if (ShareUtils.isAppInstalled("com.facebook.katana", getBaseContext())) {
            // The callback manager and dialog are created only when the Facebook app is installed;
            // onActivityResult's default branch forwards results to this manager.
            shareCallbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(shareCallbackManager, this);
            addNewButton(R.drawable.ic_facebook, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an image it shares a link carrying the share text as a quote; with
                    // one it loads the saved bitmap and shares it as a photo. Both carry the same
                    // hashtag.
                    if (!imageAvailable) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(getShareText())
                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("\n#UFL").build())
                                .setContentUrl(Uri.parse("https://www.fanapp.example/"))
                                .build();
                        shareDialog.show(linkContent);
                    } else {
                        Bitmap bitmap = ScreenshotUtil.getBitmap(getBaseContext(), getSharePath());
                        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                                .addPhoto(sharePhoto)
                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("\n#UFL").build())
                                .build();
                        shareDialog.show(sharePhotoContent);

                    }
                }
            });
        }

        if (!atLeastOneAvailable) {
            addNoAvailChannelsInfo();
        }


    }

    /**
     * Shown in place of the buttons, with 20dp side padding converted to pixels.
     */
    private void addNoAvailChannelsInfo() {
        TextView noAvailableChannel = new TextView(this);
        noAvailableChannel.setText(R.string.err_no_channels_for_share);
        noAvailableChannel.setGravity(Gravity.CENTER);
        noAvailableChannel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        noAvailableChannel.setPadding((int) PxConvertion.convertDpToPixel(20, this), 0, (int)
                PxConvertion.convertDpToPixel(20, this), 0);
        mShareGameContainer.addView(noAvailableChannel);
    }

    /**
     * Each button is 80dp square with 4dp top and bottom margins, converted to pixels for the
     * current screen, and adding one marks atLeastOneAvailable.
     */
    private void addNewButton(int icon, View.OnClickListener clickListener) {
        atLeastOneAvailable = true;
        ImageView b = new ImageView(this);
        b.setImageResource(icon);
        b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_game_btn_background));
        int buttonDimension = (int) (PxConvertion.convertDpToPixel(80, getBaseContext()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonDimension,
                buttonDimension);
        int buttonMargin = (int) (PxConvertion.convertDpToPixel(4, getBaseContext()));
        params.setMargins(0, buttonMargin, 0, buttonMargin);
        mShareGameContainer.addView(b, params);
        b.setOnClickListener(clickListener);
    }

    private void assignViews() {
        mShareGameContainer = (LinearLayout) findViewById(R.id.share_game_container);
        root = findViewById(R.id.share_game_root);
    }

    private void shareByTwitter(Context ctx) {
        // The image stays null when no usable screenshot exists, so ShareUtils receives text only.
        File image = null;
        if (imageAvailable) {
            image = new File(getSharePath());
        }
        startActivityForResult(ShareUtils.twitterAppShare(ctx,
                getShareText(),
                image), TWITTER_REQUEST_CODE);
    }

    private void shareByWhatsApp(Context ctx) {
        File image = null;
        if (imageAvailable) {
            image = new File(getSharePath());
        }
        startActivityForResult(
                ShareUtils.whatsAppShare(ctx,
                        getShareText(),
                        image),
                WHATSAPP_REQUEST_CODE);
    }

    private String getSharePath() {
        return getIntent().getStringExtra(BITMAP_PATH);
    }

    private String getShareText() {
        return getIntent().getStringExtra(SHARE_TEXT);
    }


    private void shareByMail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Fan App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        if (imageAvailable) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getSharePath()));
        }
        try {
            startActivityForResult(Intent.createChooser(emailIntent, getString(R.string
                    .app_chooser_invite_by_email)), EMAIL_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Timber.w("Email Activity not found", e);
        }
    }


    /**
     * The three request codes this class starts tag the launching intent with their channel and
     * pass the result code through. Any other code goes to the Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent chanWrapper = getIntent();
        switch (requestCode) {
            case TWITTER_REQUEST_CODE:
                chanWrapper.putExtra(CHANNEL, "Twitter");
                setResult(resultCode, chanWrapper);
                break;
            case WHATSAPP_REQUEST_CODE:
                chanWrapper.putExtra(CHANNEL, "Whatsapp");
                setResult(resultCode, chanWrapper);
                break;
            case EMAIL_REQUEST_CODE:
                chanWrapper.putExtra(CHANNEL, "Mail");
                setResult(resultCode, chanWrapper);
                break;
            default:
                shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }


        // Facebook results are finished from the share callback instead
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != FB_REQUEST_CODE) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case REQ_CODE_WRITE_STORAGE_PERMISSION:
                // Only the first entry is checked, and it belongs to WRITE_EXTERNAL_STORAGE
                // because onCreate always adds that permission first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForBitmap(getIntent());
                } else {
                    showErrorMessage();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showErrorMessage() {
        // TODO: show warning
    }

    /**
     * Only a successful Facebook share closes the sheet. onCancel and onError set RESULT_CANCELED
     * but leave the sheet open.
     */
    @Override
    public void onSuccess(Sharer.Result result) {
        Timber.d("Facebook PostId :: " + result.getPostId());
        getIntent().putExtra(CHANNEL, "Facebook");
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onCancel() {
        Timber.d("Facebook share canceled");
        getIntent().putExtra(CHANNEL, "Facebook");
        setResult(Activity.RESULT_CANCELED, getIntent());
    }

    @Override
    public void onError(FacebookException error) {
        Timber.e(error.getCause(), "Facebook share error");
        Timber.d("Facebook share error :: " + error.getMessage());
        getIntent().putExtra(CHANNEL, "Facebook");
        setResult(Activity.RESULT_CANCELED, getIntent());
    }
}
