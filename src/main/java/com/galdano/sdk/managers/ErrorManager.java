package com.galdano.sdk.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.utils.CLog;

/**
 * This is a process-wide singleton. Only the context passed on the first getInstance call is kept,
 * and later arguments are ignored.
 */
public class ErrorManager {

    private static ErrorManager mInstance;
    private Context mContext;

    private ErrorManager(Context context) {
        mContext = context;
    }

    public static ErrorManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ErrorManager(context);
        }
        return mInstance;
    }

    /**
     * The error screen includes a {@link TextView}, with the id {@link R.id#errorMessage}, and a view
     * with the id {@link R.id#retry}
     * @param errorView empty view which contains the error screen elements
     * @param errorListener listener called when the retry button is clicked
     */
    public void displayErrorScreen(@NonNull final ViewGroup errorView, @NonNull ErrorListener errorListener) {
        // The message reflects the online state at the moment the screen is shown, not when the
        // request failed.
        displayErrorScreen(errorView, getErrorMessage(), errorListener);
    }

    /**
     * The error screen includes a {@link TextView}, with the id {@link R.id#errorMessage}, and a view
     * with the id {@link R.id#retry}
     * @param errorView empty view which contains the error screen elements
     * @param text a nullable text in case you want to replace the screen message with a custom one
     * @param errorListener listener called when the retry button is clicked
     */
    public void displayErrorScreen(@NonNull final ViewGroup errorView, @Nullable String text, @NonNull final ErrorListener errorListener) {
        ((TextView) errorView.findViewById(R.id.errorMessage)).setText(text == null ? getErrorMessage() : text);
        // Retry hides the error screen and then hands over to the listener
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLog.i("GameSdk", "Retry or load main current section screen");
                // The screen is hidden before the listener runs, so a listener that shows the
                // screen again is not undone afterwards.
                hideErrorScreen(errorView);
                // @NonNull is only an annotation. A null listener still gets the screen hidden,
                // with nothing else happening.
                if (errorListener != null) {
                    errorListener.proceed();
                }
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    public String getErrorMessage() {
        return PrivateManager.isOnline ? mContext.getString(R.string.error_screen_request_failed_try_again) : mContext.getString(R.string.error_screen_request_failed_no_internet);
    }

    public void hideErrorScreen(ViewGroup errorView) {
        errorView.setVisibility(View.GONE);
    }

    public interface ErrorListener {
        void proceed();
    }
}
