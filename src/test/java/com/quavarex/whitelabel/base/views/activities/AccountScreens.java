package com.quavarex.whitelabel.base.views.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quavarex.whitelabel.AppTest;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of the login, sign-up and password screens' tests: a person who allows the e-mail lookup. */
public abstract class AccountScreens extends AppTest {

    /** The person allows the e-mail lookup the sign-up screens ask for. */
    @Before
    public void allowAccountsLookup() {
        // Granted before each test, so the screens' GET_ACCOUNTS check finds it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }
}
