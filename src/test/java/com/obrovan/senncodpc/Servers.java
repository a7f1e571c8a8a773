package com.obrovan.senncodpc;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: a server on this machine at the address the app's base-URL settings name, answering
 * by "METHOD path" prefix, and recording every request.
 */
public final class Servers {

    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public Servers(final Map<String, Function<RecordedRequest, MockResponse>> routes) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String key = request.getMethod() + " " + request.getPath();
                for (Map.Entry<String, Function<RecordedRequest, MockResponse>> route : routes.entrySet()) {
                    if (key.startsWith(route.getKey())) {
                        return route.getValue().apply(request);
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start(8420);
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public RecordedRequest find(String methodAndPath) {
        for (RecordedRequest request : requests) {
            if ((request.getMethod() + " " + request.getPath()).startsWith(methodAndPath)) {
                return request;
            }
        }
        return null;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Makes the app the device owner, as provisioning does on a device. */
    public static ComponentName makeDeviceOwner() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(context, DPCAdminReceiver.class);
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        return admin;
    }
}
