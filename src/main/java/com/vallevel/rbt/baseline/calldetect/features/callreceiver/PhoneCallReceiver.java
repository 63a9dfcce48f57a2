/*
 * Declares PhoneCallReceiver, an empty class with no fields or methods.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

public class PhoneCallReceiver {

}
