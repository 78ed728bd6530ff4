/*
 * Wraps Volley callbacks so that each request's subclass supplies onMySuccess and onMyError, while
 * the wrapper adds shared handling. A JSON reply whose code is -1 raises a relogin dialog, and any
 * network error shows a generic toast. responseListener and errorListener build the actual Volley
 * listeners around the two abstract hooks. The listener fields are static, so the last constructor
 * call or factory call replaces the value seen by every instance.
 */
package com.evletix.coachapp.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evletix.coachapp.R;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyListenerInterface {

    private Context mContext;
    /**
     * Static, and overwritten by the constructor and by both factory methods. ForgetPwdActivity
     * reads these and passes them straight back into the constructor, which just stores them
     * again.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        mContext = context;
        mErrorListener = errorListener;
        mListener = listener;

    }

    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The subclass hook runs before the -1 check, so for an expired session the caller
                // handles the reply first and the dialog appears afterwards. A body that is not
                // JSON still reaches onMySuccess; only the check is skipped.
                onMySuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == -1)//重新登录
                        signIn();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        return mListener;
    }

    private void signIn() {
        // mContext must be an Activity: an AlertDialog needs a window token, and startActivity
        // without FLAG_ACTIVITY_NEW_TASK fails from a non-Activity context. The dialog can only be
        // closed through its single button.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.dia_title)
                .setMessage(R.string.dia_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.dia_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SpUtils spUtils = SpUtils.getInstance(mContext);
                        // These three keys are the ones ForgetPwdActivity writes on a successful
                        // reset, so removing them drops the stored session before LoginActivity
                        // opens. The current screen is not finished.
                        spUtils.remove("manage");
                        spUtils.remove("login_state");
                        spUtils.remove("tooken");
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                })
                .show();
    }

    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // onMyError runs first, then the generic networkError toast appears on every
                // error, whatever the subclass did.
                onMyError(volleyError);
                ToastUtils.showMessage(mContext.getString(R.string.networkError));
            }
        };
        return mErrorListener;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);
}
