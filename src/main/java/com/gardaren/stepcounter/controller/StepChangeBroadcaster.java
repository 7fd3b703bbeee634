package com.gardaren.stepcounter.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Notifies listeners that the step count has changed.
 */
public class StepChangeBroadcaster {

    /**
     * The action must equal the IntentFilter in StepCounterService. It carries no extras, so
     * receivers re-read the totals.
     */
    public static void broadcastStepChange(Context context) {
        Intent intent = new Intent("com.ddh.smb.changestep");
        context.sendBroadcast(intent);
    }
}
