/*
 * Pairs a view that starts Google sign-in with a presenter that receives the token.
 */
package com.dranotix.presencesdk.safetix

interface TmxSafetixSignInContract {
    interface View {
        fun launchSignInWithGoogle()
    }

    interface Presenter {
        fun signedWithGoogle(googleToken: String)
    }
}
