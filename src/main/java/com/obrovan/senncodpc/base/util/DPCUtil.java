/*
 * Static helpers for device-policy work. syncPolicy and handleSyncJob wait on the enrollment
 * LiveData for a record with an enterprise id, start a policy sync for it, and then stop
 * observing; handleSyncJob also registers the Firebase token. setPermissions walks the runtime
 * permissions a package requests, found through getRuntimePermissions and isRuntimePermission. It
 * applies one grant state to each through the DevicePolicyManager.
 */
package com.obrovan.senncodpc.base.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.firebase.FirebaseUtil;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DPCUtil {
    /**
     * A null enrollment, or one with a null or empty enterpriseId, counts as having no enterprise.
     */
    public static boolean hasEnterpriseId(EnrollmentEntity enrollment) {
        return enrollment != null && !TextUtils.isEmpty(enrollment.enterpriseId);
    }

    public static void syncPolicy(final EnrollmentRepository enrollmentRepository, final
    PoliciesRepository policiesRepository) {
        if (enrollmentRepository == null || policiesRepository == null)
            return;

        // The work is posted to the main looper because LiveData.observeForever must be called on
        // the main thread, which lets callers start from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LiveData<EnrollmentEntity> enrollmentLiveData = enrollmentRepository.getEnrollment();
                // observeForever is not tied to a lifecycle, so this observer lives until it
                // removes itself. Enrollments without an enterprise id are ignored and it keeps
                // waiting.
                enrollmentLiveData.observeForever(new Observer<EnrollmentEntity>() {
                    @Override
                    public void onChanged(@Nullable final EnrollmentEntity enrollment) {
                        if (hasEnterpriseId(enrollment)) {
                            Timber.d("syncPolicy policychanged : " + enrollment.policyChanged);

                            policiesRepository.syncPolicyAsync(enrollment.enterpriseId);
                            // Removing the observer after the first matching value makes the sync
                            // one-shot, so later enrollment updates start no more syncs.
                            enrollmentLiveData.removeObserver(this);
                        }
                    }
                });
            }
        });
    }

    public static void handleSyncJob(final EnrollmentRepository enrollmentRepository, final
    PoliciesRepository policiesRepository) {
        if (enrollmentRepository == null || policiesRepository == null)
            return;

        // Same main-thread posting and one-shot observer as syncPolicy.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LiveData<EnrollmentEntity> enrollmentLiveData = enrollmentRepository.getEnrollment();
                enrollmentLiveData.observeForever(new Observer<EnrollmentEntity>() {
                    @Override
                    public void onChanged(@Nullable final EnrollmentEntity enrollment) {
                        if (hasEnterpriseId(enrollment)) {
                            try {
                                Timber.d("handleSyncJob policychanged : " + enrollment.policyChanged);

                                policiesRepository.syncPolicyAsync(enrollment.enterpriseId);
                                FirebaseUtil.registerFirebaseToken(enrollmentRepository);
                                // If either call above throws, this removal is skipped and the
                                // catch only logs, so the observer stays attached and tries again
                                // on the next enrollment change.
                                enrollmentLiveData.removeObserver(this);
                            } catch (Exception e) {
                                Timber.e(e.toString());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true when at least one setPermissionGrantState call returned false. It returns false
     * when all calls succeeded or nothing was applied, so an unknown package or one with no
     * runtime permissions gives false. The DevicePolicyManager call needs component to be an owner
     * admin, or it throws instead of returning false.
     */
    public static boolean setPermissions(Context context,
                                      final DevicePolicyManager devicePolicyManager,
                                      final ComponentName component,
                                      String packageName, int grantState) {
        boolean hasFailures = false;
        boolean success = false;

        for (String permission:getRuntimePermissions(context.getPackageManager(), packageName)) {
            int currentState = context.getPackageManager().checkPermission(permission, packageName);
            Timber.d("setPermissionGrantState package name : " + packageName + "  Permission: " + permission);
            Timber.d("setPermissionGrantState current state: " + currentState);
            Timber.d("setPermissionGrantState grant   state: " + grantState);

            // Only a GRANTED request skips permissions the package already holds; any other grant
            // state is applied to every runtime permission.
            if (grantState == DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED) {
                if (currentState == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("setPermissionGrantState " + permission + " already set - No change");
                    continue;
                }

                Timber.d("setPermissionGrantState Granting Permission " + permission);
            }

            success = devicePolicyManager.setPermissionGrantState(component, packageName, permission, grantState);
            Timber.d("setPermissionGrantState " + permission + ", success: " + success);
            if (!success)
                hasFailures = true;
        }

        return hasFailures;
    }

    /**
     * Unknown packages and packages that request nothing give an empty list.
     */
    private static List<String> getRuntimePermissions(PackageManager packageManager, String packageName) {
        List<String> runtimePermissions = new ArrayList<>();
        PackageInfo packageInfo;

        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return runtimePermissions;
        }

        if (packageInfo != null && packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                if (isRuntimePermission(packageManager, permission)) {
                    runtimePermissions.add(permission);
                }
            }
        }

        return runtimePermissions;
    }

    /**
     * A permission the package manager cannot resolve counts as not runtime.
     */
    private static boolean isRuntimePermission(PackageManager packageManager, String permission) {
        try {
            PermissionInfo pi = packageManager.getPermissionInfo(permission, 0);

            if (pi != null) {
                // Dangerous protection level marks a runtime permission
                if (AndroidUtil.isAtLeastP28()) {
                    if (pi.getProtection() == PermissionInfo.PROTECTION_DANGEROUS)
                        return true;
                } else {
                    // Before API 28, the low bits of protectionLevel carry the base level and the
                    // higher bits carry flags. Masking with PROTECTION_MASK_BASE leaves only the
                    // base level for comparison with PROTECTION_DANGEROUS.
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS)
                        return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}
