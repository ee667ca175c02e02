/*
 * Hosts the login or registration fragment and runs sign-in through Weibo. startWeiboAuth opens
 * authorization through the SSO helper, and onActivityResult hands the result back to that helper.
 * The static helpers read the token in tokenHolder and either fetch the Sina user info or send an
 * OauthLoginRequest to bind the account. Progress and outcome reach the screen as message codes 1
 * to 3, handled in handleLoginMessage, where code 3 shows and clears whatever pendingError holds.
 * View intents are parsed for an action and a state, so a retrieve-password link can confirm that
 * its mail was sent.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import org.json.JSONException;
import org.json.JSONObject;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.OAuthInfo;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ErrorInfo;
import unnamed.NumberParser;
import unnamed.Analytics;
import unnamed.LoginFragment;
import unnamed.OauthLoginRequest;
import unnamed.RegisterFragment;
import unnamed.SinaAuth;
import unnamed.SinaUserInfoRequest;
import unnamed.ToastUtil;
import unnamed.AuthToken;
import unnamed.AuthInfo;
import unnamed.SsoHandler;

public class LoginActivity extends BaseActivity {

	/**
	 * Holds the app key, callback address and scope list; it is built in onCreate and only used to
	 * build weiboAuthHelper.
	 */
	private AuthInfo weiboAuth;
	/**
	 * Null until onCreate runs, which is why onActivityResult checks it before forwarding.
	 */
	private SsoHandler weiboAuthHelper;
	/**
	 * Filled from the first key=value pair of a view intent's host; handleIntent never clears it,
	 * so a later link without a value keeps the previous one.
	 */
	private String loginAction;

    /**
     * loginWithWeibo and bindWeiboAccount both read it directly, so it must be set before either
     * runs.
     */
    AuthToken tokenHolder;
    LoginHandler handler;
    
    ErrorInfo pendingError = null;

	// 1: show progress, 2: close on success, 3: show the pending error
	static void handleLoginMessage(LoginActivity activity, Message message) {
		switch (message.what) {
		case 1:
			ProgressDialogFragment.showProgress(activity, activity.getString(R.string.logging_in), true);
			break;
		case 2:
			ProgressDialogFragment.hideProgress(activity);
			activity.finish();
			break;
		case 3:
			if (activity.pendingError != null) {
				ToastUtil.show(activity, activity.pendingError.message);
			}
			activity.pendingError = null;
			ProgressDialogFragment.hideProgress(activity);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the token's getExpiresTime() value under "expires_in" as JSON in info before the bind
	 * request goes out; if put throws, info becomes "{}".
	 */
	static void bindWeiboAccount(LoginActivity activity, OAuthInfo account) {
		JSONObject object = new JSONObject();
		try {
			object.put("expires_in", activity.tokenHolder.getExpiresTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		account.info = object.toString();
		// The success and failure callbacks each get this activity, so the outcome can come back
		// to it.
		new OauthLoginRequest(activity, new LoginSuccessCallback(activity), new LoginFailureCallback(activity)).setParams(account).execute();
	}

	/**
	 * Posts code 1 first, so progress shows before the network call. The token's access token and
	 * uid then go into the user-info request, whose result goes to UserInfoCallback or
	 * LoginErrorCallback.
	 */
	static void loginWithWeibo(LoginActivity activity) {
		activity.handler.sendEmptyMessage(1);
		SinaAuth params = new SinaAuth();
		params.accessToken = activity.tokenHolder.getAccessToken();
		params.uid = activity.tokenHolder.getUid();
		new SinaUserInfoRequest(activity, new UserInfoCallback(activity), new LoginErrorCallback(activity)).withAuth(params).execute();
	}
	
	public final void showFragment(Fragment fragment,String tag) {
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		// Replace without a back stack entry keeps exactly one fragment in the frame, so Back
		// leaves the activity rather than switching between login and register.
		transaction.replace(R.id.ll_fragment, fragment,tag);
		transaction.commit();
		}
	
	private void handleIntent (){
		Intent intent = getIntent();
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			// For example, host "action=retrieve_password&state=1" gives loginAction
			// "retrieve_password" and state 1, which shows the mail-sent toast. Only the text
			// after the first "=" up to the next "=" is kept as a value.
			String host = intent.getData().getHost();
			String[] params =host.split("&");
			int state =0;
			if (params.length>0) {
				String[] keyAndValue = params[0].split("=");
				if (keyAndValue.length>1) {
					loginAction = keyAndValue[1]; //获取action，
				}
				if (params.length>1) {
					keyAndValue = params[1].split("=");
					if (keyAndValue.length >1) {
						// state stays 0 when there is no second pair or it has no value, so the
						// toast needs an explicit state of 1.
						state =NumberParser.parse(keyAndValue[1]);
					}
				}
				if ("retrieve_password".equals(loginAction) && state == 1) {
					ToastUtil.show(this, getString(R.string.retrieve_password_mail_sent));
				}
			}
		}
	}
	
	public final void startWeiboAuth(){
		// The result comes back through onActivityResult and authorizeCallBack before it reaches
		// LoginAuthCallback.
		weiboAuthHelper.authorize(new LoginAuthCallback(this));		
	}
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {		
			super.onActivityResult(requestCode, resultCode, data);
			if(weiboAuthHelper != null){
				weiboAuthHelper.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		// Its requests keep running after it is destroyed.
		keepRequestsOnDestroy();
		
		handler = new LoginHandler(this);
		
		setContentView(R.layout.frame);
		
		Fragment fragment;
		String tag;
		
		// The "isReg" extra defaults to false, so callers that omit it get the login form.
		if(getIntent().getBooleanExtra("isReg",false)){
			fragment=new RegisterFragment();
			tag="fragment_register";
		}else{
			fragment=new LoginFragment();
			tag="fragment_login";
		}

		showFragment(fragment,tag);
		
		weiboAuth = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
                "http://callback.example/callback.php", "email,"
                        + "direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
		
		weiboAuthHelper = new SsoHandler(this,weiboAuth);
		
		handleIntent();
		
		Analytics.newEvent(this,"PhoneVerify")
			.put("PhoneVerify", "Enter")
			.send();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		// setIntent comes first because handleIntent reads getIntent(); without it the old link
		// would be parsed again.
		setIntent(intent);
		handleIntent();
	}
}
