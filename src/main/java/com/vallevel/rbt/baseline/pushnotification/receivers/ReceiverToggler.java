package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/*
 * This class is to enable/disable the receivers explicitly.
 * ------------------------------------------------------------------------
 * Example:
 * Identify the receiver which you want to enable/disable
 * ReceiverToggler toggler = ReceiverToggler.getInstance(context, SMSReceiver.class);
 * if(toggler.isEnabled()){
 *      toggler.disable();
 * } else{
 *      toggler.enable();
 * }
 * ------------------------------------------------------------------------
 */

public class ReceiverToggler {

    private Context context;
    private ComponentName component;

    private static List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * Single instance, made anew when a call names another receiver class.
     */
    private static ReceiverToggler instance;

    private ReceiverToggler(Context context, Class<?> receivereClass) {
        this.context = context;
        component = new ComponentName(context, receivereClass);
    }

    /**
     * Synchronized so that two threads cannot create separate instances.
     */
    public static synchronized ReceiverToggler getInstance(Context context, Class<?> receivereClass) {
        if (instance == null || !instance.component.getClassName().equals(receivereClass.getName())) {
            instance = new ReceiverToggler(context, receivereClass);
        }
        return instance;
    }

    /*
        This method enables the receiver component irrespective of its current state
    */
    public void enable() {
        // DONT_KILL_APP applies the change without stopping the app process.
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /*
        this method returns true if the corresponding receiver is enabled
    */
    public boolean isEnabled() {
        int componentStatus = context.getPackageManager().getComponentEnabledSetting(component);
        if (componentStatus == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        } else if (componentStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return false;
        } else {
            try {
                return context.getPackageManager().getReceiverInfo(component, 0).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /*
        This method disables the receiver component irrespective of its current state
    */
    public void disable() {
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
