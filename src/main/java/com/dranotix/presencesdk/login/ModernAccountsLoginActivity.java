package com.dranotix.presencesdk.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-in that the quick-login screen and the session-expired dialog open (extras start_modern_accounts
 * and backend): it starts the SDK's web sign-in for that back end and closes.
 */
public class ModernAccountsLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("start_modern_accounts", false)) {
            startActivity(new Intent(this, SportsXRLoginActivity.class)
                    .putExtra("backend", getIntent().getSerializableExtra("backend")));
        }
        finish();
    }
}
