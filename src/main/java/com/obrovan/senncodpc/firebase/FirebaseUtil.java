/*
 * Fetches the Firebase instance id asynchronously. Once it arrives, its token is passed to
 * EnrollmentRepository.updateFirebaseToken together with the stored enrollment's enterprise id.
 * Nothing is sent when the fetch fails, since only a success listener is attached, or when no
 * enrollment is stored.
 */
package com.obrovan.senncodpc.firebase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;

import timber.log.Timber;

/**
 * Sends this device's messaging token to the EMM server, so that its pushes reach the device.
 */
public class FirebaseUtil {

    private FirebaseUtil() {
    }

    public static void registerFirebaseToken(final EnrollmentRepository enrollmentRepository) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(final InstanceIdResult result) {
                // Moves the synchronous enrollment read and the update off the listener's thread.
                // For a listener added without an executor, that thread is the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EnrollmentEntity enrollment = enrollmentRepository.getEnrollmentSync();
                        if (enrollment == null) {
                            Timber.d("registerFirebaseToken: not enrolled");
                            return;
                        }
                        // The token comes from the result captured by the outer callback, and the
                        // third argument is passed as null.
                        enrollmentRepository.updateFirebaseToken(enrollment.enterpriseId, result.getToken(), null);
                    }
                }).start();
            }
        });
    }
}
