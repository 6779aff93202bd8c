/*
 * Answers whether the device can reach a network: it asks the system ConnectivityManager for the
 * active network and returns true only when one exists and reports itself connected.
 */
package com.norvivel.rewardapppubg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalData {
    Context context;
    public GlobalData(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
