// Stand-in for Google Play services' GoogleApiClient: not the real library. There is no Play
// services app: the launcher or a test sets the device's Google account with
// setStandInAccount(id, displayName, email, token). connect() answers on the main thread: a client
// whose APIs need no account (e.g. LocationServices.API) always connects; one with an API that
// needs sign-in (Plus.API) connects with the stand-in account set at that moment, or, with none,
// fails with ConnectionResult.SIGN_IN_REQUIRED and no resolution (there is no account picker).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** The stand-in Google account (the one account on the stand-in device). */
    public static final class StandInAccount {
        public final String id;
        public final String displayName;
        public final String email;
        public final String token;

        StandInAccount(String id, String displayName, String email, String token) {
            this.id = id;
            this.displayName = displayName;
            this.email = email;
            this.token = token;
        }
    }

    private static volatile StandInAccount standInAccount;

    /** Sets the device's Google account; a null id clears it. */
    public static void setStandInAccount(String id, String displayName, String email, String token) {
        standInAccount = id == null ? null : new StandInAccount(id, displayName, email, token);
    }

    /** The account set with setStandInAccount, or null. */
    public static StandInAccount getStandInAccount() {
        return standInAccount;
    }

    public static final class Builder {
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            boolean requiresSignIn = false;
            for (Api<?> api : apis) {
                requiresSignIn |= api.requiresSignIn();
            }
            return new GoogleApiClient(requiresSignIn, connectionCallbacks, failedListeners);
        }
    }

    private final boolean requiresSignIn;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile StandInAccount account;

    private GoogleApiClient(boolean requiresSignIn, List<ConnectionCallbacks> connectionCallbacks,
                            List<OnConnectionFailedListener> failedListeners) {
        this.requiresSignIn = requiresSignIn;
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                StandInAccount signedIn = standInAccount;
                if (requiresSignIn && signedIn == null) {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(result);
                    }
                    return;
                }
                account = requiresSignIn ? signedIn : null;
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Also drops an answer of connect() or a reconnect that has not arrived yet. */
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connecting = false;
        connected = false;
        account = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The account this client connected with (null when not connected or no sign-in API). */
    public StandInAccount getConnectedAccount() {
        return account;
    }

    /**
     * Forgets the account this client chose and reconnects, which picks the stand-in account set
     * at that moment; as with the real client, that happens later (a disconnect() before it
     * cancels it).
     */
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                connect();
            }
        });
        return new PendingResult<>(new Status(0));
    }
}
