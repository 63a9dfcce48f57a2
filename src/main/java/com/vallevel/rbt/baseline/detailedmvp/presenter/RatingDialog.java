/*
 * A dialog asks the user to rate the app. onCreate inflates the layout, binds the two text views
 * and makes the dialog their click listener. "Rate now" opens this package's store page, records
 * the click in shared preferences and sends an analytics event. "No thanks" only sends its event.
 * Both branches dismiss the dialog.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public class RatingDialog extends Dialog implements android.view.View.OnClickListener
{
	Activity activity;

	@Bind(R.id.rate_now_text)
	CustomTextView rate_now_text;

	@Bind(R.id.no_thanks_text)
	CustomTextView no_thanks_text;

	/**
	 * Preference key set to true only after the store activity starts, so a failed market launch
	 * leaves it unset.
	 */
	public static String RATE_NOW_CLICKED_KEY = "IS_RATE_NOW_CLICKED";

	public RatingDialog(Activity a)
	{
		super(a);
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rate_now_text:
			Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());

			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			// These flags open the store in its own task and keep it out of the back stack.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			try
			{
				activity.startActivity(marketIntent);
				SharedPrefProvider.getInstance(activity).writeSharedBooleanValue(RATE_NOW_CLICKED_KEY, true);
				Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.ga_screen_rate_the_app), activity.getString(R.string.ga_category_rate_the_app),
						activity.getString(R.string.ga_action_rate_now), activity.getString(R.string.ga_label_rate_now));
			}
			catch (ActivityNotFoundException e)
			{
				// Reached when no app handles the market scheme; the web page opens instead, and
				// neither the preference nor the analytics event is written on this path.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
				activity.startActivity(intent);
			}
			dismiss();
			break;
		case R.id.no_thanks_text:
			Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.ga_screen_rate_the_app), activity.getString(R.string.ga_category_rate_the_app),
					activity.getString(R.string.ga_action_no_thanks), activity.getString(R.string.ga_label_no_thanks));
			dismiss();
			break;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rating_app);
		// Binding must follow setContentView so that the ids resolve against the inflated layout.
		ButterKnife.bind(this);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		no_thanks_text.setOnClickListener(this);
		rate_now_text.setOnClickListener(this);
	}
}
