/*
 * Shows one row per supported language code, checks the row whose code matches the default locale
 * language captured when the adapter was built, and switches the app language when a row is
 * tapped. The adapter hands itself to each view holder as the selection listener, so a click goes
 * from the holder's click listener to onLanguageSelected and then changeLanguage. changeLanguage
 * logs an analytics event, saves the choice for the active session's user, sets the default locale
 * and the activity's resource configuration, then finishes and restarts the activity so its views
 * are rebuilt in the new language.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.interfaces.LanguageSelectedListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguagesSettingsAdapter extends RecyclerView.Adapter<LanguagesSettingsAdapter.LanguageChangeViewHolder> implements LanguageSelectedListener {

    /**
     * Held weakly so the adapter does not by itself keep the activity from being collected.
     */
    private WeakReference<Activity> activityReference;

    private String[] languages = DynamicLocalisationHelper.SUPPORTED_LANGUAGES;

    /**
     * Read once when the adapter is created; rows are checked against this stored value, so
     * Locale.setDefault in changeLanguage does not alter it.
     */
    private String currentLanguagel = Locale.getDefault().getLanguage();

    public LanguagesSettingsAdapter(FragmentActivity activity) {
        activityReference = new WeakReference<Activity>(activity);
    }

    @Override
    public LanguageChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageChangeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language_setting, parent, false), this);
    }

    @Override
    public void onBindViewHolder(LanguageChangeViewHolder holder, int position) {
        // Each position maps to the language code at the same index of the supported list, so the
        // row count equals that list's length.
        holder.setLanguageRow(languages[position], currentLanguagel);
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    @Override
    public void onLanguageSelected(String language) {
        changeLanguage(language);
    }

    private void changeLanguage(String language) {
        Map<String, String> properties = new HashMap<>();
        properties.put("Language", language);
        // Recorded before Locale.setDefault runs below, so "Default" holds the language in use
        // before the switch.
        properties.put("Default", Locale.getDefault().getLanguage());

        Analytics.DEFAULT.track("Language changed", properties);
        // The preference is stored against the active session's user id, so this needs an active
        // session with a user.
        new PreferencesManager(activityReference.get()).saveLanguagePreference(language, Session.getActiveSession().getUser().getUserId());

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the base context's resources so strings loaded afterwards resolve in the new
        // locale; views already on screen keep their old text, which is why the activity is
        // restarted next.
        activityReference.get().getBaseContext().getResources().updateConfiguration(config, activityReference.get().getBaseContext().getResources().getDisplayMetrics());

        restartActivity();
    }

    private void restartActivity() {
        // The same intent is reused, so the restarted activity receives the same action and extras
        // as before.
        Intent i = activityReference.get().getIntent();
        activityReference.get().finish();
        activityReference.get().startActivity(i);
    }

    public static class LanguageChangeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView textIcon;
        private final TextView label;
        private final CheckBox checkBox;
        private final View btnContainer;

        private LanguageSelectedListener selectionListener;

        public LanguageChangeViewHolder(View itemView, LanguageSelectedListener selectionListener) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.row_how_to_play_menu_item_icon);
            textIcon = (TextView) itemView.findViewById(R.id.row_how_to_play_menu_item_icon_text);
            label = (TextView) itemView.findViewById(R.id.row_how_to_play_menu_item_label);
            checkBox = (CheckBox) itemView.findViewById(R.id.language_setting_row_checkbox);
            btnContainer = itemView.findViewById(R.id.language_setting_row_btn_container);


            this.selectionListener = selectionListener;
        }

        public void setLanguageRow(final String language, String currentLanguage) {
            icon.setVisibility(View.GONE);

            textIcon.setText(language);
            textIcon.setVisibility(View.VISIBLE);

            // Set on every bind, not only when true, because recycled holders may still carry a
            // checked box from another row.
            checkBox.setChecked(language.equals(currentLanguage));

            Locale locale = findLocaleForLanguage(language);
            label.setText(locale.getDisplayLanguage());

            // One listener is shared by the row container and the check box, so tapping either
            // reports the same language.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionListener.onLanguageSelected(language);
                }
            };
            btnContainer.setOnClickListener(listener);
            checkBox.setOnClickListener(listener);
        }

        /**
         * Walks the platform's available locales and returns the first whose language code equals
         * the given one, or null when none matches.
         */
        private Locale findLocaleForLanguage(String language) {
            int i=0;
            while (i < Locale.getAvailableLocales().length) {
                if(Locale.getAvailableLocales()[i].getLanguage().equals(language)) {
                    return Locale.getAvailableLocales()[i];
                }
                i++;
            }
            return  null;
        }
    }
}
