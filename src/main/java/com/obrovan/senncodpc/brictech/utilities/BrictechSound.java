/*
 * Plays a looping siren from R.raw.siren on the music stream, driven by the BrictechAlarmState
 * passed to setmAlarmState. Starting an alarm rebuilds the MediaPlayer, sets a starting volume and
 * schedules a 500 ms timer. On each tick, raiseAlarmVolume steps the volume up, snaps it to
 * maximum if the user has turned it down, and returns to Quiet once an optional timeout passes.
 * ClosedWarningDelay instead arms a one-shot timer that escalates to ClosedWarningAlarm if the
 * state is still unchanged when it fires. Both timer threads call back into the synchronized
 * setmAlarmState, which shares the player and timers with raiseAlarmVolume.
 */
package com.obrovan.senncodpc.brictech.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

//
// BrictechSound - This singleton class performs all sound / alarm related tasks
//

public class BrictechSound {

    private static BrictechSound mInstance = null;
    private Context                     mContext;
    private MediaPlayer mMediaPlayer;
    private BrictechEnums.BrictechAlarmState    mAlarmState;
    private Timer                       mAlarmTimer;
    private Timer                       mWarningDelayTimer;
    /**
     * Holds the volume index this class last set; raiseAlarmVolume compares the stream's actual
     * volume with it to detect a user turning the volume down.
     */
    private int                         currentVolume;
    /**
     * Number of milliseconds after alarmStartTime at which raiseAlarmVolume silences the alarm; 0
     * means there is no timeout.
     */
    private int                         alarmTimeout;
    private long                         alarmStartTime;


    //
    // Singleton code
    //

    public static synchronized BrictechSound getInstance(Context context){

        if (mInstance == null){

            mInstance = new BrictechSound(context);
        }

        return mInstance;
    }

    //
    // Constructor
    //

    protected BrictechSound(Context context){

        mAlarmState      = BrictechEnums.BrictechAlarmState.BrictechAlarm_Quiet;
        alarmTimeout     = 0;

        try {
            mContext = context;

            setupAlarm();
        }
        catch(IllegalStateException e) {
            e.printStackTrace();
        }
        catch(SecurityException e) {
            e.printStackTrace();
            e.getMessage();
        }
        catch(NullPointerException e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    //
    // setupAlarm - initialize the alarm with the default alarm soundfile R.raw.siren
    //

    private void setupAlarm(){

        // MediaPlayer.create returns a prepared player, or null if it cannot create one, in which
        // case setLooping throws NullPointerException into the caller's catch.
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.siren);
        mMediaPlayer.setLooping(true);
    }

    //
    // setmAlarmState - set the current alarm state
    //

    public void setmAlarmState(BrictechEnums.BrictechAlarmState alarmState){

        // Passes a timeout of 0, so alarms started through this overload, including the
        // ClosedWarningAlarm escalation, run until another state is set.
        setmAlarmState(alarmState, 0);
    }

    // Synchronized with raiseAlarmVolume, which runs on the volume timer's thread, so the player
    // is never released or replaced while that task uses it.
    public synchronized void setmAlarmState(BrictechEnums.BrictechAlarmState alarmState, int setAlarmTimeout){

        // Overwritten on every call, including Quiet, so a new state never inherits an earlier
        // timeout.
        alarmTimeout = setAlarmTimeout;

        Timber.e("** BrictechSound setAlarmState : " + alarmState);

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        BrictechEnums.BrictechAlarmState currentState = mAlarmState;

        mAlarmState = alarmState;

        switch(mAlarmState){

            case BrictechAlarm_FullAlarm:

                startAlarm(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                break;

            case BrictechAlarm_ExitWarning:

                startAlarm(5);
                break;

            case BrictechAlarm_ClosedWarningDelay:

                // Repeating ClosedWarningDelay does not restart the countdown; a new delay timer
                // is armed only when the state is entered from a different state.
                if(currentState != BrictechEnums.BrictechAlarmState.BrictechAlarm_ClosedWarningDelay){

                    startWarningDelay();
                }

                break;

            case BrictechAlarm_ClosedWarningAlarm:

                startAlarm(5);
                break;

            case BrictechAlarm_Quiet:

                stopAlarm();
                break;
        }

        mAlarmState = alarmState;
    }

    private void startWarningDelay(){

        BrictechBubbleMakerLock bubbleMakerLock = BrictechBubbleMakerLock.getInstance(mContext);

        mWarningDelayTimer     = new Timer();
        // Timer.schedule takes this delay in milliseconds and runs the task once, on the timer's
        // own thread.
        mWarningDelayTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                triggerWarningAlarm();
            }

        }, bubbleMakerLock.getmScreenOffAlarmDelay());
    }

    private void triggerWarningAlarm(){

        // If the state has moved on before the delay ran out, for example to Quiet, the escalation
        // is dropped.
        if(mAlarmState == BrictechEnums.BrictechAlarmState.BrictechAlarm_ClosedWarningDelay){

            setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_ClosedWarningAlarm);
        }
    }

    private void startAlarm(int startingVolume) {

        Timber.e("** BrictechSound startAlarm : " + startingVolume);

        if(mMediaPlayer != null){

            // setupAlarm always turns looping on, so any existing player passes this test; it is
            // stopped and released, and both timers are cancelled, before a new player is made.
            if (mMediaPlayer.isLooping() || mMediaPlayer.isPlaying()) {

                stopAlarm();
            }
        }

        try {

            setupAlarm();

            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            // The starting volume is the floor of the ramp: for ExitWarning it is 5, and with a
            // tick every 500 ms, ADJUST_RAISE takes it to 6 after 0.5 s, 7 after 1 s, and so on up
            // to the stream maximum.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startingVolume, 0);
            currentVolume = startingVolume;

            mMediaPlayer.start();

            mAlarmTimer     = new Timer();

            mAlarmTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    raiseAlarmVolume();
                }

            }, 500, 500);

            alarmStartTime = System.currentTimeMillis();
        }
        catch(IllegalStateException e) {

            Timber.e("** BrictechSound IllegalStateException : " + e.getMessage());

            e.printStackTrace();
        }
        catch(SecurityException e) {

            Timber.e("** BrictechSound SecurityException : " + e.getMessage());

            e.printStackTrace();
            e.getMessage();
        }
        catch(NullPointerException e) {

            Timber.e("** BrictechSound NullPointerException : " + e.getMessage());

            e.printStackTrace();
            e.getMessage();
        }
    }

    private void stopAlarm() {

        if(mAlarmTimer != null){
            mAlarmTimer.cancel();
            mAlarmTimer = null;
        }

        if(mWarningDelayTimer != null){
            mWarningDelayTimer.cancel();
            mWarningDelayTimer = null;
        }

        Timber.e("** BrictechSound stopAlarm : ");

        if(mMediaPlayer != null){

            if (mMediaPlayer.isLooping() || mMediaPlayer.isPlaying()) {

                mMediaPlayer.stop();
            }

            mMediaPlayer.release();

            mMediaPlayer = null;
        }
    }

    private synchronized void raiseAlarmVolume(){

        if(mMediaPlayer == null){

            return;
        }

        // Skips a tick when the player is gone or stopped, for example a tick that was waiting on
        // the lock while a Quiet call ran stopAlarm.
        if (!mMediaPlayer.isLooping() && !mMediaPlayer.isPlaying()) {

            return;
        }

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int setVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        Timber.d("** BrictechSound WarningSound setVolume : " + setVolume);
        Timber.d("** BrictechSound WarningSound currentVolume : " + currentVolume);

        // If the user lowered the volume below the level this class last set, it jumps straight to
        // the maximum instead of stepping: for example, last set 8 and now 3 goes to the maximum.
        if(setVolume < currentVolume) {

            currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);

            Timber.d("** Set Alarm State Full Alarm Due to Volume change");

        }
        else {

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);

            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            Timber.d("** BrictechSound WarningSound AdjustedVolume : " + currentVolume);
        }

        Long elapsedTime = System.currentTimeMillis();
        elapsedTime = elapsedTime - alarmStartTime;

        // Example: with alarmTimeout 30000, the first tick more than 30 s after the start sets
        // Quiet, which cancels this same timer from inside its own task and releases the player.
        if(alarmTimeout > 0 && elapsedTime > alarmTimeout){

            setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_Quiet);
        }
    }
}
