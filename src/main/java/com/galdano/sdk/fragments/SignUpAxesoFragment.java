package com.galdano.sdk.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.UserNameSuggestion;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.SignUpResponse;
import com.galdano.sdk.models.responses.ValidateEmailResponse;
import com.galdano.sdk.models.responses.ValidateUsernameResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

/**
 * +---------------------------------------------------------------------------+ Title: SignUpAxesoFragment
 * +---------------------------------------------------------------------------+ Description: The Galdano Sign Up
 * fragment.
 */
public class SignUpAxesoFragment extends BaseFragment
{
	/**
	 * Views are bound in onCreateView; the focus and editor listeners read them later.
	 */
	private EditText _username;
	private EditText _email;
	private EditText _password;
	private EditText _repeatPassword;
	private Button _signup;
	
	/**
	 * Factory method
	 * 
	 * @return instance of SignUpAxesoFragment
	 */
	public static SignUpAxesoFragment newInstance(Bundle args)
	{
		// Null args leave the fragment without arguments instead of with an empty bundle.
		SignUpAxesoFragment fragment = new SignUpAxesoFragment();
		if(args != null)
		{
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	/**
	 * Perform Sign Up
	 */
	private void performSignUp()
	{
		//Track a new analytics event
		AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Sign Up Axeso", "Click", "Axeso sign up", 0L);
		
		//Validate the username
		if(DataHelper.validateUsername(_username.getText().toString()))
		{
			//Validate the email
			if(DataHelper.validateEmail(_email.getText().toString()))
			{
				//Validate the password
				if(DataHelper.validatePassword(_password.getText().toString(), _repeatPassword.getText().toString()))
				{
					// This clears password marks left by an earlier failed attempt. Username and
					// email marks are cleared only by their focus listeners.
					_password.setError(null);
					_repeatPassword.setError(null);
					
					//Show the loader
					showLoader(true);
					
					//Hide the keyboard
					Helpers.hideKeyboard(getActivity().getApplicationContext(), _username);
					
					//Register to the event bus
					if(!EventBus.getDefault().isRegistered(this))
					{
						// Registration happens on demand, here and in both focus listeners. The
						// guard prevents a second registration, which EventBus rejects. One
						// registration receives the sign-up reply and both validation replies, and
						// onStop removes it.
						EventBus.getDefault().register(this);
					}
					
					//Call the endpoint
					RequestManager.getInstance(getActivity().getApplicationContext()).signUp(_username.getText().toString(), _password.getText().toString(), _email.getText().toString(), RequestManager.ENDPOINT_SIGN_UP);
				}
				else
				{
					// Checks run username, then email, then password, and stop at the first
					// failure, so only that field is marked. The lengths here and below only fill
					// the message text; this method checks no lengths itself.
					_password.setError(getString(R.string.validation_sign_up_password, Constants.SIGN_UP_REQUIRED_PASSWORD_LENGTH));
					_repeatPassword.setError(getString(R.string.validation_sign_up_password, Constants.SIGN_UP_REQUIRED_PASSWORD_LENGTH));
					DialogHelper.showWarningMessage(getActivity(), null, getString(R.string.validation_sign_up_password, Constants.SIGN_UP_REQUIRED_PASSWORD_LENGTH));
				}
			}
			else
			{
				_email.setError(getString(R.string.validation_sign_up_email));
				DialogHelper.showWarningMessage(getActivity(), null, getString(R.string.validation_sign_up_email));
			}
		}
		else
		{
			_username.setError(getString(R.string.validation_sign_up_username, Constants.SIGN_UP_MINIMUM_USERNAME_LENGTH, Constants.SIGN_UP_MAXIMUM_USERNAME_LENGTH));
			DialogHelper.showWarningMessage(getActivity(), null, getString(R.string.validation_sign_up_username, Constants.SIGN_UP_MINIMUM_USERNAME_LENGTH, Constants.SIGN_UP_MAXIMUM_USERNAME_LENGTH));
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
		AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Sign Up Axeso");
		
		//Inflate the fragment
		View v = inflater.inflate(R.layout.signup_axeso, container, false);
		
		//Assign the controls
		_username = (EditText)v.findViewById(R.id.username);
		// Availability is checked only when the field loses focus with text in it. An empty field
		// is left without any mark.
		_username.setOnFocusChangeListener
		(new View.OnFocusChangeListener()
		{
		    @Override
		    public void onFocusChange(View v, boolean hasFocus)
		    {
		    	String username = ((EditText)v).getText().toString();
		        if(!hasFocus && username.isEmpty() == false)
		        {
		        	if(DataHelper.validateUsername(username))
		        	{
		        		_username.setError(null);
		        		
		        		//Check if the username is available
		        		if(!EventBus.getDefault().isRegistered(SignUpAxesoFragment.this))
						{
		        			EventBus.getDefault().register(SignUpAxesoFragment.this);
						}
		        		
		        		// The email goes along only when it passes local validation; otherwise
		        		// null is sent.
		        		String email = (DataHelper.validateEmail(_email.getText().toString()) ? _email.getText().toString() : null);
						RequestManager.getInstance(getActivity().getApplicationContext()).validateUsername(username, email, RequestManager.ENDPOINT_VALIDATE_USERNAME);
		        	}
		        	else
		        	{
		        		_username.setError(getString(R.string.validation_sign_up_username, Constants.SIGN_UP_MINIMUM_USERNAME_LENGTH, Constants.SIGN_UP_MAXIMUM_USERNAME_LENGTH));
		        	}
		        }
		    }
		});

		_email = (EditText)v.findViewById(R.id.email);
		// Same rule as the username: the check runs only on focus loss with text, and an address
		// that fails locally is marked without a server call.
		_email.setOnFocusChangeListener
		(new View.OnFocusChangeListener()
		{
		    @Override
		    public void onFocusChange(View v, boolean hasFocus)
		    {
		    	String email = ((EditText)v).getText().toString();
		        if(!hasFocus && email.isEmpty() == false)
		        {
		        	if(DataHelper.validateEmail(email))
		        	{
		        		_email.setError(null);
		        		
		        		//Check if the email is available
		        		if(!EventBus.getDefault().isRegistered(SignUpAxesoFragment.this))
						{
		        			EventBus.getDefault().register(SignUpAxesoFragment.this);
						}
		        		
		        		RequestManager.getInstance(getActivity().getApplicationContext()).validateEmail(email, RequestManager.ENDPOINT_VALIDATE_EMAIL);
		        	}
		        	else
		        	{
		        		_email.setError(getString(R.string.validation_sign_up_email));
		        	}
		        }
		    }
		});
		
		_password = (EditText)v.findViewById(R.id.password);
		_repeatPassword = (EditText)v.findViewById(R.id.repeatPassword);
		_repeatPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				//Sign up using the keyboard "done" action
				if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) 
				{
					// Only the action bits of actionId are compared, so extra flags do not hide
					// the done action.
					performSignUp();
		        }
		        // Returning false leaves the event unconsumed, so the editor's default handling
		        // still runs.
		        return false;
			}
		});
		
		_signup = (Button)v.findViewById(R.id.signUp);
		_signup.setOnClickListener
		(new OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		    	performSignUp();
		    }
		});

		//Return the root view
		return v;
	}
	
	/**
	 * Event received
	 * @param response
	 */
	public void onEventMainThread(SignUpResponse response)
	{
		//Log
		CLog.i("Axeso5", "onEvent callback received: SignUpResponse");
		
		//Hide the loader
		showLoader(false);
		
		//Check the response
		if(BaseResponse.isOk(response))
		{
			//Alert the user that we need to validate the email address
			DialogHelper.showInfoMessage(getActivity(), null, getString(R.string.sign_up_successful_validate_email));
			
			//Go to the landing screen
			ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_LANDING, null, false);
		}
		else
		{
			// This status, spelled as the constant stands, offers password recovery instead of a
			// plain error. Declining leaves the form as it is.
			if(response != null && response.getStatus() == RequestManager.RESPONSE_ACOUNT_ALREADY_EXISTS)
			{
				//Alert the user that the account already exists and ask to proceed with the account recovery
				DialogHelper.showConfirmationDialog(getActivity(), 0, null, getString(R.string.error_sign_up_account_already_exists), true, DialogHelper.DIALOG_STYLE_WARNING, new ConfirmationDialogListener()
				{
					@Override
					public void proceed()
					{
						//Prepare the bundle with the flag to enable the back navigation of the fragment
						Bundle bundle = new Bundle();
						bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
						bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
						
						//Go to Recover Password screen
						ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_RECOVER_PASSWORD, bundle, true);
					}
					
					@Override
					public void cancel()
					{
						
					}
				});
			}
			else
			{
				//Common error
				String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
				// A null response means there was no reply, so a generic text stands in for the
				// server message.
				DialogHelper.showErrorMessage(getActivity(), null, message);
			}
		}
	}
	
	/**
	 * Event received for Validate Galdano Email
	 * @param response
	 */
	public void onEventMainThread(ValidateEmailResponse response)
	{
		//Log
		CLog.i("Axeso5", "onEvent callback received for class: " + ValidateEmailResponse.class.getSimpleName());
		
		//Check the response
		if(BaseResponse.isOk(response))
		{
			CLog.i("Axeso5", "This email is available");
		}
		else
		{
			//Common error
			String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
			DialogHelper.showErrorMessage(getActivity(), null, message);
			// The message goes both into the dialog and onto the field, so the mark stays after
			// the dialog closes.
			_email.setError(message);
		}
	}
	
	/**
	 * Event received for Validate Galdano Username
	 * @param response
	 */
	public void onEventMainThread(ValidateUsernameResponse response)
	{
		//Log
		CLog.i("Axeso5", "onEvent callback received for class: " + ValidateUsernameResponse.class.getSimpleName());

		//Check the response
		if(BaseResponse.isOk(response))
		{
			CLog.i("Axeso5", "This username is available");
		}
		else if(response != null && response.getStatus() == RequestManager.RESPONSE_ACOUNT_ALREADY_EXISTS)
		{
			CLog.w("Axeso5", "This username is NOT available");
			// Under this status the message is JSON with name suggestions. Any failure while
			// parsing or reading it, such as a null or malformed message or a missing suggestion
			// list, ends in the catch, which only logs, so the field gets no mark.
			try
			{
				//Parse the message
				UserNameSuggestion userNameSuggestion = new Gson().fromJson(response.getMessage(), UserNameSuggestion.class);
				
				//Get the suggestion array
				final String[] suggestions = userNameSuggestion.getSuggestedArray();
				
				//Log
				CLog.i("Axeso5", "Galdano suggestions received (" + suggestions.length + "): " + userNameSuggestion.getSuggested().toString());
				
				//Check if there is at least 1 suggestion
				if(suggestions.length > 0)
				{
					//Build the dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.sign_up_username_suggestions_title));
					// -1 shows the list with nothing preselected. Picking a name only fills the
					// field; its availability is checked again only on the next focus loss.
					builder.setSingleChoiceItems(suggestions, -1, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							CLog.i("Axeso5", "Selected suggestion: " + suggestions[which]);
							
							//Assign the selected name into the username edit text
			        		_username.setText(suggestions[which]);
			        		
			        		//Close the dialog
							dialog.dismiss();
						}
					});
					
					//Show the dialog
					builder.create().show();
				}
				else
				{
					//Set a generic message indicating that there were no suggestions found
					_username.setError(getString(R.string.sign_up_username_already_in_use));
				}
			}
			catch(Exception e)
			{
				//Something went wrong
				CLog.e("Axeso5", "Error parsing the validate username response JSON");
			}
		}
		else
		{
			//Common error
			String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
			DialogHelper.showErrorMessage(getActivity(), null, message);
			// As with the email, the mark keeps the message visible after the dialog closes.
			_username.setError(message);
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
		FrameManager.getInstance().setToolbarTitle(getString(R.string.sign_up_galdano_title));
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
		
		//Cancel the validate username request if necessary
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_VALIDATE_USERNAME);
		
		//Cancel the validate email request if necessary
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_VALIDATE_EMAIL);
		
		//Cancel the sign up request if necessary
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_SIGN_UP);
	}
	
}
