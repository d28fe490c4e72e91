/*
 * Handles a refreshed push token. It saves the token in shared preferences, updates the local user
 * record, posts UserInfoUpdatedEvent, and then uploads the user as JSON to the server's /firebase
 * endpoint. The upload repeats every ten seconds until the server answers 200, and this callback
 * does not return until then.
 */
package com.cyromex.tbinews.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.cyromex.tbinews.db.dao.User;
import com.cyromex.tbinews.db.daomanager.DAOAdmin;
import com.cyromex.tbinews.events.UserInfoUpdatedEvent;
import com.cyromex.tbinews.utils.TBIConstants;
import com.cyromex.tbinews.utils.TBIUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TBIFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public TBIFirebaseInstanceIDService() {
    }

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    //Called when token is refreshed;
    @Override
    public void onTokenRefresh() {
        TBIUtils.init(getApplicationContext());
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        SharedPreferences pref = getBaseContext().getSharedPreferences("com.thinkappz.betterindia.PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("firebase_token", refreshedToken);
        // commit writes synchronously, so the token is stored before the steps below run.
        editor.commit();

        // New Token Received. Update User;
        User user = DAOAdmin.getUserManager().updateUser(getBaseContext(), refreshedToken);

        Gson g = new Gson();

        // The whole user object returned by updateUser becomes the request body.
        String uModel = g.toJson(user);

        RequestBody body = RequestBody.create(JSON, uModel );
        Request request = new Request.Builder()
                .url(TBIConstants.SERVER_URL + "/firebase")
                .post(body)
                .build();


        boolean retry = true;
        OkHttpClient client= new OkHttpClient();

        // Posted before the upload, so listeners learn of the local update while the server call
        // is still pending or being retried.
        EventBus.getDefault().post(new UserInfoUpdatedEvent());

        Response response;
        do{
            try {
                response = client.newCall(request).execute();
                // Any other answer, for example 500, leaves retry true; the response is closed in
                // both cases.
                if(response.code() == 200) retry = false;
                response.close();

            }catch(IOException ex){
                // Network errors are reported and then retried the same way as bad status codes.
                FirebaseCrash.report(ex);
                Log.e("TBINews", ex.toString(), ex);
            }
            // A ten-second delay is asked for between attempts and skipped once the upload
            // succeeds.
            if(retry) TBIUtils.rxDelay(10, TimeUnit.SECONDS);
        }while(retry);

    }
}
