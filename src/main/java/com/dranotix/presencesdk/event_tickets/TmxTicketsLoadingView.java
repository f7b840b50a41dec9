/*
 * A fragment holding only the loading layout. TmxEventTicketsView puts it in the ticket content
 * frame before each tickets request, and the pager or the error view later replaces it.
 */
package com.dranotix.presencesdk.event_tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;

/**
 * Shown while an event's tickets load.
 */
public class TmxTicketsLoadingView extends Fragment {

    public static TmxTicketsLoadingView newInstance() {
        return new TmxTicketsLoadingView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presence_sdk_view_tickets_loading, container, false);
    }
}
