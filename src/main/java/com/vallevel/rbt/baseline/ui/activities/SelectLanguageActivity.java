/*
 * Lists the app's content languages in sorted order. Tapping a language other than the saved one
 * asks for confirmation, then stores the choice and refreshes language-dependent data before
 * returning to the home screen. The choice is saved through UserSettingsDataSource under three
 * keys: display name, short code and chart group. After saving, it reschedules and resets the
 * track refresh, reloads search tags and in-app banners when those features are on, stops the
 * radio player through the event bus, and opens the home screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh.ECNTrackRefreshScheduler;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationRepository;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.ui.support.adapters.LanguageListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectLanguageActivity extends ToolbarActivity {

	private ListView languageList;
	LanguageListAdapter languageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_language);
		setupLanguageList();
	}

	private void setupLanguageList() {

		initToolbar(getString(R.string.menu_select_language));

		languageList = (ListView) findViewById(R.id.language_options);

        // Every map value is cast to LanguageDTO, and the sort uses LanguageDTO's natural
        // ordering.
        final LinkedTreeMap languageObj = BaselineApp.getLanguages();
        final List<LanguageDTO> languages = new ArrayList<>();

        for (final Object key : languageObj.keySet()) {
            languages.add((LanguageDTO) languageObj.get(key));
        }

        Collections.sort(languages);

		languageAdapter = new LanguageListAdapter(this, languages);

		languageList.setAdapter(languageAdapter);

		languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// The saved name is compared case-insensitively. Tapping the current language, or
				// having no saved name, does nothing.
				String languageName = UserSettingsDataSource.getInstance(SelectLanguageActivity.this).getUserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME").getValue();

				if (languageName != null && !languageName.equalsIgnoreCase(languages.get(position).getLanguageDisplayName())) {

					AlertDialog.Builder changeLanguageDialog = new AlertDialog.Builder(
							SelectLanguageActivity.this,R.style.AppCompatAlertDialogStyle);
					changeLanguageDialog.setTitle(getString(R.string.change_language_dialog_title).toUpperCase());
					changeLanguageDialog.setMessage(getString(R.string.change_language_dialog_message) + " " + languages.get(position).getLanguageDisplayName());

					changeLanguageDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// This shadows the outer saved name and holds the tapped language's
							// display name.
							String languageName = languages.get(position).getLanguageDisplayName();
                            // The lookup uses the display name as the map key, so this depends on
                            // the languages map being keyed by display name.
                            LanguageDTO languageDTO = (LanguageDTO) languageObj.get(languageName);
                            String languageCode = languageDTO.getLanguageCode();
                            String languageChartGroup = languageDTO.getLanguageChartGroup();

							UserSettings userSettings = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME",
                                    languageName);
							UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(userSettings);

							// Redraws the list after the new display name is saved.
							languageAdapter.notifyDataSetChanged();

                            userSettings = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME",
                                    languageCode);
                            UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(userSettings);

                            userSettings = new UserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP",
                                    languageChartGroup);
                            UserSettingsDataSource.getInstance(SelectLanguageActivity.this).updateSettings(userSettings);

                            // The track refresh is rescheduled and its count reset so tracks are
                            // fetched again for the new language.
                            ECNTrackRefreshScheduler.scheduleRefreshIfEnabled();
                            ECNTrackRefreshScheduler.resetTrackCount();

                            if (AppFeatureFlags.isSearchTagFeatureEnabled()) {
                                new SearchServiceImpl().loadSupportedTags();
                            }

                            // Stored banners are cleared and then force-refreshed, but only when
                            // the app config carries notification settings.
                            if (AppFeatureFlags.isInAppNotificationFeatureEnabled() && BaselineApp.getInstance().getAppConfig().getNotifications() != null) {
                                Notifications notifications = BaselineApp.getInstance().getAppConfig().getNotifications();
                                InAppNotificationRepository.clearStoredBanners();
                                InAppNotificationManager.forceRefreshBanner(notifications);
                            }

							EventBus eventBus = EventBus.getDefault();
							// Any playing radio stream is stopped before the home screen reloads.
							eventBus.post(new PlayBackEvent(Constants.PlayerStatus.STOP_RADIO_PLAYER));

							showHomeScreen(SelectLanguageActivity.this, true, false);
						}
					});

					changeLanguageDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});

					// Outside taps cannot close the dialog. The key listener returns true for
					// every key, so back only dismisses it and all other keys are swallowed.
					changeLanguageDialog.setCancelable(false);

					changeLanguageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
							}
							return true;
						}
					});

					changeLanguageDialog.show();

					RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_languageChoice);

				}
			}
		});
	}

	@Override
	protected void startNetworkTask() {
		// Nothing is fetched on start; the list comes from languages already held by BaselineApp.
		return;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Called after super.onBackPressed so the slide-right animation applies to this screen's
		// exit.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

}
