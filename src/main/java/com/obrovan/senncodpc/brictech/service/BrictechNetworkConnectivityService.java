/*
 * Periodically asks a Wi-Fi helper to join one fixed network while monitoring is on.
 * beginMonitoringNetworkState starts a Timer whose background thread ticks once a minute. Each
 * tick only posts checkNetworkStateRunnable to myHandler, so the connect call runs on the Looper
 * thread that built this singleton. endMonitoringNetworkState cancels the timer and clears the
 * running flag.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.os.Handler;

import com.obrovan.senncodpc.brictech.utilities.BrictechWifi;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class BrictechNetworkConnectivityService {

    //*************************************************************************************
    //
    //Declarations
    //
    //*************************************************************************************
    private final Context mContext;
    @Inject
    BrictechActivityService mBrictechActivityService;

    private Timer mTimer1;
    private boolean mNetworkServiceRunning;
    /**
     * Created at construction, so it binds to the constructing thread's Looper; building this
     * service on a thread without a Looper makes this Handler constructor throw.
     */
    final Handler myHandler = new Handler();

    //*************************************************************************************
    //
    // Class C'tor
    //
    //*************************************************************************************

    @Inject
    public BrictechNetworkConnectivityService(Context context) {
        mContext = context;
    }


    //*************************************************************************************
    //
    // Public Section
    //
    //*************************************************************************************

    // Start the timer
    public void beginMonitoringNetworkState(){
        mTimer1 = new Timer();
        // First tick comes 60000 ms after scheduling; each later tick follows 60000 ms after the
        // previous one actually ran, so a late run shifts every later one.
        mTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                checkNetworkState();
            }
        }, 60000, 60000);
        mNetworkServiceRunning = true;
    }

    //Stop the timer
    public void endMonitoringNetworkState(){
        // The null check lets this run before begin or twice in a row; cancel stops further ticks
        // but leaves any runnable already posted to myHandler queued.
        if (mTimer1 != null){
            mTimer1.cancel();
        }
        mTimer1 = null;
        mNetworkServiceRunning = false;
    }
    //*************************************************************************************
    //
    // Private Section
    //
    //*************************************************************************************
    private void checkNetworkState(){
        myHandler.post(checkNetworkStateRunnable);
    }

    // Reconnects to the configured Wi-Fi network
    final Runnable checkNetworkStateRunnable = new Runnable() {
        @Override
        public void run() {
            BrictechWifi brictechWifi = BrictechWifi.getInstance(mContext);
            brictechWifi.connectToWifiNetwork("ExampleWireless","WIFI_PASSWORD_PLACEHOLDER");
            Timber.d("** CheckNetworkStateRunnable Comment out :" + System.currentTimeMillis());
        }
    };
}
