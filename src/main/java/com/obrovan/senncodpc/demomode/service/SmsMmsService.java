package com.obrovan.senncodpc.demomode.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service with no work of its own; onBind returns null, so nothing can bind.
 */
public class SmsMmsService extends Service {
    public SmsMmsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding to this service is not supported.
        return null;
    }
}
