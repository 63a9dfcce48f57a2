/*
 * Lets the user pick phone contacts and returns them to the calling screen. onCreate binds views,
 * reads the multiple-caller feature flag and starts LoadContactsTask, which reads all contacts off
 * the UI thread and then installs a ContactListAdapter. allContacts keeps the full set, while
 * contacts holds the filtered subset the adapter shows. Row taps toggle the row's check box and
 * keep selectedNumbers (number to name) in step, with only one entry in single mode. The add
 * button sends selectedNumbers to processContacts, which rejects numbers outside 7 to 14
 * characters and otherwise returns the map as the "Contact list" extra with RESULT_OK, asking for
 * confirmation first in multiple mode.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.ui.custom.SideBar;
import com.vallevel.rbt.baseline.utils.ContactUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexTableActivity extends BaseNetworkActivity implements View.OnClickListener {

	/**
	 * The list the current adapter holds; filtering clears and refills it in place.
	 */
	List<ContactItem> contacts;
	List<ContactItem> selectedContacts;
	ContentResolver contentResolver;
	/**
	 * Normalized number to name for picks that failed the length check; entries stay across add
	 * attempts until their row is unchecked or a single-mode pick clears the map.
	 */
	HashMap<String, String> invalidNumbers;
	/**
	 * Raw number to contact name for checked rows; this is the map returned to the caller.
	 */
	HashMap<String, String> selectedNumbers;
	HashMap<String, String> pendingNumbers;

	BaselineApp app;
	int counter = 1;
    /**
     * Unfiltered copy of the loaded contacts and the source for every filter.
     */
    ArrayList<ContactItem> allContacts = new ArrayList<>();
    private ContactListAdapter adapter;
    @Bind(R.id.edit_text_search_category)
    EditText searchText;
    @Bind(R.id.add_contact)
    Button AddContact;
	@Bind(R.id.cancel_contact) Button CancelContact;
	private ListView listView;
	private boolean multipleCallerSupported;
	private boolean fromProfileTunes;
	/**
	 * Static, so its value outlives this screen; single-mode picks set it and any uncheck clears
	 * it.
	 */
	public static boolean singleSelected = false;
	/**
	 * Tracks whether the search progress is showing so show and dismiss each take effect once.
	 */
	private boolean progressShowing;
	Cursor cursor;
    List<ContactDetailsDTO> contactDetails;
	private final DebugLogger log = DebugLogger.forClass(IndexTableActivity.class);

	/**
	 * Reads contacts off the UI thread, then on the UI thread fills allContacts and attaches a new
	 * adapter and the side index bar.
	 */
	class LoadContactsTask extends AsyncTask<Void, Void, Void> {
		private Context context;

		public LoadContactsTask(Context context) {
			this.context = context;
		}

		/**
		 * Method that is usually executed in a background thread. Override this method
		 * to execute task in a separate thread.
		 *
		 * @param params
		 */
		protected Void loadContacts(Void... params) {
			contacts = ContactUtils.getAllContacts(context);
			return null;
		}

		/**
		 * Method that is called once the loadContacts method is finished executing
		 * usually in a background thread. Override this method to perform any UI
		 * operations as a result of executing loadContacts method.
		 *
		 * @param any
		 * The result as returned by the {@link #loadContacts(Void... params)} method.
		 */
		protected void onContactsLoaded(Void any) {
			super.onPostExecute(any);

			setSearchProgress(false);
			// allContacts must be a separate list from contacts, because filterContacts clears
			// contacts before refilling it.
			allContacts.addAll(contacts);
			adapter = new ContactListAdapter(IndexTableActivity.this, contacts, multipleCallerSupported);
			listView.setAdapter(adapter);
			SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
			sideBar.setListView(listView);
		}

		/**
		 * Do not override this method to execute task in a background thread, instead
		 * use the other method {@link #loadContacts(Void... params)} instead.
		 *
		 * @param params
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return loadContacts(params);
		}

		/**
		 * Do not use this method. Instead use
		 * {@link #onContactsLoaded(Void any)}
		 * instead.
		 *
		 * @param result
		 */
		@Override
		protected void onPostExecute(Void result) {
			onContactsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setSearchProgress(true);
		}
	}

	/**
	 * Rebuilds contacts in place: an empty term restores every contact, otherwise it keeps names
	 * whose lower-cased form contains the term, which must already be lower case, e.g. 'an' keeps
	 * 'Annex' and 'Plan'. Each call sets a new adapter, so visible check marks and the single-mode
	 * selection reset, while selectedNumbers keeps earlier picks.
	 */
	private void filterContacts(String searchTerm) {
		contacts.clear();

        if (searchTerm.length() <= 0) {
			contacts.addAll(allContacts);
			adapter = new ContactListAdapter(IndexTableActivity.this, contacts, multipleCallerSupported);
			listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            for (ContactItem item : allContacts) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                    contacts.add(item);
                }
            }

			adapter = new ContactListAdapter(IndexTableActivity.this, contacts, multipleCallerSupported);
			listView.setAdapter(adapter);
        }
	}

	/**
	 * Left empty: this screen starts no network task.
	 */
	@Override
	protected void startNetworkTask() {

	}

	/**
	 * Non-cancelable alert whose positive button is handled by this activity as a dialog click
	 * listener; the key listener consumes every key and dismisses the dialog only on Back.
	 */
	private void showAlertDialog2(String title, String msg, String positiveButtonText) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton(positiveButtonText, this);
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					dialog.dismiss();
				return true;
			}
		});

		alertDialog.show();
	}

	/**
	 * Yes returns contactsMap as the result and closes the screen with the slide-down animation;
	 * No only closes the dialog so the selection can still be changed.
	 */
	private void showConfirmDialog(String message, final HashMap<String, String> contactsMap) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("Contact list", contactsMap);
						setResult(RESULT_OK, returnIntent);
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
					}
				}).setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create();

		builder.show();

	}

	private void processContacts(HashMap<String, String> selectedContactsList) {

		int itemCount = 1;
		Log.e("check num", "check contact " + selectedContactsList.size());

		if (selectedContactsList.size() > 0) {
			for (Map.Entry<String, String> entry : selectedContactsList.entrySet()) {
				// Drops spaces and every non-alphanumeric character before the length check, e.g.
				// '+91 98-765' becomes '9198765', which has 7 characters and is accepted.
				String key = normalizeNumber(entry.getKey());
				String value = entry.getValue();
				// check validity of number here; numbers of 7 to 14 characters are accepted
				if (key.length() <= 14 && key.length() >= 7) {
					continue;
				} else {
					invalidNumbers.put(key, value);
				}

			}

			// invalidNumbers is not cleared here, so an earlier failure keeps blocking the return
			// until that row is unchecked.
			if (invalidNumbers.isEmpty()) {

				if (multipleCallerSupported && selectedContactsList.size() > 0) {
					String dialog_msg = getResources().getString(R.string.alert_dialog_prize_msg);
					showConfirmDialog(dialog_msg, selectedContactsList);
				} else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Contact list", selectedContactsList);
					setResult(RESULT_OK, returnIntent);
					finish();
					overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
				}

			} else {
				// Lists each rejected entry as 'n. name - number' below the dialog message,
				// numbering from 1.
				StringBuilder sb = new StringBuilder();
				sb.append("\n");

				for (Map.Entry<String, String> contact : invalidNumbers.entrySet()) {
					String key = contact.getKey();
					String value = contact.getValue();
					String itemToAppend = value + " - " + key;
					sb.append(itemCount++).append(". ").append(itemToAppend).append("\n");
				}
				showAlertDialog2(getResources().getString(R.string.contact_dialog_title),
						getResources().getString(R.string.contact_dialog_msg) + "\n" + sb,
						getResources().getString(R.string.contact_ok).toUpperCase());
			}
		} else {
			// Nothing is selected, so an error snackbar is shown and the screen stays open.
			UiUtils.showSnackbarFromContext(IndexTableActivity.this,
					getResources().getString(R.string.err_contact),
                    true);

		}

	}

	/**
	 * Keeps only ASCII letters and digits; the result is used for the length check and as the key
	 * of invalidNumbers.
	 */
	private String normalizeNumber(String phoneNumber) {
		String first = phoneNumber.replaceAll(" ", "");
		return first.replaceAll("[^a-zA-Z0-9]", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must run before the listeners below use searchText, AddContact and CancelContact.
		ButterKnife.bind(this);

        fromProfileTunes = getIntent().getBooleanExtra("isFromProfileTunes", false);
		// Read before the loader starts, because the adapter built after loading takes its mode
		// from this flag.
		loadMultipleCallerSetting();
		contactDetails = new ArrayList<>();
		app = (BaselineApp) DeviceUtils.appContext;
		contacts = new ArrayList<>();
		selectedContacts = new ArrayList<>();
		contentResolver = getContentResolver();
		listView = (ListView) findViewById(R.id.contact_listview);

		invalidNumbers = new HashMap<>();
		selectedNumbers = new HashMap<>();
		pendingNumbers = new HashMap<>();

		cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
				ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // Until this task finishes, the list has no adapter and shows no rows.
        new LoadContactsTask(this).execute();
		AddContact.setOnClickListener(this);
		CancelContact.setOnClickListener(this);
		selectedNumbers = new HashMap<>();
		// Toggles the row's check box through the view stored under the check_contact tag, which
		// also fires the adapter's check listener, then updates selectedNumbers to match.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				CheckBox chk = (CheckBox) view.getTag(R.id.check_contact);
				chk.setChecked(!chk.isChecked());
				// pos indexes the filtered contacts list, the same list the current adapter shows.
				ContactItem checkedContact = contacts.get(pos);
                if(chk.isChecked()){
					if(multipleCallerSupported){
						selectedNumbers.put(checkedContact.getNumber(), checkedContact.getName());
						log.error(" "+selectedNumbers.get(checkedContact.getNumber()));
					}
					else{
						singleSelected = true;
						// Single mode swaps in a fresh one-entry map so only the latest pick is
						// returned.
						selectedNumbers = new HashMap<>();
						selectedContacts.clear();
						selectedNumbers.put(checkedContact.getNumber(), checkedContact.getName());
						selectedContacts.add(checkedContact);
						invalidNumbers.clear();
					}

                }
				else{
					singleSelected = false;
					selectedNumbers.remove(checkedContact.getNumber());
					// invalidNumbers holds normalized keys, so the raw number is normalized before
					// removal.
					invalidNumbers.remove(normalizeNumber(checkedContact.getNumber()));
				}

			}
		});
		// Hides the keyboard on any touch of the list; returning false lets the list still handle
		// the touch.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyBoard(IndexTableActivity.this, v);
				return false;
			}
		});
		setupSearchWatcher();
		setupSearchKeyListener();
	}

	private void setupSearchKeyListener() {
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
				}
				if(actionId == EditorInfo.IME_ACTION_SEND){
					hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
				}
				return false;
			}
		});
	}

	/**
	 * True only when the MultipleCallerSupported entry of the MainApp feature map equals "TRUE",
	 * ignoring case.
	 */
	private void loadMultipleCallerSetting() {
		BaselineApp app = ((BaselineApp) DeviceUtils.appContext);
		multipleCallerSupported = app.getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString())
				.get(AppConfigConstants.MainApp.MultipleCallerSupported.toString()).equalsIgnoreCase("TRUE");
	}

	public void setupSearchWatcher() {
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit and lower-cases the text, as filterContacts expects.
				String searchTerm = searchText.getText().toString().toLowerCase(Locale.getDefault());
				filterContacts(searchTerm);
			}
		});
	}

	/**
	 * Repeated show or dismiss calls do nothing once the progress is already in that state.
	 */
	public void setSearchProgress(boolean show) {
		if (show && !progressShowing) {
			super.showProgressSearch(this, false);
			progressShowing = true;
		} else if (!show && progressShowing) {
			super.dismissProgressSearch();
			progressShowing = false;
		}
	}

	@Override
	public void onBackPressed() {
		// The first Back clears a non-empty search, which the text watcher turns into the full
		// list; only Back with an empty field leaves the screen.
		if (searchText.getText().length() > 0) {
			searchText.setText("");
			hideSoftKeyBoard(this, getWindow().getDecorView().getRootView());
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_contact:
			finish();
			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
			break;

		case R.id.add_contact:
			// The selected numbers are validated and, if all pass, returned to the caller.
			processContacts(selectedNumbers);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Closes the contacts cursor queried in onCreate before the activity is torn down.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		super.onDestroy();
	}

}
