/*
 * Runs a Facebook login with the public_profile read permission and, on success, fetches profile
 * fields from the Graph "me" endpoint and passes them to the caller's callback. loginWithFacebook
 * starts the login and then registers a callback on the shared LoginManager through the caller's
 * CallbackManager. That manager must be fed the activity's results for the callback to fire.
 * Success, cancel and error are each logged through EventLogger, but only errors and a parsed
 * profile reach the caller.
 */
package com.valvaza.news.login.session;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginUtil {

    public interface FacebookLoginCallback {
        void onUserInfo(String openid, String accessToken, String nickname, String headimgurl, int userGender, int loginType);

        void onError2(FacebookException e);
    }

    public static void loginWithFacebook(Activity activity, CallbackManager callbackManager, FacebookLoginCallback callbackFb){
        if(activity==null){
            return;
        }
        // A failure to start the login is printed and swallowed, and the callback is still
        // registered afterwards.
        try {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }catch (Exception e){
            e.printStackTrace();
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),true, "FacebookLoginUtil.loginForFacebook",  "Facebook登录成功"));
                requestUserInfo(loginResult.getAccessToken(),callbackFb);
            }

            @Override
            public void onCancel() {
                Log.d("TAG","onCancel");
                // Cancel is only logged; the caller's callback gets no notice of it.
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "FacebookLoginUtil.loginForFacebook",  "onCancel"));
            }

            @Override
            public void onError(FacebookException e) {
                EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "FacebookLoginUtil.loginForFacebook",  e.getMessage()));
                callbackFb.onError2(e);
            }
        });

    }

    private static void requestUserInfo(AccessToken accessToken,FacebookLoginCallback callback){
        // newMeRequest fetches the profile of the token's user, and this callback runs when the
        // async request completes.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                //解析json
                if(object != null){
                    // optString returns "" for a missing key, so a missing gender gives sex 0.
                    String openid = object.optString("id");
                    String nickname = object.optString("name");
                    String gender = object.optString("gender");
                    String email = object.optString("email");
                    // 性别：1 男，2 女，0 未知
                    int sex = 0;
                    // "male" maps to 1, "female" to 2, and anything else, including "", to 0.
                    if (gender.equals("male")) {
                        sex = 1;
                    } else if (gender.equals("female")) {
                        sex = 2;
                    }
                    JSONObject picture = object.optJSONObject("picture");
                    JSONObject pictureData= picture.optJSONObject("data");
                    String headImgUrl = pictureData.optString("url");
                    String locale = object.optString("locale");
                    // Email is passed first and the id second, and the last argument 5 is passed
                    // as loginType.
                    callback.onUserInfo(email,openid, nickname,headImgUrl,sex, 5);
                }
                else{
                    // When there is no JSON body, the error is only logged and the caller is never
                    // called back.
                    if(response.getError()!=null){
                        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(),false, "FacebookLoginUtil.getLoginInfo", response.getError().getErrorMessage()));
                    }
                }

            }
        });


        Bundle parameters = new Bundle();
        // This list decides which keys can appear in the JSON parsed above; only id, name, gender,
        // email, picture and locale are read there.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();

    }

}
