package com.obrenor.mobile.android.services;

import com.obrenor.android.shared.SharedServices;

/** The shared services of this build. */
public class SharedServicesImpl implements SharedServices {
}
