/*
 * Debounces charger connect and disconnect events into five power states. Receivers call
 * powerConnectedIntentReceived or powerDisconnectedIntentReceived, which only set flags. State
 * moves only when a caller polls handleCurrentPowerState, one step per call. A move into Powered
 * or UnPowered finishes only after the flag has held for more than mTransitionStateTimeOut ms
 * across polls, and only then is a local broadcast sent. The constructor samples the hardware once
 * and broadcasts the starting state.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;

public class BrictechPowerStateMachine {
    private Context mContext;
    /**
     * Debounce window in milliseconds, compared with differences of System.currentTimeMillis().
     */
    private int mTransitionStateTimeOut = 1000;

    /**
     * After either receiver method runs, exactly one of these two flags is true; both start false.
     */
    private boolean mPowerDisconnectedIntentReceived;
    private boolean mPowerConnectedIntentReceived;
    private BrictechEnums.PowerState mCurrentState;

    /**
     * Start time of the pending transition, or 0 when none is pending.
     */
    private long mTransitionStateTimeOutBegin = 0;

    public BrictechPowerStateMachine(Context context) {
        mPowerDisconnectedIntentReceived = false;
        mPowerConnectedIntentReceived = false;
        mCurrentState = BrictechEnums.PowerState.PowerState_NotValid;

        mContext = context;
        setDefaultPowerState();
    }

    public void powerConnectedIntentReceived() {
        mPowerConnectedIntentReceived = true;
        mPowerDisconnectedIntentReceived = false;
    }

    public void powerDisconnectedIntentReceived() {
        mPowerConnectedIntentReceived = false;
        mPowerDisconnectedIntentReceived = true;
    }

    /**
     * Powered needs both plugged and charging; either one false gives UnPowered. The matching
     * broadcast goes out at once, without the debounce.
     */
    private void setDefaultPowerState () {
        boolean powered;

        powered = BrictechUtilities.getInstance(mContext).isCharging() ;
        if ((BrictechUtilities.getInstance(mContext).isPlugged())
                && powered) {
            mCurrentState = BrictechEnums.PowerState.PowerState_Powered;
            sendPowerConnectedIntent();
        }
        else {
            mCurrentState = BrictechEnums.PowerState.PowerState_UnPowered;
            sendPowerDisConnectedIntent();
        }
    }

    /**
     * Advances at most one transition per call and returns the state after that step, so a caller
     * must keep polling for pending transitions to complete.
     */
    public BrictechEnums.PowerState handleCurrentPowerState() {
        switch (mCurrentState) {
            case PowerState_NotValid:
                handlePowerStateNotValid();
                break;
            case PowerState_Powered:
                handlePowerStatePowered();
                break;
            case PowerState_UnPowered:
                handlePowerStateUnPowered();
                break;
            case PowerState_PowerConnected:
                handlePowerStatePowerConnected();
                break;
            case PowerState_PowerDisconnected:
                handlePowerStatePowerDisconnected();
                break;
        }

        return mCurrentState;
    }

    private void handlePowerStateNotValid () {
        setDefaultPowerState();
    }

    /**
     * Starts the disconnect window without broadcasting; the state reaches UnPowered only later in
     * handlePowerStatePowerDisconnected.
     */
    private void handlePowerStatePowered() {
        if (mPowerDisconnectedIntentReceived) {
            mCurrentState = BrictechEnums.PowerState.PowerState_PowerDisconnected;
            mTransitionStateTimeOutBegin = System.currentTimeMillis();
        }
    }

    /**
     * Example: disconnect at t=0 moves to PowerDisconnected. A poll at t=600 keeps it there; a
     * poll at t=1200 gives 1200 > 1000, so UnPowered plus a broadcast. A connect flag seen before
     * then returns to Powered with no broadcast.
     */
    private void handlePowerStatePowerDisconnected() {
        if (mPowerConnectedIntentReceived) {
            mCurrentState = BrictechEnums.PowerState.PowerState_Powered;
            mTransitionStateTimeOutBegin = 0;
        }
        else {
            // Strictly greater, so exactly 1000 ms elapsed does not yet complete the transition.
            if ((System.currentTimeMillis() - mTransitionStateTimeOutBegin) > mTransitionStateTimeOut) {
                mCurrentState = BrictechEnums.PowerState.PowerState_UnPowered;
                sendPowerDisConnectedIntent();
                mTransitionStateTimeOutBegin = 0;
            }
        }
    }

    private void handlePowerStateUnPowered() {
        if (mPowerConnectedIntentReceived) {
            mCurrentState = BrictechEnums.PowerState.PowerState_PowerConnected;
            mTransitionStateTimeOutBegin = System.currentTimeMillis();
        }
    }

    /**
     * A disconnect seen during the window cancels the pending connect and returns to UnPowered
     * silently.
     */
    private void handlePowerStatePowerConnected() {
        if (mPowerDisconnectedIntentReceived) {
            mTransitionStateTimeOutBegin = 0;
            mCurrentState = BrictechEnums.PowerState.PowerState_UnPowered;
        }
        else {
            if ((System.currentTimeMillis() - mTransitionStateTimeOutBegin) > mTransitionStateTimeOut) {
                mCurrentState = BrictechEnums.PowerState.PowerState_Powered;
                sendPowerConnectedIntent();
                mTransitionStateTimeOutBegin = 0;
            }
        }
    }

    /**
     * Only the settled Powered state counts; the transitional PowerConnected and PowerDisconnected
     * both report false.
     */
    public boolean isPowered () {
        boolean powered = false;

        switch (mCurrentState) {
            case PowerState_NotValid:
                break;
            case PowerState_Powered:
                powered = true;
                break;
            case PowerState_UnPowered:
                break;
            case PowerState_PowerConnected:
                break;
            case PowerState_PowerDisconnected:
                break;
        }

        return powered;
    }

    /**
     * Only NotValid is untrusted. The constructor always replaces it with Powered or UnPowered, so
     * the machine never stays in NotValid.
     */
    public boolean isPowerTrusted () {
        boolean trusted = true;

        switch (mCurrentState) {
            case PowerState_NotValid:
                trusted = false;
                break;
            case PowerState_Powered:
                break;
            case PowerState_UnPowered:
                break;
            case PowerState_PowerConnected:
                break;
            case PowerState_PowerDisconnected:
                break;
        }

        return trusted;
    }

    /**
     * Sent through LocalBroadcast under the action "brictech-power-connected"; the disconnect
     * broadcast uses "brictech-power-disconnected".
     */
    private void sendPowerConnectedIntent() {
        LocalBroadcast.sendBroadcast(mContext, "brictech-power-connected");
    }

    private void sendPowerDisConnectedIntent() {
        LocalBroadcast.sendBroadcast(mContext, "brictech-power-disconnected");
    }


}
