/*
 * Tracks whether the device has usable data connectivity. onReceive reacts to the platform
 * connectivity-change broadcast, computes the state with isConnected2 and stores it through
 * Analytics.setConnected. isConnected2 is public and static, so code elsewhere can also query the
 * current state directly.
 */
package com.obrenor.android.shared.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receiver to handle network connectivity changes
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private static Logger logger = LoggerFactory.getLogger(ConnectivityReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored and leave the stored state
		// unchanged.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			final boolean connected = isConnected2(context);
			logger.debug("network connection onReceive(): isConnected(context)={}", connected);
			Analytics.setConnected(connected);
		}
	}

    /**
     * Returns true at the first network that is connected or connecting and of an accepted kind,
     * and false for a null context or a missing ConnectivityManager. For example, a mobile network
     * that is connecting while the telephony data state is not DATA_CONNECTED is skipped, and the
     * loop moves on.
     */
    public static boolean isConnected2(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getSystemService("connectivity", context);
        if (cm != null) {
            NetworkInfo[] allNetworkInfos = cm.getAllNetworkInfo();
            for (NetworkInfo networkInfo : allNetworkInfos) {
                if (networkInfo.isConnectedOrConnecting()) {
                    // Wi-Fi and WiMAX count as connected; any other type needs an active telephony data connection
                    boolean supportedNetworkType = false;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                        supportedNetworkType = true;
                    } else {
                        TelephonyManager tm = (TelephonyManager) AppUtils.getSystemService("phone", context);
                        if (tm != null && tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
                            supportedNetworkType = true;
                        }
                    }

                    if (supportedNetworkType) {
                        result = true;
                        logger.debug("network connection info={}, status={}", networkInfo, networkInfo.isConnected() ? "CONNECTED" : "NOT CONNECTED");
                        // One accepted network is enough, so the scan stops here.
                        break;
                    }
                }
            }
        }
        return result;
    }
}
