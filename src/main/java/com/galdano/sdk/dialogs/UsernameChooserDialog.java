/*
 * Shows a modal dialog where the user types a username, checks it against the server and confirms
 * it, passing the chosen name to a UsernameChooserListener. Text edits, the check button, the
 * server answer and the suggestion radio buttons all feed one state switch, setValidatorStatus.
 * That switch swaps the check icon and the loader, hides tips and suggestions and, through
 * updateStatus, sets isUsernameValid and the confirm button label. The confirm button reports the
 * name and closes the dialog only when isUsernameValid is true; otherwise it starts a check.
 * showDialog has to run on the UI thread of a live activity, because it builds views and a
 * main-thread Handler.
 */
package com.galdano.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.UsernameChooserListener;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.UserNameSuggestion;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.utils.Constants;

/**
 * The views of the shown dialog live in fields, so an instance serves one dialog at a time;
 * calling showDialog again rebinds every field to the new dialog.
 */
public class UsernameChooserDialog {
    private EditText username;
    private ImageButton validator;
    private ProgressBar loader;
    private LinearLayout tips;
    private TextView customTip;
    private LinearLayout suggestions;
    private RadioButton suggestion1;
    private RadioButton suggestion2;
    private Context context;
    /**
     * Set in showDialog before the dialog is shown, then read by updateStatus and the confirm
     * click to reach the positive button.
     */
    private AlertDialog dialog;

    //Status values to be used by setValidatorStatus()
    private static final int STATUS_EMPTY = 0;
    /**
     * Text is present but the server has not confirmed it; the code also uses this status after a
     * failed or taken-name answer, so the user can check again.
     */
    private static final int STATUS_NEEDS_CHECK = 1;
    private static final int STATUS_BEING_CHECKED = 2;
    /**
     * The name counts as accepted; this is the only status that makes isUsernameValid true.
     */
    private static final int STATUS_CHECKED = 3;

    /**
     * Gates the confirm button: true only while the status is STATUS_CHECKED, and reset by every
     * other status.
     */
    private boolean isUsernameValid;

    /**
     * A value other than the four constants changes nothing.
     */
    private void setValidatorStatus(int status) {
        if(status == STATUS_EMPTY) { //Shows only Validation icon in enabled state and hides tips and suggestions
            loader.setVisibility(View.GONE);
            validator.setVisibility(View.VISIBLE);
            validator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
            updateStatus(false);
            validator.setEnabled(true);

            showTipsAndSuggestions(null, false);

        } else if(status == STATUS_NEEDS_CHECK) { //Shows only Validation icon in enabled state
            loader.setVisibility(View.GONE);
            validator.setVisibility(View.VISIBLE);
            validator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
            updateStatus(false);
            validator.setEnabled(true);

        } else if(status == STATUS_BEING_CHECKED) { //Shows only progress loader in disabled state
            loader.setVisibility(View.VISIBLE);
            validator.setVisibility(View.GONE);
            validator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
            updateStatus(false);
            validator.setEnabled(false);

            showTipsAndSuggestions(null, false);

        } else if(status == STATUS_CHECKED) { //Shows Ok Icon in disabled state
            loader.setVisibility(View.GONE);
            validator.setVisibility(View.VISIBLE);
            validator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ok));
            updateStatus(true);
            validator.setEnabled(false);

            showTipsAndSuggestions(null, false);
        }
    }

    private void showTipsAndSuggestions(String customMessage, boolean showSuggestions) {
        if(customMessage != null) {
            //Show Tips
            customTip.setText(customMessage);
            tips.setVisibility(View.VISIBLE);

        } else { //Hide tips
            tips.setVisibility(View.GONE);
        }

        if(showSuggestions) {
            suggestions.setVisibility(View.VISIBLE);

        } else {
            suggestions.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on the dialog being shown, because it fetches the positive button; every caller is a
     * listener that fires after dialog.show().
     */
    private void updateStatus(boolean validated) {
        isUsernameValid = validated;

        //Set the confirm Button text dynamically
        Button boton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The label tells the user what a press does: confirm when validated, check otherwise.
        boton.setText(validated ? context.getString(R.string.generic_yes) : context.getString(R.string.sign_up_username_picker_validation));
        boton.invalidate();
    }

    public void showDialog(final AppCompatActivity activity, final UsernameChooserListener listener) {
        // The context field keeps the application context and is used only for strings and
        // drawables, while the builder and inflater use the activity itself.
        context = activity.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_name_picker, null);

        username = (EditText) dialogView.findViewById(R.id.username);
        validator = (ImageButton) dialogView.findViewById(R.id.validator);
        loader = (ProgressBar) dialogView.findViewById(R.id.loader);

        tips = (LinearLayout) dialogView.findViewById(R.id.tips);
        customTip = (TextView) dialogView.findViewById(R.id.customTip);

        suggestions = (LinearLayout) dialogView.findViewById(R.id.suggestions);
        suggestion1 = (RadioButton) dialogView.findViewById(R.id.suggestion1);
        suggestion2 = (RadioButton) dialogView.findViewById(R.id.suggestion2);

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field goes to STATUS_EMPTY, which also hides any tip or suggestion.
                if(s.toString().isEmpty()) {
                    setValidatorStatus(STATUS_EMPTY);
                } else {
                    setValidatorStatus(STATUS_NEEDS_CHECK);
                    // STATUS_NEEDS_CHECK keeps tips and suggestions, so they are hidden here.
                    // Typing therefore clears shown suggestions, which makes the check button work
                    // again.
                    showTipsAndSuggestions(null, false); //Hide tips if shown
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        validator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While suggestions are visible, clicks do nothing; the user has to edit the text
                // or pick a suggestion first.
                if(suggestions.getVisibility() == View.GONE) { //Do the check only if the suggestions are not shown yet
                    if(!PrivateManager.isOnline) {
                        // The offline and format failures only show a tip and leave the status
                        // unchanged, so no request is sent.
                        showTipsAndSuggestions(context.getString(R.string.error_no_internet_signal), false);

                    } else if (!DataHelper.validateUsername(username.getText().toString())) {
                        // The limits only fill the placeholders of the message. validateUsername
                        // receives just the string and checks the same limits itself.
                        showTipsAndSuggestions(context.getString(R.string.validation_sign_up_username, Constants.SIGN_UP_MINIMUM_USERNAME_LENGTH, Constants.SIGN_UP_MAXIMUM_USERNAME_LENGTH), false);

                    } else {
                        setValidatorStatus(STATUS_BEING_CHECKED);
                        // The name checked is the one typed now; an edit made before the answer
                        // arrives drops that answer, and the new name needs its own check.
                        final String name = username.getText().toString();

                        //Send the request after a short delay
                        Handler handler = new Handler();
                        // The Handler is made on the UI thread, so this runnable runs there after
                        // 333 ms. It starts a worker thread because validateUsernameSync waits for
                        // the answer and Android forbids network calls on the main thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    public void run() {
                                        final BaseResponse response = RequestManager.getInstance(activity.getApplicationContext()).validateUsernameSync(name, RequestManager.ENDPOINT_VALIDATE_USERNAME);
                                        // The views may only be updated on the UI thread, so the
                                        // answer is handled back there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the answer is dropped, the text watcher has
                                                // already left STATUS_BEING_CHECKED for an edited
                                                // name, so the loader is not left spinning.
                                                if(!name.equals(username.getText().toString())) {
                                                    return;
                                                }
                                                if(response != null) {
                                                    if (BaseResponse.isOk(response)) { //If the status is Ok the name is valid
                                                        setValidatorStatus(STATUS_CHECKED);

                                                    } else if (response.getStatus() == RequestManager.RESPONSE_ACOUNT_ALREADY_EXISTS) { //The name is taken, the response may carry suggested names
                                                        // The message text is parsed as JSON into a
                                                        // UserNameSuggestion. For example, two suggested
                                                        // names fill both radio buttons, while one name
                                                        // fills the first and hides the second.
                                                        UserNameSuggestion suggestion = new Gson().fromJson(response.getMessage(), UserNameSuggestion.class);
                                                        if (suggestion != null && suggestion.getSuggested() != null && suggestion.getSuggested().size() > 0) {
                                                            if(suggestion.getSuggested().size() > 0) {
                                                                // Each button is unchecked before it is relabelled,
                                                                // because checking a button that is already checked
                                                                // fires no change. A fresh pick therefore always
                                                                // reaches its listener.
                                                                suggestion1.setChecked(false);
                                                            }
                                                            suggestion1.setText(suggestion.getSuggested().get(0));
                                                            suggestion2.setVisibility(suggestion.getSuggested().size() > 1 ? View.VISIBLE : View.GONE);
                                                            if(suggestion.getSuggested().size() > 1) {
                                                                suggestion2.setChecked(false);
                                                                suggestion2.setText(suggestion.getSuggested().get(1));
                                                            }
                                                            showTipsAndSuggestions(null, true); //Show Suggestions and hide tips
                                                            // This order keeps the suggestions visible, because
                                                            // STATUS_NEEDS_CHECK does not hide them; it only
                                                            // clears isUsernameValid.
                                                            setValidatorStatus(STATUS_NEEDS_CHECK); //The check has to be done again, if another name is chosen.

                                                        } else { //Name taken and no suggested names retrieved
                                                            setValidatorStatus(STATUS_NEEDS_CHECK);
                                                            showTipsAndSuggestions(context.getString(R.string.sign_up_username_already_in_use), false); //Show tips and hide suggestions
                                                        }

                                                    } else { //Other errors
                                                        setValidatorStatus(STATUS_NEEDS_CHECK);
                                                        // Any other status shows the server's own message
                                                        // text as the tip.
                                                        showTipsAndSuggestions(response.getMessage(), false); //Show tips and hide suggestions
                                                    }

                                                } else { //No response
                                                    setValidatorStatus(STATUS_NEEDS_CHECK);
                                                    showTipsAndSuggestions(context.getString(R.string.error_request_failed), false); //Show tips and hide suggestions
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }, 333);
                    }
                }
            }
        });

        //Add listeners to handle the updates
        suggestion1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    // setText fires the text watcher, which sets STATUS_NEEDS_CHECK and hides the
                    // suggestions. The next line then marks the suggested name as accepted with no
                    // further request.
                    username.setText(compoundButton.getText());
                    setValidatorStatus(STATUS_CHECKED);
                }
            }
        });

        suggestion2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    // Same handling as suggestion1: the text watcher runs first, and
                    // STATUS_CHECKED then overrides it.
                    username.setText(compoundButton.getText());
                    setValidatorStatus(STATUS_CHECKED);
                }
            }
        });

        builder.setView(dialogView);
        // No listener is given here, so the default click behaviour is replaced in onShow below.
        builder.setPositiveButton(R.string.sign_up_username_picker_validation, null);
        builder.setNegativeButton(R.string.generic_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface iface, int which) {
                Helpers.hideKeyboard(activity.getApplicationContext(), username);
                iface.dismiss();
            }
        });
        // Back presses and outside touches do not close the dialog; it closes only through the No
        // button or a valid confirm.
        builder.setCancelable(false);

        dialog = builder.create();

        //Overriding the initial onClick action set by the builder, to avoid the automatic dismiss of the dialog and do the validations before permitting the dismiss
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isUsernameValid) {
                            //The username is ok so dismiss the dialog, calling the listener callback and hiding the keyboard
                            if(listener != null) {
                                // The listener may be null, in which case the dialog still closes
                                // without reporting a name.
                                listener.onUsernameSelected(username.getText().toString());
                            }
                            Helpers.hideKeyboard(activity.getApplicationContext(), username);
                            UsernameChooserDialog.this.dialog.dismiss();

                        } else {
                            //Try to validate the username anyway by throwing a click over the validation icon
                            validator.performClick();
                        }
                    }
                });
            }
        });

        dialog.show();
    }
}
