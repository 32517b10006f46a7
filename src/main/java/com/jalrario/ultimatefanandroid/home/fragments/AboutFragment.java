/*
 * Shows the app's about screen: it inflates a layout, caches its views, and wires four of them to
 * one click handler. onActivityCreated fills the version text from the installed package's
 * versionName. The click handler routes by view id. The website and terms views open pages through
 * ChromeUtils. The libraries view posts an OpenDocumentViewerEvent on the default EventBus instead
 * of opening a screen itself. The social view opens the Twitter app or its web profile. As a
 * ChangeableFragment it also supplies its own action bar title.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.ChromeUtils;
import com.jalrario.ultimatefanandroid.events.OpenDocumentViewerEvent;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class AboutFragment extends BaseFragment implements View.OnClickListener, ChangeableFragment {

    public static final String TAG = AboutFragment.class.getSimpleName();

    private TextView aboutVersionSubheader;
    private TextView aboutAppVersion;
    private TextView aboutInfoSubheader;
    private TextView aboutVisitWebsite;
    private TextView aboutLibraries;
    private TextView aboutTerms;
    private View aboutTwitter;
    private View aboutRoot;

    /**
     * Caches view references from the inflated layout; it must run before onActivityCreated, which
     * dereferences these fields to attach listeners.
     */
    private void assignViews(View root) {
        aboutVersionSubheader = (TextView) root.findViewById(R.id.about_version_subheader);
        aboutAppVersion = (TextView) root.findViewById(R.id.about_app_version);
        aboutInfoSubheader = (TextView) root.findViewById(R.id.about_info_subheader);
        aboutVisitWebsite = (TextView) root.findViewById(R.id.about_visit_website);
        aboutLibraries = (TextView) root.findViewById(R.id.about_libraries);
        aboutTerms = (TextView) root.findViewById(R.id.about_terms);
        aboutTwitter = root.findViewById(R.id.about_visit_twitter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        aboutRoot = inflater.inflate(R.layout.fragment_about, container, false);
        assignViews(aboutRoot);
        return aboutRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because onCreateView has already run by this point, so the
        // cached views are non-null.
        aboutVisitWebsite.setOnClickListener(this);
        aboutLibraries.setOnClickListener(this);
        aboutTerms.setOnClickListener(this);
        aboutTwitter.setOnClickListener(this);
        try {
            // Flags 0 request no extra package data, since only versionName is read. If the lookup
            // fails, the stack trace is printed and the version view keeps whatever text the
            // layout gave it.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            // The string resource is used as a format pattern, with versionName as its only
            // argument.
            aboutAppVersion.setText(String.format(getResources().getString(R.string.format_app_ver), version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below fall through and do nothing; the four cases match the views given
        // this listener in onActivityCreated.
        switch (view.getId()) {
            case R.id.about_visit_website:
                startChromeCustomTabHome();
                break;
            case R.id.about_libraries:
                // The document viewer is opened by whichever subscriber handles
                // OpenDocumentViewerEvent; DOC_LIBRARIES selects the bundled libraries page.
                EventBus.getDefault().post(new OpenDocumentViewerEvent(DocumentViewerFragment.DOC_LIBRARIES));
                break;
            case R.id.about_terms:
                startChromeCustomTabTerms();
                break;
            case R.id.about_visit_twitter:
                openTwitter();
                break;
        }
    }

    private void openTwitter() {
        Intent intent;
        // Any exception here, including the one getPackageInfo throws when the app is absent,
        // switches to the web intent. Only the app intent gets FLAG_ACTIVITY_NEW_TASK.
        try {
            // opens the Twitter app if installed, otherwise falls back to the web profile
            getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.ENGLISH, "twitter://user?user_id=%d", 123456789)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.ENGLISH, "https://twitter.com/%s", "SampleClubHQ")));
        }
        startActivity(intent);
    }

    private void startChromeCustomTabTerms() {
        // Locale.ENGLISH governs only the formatting. The language value is
        // Locale.getDefault().toString(), for example en_US on a US English device.
        ChromeUtils.startChromeCustomTab(String.format(Locale.ENGLISH, "http://www.sports-app.example/terms/?language=%s", Locale.getDefault()), getContext());
    }

    private void startChromeCustomTabHome() {
        ChromeUtils.startChromeCustomTab("http://sports-app.example/", getContext());
    }


    @Override
    public String getActionBarLabel() {
        // Resolved through getString, so this needs the fragment to be attached to a context.
        return getString(R.string.about_menu_lbl);
    }
}
