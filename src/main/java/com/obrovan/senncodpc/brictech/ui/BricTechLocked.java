/*
 * Shows a full-screen lock screen for whichever lock the lock service reports as triggered, and
 * offers unlock, information, emergency-call and kiosk-launch actions. onCreate reads the
 * triggered lock, fills the text fields and logo through setupScreenValues, and wires the button
 * listeners that call back into the lock service. If no lock is triggered, it opens MainActivity
 * instead. For kiosk locks, a java.util.Timer started in onCreate and again in onResume launches
 * the kiosk package after a delay; unlocking, a successful launch and onStop cancel it. The hide,
 * show and toggle methods manage immersive fullscreen through one shared Handler.
 */
package com.obrovan.senncodpc.brictech.ui;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechBaseLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.BrictechCalling;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Lock activity; mcurrentLock is read once in onCreate and is the lock every click listener later
 * switches on.
 */
public class BricTechLocked extends AppCompatActivity implements LifecycleOwner {

    /**
     * Compile-time switch that lets touches on the touch listener below push back the auto-hide
     * timeout.
     */
    private final static boolean AUTO_HIDE = true;
    Button btnEmergencyCall;
    Button btnUnlock;
    Button btnViewMessageLink;
    Button btnKioskMode;
    EditText txtPassword;
    Context mContext;

    TextView txtDeviceAlert;
    TextView txtContactCompany;
    TextView txtContactAddress;
    TextView txtContactPhone;
    TextView txtContactEmail;
    TextView txtPasscode;
    TextView txtIMEI;
    TextView txtSerial;
    ImageButton btnLockInformation;
    ImageButton btnCancelMessage;

    BrictechLockService mBrictechLockService;
    BrictechCalling mBrictechCalling;
    BrictechBaseLock mcurrentLock;

    ImageView imgLogo;

    /**
     * Pending kiosk auto-launch; a cancelled java.util.Timer cannot take new tasks, so every path
     * that reschedules builds a new Timer first.
     */
    private Timer mKioskLockTimer = new Timer();

    /**
     * 3000 ms is the auto-hide delay after a touch; 300 ms separates the two halves of each hide
     * or show step.
     */
    private final static int AUTO_HIDE_DELAY_MILLIS = 3000;
    private final static int UI_ANIMATION_DELAY = 300;
    private View mControlsView;
    private final Handler mHideHandler = new Handler();
    private View mContentView;
    /**
     * Second half of hide: sticky immersive mode keeps the status and navigation bars hidden, and
     * a swipe shows them only briefly.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };
    /**
     * True while the controls are shown; toggle reads it to pick hide or show.
     */
    private boolean mVisible;
    /**
     * Second half of show: brings back the action bar, if any, and the controls view once the
     * system bars have had time to reappear.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted by delayedHide so a pending hide can be removed and posted again through one
     * Runnable.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Returns false, so the touch is not consumed and the view still gets its normal click
     * handling; each touch restarts the 3000 ms hide countdown.
     */
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };

    /**
     * Re-arms the kiosk auto-launch with a 10 s delay each time the screen returns to the
     * foreground. onResume runs right after onCreate, so on first start the 5 s task from onCreate
     * is cancelled here and the first launch comes after 10 s.
     */
    @Override
    public void onResume() {
        super.onResume();
        Timber.d("Lock on Resume Called");
        if (mcurrentLock != null && mcurrentLock.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk) {
            // A failure while stopping the old timer is swallowed so the new one still gets
            // scheduled.
            try {
                mKioskLockTimer.cancel();
                mKioskLockTimer.purge();
            }
            catch (Exception ignored)
            {}
            mKioskLockTimer = new Timer();
            mKioskLockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //Timer Thread
                    launchKioskApplicationClick();
                }
            }, 10000);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Timber.d("Lock on Restart Called");
    }

    /**
     * Precondition for setupScreenValues and every listener: mcurrentLock must be non-null, which
     * the branch below ensures.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brictech_locked);
        // Application context, used for toasts, the service singletons and local broadcasts so
        // they do not hold this activity.
        mContext = getApplicationContext();
        mBrictechLockService = BrictechLockService.getInstance(mContext);
        mBrictechCalling = BrictechCalling.getInstance(mContext);

        mVisible = true;
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);

        btnEmergencyCall = findViewById(R.id.btnEmergencyCall);
        btnUnlock = findViewById(R.id.btnUnlock);
        btnViewMessageLink = findViewById(R.id.btnViewMessageLink);
        btnKioskMode = findViewById(R.id.btnKioskMode);
        btnLockInformation = findViewById(R.id.btnLockInformaton);
        btnCancelMessage = findViewById(R.id.btnCancelMessage);
        txtPassword = findViewById(R.id.txtPassword);
        txtContactCompany = findViewById(R.id.txtContactCompany);
        txtDeviceAlert = findViewById(R.id.txtDeviceAlert);
        txtContactAddress = findViewById(R.id.txtContactAddress);
        txtContactEmail = findViewById(R.id.txtContactEmail);
        txtContactPhone = findViewById(R.id.txtContactphone);
        txtIMEI = findViewById(R.id.txtIMEI);
        txtSerial = findViewById(R.id.txtSerial);
        txtPasscode = findViewById(R.id.txtPasscode);
        imgLogo = findViewById(R.id.imageView);
        // The service decides which lock is active; null means nothing is locked.
        mcurrentLock = mBrictechLockService.getTriggeredLock();
        if (mcurrentLock != null) {
            setupScreenValues(mcurrentLock); // Populate fields from the lock
            // Kiosk locks get a first auto-launch scheduled here; onResume replaces it right
            // after.
            if (mcurrentLock.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk) {
                try {
                    mKioskLockTimer.cancel();
                    mKioskLockTimer.purge();
                }
                catch (Exception ignored)
                {}
                mKioskLockTimer = new Timer();
                mKioskLockTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //Timer Thread
                        launchKioskApplicationClick();
                    }
                }, 5000);
            }
        } else {  // NO Lock Screen - Launch Main Application
            // CLEAR_TOP clears any activities above an existing MainActivity in its task; this
            // activity is not finished here.
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.setAction(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);
            startActivity(mainIntent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both volume keys so the system does not change the volume; any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Toast.makeText(this, "Volume button is disabled", Toast.LENGTH_SHORT).show();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Toast.makeText(this, "Volume button is disabled", Toast.LENGTH_SHORT).show();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }


    /**
     * Fills the lock screen from the given lock and sets each button's behaviour and visibility by
     * lock type.
     */
    private void setupScreenValues(BrictechBaseLock currentLock) {

        txtDeviceAlert.setText(currentLock.getmAlertText());
        txtContactCompany.setText(currentLock.getmContactCompanyText());
        txtContactAddress.setText(currentLock.getmContactAddressText());
        txtContactPhone.setText(currentLock.getmContactPhoneText());
        txtContactEmail.setText(currentLock.getmContactEmailText());
        // IMEI and serial come from the calling helper, not from the lock.
        txtIMEI.setText(mBrictechCalling.getIMEI());
        txtSerial.setText(mBrictechCalling.getSerial());

        // The image value is either a URL or a short key; it must not be null, because toLowerCase
        // is called on it.
        String imgurl = currentLock.getmImageURL();
        if (imgurl.toLowerCase().contains("http")) {
            Picasso.with(BricTechLocked.this)
                    .load(imgurl)
                    .error(R.drawable.brictech)
                    .into(imgLogo);
        } else {
            // Exact, case-sensitive key match against a fixed set of bundled logos; any other
            // value, such as "logo", shows the default drawable.
            switch (imgurl) {
                case "verizon":
                    imgLogo.setImageResource(R.drawable.verizon);
                    break;
                case "tmobile":
                    imgLogo.setImageResource(R.drawable.tmobile);
                    break;
                case "fido":
                    imgLogo.setImageResource(R.drawable.fido);
                    break;
                case "samsung":
                    imgLogo.setImageResource(R.drawable.samsung);
                    break;
                case "motorola":
                    imgLogo.setImageResource(R.drawable.motorola);
                    break;
                default:
                    imgLogo.setImageResource(R.drawable.brictech);
                    break;
            }
        }


        // INVISIBLE hides the button but keeps its space in the layout; the type switch below may
        // still set it GONE.
        if (!BrictechCalling.getInstance(mContext).isTelephonyManagerAvailable()) {
            btnEmergencyCall.setEnabled(false);
            btnEmergencyCall.setVisibility(View.INVISIBLE);
        }

        // Only accept-type and welcome locks open an information link; other types ignore the tap.
        btnLockInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mcurrentLock.getmLockType()) {
                    case BricTech_Acp:
                        mBrictechLockService.TriggerUnlockedShowInformationLink(mcurrentLock.getmInformationURL());
                        break;
                    case BricTech_Welcome:
                        mBrictechLockService.TriggerUnlockedShowInformationLink(mcurrentLock.getmInformationURL());
                        break;
                    default:
                        break;
                }
            }
        });
        btnKioskMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Launch Kiosk Application", Toast.LENGTH_SHORT).show();
                launchKioskApplicationClick(v);
            }
        });
        btnViewMessageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mcurrentLock.getmLockType()) {
                    case BricTech_Acp:
                        mBrictechLockService.TriggerUnlockedShowInformationLink(mcurrentLock.getmInformationURL());
                        break;
                    case BricTech_Welcome:
                        mBrictechLockService.TriggerUnlockedShowInformationLink(mcurrentLock.getmInformationURL());
                        break;
                    default:
                        break;
                }
            }
        });

        // Accept-type and welcome locks unlock on tap with no password; all other types check the
        // typed text.
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mcurrentLock.getmLockType()) {
                    case BricTech_Acp:
                        mBrictechLockService.TriggerAcceptUnlocked();
                        break;
                    case BricTech_Welcome:
                        mBrictechLockService.TriggerAcceptUnlocked();
                        break;
                    default:
                        String passedVal = txtPassword.getText().toString();
                        // The master PIN is generated from the stored device id, so it differs per
                        // device.
                        String masterDevice = BrictechSettings.getInstance(mContext).getDeviceId();
                        String serverMasterPin = BrictechUtilities.getInstance(mContext).getGeneratedMasterPin(masterDevice);

                        // The emptiness check stops an empty generated PIN from matching an empty
                        // password field.
                        if (!TextUtils.isEmpty(serverMasterPin) && passedVal.equals(serverMasterPin)) {
                            // The kiosk timer is stopped before unlocking, so the auto-launch
                            // cannot start the kiosk app after the screen is released.
                            if (mcurrentLock.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk) {
                                try {
                                    mKioskLockTimer.cancel();
                                    mKioskLockTimer.purge();
                                }
                                catch (Exception ignored)
                                {}
                                LocalBroadcast.sendBroadcast(mContext,"emm-kiosk-lock-temporary-disable");
                            }
                            mBrictechLockService.TriggerPasswordUnlocked();
                            //Notify Activity to stop bubbles for a while
                            LocalBroadcast.sendBroadcast(BricTechLocked.this.mContext,"emm-bubble-maker-lock-temporary-disable");
                        } else if (passedVal.equals(mcurrentLock.getmUnlockPin())) {
                            if (mcurrentLock.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk) {
                                try {
                                    mKioskLockTimer.cancel();
                                    mKioskLockTimer.purge();
                                }
                                catch (Exception ignored)
                                {}
                                LocalBroadcast.sendBroadcast(mContext,"emm-kiosk-lock-temporary-disable");
                            }
                            mBrictechLockService.TriggerPasswordUnlocked();
                            //Notify Activity to stop bubbles for a while
                            LocalBroadcast.sendBroadcast(mContext,"emm-bubble-maker-lock-temporary-disable");
                        } else {
                            Toast.makeText(mContext, "Invalid Password", Toast.LENGTH_SHORT).show();
                            // The field stays red after a failed attempt; nothing in this
                            // activity resets the colour.
                            txtPassword.setBackgroundColor(Color.RED);
                        }
                        break;
                }
            }
        });

        // Dismiss button: only accept-type and welcome locks treat it as accepting; other types
        // ignore it.
        btnCancelMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mcurrentLock.getmLockType()) {
                    case BricTech_Acp:
                        mBrictechLockService.TriggerAcceptUnlocked();
                        break;
                    case BricTech_Welcome:
                        mBrictechLockService.TriggerAcceptUnlocked();
                        break;
                    default:
                        break;
                }
            }
        });

        // The kiosk button launches the configured kiosk package at once, without waiting for the
        // timer.
        btnKioskMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchKioskApplicationClick(v);
            }
        });

        btnEmergencyCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper returns null when it cannot build a dialer intent, and a toast is
                // shown in that case.
                Intent emergencyNum = mBrictechCalling.EmergencyNumberDialer();
                if (emergencyNum != null) {
                    startActivity(emergencyNum);
                } else {
                    Toast.makeText(mContext, "Cannot Initiate Emergency Call", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the content area shows or hides the controls and system bars.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });


        // Visibility by lock type. Accept-type shows only the message and an "Accept" button, plus
        // the info button when a URL exists. Welcome also hides the unlock button and shows the
        // message link only when a URL exists. Kiosk keeps the password, unlock, emergency and
        // kiosk buttons. Other types keep password, unlock and emergency.
        switch (mcurrentLock.getmLockType()) {
            case BricTech_Acp:
                txtPasscode.setVisibility(View.GONE);
                txtPassword.setVisibility(View.GONE);
                btnEmergencyCall.setVisibility(View.GONE);
                txtSerial.setVisibility(View.GONE);
                txtIMEI.setVisibility(View.GONE);
                btnUnlock.setText("Accept");
                btnViewMessageLink.setVisibility(View.GONE);
                btnKioskMode.setVisibility(View.GONE);
                if (mcurrentLock.getmInformationURL().isEmpty()) {
                    btnLockInformation.setVisibility(View.GONE);
                }
                break;
            case BricTech_Welcome:
                txtPasscode.setVisibility(View.GONE);
                txtPassword.setVisibility(View.GONE);
                btnEmergencyCall.setVisibility(View.GONE);
                txtSerial.setVisibility(View.GONE);
                txtIMEI.setVisibility(View.GONE);
                btnUnlock.setVisibility(View.GONE);
                btnLockInformation.setVisibility(View.GONE);
                btnKioskMode.setVisibility(View.GONE);
                if (mcurrentLock.getmInformationURL().isEmpty()) {
                    btnViewMessageLink.setVisibility(View.GONE);
                }
                break;
            case BricTech_Kiosk:
                btnLockInformation.setVisibility(View.GONE);
                btnCancelMessage.setVisibility(View.GONE);
                btnViewMessageLink.setVisibility(View.GONE);
                txtSerial.setVisibility(View.GONE);
                txtIMEI.setVisibility(View.GONE);
                if (mcurrentLock.getmInformationURL().isEmpty()) {
                    btnViewMessageLink.setVisibility(View.GONE);
                }
                break;
            default:
                btnLockInformation.setVisibility(View.GONE);
                btnCancelMessage.setVisibility(View.GONE);
                btnViewMessageLink.setVisibility(View.GONE);
                btnKioskMode.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Hides the bars 100 ms after creation, so the lock opens fullscreen without waiting for a
     * touch.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delayedHide(100);
    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Runs each time the activity leaves the screen; it closes only if the service no longer
     * reports a triggered lock, and otherwise stays for the next resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // A pending kiosk auto-launch ends here; onResume schedules it again.
        mKioskLockTimer.cancel();
        if (mBrictechLockService.getTriggeredLock() == null) {
            BricTechLocked.this.finish();
        }
    }

    /**
     * Every finish, including the one in onStop, also removes the task from the recent-apps list.
     */
    @Override
    public void finish() {
        super.finishAndRemoveTask();
    }

    /**
     * Hides the controls and action bar right away, drops any pending show step, then hides the
     * system bars 300 ms later.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mControlsView.setVisibility(View.GONE);
        mVisible = false;
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Shows the system bars at once in a stable layout, drops any pending hide step, then restores
     * the controls 300 ms later.
     */
    @SuppressLint("InlinedApi")
    private void show() {
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mVisible = true;
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Removing before posting leaves at most one pending hide, so each call restarts the countdown
     * rather than adding another.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * Reads the lock fresh from the service rather than mcurrentLock, then dials the lock's
     * contact phone text; a null intent from the helper shows a toast.
     */
    public void contactPhoneClick(View v) {
        BrictechBaseLock currentLock = mBrictechLockService.getTriggeredLock();
        Intent contactNum = mBrictechCalling.CompanyNumberDialer(currentLock.getmContactPhoneText());
        if (contactNum != null) {
            startActivity(contactNum);
        } else {
            Toast.makeText(mContext, "Cannot Initiate Call", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Button form of the kiosk launch. getLaunchIntentForPackage gives null when the package has
     * no launcher activity, which is only logged and leaves the timer running. Any exception, such
     * as a null package name, shows a toast.
     */
    public void launchKioskApplicationClick(View v) {
        mBrictechLockService.getTriggeredLock();
        String PackageName = mBrictechLockService.getKioskPackage();
        Intent intent;
        try {
            intent = getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(PackageName);
            if (intent == null) {
                Timber.d("No intent found for Kiosk Application");
            } else {
                try {
                    mKioskLockTimer.cancel();
                    mKioskLockTimer.purge();
                }
                catch (Exception ignored)
                {}
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Cannot Launch Kiosk Application", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Timer-thread form of the kiosk launch, with the same steps as the button form; it is called
     * from TimerTask.run, so the code runs off the main thread.
     */
    public void launchKioskApplicationClick() {
        mBrictechLockService.getTriggeredLock();
        String PackageName = mBrictechLockService.getKioskPackage();
        Intent intent;
        try {
            intent = getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(PackageName);
            if (intent == null) {
                Timber.d("No intent found for Kiosk Application");
            } else {
                try {
                    mKioskLockTimer.cancel();
                    mKioskLockTimer.purge();
                }
                catch (Exception ignored)
                {}
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        } catch (Exception e) {
            // This runs on the timer's thread, which has no looper for a toast.
            runOnUiThread(() -> Toast.makeText(mContext, "Cannot Launch Kiosk Application", Toast.LENGTH_SHORT).show());
        }
    }
}
