/*
 * Interprets the server's activation answer and turns it into a Boolean result for the caller,
 * first dismissing the optional progress dialog. A Result of exactly 0 marks the device disabled;
 * any other value, including a null Result, marks it active. The outcome is stored under the
 * "AppDisabled" preference, so onFail can fall back to the last known state when the server cannot
 * be reached.
 */
package com.example.nazemi.atiranhamrah.server;

import android.app.Activity;
import android.app.ProgressDialog;

import com.example.nazemi.atiranhamrah.App;
import com.orhanobut.logger.Logger;

class ActivationCheckCallback extends OnServerResult<Integer> {
    /**
     * When true, finalP must be non-null, because both callbacks dismiss it.
     */
    final boolean withProgress;
    final ProgressDialog finalP;
    final Activity context;
    final boolean isFirstTry;
    final OnServerResult onServerResult;

    ActivationCheckCallback(boolean withProgress, ProgressDialog finalP, Activity context, boolean isFirstTry,
                            OnServerResult onServerResult) {
        this.withProgress = withProgress;
        this.finalP = finalP;
        this.context = context;
        this.isFirstTry = isFirstTry;
        this.onServerResult = onServerResult;
    }

    @Override
    public void onResult(AtiranResult<Integer> data) {
        if (withProgress) {
            finalP.dismiss();
        }

        // A null data enters neither branch, so the caller gets no callback at all.
        if (data != null) {
            // Result is null-checked first because comparing a null Integer with 0 would throw on
            // unboxing. For example, Result 0 takes the disabled branch, while Result 5 or null
            // takes the active branch.
            if (data.Result != null && data.Result == 0) {
                //appDisabled
                Logger.d("Activation: Disabled");
                // commit writes synchronously, so the flag is stored before the dialog appears.
                App.sp.edit().putBoolean("AppDisabled", true).commit();
                ServerMethods.showAppDisabledDialog(context, isFirstTry, onServerResult);
            } else {
                Logger.d("Activation: Active");
                App.sp.edit().putBoolean("AppDisabled", false).commit();
                if (onServerResult != null) {
                    AtiranResult<Boolean> res = new AtiranResult<>();
                    res.Result = true;
                    onServerResult.onResult(res);
                }
            }
        }
    }

    @Override
    public void onFail(ResponseStatus rs) {
        super.onFail(rs);
        Logger.d("Activation: Failed With " + rs.name());
        if (withProgress) {
            finalP.dismiss();
        }
        // Offline fallback: a device last seen disabled stays blocked; otherwise the caller is
        // told it is active.
        if (App.sp.getBoolean("AppDisabled", false)) {
            ServerMethods.showAppDisabledDialog(context, isFirstTry, onServerResult);
        } else if (onServerResult != null) {
            AtiranResult<Boolean> res = new AtiranResult<>();
            res.Result = true;
            onServerResult.onResult(res);
        }
    }
}
