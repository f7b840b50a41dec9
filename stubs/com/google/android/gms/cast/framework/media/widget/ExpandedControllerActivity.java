// Stand-in for the Cast framework's ExpandedControllerActivity (the Cast framework is not served by a
// registry here): the full-screen controller of the media being cast.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {}
