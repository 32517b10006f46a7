/*
 * Shows a user's profile in a UserProfileView. On the signed-in user's own profile, a settings
 * popup anchored to the header lets them change username, favorite team or country, open the
 * wallet, or replace the profile picture; on anyone else's profile an options menu posts an
 * EventBus event that opens the comparison screen. The picture flow runs like this: check or
 * request storage permission, launch the gallery or camera picker, pass the activity result back
 * to that picker, receive the chosen image in onUserSelectedImage, upload it through
 * ProfileRequests, then onImageSent refreshes caches, the session picture, this view and the
 * drawer avatar. The progress indicator is turned on when picking starts and turned off again on
 * cancel, pick error, missing file, upload failure or final success.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.events.OpenMyWalletEvent;
import com.jalrario.ultimatefanandroid.events.OpenUserComparisonScreen;
import com.jalrario.ultimatefanandroid.home.activities.ChangeUsernameActivity;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.ui.UserProfileView;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.registration.activities.PickFavoriteTeamActivity;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UserProfileHostFragment extends BaseFragment implements ChangeableFragment {
    public static final String TAG = UserProfileHostFragment.class.getSimpleName();
    /**
     * Bundle key for the parcelled BasicUserModel that getInstance stores and both onCreate and
     * getUserId read back.
     */
    private static final String KEY_USER = "KeyForUserObject";
    /**
     * These codes and the picker's own request codes all appear as labels of one switch in
     * onActivityResult, so Java requires them to be distinct. Each code tells that switch, or
     * onRequestPermissionsResult, which action to resume.
     */
    private static final int REQUEST_CODE_CHANGE_USERNAME = 54;
    private static final int REQUEST_CODE_CHANGE_FAV_TEAM = 55;
    private static final int REQ_CODE_STORAGE_PERMISSION_GALLERY = 56;
    private static final int REQ_CODE_STORAGE_PERMISSION_TAKE_PIC = 57;
    private static final int REQUEST_CODE_CHANGE_FAV_COUNTRY = 58;

    private UserProfileView userProfileView;
    private BasicUserModel user;
    private PopupMenu settingsPopup;
    private View headerView;
    private View profileZone;

    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;
    /**
     * Output path returned by CameraImagePicker.pickImage. It is saved in and restored from the
     * instance state so a camera result can still be resolved after the fragment is recreated.
     */
    private String filePath;

    /**
     * Shared by both camera picker setups. It forwards only the first chosen image, and ignores a
     * null or empty list.
     */
    private final ImagePickerCallback imagePickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            if (images != null && images.size() > 0) {
                onUserSelectedImage(images.get(0));
            }
        }

        @Override
        public void onError(String message) {
            onImagePickError(message);
        }
    };

    /**
     * The user travels in the arguments Bundle rather than a field, so it survives fragment
     * recreation. onCreate fails if it is absent.
     */
    public static Fragment getInstance(BasicUserModel user) {
        Fragment fragment = new UserProfileHostFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = getArguments().getParcelable(KEY_USER);
        }
        // Every later method dereferences user without a check, so a missing argument is turned
        // into an immediate failure here.
        if (user == null) {
            throw new RuntimeException("User must be provided as an argument");
        }
        // The comparison options menu is enabled only when the profile's id differs from the
        // active session user's id, i.e. on someone else's profile.
        setHasOptionsMenu(user.getUserId().getUserId() != Session.getActiveSession().getUser().getUserId().getUserId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // assignViews must run here, before onViewCreated, because createPopups anchors the popup
        // to headerView.
        assignViews(view.findViewById(R.id.user_profile_header_view));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the root of fragment_user_profile to be a UserProfileView; otherwise this cast
        // throws.
        userProfileView = (UserProfileView) view;
        userProfileView.setUser(user.getUserId());
        createPopups();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is created in onViewCreated, so the null check covers a stop that happens
        // before the view exists.
        if (settingsPopup != null) {
            settingsPopup.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_compare, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_user_comparison) {
            EventBus.getDefault().post(new OpenUserComparisonScreen(user.getUserId().getUserId()));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void assignViews(View headerView) {
        this.headerView = headerView;
        profileZone = headerView.findViewById(R.id.profile_clickable_zone);
        profileZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is clickable on every profile, but the settings popup opens only for
                // the session user's own one (UserId.equals).
                if (isOwnProfile()) {
                    settingsPopup.show();
                }
            }
        });
    }

    private void createPopups() {
        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_edit_username:
                        // The result is handled under REQUEST_CODE_CHANGE_USERNAME in
                        // onActivityResult.
                        startActivityForResult(new Intent(getActivity(), ChangeUsernameActivity.class), REQUEST_CODE_CHANGE_USERNAME);
                        return true;
                    case R.id.menu_change_fav_team:
                        // Team and country changes open the same activity and differ only by the
                        // flag and the request code; both results lead to refreshProfile.
                        pickFavoriteTeam(REQUEST_CODE_CHANGE_FAV_TEAM, false);
                        return true;
                    case R.id.menu_change_fav_country:
                        pickFavoriteTeam(REQUEST_CODE_CHANGE_FAV_COUNTRY, true);
                        return true;
                    case R.id.menu_select_from_gallery:
                    case R.id.menu_take_photo:
                        // Gallery and photo share one path because both first need the storage
                        // permission; the item id picks the action afterwards.
                        changeThumbClicked(item.getItemId());
                        return true;
                    case R.id.join_diamond_club:
                        EventBus.getDefault().post(new OpenMyWalletEvent());
                        return true;
                }
                return false;
            }
        };

        // The theme wrapper gives the popup the Profile_Settings style. Gravity.END aligns it to
        // the end edge of the header.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.Profile_Settings);
        settingsPopup = new PopupMenu(wrapper, headerView, Gravity.END);
        settingsPopup.setOnMenuItemClickListener(listener);
        MenuInflater inflater = settingsPopup.getMenuInflater();
        inflater.inflate(R.menu.edit_filter_popup, settingsPopup.getMenu());
    }

    @SuppressLint("InlinedApi")
    private static boolean isExternalStoragePermissionsGranted(Context context) {
        int code;
        // READ_EXTERNAL_STORAGE exists only from Jelly Bean on, hence the InlinedApi suppression.
        // Older devices check WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            code = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        } else {
            code = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return code == PackageManager.PERMISSION_GRANTED;
    }

    private void pickFavoriteTeam(int requestCode, boolean changeFavCountry) {
        Intent intent = new Intent(getActivity(), PickFavoriteTeamActivity.class);
        // Plain string extras; they must match the keys PickFavoriteTeamActivity reads.
        intent.putExtra("IsThisInRegistrationFlow", false);
        intent.putExtra("isChangeFavCountry", changeFavCountry);
        startActivityForResult(intent, requestCode);
    }

    private void changeThumbClicked(int itemId) {
        if (isExternalStoragePermissionsGranted(getContext())) {
            switch (itemId) {
                case R.id.menu_select_from_gallery:
                    chooseImage();
                    break;
                case R.id.menu_take_photo:
                    takePicture();
                    break;
            }
        } else {
            // The request code records which action was tapped, so after the grant
            // onRequestPermissionsResult can launch gallery or camera without asking again.
            int requestCode = itemId == R.id.menu_select_from_gallery ? REQ_CODE_STORAGE_PERMISSION_GALLERY : REQ_CODE_STORAGE_PERMISSION_TAKE_PIC;
            List<String> permissions = new ArrayList<>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Exactly one permission is requested, which is why the result handler looks only at
            // grantResults[0].
            requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes this fragment did not issue are passed to the base class untouched.
        if (requestCode != REQ_CODE_STORAGE_PERMISSION_GALLERY && requestCode != REQ_CODE_STORAGE_PERMISSION_TAKE_PIC) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array (request interrupted) or a denial does nothing: no picker starts
        // and no progress was shown yet.
        if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // permission was granted
            switch (requestCode) {
                case REQ_CODE_STORAGE_PERMISSION_GALLERY:
                    chooseImage();
                    break;
                case REQ_CODE_STORAGE_PERMISSION_TAKE_PIC:
                    takePicture();
                    break;
            }
        }
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.action_profile);
    }

    private boolean isOwnProfile() {
        // Compares with UserId.equals, unlike the numeric id comparison used for the options menu
        // in onCreate.
        return user.getUserId().equals(Session.getActiveSession().getUser().getUserId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // gallery pick result of the image picker
            case Picker.PICK_IMAGE_DEVICE:
                // The fragment may have been recreated while the gallery was open, leaving
                // imagePicker null. It is rebuilt before submit so the result still reaches a
                // callback.
                if (imagePicker == null) {
                    setUpImagePicker();
                }
                if (resultCode == Activity.RESULT_OK) {
                    imagePicker.submit(data);
                } else {
                    showProgress(false);
                }
                break;
            // camera capture result of the image picker
            case Picker.PICK_IMAGE_CAMERA:
                // Same recreation case for the camera. The two-argument constructor passes the
                // restored filePath so the picker can locate the photo it asked the camera to
                // write.
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this, filePath);
                    cameraImagePicker.setImagePickerCallback(imagePickerCallback);
                    cameraImagePicker.ensureMaxSize(600, 600);
                    cameraImagePicker.shouldGenerateThumbnails(false);
                }
                if (resultCode == Activity.RESULT_OK) {
                    cameraImagePicker.submit(data);
                } else {
                    showProgress(false);
                }
                break;
            case REQUEST_CODE_CHANGE_USERNAME:
                if (resultCode == Activity.RESULT_OK) {
                    // The new username lives in the session, so the local model is replaced with
                    // the session user before the action bar title is refreshed; the host must be
                    // a HomeActivity.
                    user = Session.getActiveSession().getUser();
                    ((HomeActivity) getActivity()).setNavigationTitle(getActionBarLabel());
                }
                break;
            case REQUEST_CODE_CHANGE_FAV_TEAM:
            case REQUEST_CODE_CHANGE_FAV_COUNTRY:
                if (resultCode == Activity.RESULT_OK) {
                    // Both team and country changes end in a server-side profile update, so the
                    // view reloads instead of patching fields.
                    userProfileView.refreshProfile();
                }
                break;
        }
    }

    private void chooseImage() {
        if (imagePicker == null) {
            setUpImagePicker();
        }
        // Progress is shown before the picker opens. It is cleared by a cancel in
        // onActivityResult, or by one of the result or error handlers.
        showProgress(true);
        imagePicker.pickImage();
    }

    private void setUpImagePicker() {

        // Its callback behaves like imagePickerCallback: the first image goes to
        // onUserSelectedImage and errors go to onImagePickError.
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                if (images != null && images.size() > 0) {
                    onUserSelectedImage(images.get(0));
                }
            }

            @Override
            public void onError(String s) {
                onImagePickError(s);
            }
        });
        // Uploads use the picked image itself, downscaled so neither side exceeds 600 pixels; no
        // thumbnails are needed.
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.ensureMaxSize(600, 600);
    }

    private void takePicture() {
        if (cameraImagePicker == null) {
            setUpCameraImagePicker();
        }
        showProgress(true);
        // The returned path is kept so onSaveInstanceState can persist it across recreation while
        // the camera app is in front.
        filePath = cameraImagePicker.pickImage();
    }

    private void setUpCameraImagePicker() {
        cameraImagePicker = new CameraImagePicker(this);
        cameraImagePicker.setImagePickerCallback(imagePickerCallback);
        cameraImagePicker.ensureMaxSize(600, 600);
        cameraImagePicker.shouldGenerateThumbnails(false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("media_path")) {
                // Restores the camera output path written by onSaveInstanceState, so a later
                // camera result can be resolved.
                filePath = savedInstanceState.getString("media_path");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one read in onViewStateRestored. A null path is stored too, when no
        // photo was taken.
        outState.putString("media_path", filePath);
        super.onSaveInstanceState(outState);
    }

    public void onUserSelectedImage(final ChosenImage chosenImage) {
        // The picker callback can arrive after the fragment is detached; then getActivity would be
        // null and the result is dropped.
        if (!isAdded()) {
            return;
        }
        // The work is moved onto the UI thread so toasts and showProgress are safe even if the
        // picker calls back from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chosenImage != null && getContext() != null) {
                    if (chosenImage.getOriginalPath() != null && chosenImage.getOriginalPath().startsWith("content://")) {
                        ParcelFileDescriptor parcel = null;
                        try {
                            // Opened read-only; a FileNotFoundException reports the error, hides
                            // progress and stops.
                            parcel = getContext().getContentResolver().openFileDescriptor(Uri.parse(chosenImage.getOriginalPath()), "r");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            onImagePickError(e.getLocalizedMessage());
                            showProgress(false);
                            return;
                        }
                        if (parcel != null) {
                            sendImage(parcel.getFileDescriptor(), chosenImage.getDisplayName());
                        } else {
                            // error
                            CustomAlertView.makeToast(getActivity(), R.string.err_file_not_found);
                            showProgress(false);
                        }
                    } else {
                        // For example a path like /storage/x.jpg goes here. If the file has
                        // vanished, a toast is shown instead of attempting an upload.
                        File file = new File(chosenImage.getOriginalPath());
                        if (!file.exists()) {
                            // error
                            CustomAlertView.makeToast(getActivity(), R.string.err_file_not_found);
                            showProgress(false);
                        } else {
                            // Both upload variants end in the same onImageSent or
                            // onImageSentFailure handlers.
                            new ProfileRequests().setProfilePicture(file, new ResponseListener<SuccessAPIResponse>() {
                                @Override
                                public void onResponse(SuccessAPIResponse model) {
                                    onImageSent();
                                }
                            }, new ErrorResponseListener() {

                                @Override
                                public void onErrorResponse(FailedAPIResponse response) {
                                    onImageSentFailure(response);
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    public void sendImage(FileDescriptor fileDescriptor, String fileName) {
        new ProfileRequests().setProfilePicture(fileDescriptor, fileName, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse model) {
                onImageSent();
            }
        }, new ErrorResponseListener() {

            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                onImageSentFailure(response);
            }
        });
    }

    public void onImageSentFailure(FailedAPIResponse response) {
        // Network responses can arrive after detachment; the toast and progress update need an
        // attached fragment.
        if (isAdded()) {
            CustomAlertView.makeToast(getContext(), response.getMessage());
            showProgress(false);
        }
    }

    public void onImageSent() {
        // Drops the cached action bar avatar so the next load fetches the new picture rather than
        // the stale bitmap.
        ImageLoader.getInstance().getMemoryCache().remove(BaseActivity.KEY_CACHE_ACTIONBAR_AVATAR);
        // Invalidates the cached profile of the session user, since that user's picture just
        // changed.
        ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
        // The session fetches the new picture URL first; only after that succeeds are this view
        // and the drawer avatar updated, so both show the new image.
        Session.getActiveSession().updateDisplayPicture(new ResponseListener<String>() {
            @Override
            public void onResponse(String model) {
                if (isAdded()) {
                    ((UserProfileView) UserProfileHostFragment.this.getView()).updateProfileView(Session.getActiveSession().getUser());
                    // The drawer avatar exists only in HomeActivity, so other hosts skip it.
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).loadDrawerUserAvatar();
                    }
                    showProgress(false);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                if (isAdded()) {
                    CustomAlertView.makeToast(getContext(), response.getMessage());
                    showProgress(false);
                }
            }
        });
    }

    public void onImagePickError(final String error) {
        final Activity activity = getActivity();
        // With no activity there is nothing to show the error on, so the call is a no-op.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                CustomAlertView.makeToast(activity, error);
            }
        });
    }

    public UserId getUserId() {
        // Reads the id from the arguments rather than the user field, which the username flow
        // replaces with the session user; the arguments are set by getInstance before the fragment
        // is created.
        BasicUserModel basicUserModel = getArguments().getParcelable(KEY_USER);
        return basicUserModel.getUserId();
    }
}
