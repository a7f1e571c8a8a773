/*
 * Singleton that runs a demo session through the device policy manager, acting with this app's
 * admin component. clearDemoData first wipes SMS and MMS messages, then contacts, then asks the
 * platform to clear user data for a fixed list of package names, with the results reported on the
 * injected executor. launchDemoUser creates an ephemeral managed user, switches to it and keeps
 * its handle. stopDemoUser switches back to user 0 and drops the handle, and that handle is the
 * only state isDemoUserActive reads.
 */
package com.obrovan.senncodpc.demomode.repository;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DemoModeRepository {
    private final Context mContext;
    private final ComponentName mAdmin;
    private final DevicePolicyManager mDevicePolicyManager;
    private final Executor mExecutor;

    /**
     * Filled once in the constructor with fifteen package names whose user data clearDemoData
     * wipes.
     */
    private final List<String> mDemoModePackages = new ArrayList<>();

    /**
     * Non-null only between a successful launchDemoUser and the next stopDemoUser. It is not
     * refreshed from the system.
     */
    private UserHandle mDemoUserHandle;

    @Inject
    public DemoModeRepository(Context context, ComponentName mAdmin, DevicePolicyManager mDevicePolicyManager, Executor mExecutor) {
        // Keeping the application context stops the singleton from holding an activity or service
        // in memory.
        this.mContext = context.getApplicationContext();
        this.mAdmin = mAdmin;
        this.mDevicePolicyManager = mDevicePolicyManager;
        this.mExecutor = mExecutor;

        mDemoModePackages.add("com.google.android.calendar");
        mDemoModePackages.add("com.android.chrome");
        mDemoModePackages.add("com.google.android.deskclock");
        mDemoModePackages.add("com.google.android.contacts");
        mDemoModePackages.add("com.google.android.dialer");
        mDemoModePackages.add("com.google.android.apps.docs");
        mDemoModePackages.add("com.google.android.gm");
        mDemoModePackages.add("com.google.android.googlequicksearchbox");
        mDemoModePackages.add("com.google.android.videos");
        mDemoModePackages.add("com.google.android.apps.maps");
        mDemoModePackages.add("com.google.android.apps.messaging");
        mDemoModePackages.add("com.google.android.apps.photos");
        mDemoModePackages.add("com.google.android.apps.recorder");
        mDemoModePackages.add("com.google.android.youtube");
        mDemoModePackages.add("com.google.android.apps.youtube.music");
    }

    private void deleteMessages(ContentResolver contentResolver) {

        Timber.d("deleteMessages Begin");


         // Since Android Q / Android 10 only one messaging application can be the default SMS / MMS
         // app. Therefore, before being able to delete messages this application needs to be set as
         // the default one.

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

                // Saved before the switch so that the finally block can give the role back.
                String currentDefaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(mContext);
                Timber.d("currentDefaultSmsPackage " + currentDefaultSmsPackage);

                // If this call throws, the deletes and the restore are both skipped and control
                // goes to the outer catch.
                mDevicePolicyManager.setDefaultSmsApplication(mAdmin, mAdmin.getPackageName());
                Timber.d("Set Examplecorp DPC as default SMS application ");

                try {
                    // Null selections delete every row at each URI: MMS first, then MMS parts,
                    // then SMS. Each logged value is the row count the delete returns.
                    Timber.d("delete(Telephony.Mms.CONTENT_URI " + contentResolver.delete(Telephony.Mms.CONTENT_URI, null, null));
                    Timber.d("delete(Telephony.Mms.Part.CONTENT_URI " + contentResolver.delete(Telephony.Mms.Part.CONTENT_URI, null, null));
                    Timber.d("Telephony.Sms.CONTENT_URI " + contentResolver.delete(Telephony.Sms.CONTENT_URI, null, null));
                } finally {
                    // Reached whether or not the deletes succeed. An exception from them is then
                    // logged below.
                    mDevicePolicyManager.setDefaultSmsApplication(mAdmin, currentDefaultSmsPackage);
                    Timber.d("Restore original default SMS app");
                }
            } else {
                // Below Q nothing is deleted and only this message is logged.
                Timber.d("DemoModeRepository::deleteMessages requires at least Android Q / Android 10");
            }
        } catch (Exception E) {
            // Failures from the role switch, the deletes and the restore all end here, so
            // clearDemoData goes on to contacts.
            Timber.e(E, "Failed to clear applicaiton data");
        }
    }

    private void deleteCallLog(ContentResolver contentResolver) {

        Timber.d("deleteCallLog Begin");
        contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        Timber.d("deleteCallLog End");
    }

    @SuppressLint("Range")
    private void deleteContacts(ContentResolver contentResolver) {

        Timber.d("deleteContacts Begin");
        // Queries every contact with all columns. The cursor is closed when the loop ends.
        try (Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                try {

                    final int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);

                    // If the lookup key column is missing, the row is skipped instead of failing.
                    if (columnIndex == -1)
                        continue;

                    String lookupKey = cursor.getString(columnIndex);

                    // Deleting by lookup URI removes the aggregate contact together with its raw
                    // contacts.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                    contentResolver.delete(uri, null, null);
                } catch (Exception E) {
                    // A failure on one contact is logged and the loop moves on to the next row.
                    Timber.e(E, "Failed to delete contacts");
                }
            }
        }
        Timber.d("deleteContacts End");
    }

    public void clearDemoData() {

        ContentResolver contentResolver = mContext.getContentResolver();
        // Messages are deleted first, then contacts, then per-package data.
        deleteMessages(contentResolver);
        deleteContacts(contentResolver);

        mDemoModePackages.forEach((pack) -> {
            try {
                // Each request is asynchronous. The lambda runs on mExecutor once the platform
                // reports the outcome, so this loop can return before any data is cleared.
                mDevicePolicyManager.clearApplicationUserData(mAdmin, pack, mExecutor, (packageName, succeeded) ->
                        Timber.d("clearApplicationUserData: package=%s, result=%b", packageName, succeeded));
            } catch (Exception e) {
                // A failure for one package is logged, and the remaining packages are still tried.
                Timber.e(e, "Failed to clear applicaiton data");
            }
        });
    }

    public void launchDemoUser() {
        // The flags skip the setup wizard, make the user ephemeral and keep system apps enabled.
        // This app's admin component becomes the new user's profile owner.
        mDemoUserHandle = mDevicePolicyManager.createAndManageUser(mAdmin, "Demo user", /*admin=*/mAdmin, /*adminExtras=*/null,
                DevicePolicyManager.SKIP_SETUP_WIZARD | DevicePolicyManager.MAKE_USER_EPHEMERAL | DevicePolicyManager.LEAVE_ALL_SYSTEM_APPS_ENABLED);
        // A null handle means creation failed, so no switch happens and no demo session is
        // recorded.
        if (mDemoUserHandle != null) {
            mDevicePolicyManager.switchUser(mAdmin, mDemoUserHandle);
        }
    }

    public boolean isDemoUserActive () {
        // Reflects only this object's stored handle, not whether the system is running that user.
        return mDemoUserHandle != null;
    }

    public void stopDemoUser() {
        // With no stored handle this does nothing. Uid 0 falls in user 0, so the switch below
        // targets that user.
        if(mDemoUserHandle != null) {
            // switch back to the system user
            mDevicePolicyManager.switchUser(mAdmin, UserHandle.getUserHandleForUid(0));
            // Clearing the handle makes isDemoUserActive return false.
            mDemoUserHandle = null;
        }
    }
}
