// Stand-in for Google Play services' Plus: not the real library. Plus.API needs a signed-in account
// (see GoogleApiClient.setStandInAccount). AccountApi and PeopleApi answer from the account the
// given client connected with: its e-mail, and a Person with its id and display name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

/**
 * Answers Plus account and profile calls locally from the account a client connected with, with no
 * request to Google's servers.
 */
public final class Plus {

    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final Api<PlusOptions> API = new Api<>("Plus.API", true);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            return signedIn(googleApiClient).email;
        }

        @Override
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient googleApiClient) {
            // Unlike the library, whose result reports how the server-side revoke went, this stub
            // always returns status code 0 (success), fixed before the call returns.
            signedIn(googleApiClient);
            googleApiClient.disconnect();
            return new PendingResult<>(new Status(0));
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            GoogleApiClient.StandInAccount account = googleApiClient == null ? null : googleApiClient.getConnectedAccount();
            if (account == null) {
                return null;
            }
            final String id = account.id;
            final String displayName = account.displayName;
            return new Person() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getDisplayName() {
                    return displayName;
                }
            };
        }
    };

    private Plus() {
    }

    /** The real calls need a connected client too. */
    private static GoogleApiClient.StandInAccount signedIn(GoogleApiClient googleApiClient) {
        GoogleApiClient.StandInAccount account = googleApiClient == null ? null : googleApiClient.getConnectedAccount();
        if (account == null) {
            throw new IllegalStateException("GoogleApiClient is not connected with Plus.API.");
        }
        return account;
    }
}
