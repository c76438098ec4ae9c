package com.tordevel.android.exoplayer.demo;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import it.evrinex.BaseApplication;

/**
 * Pauses playback while a call rings or is off-hook, and resumes once the state leaves both.
 */
public abstract class PhoneManager extends PhoneStateListener {

    private boolean inCall;

    public void stop() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE unregisters this listener. start() must run again before call events arrive.
        tm.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    public void start() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {

//        	CALL_STATE_IDLE
//        	Device call state: No activity.
//        	CALL_STATE_OFFHOOK
//        	Device call state: Off-hook. At least one call exists that is dialing, active, or on hold, and no calls are ringing or waiting.
//        	CALL_STATE_RINGING
//        	Device call state: Ringing. A new call arrived and is ringing or waiting.
            case TelephonyManager.CALL_STATE_RINGING:
                inCall = true;
                //pause video
                pause();
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                inCall = true;
                //pause video
                pause();
                break;

            default:
                // Resumes only when this listener paused for a call, so an idle report with no
                // prior call does not start playback.
                if (inCall) {
                    inCall = false;
                    //resume video
                    play();
                }
                break;
        }
    }

    protected abstract void play();

    protected abstract void pause();


}
