// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served). Starting the kits only logs
// their names; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit not started (stand-in): " + kit.getClass().getSimpleName());
        }
        return INSTANCE;
    }
}
