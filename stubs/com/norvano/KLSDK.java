/*
 * Stand-in for the sign-in SDK's service, which is not rebuilt: no network. Sign-in makes a guest
 * member id here and answers it with the time of that sign-in; sign-out forgets it. Billing
 * answers unpaid unless a test sets it otherwise. Role reports are kept and logged.
 */
package com.norvano;

import android.app.Activity;
import android.util.Log;

import com.norvano.model.data.RoleData;

import org.json.JSONObject;

import java.util.UUID;

public class KLSDK {
    public interface LoginListener {
        void onLogin(String memberId, String loginTime);
    }

    private static final String TAG = "KLSDK";
    private static final KLSDK sInstance = new KLSDK();
    private Activity mActivity;
    private String mMemberId, mLoginTime;
    private boolean mPaid;
    private RoleData mExtData;

    public static KLSDK getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /** Answers on the UI thread of the activity given to init. */
    public void login(final LoginListener listener) {
        if (mMemberId == null) {
            mMemberId = "guest_" + UUID.randomUUID().toString().substring(0, 8);
            mLoginTime = String.valueOf(System.currentTimeMillis() / 1000);
        }
        final String memberId = mMemberId, loginTime = mLoginTime;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLogin(memberId, loginTime);
            }
        });
    }

    public void logout() {
        mMemberId = null;
    }

    /** Returns whether the order was paid. */
    public boolean pay(Activity activity, JSONObject order) {
        Log.i(TAG, "pay " + order + " paid=" + mPaid);
        return mPaid;
    }

    /** For tests only: the answer that pay gives. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void setExtData(Activity activity, RoleData data) {
        mExtData = data;
        Log.i(TAG, "setExtData " + data);
    }

    public RoleData getExtData() {
        return mExtData;
    }
}
