/*
 * Single entry point that creates and shows the customdialog fragments on an activity's fragment
 * manager under the tag "dialog". Each method creates a new fragment and gives it a listener, sets
 * a static content kind on CongratulationDialogFragment, or both. Setting the kind after
 * newInstance still works, because the fragment reads the statics only when its view is built
 * after the transaction runs.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.app.Activity;

import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.baseline.myrbt.MyRbtDialog.DialogKind;

public class CongratulationDialogManager
{
	/**
	 * Singleton instance
	 */
	static CongratulationDialogManager instance = null;

	/**
	 * Retrieve the singleton instance
	 */
	public static CongratulationDialogManager getInstance() {
		if (instance == null) {
			instance = new CongratulationDialogManager();
		}
		return instance;
	}

	/**
	 * Show congratulation dialog
	 */
	public void showCongratulationDialog(Activity activity, CongratulationDialogFragment.CongratulationDialogListener listener)
	{
		CongratulationDialogFragment dialog = CongratulationDialogFragment.newInstance();
		dialog.setListener(listener);
		// With no activity the fragment is dropped and never shown.
		if (activity != null) {
			dialog.show(activity.getFragmentManager(), "dialog");
		}
	}

	public void showAddToCartDialog(Activity activity, AddToCartListener listener)
	{
		// The catch also covers a null activity, whose getFragmentManager call throws here.
		try {
			AddToCartDialogFragment dialog = AddToCartDialogFragment.newInstance();
			dialog.setListener(listener);
			dialog.show(activity.getFragmentManager(), "dialog");
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showAppLaunchSongDialog(Activity activity,AppSettingsConstant.AppLaunchSongDialog appLaunchSongDialog){
		try {
			CongratulationDialogFragment dialog = CongratulationDialogFragment.newInstance();
			// Both launch kinds leave cancel hidden and replace the first line with a day-count
			// message.
			CongratulationDialogFragment.setAppLaunchSongDialog(appLaunchSongDialog);
			if (activity != null) {
				dialog.show(activity.getFragmentManager(), "dialog");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Show congratulation dialog
	 */
	public void showCongratulationDialog(Activity activity, DialogKind dialogType)
	{
		CongratulationDialogFragment dialog = CongratulationDialogFragment.newInstance();
		CongratulationDialogFragment.setDialogType(dialogType);
		if (activity != null) {
			dialog.show(activity.getFragmentManager(), "dialog");
		}
	}

	/**
	 * Show tune purchase dialog
	 */
	public void showTunePurchaseDialog(Activity activity, CongratulationDialogFragment.CongratulationDialogListener listener)
	{
		CongratulationDialogFragment dialog = CongratulationDialogFragment.newInstance();
        // The purchase kind keeps the cancel button and lets the contest banner be considered; it
        // is cleared once this dialog builds its view.
        CongratulationDialogFragment.setDialogType(DialogKind.ACTIVE_USER_TUNE_PURCHASE_DIALOG);

		dialog.setListener(listener);
		dialog.show(activity.getFragmentManager(), "dialog");
	}
}
