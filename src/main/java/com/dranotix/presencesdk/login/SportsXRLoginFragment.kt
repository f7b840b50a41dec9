/*
 * Shows a sign-in card whose button starts SportsXRLoginActivity. onCreateView inflates the
 * layout, then onViewCreated reveals the card, restyles the button and wires its click to launch
 * the login.
 */
package com.dranotix.presencesdk.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.CommonUtils

/**
 * Entry point fragment for Presence SDK that shows the sign-in card
 * and launches the SportsXRLoginActivity.
 */
class SportsXRLoginFragment : Fragment() {

    companion object {
        fun newInstance(): SportsXRLoginFragment {
            return SportsXRLoginFragment()
        }
    }

    private fun launchLoginActivity() {
        // No backend extra is added, so the login activity falls back to its HOST default.
        val intent = Intent(requireContext(), SportsXRLoginActivity::class.java)
        startActivity(intent)
    }


    private fun setupSignInButton(view: View) {
        val clHost = view.findViewById<CardView>(R.id.presence_sdk_cv_host)
        val btnSignIn = view.findViewById<Button>(R.id.presence_sdk_btn_host_sign_in)

        clHost.visibility = View.VISIBLE
        // Restyles the sign-in button with the app's branding, passing the hosting activity.
        CommonUtils.changeButtonsToBranding(activity, btnSignIn)

        btnSignIn.setOnClickListener {
            launchLoginActivity()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.presence_sdk_fragment_entry_point_modern_accounts,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSignInButton(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
