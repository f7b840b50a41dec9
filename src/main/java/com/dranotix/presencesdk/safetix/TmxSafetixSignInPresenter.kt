/*
 * Implements the sign-in presenter on top of BasePresenter. signedWithGoogle only writes a debug
 * log entry and leaves the token unused.
 */
package com.dranotix.presencesdk.safetix

import android.util.Log
import com.dranotix.presencesdk.base.BasePresenter

class TmxSafetixSignInPresenter : BasePresenter<TmxSafetixSignInContract.View>(), TmxSafetixSignInContract.Presenter {
    override fun signedWithGoogle(googleToken: String) {
        Log.d("ASD", "sign in with google")
    }
}
