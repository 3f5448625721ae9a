// Stand-in for Google Play services' Person (Google+ profile): not the real library. The id and
// display name of a signed-in account.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    String getDisplayName();
}
