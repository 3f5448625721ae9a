package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.SignInResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

/**
 * +---------------------------------------------------------------------------+ Title: SignInAxesoFragment
 * +---------------------------------------------------------------------------+ Description: The Galdano Sign In
 * fragment.
 */
public class SignInAxesoFragment extends BaseFragment
{
	/**
	 * Views are bound in onCreateView and used only after it, by the click and editor listeners
	 * and by performLogin.
	 */
	private EditText _username;
	private EditText _password;
	private Button _login;
	private TextView _recoverPassword;
	private TextView _signUpAxeso;
	
	/**
	 * Factory method
	 * 
	 * @return instance of SignInAxesoFragment
	 */
	public static SignInAxesoFragment newInstance(Bundle args)
	{
		// Null args leave the fragment without arguments instead of with an empty bundle.
		SignInAxesoFragment fragment = new SignInAxesoFragment();
		if(args != null)
		{
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	/**
	 * Perform Login
	 */
	private void performLogin()
	{
		//All fields must be validated
		if(_username.getText().toString().isEmpty() == false && _password.getText().toString().isEmpty() == false)
		{
			//Track a new analytics event
			AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Sign In", "Click", "Axeso sign in", 0L);

			//Show the loader
			showLoader(true);
			
			//Hide the keyboard
			Helpers.hideKeyboard(getActivity().getApplicationContext(), _username);
			
			//Register to the event bus
			if(!EventBus.getDefault().isRegistered(this))
			{
				// The bus is joined only when a request goes out. The guard matters because
				// EventBus throws when the same subscriber registers twice, and a user can tap
				// login again before the reply arrives. onStop removes the registration.
				EventBus.getDefault().register(this);
			}
			
			//Call the endpoint
			RequestManager.getInstance(getActivity().getApplicationContext()).signIn(_username.getText().toString(), _password.getText().toString(), RequestManager.ENDPOINT_SIGN_IN);
		}
		else
		{
			// Each empty field gets its own error mark, but only one dialog is shown. A value of
			// spaces only is not empty here, so it is sent as typed.
			if(_username.getText().toString().isEmpty())
			{
				_username.setError(getString(R.string.validation_sign_in_no_empty_fields));
			}
			
			if(_password.getText().toString().isEmpty())
			{
				_password.setError(getString(R.string.validation_sign_in_no_empty_fields));
			}
			
			DialogHelper.showWarningMessage(getActivity(), null, getString(R.string.validation_sign_in_no_empty_fields));
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//Call the super
		super.onCreateView(inflater, container, savedInstanceState);
		
		//Track a new page view
		AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Sign In");
		
		//Inflate the fragment
		View v = inflater.inflate(R.layout.signin_axeso, container, false);
		
		//Assign the controls
		_username = (EditText)v.findViewById(R.id.username);
		_password = (EditText)v.findViewById(R.id.password);
		_password.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				//Sign in using the keyboard "done" action
				if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) 
				{
		        	// Masking with IME_MASK_ACTION keeps only the action bits, so extra flags in
		        	// actionId do not hide the done action.
		        	performLogin();
		        }
		        // Returning false leaves the event unconsumed, so the editor's default handling
		        // still runs after the login starts.
		        return false;
			}
		});
		
		_login = (Button)v.findViewById(R.id.login);
		_login.setOnClickListener
		(new OnClickListener()
		{
		    public void onClick(View view)
		    {
		    	performLogin();
		    }
		});
		
		_recoverPassword = (TextView)v.findViewById(R.id.recoverPassword);
		_recoverPassword.setOnClickListener
		(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//Prepare the bundle with the flag to enable the back navigation of the fragment
				Bundle bundle = new Bundle();
				// These key strings must match what the next screen reads, or it opens without
				// back navigation.
				bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
				bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
				
				//Go to Recover Password screen
				ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_RECOVER_PASSWORD, bundle, true);
			}
		});
		
		//Sign Up with Galdano
		_signUpAxeso = (TextView)v.findViewById(R.id.signUpAxeso);
		// The string resource holds markup, so it goes through Html.fromHtml before being shown.
		_signUpAxeso.setText(Html.fromHtml(getString(R.string.login_signup_button)));
		_signUpAxeso.setOnClickListener
		(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//Prepare the bundle with the flag to enable the back navigation of the fragment
				Bundle bundle = new Bundle();
				bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
				bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
				
				//Go the Sign Up Galdano screen
				ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_SIGNUP_AXESO, bundle, true);
			}
		});
		
		//Return the root view
		return v;
	}
	
	/**
	 * Event received
	 * @param response
	 */
	public void onEventMainThread(SignInResponse response)
	{
		//Log
		CLog.i("Axeso5", "onEvent callback received: SignInResponse");
		
		//Hide the loader
		showLoader(false);

		//Check the response
		if(BaseResponse.isOkAndWellFormed(response))
		{
			//The Sign In was success
			Session session = new Gson().fromJson(response.getMessage(), Session.class);
			
			//Save the session 
			SessionManager.getInstance().saveSession(session);
			
			//Set the user id to ga tracker
			AnalyticsManager.setGaTrackerUserId(getActivity().getApplicationContext(), session.getUser().getEmail());
			
			//Release the google handler
			SessionManager.getInstance().googleHelper.release();
			
			//Notify the listener
			if(GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener() != null)
			{
				// The listener is optional, and sign-in goes on without it. The session is saved
				// before this call, so the listener sees it already stored.
				GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener().loggedIn(session.getPublicUser());
			}
			
			//Get unread notifications
			NotificationManager.getInstance().getNewNotifications();
			
			//Load the game
			FrameManager.getInstance().loadGame(true);
		}
		else
		{
			// A null response means there was no reply at all, so a generic failure text stands in
			// for the missing server message.
			String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
			DialogHelper.showErrorMessage(getActivity(), null, message);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		//Call the super
		super.onResume();
		
		//Set the toolbar title
		FrameManager.getInstance().setToolbarTitle(getString(R.string.login_screen_title));
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onStop()
	 */
	@Override
	public void onStop()
	{
		//Call the super
		super.onStop();
		
		//Unregister from the event bus
		EventBus.getDefault().unregister(this);
		
		//Cancel the sign in if necessary
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_SIGN_IN);
	}
}
