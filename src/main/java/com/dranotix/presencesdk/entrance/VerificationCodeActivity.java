package com.dranotix.presencesdk.entrance;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen where the member enters the verification code that a resale (extra is_posting_flow) or a
 * transfer needs.
 */
public class VerificationCodeActivity extends AppCompatActivity {
}
