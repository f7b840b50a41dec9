/*
 * Pages through one event's tickets. onViewCreated reads the ticket list from the file named in
 * the arguments, builds the presenter with the sendable tickets and the view's lifecycle scope,
 * wires the action buttons and the more ticket actions card, and then attaches the pager adapter.
 * The presenter calls back into the View methods here, which launch the transfer and resale pages
 * through webLauncher. The list is filled once; a refresh is passed to the host activity, which
 * replaces this whole fragment.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsExtKt;
import com.dranotix.presencesdk.orderupgrade.OrderUpgrade;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An event's tickets, one page each. Arguments: selected_event (the event), event_tickets (the file the
 * tickets are stored in), ticket_to_select (the ticket to open on), transferrable_tickets (the file of the
 * tickets that can be sent), transfer_enabled and resale_enabled. The screen reloads the tickets when
 * asked (a RequestTickets). Under the tickets: the send, sell, upgrades and more buttons, which act
 * through the presenter, and the more ticket actions card, whose page's requests the pager follows
 * (subscribeMoreTicketActions).
 */
public class TmxTicketsPagerView extends Fragment implements TmxTicketsPagerContract.View {

    /** The screen reloads the event's tickets. */
    public interface RequestTickets {
        void onTicketsChanged(int curPostion, boolean hasLoaded);
    }

    /**
     * Backs both the adapter and the position label. It is filled before the adapter is set, so
     * the first layout already sees every ticket.
     */
    private final List<TmxEventTicketsResponseBody.EventTicket> tickets = new ArrayList<>();
    private ViewPager2 pager;
    private TmxTicketsPagerContract.Presenter presenter;
    private MoreTicketActionsModule moreTicketActionsModule;
    private ModuleSendSellButtons actionButtons;
    /**
     * Empty rather than null when the event or its id is missing, so the module and the transfer
     * or resale intents always get a string.
     */
    private String eventId = "";
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Results of the launched pages are not acted on.
     */
    private final ActivityResultLauncher<Intent> webLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            });

    public static TmxTicketsPagerView newInstance(Bundle args) {
        TmxTicketsPagerView view = new TmxTicketsPagerView();
        view.setArguments(args);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presence_sdk_view_tickets_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        TmxEventListModel.EventInfo eventInfo = args.getParcelable("selected_event");
        List<TmxEventTicketsResponseBody.EventTicket> stored =
                PresenceSdkFileUtils.retrieveTicketList(requireContext(), args.getString("event_tickets"));
        // A null list leaves the pager with no pages and the label reading "0 of 0".
        if (stored != null) {
            tickets.addAll(stored);
        }
        if (eventInfo != null && eventInfo.mEventId != null) {
            eventId = eventInfo.mEventId;
        }
        String transferableFile = args.getString("transferrable_tickets");
        List<TmxEventTicketsResponseBody.EventTicket> transferable = transferableFile == null ? null
                : PresenceSdkFileUtils.retrieveTicketList(requireContext(), transferableFile);
        presenter = new TmxTicketsPagerPresenter(this, transferable == null ? new ArrayList<>() : transferable,
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
        actionButtons = view.findViewById(R.id.presence_sdk_action_buttons);
        actionButtons.setViews(presenter);
        // Absent keys read as false, so both buttons get a false state unless the caller sets
        // them.
        actionButtons.setSendTicketsState(args.getBoolean("transfer_enabled"));
        actionButtons.setSellButtonState(args.getBoolean("resale_enabled"));
        moreTicketActionsModule = new MoreTicketActionsModule(eventId);
        ((LinearLayout) view.findViewById(R.id.presence_sdk_tickets_external_module_container))
                .addView(moreTicketActionsModule.build(this, webLauncher));
        MoreTicketActionsExtKt.subscribeMoreTicketActions(this);
        ((TextView) view.findViewById(R.id.presence_sdk_tv_tickets_event_name)).setText(
                eventInfo == null ? "" : eventInfo.mEventName);
        TextView position = view.findViewById(R.id.presence_sdk_tv_tickets_position);
        pager = view.findViewById(R.id.presence_sdk_vp_tickets);
        pager.setAdapter(new TicketsAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int page) {
                // Pages are zero-based: the third of five tickets arrives as page 2 and shows as 3
                // of 5.
                position.setText(getString(R.string.presence_sdk_tickets_position, page + 1, tickets.size()));
            }
        });
        // Sets the label before any page change, counting 1 of n, or 0 of 0 when there are no
        // tickets.
        position.setText(getString(R.string.presence_sdk_tickets_position, tickets.isEmpty() ? 0 : 1, tickets.size()));
        Object toSelect = args.getSerializable("ticket_to_select");
        // Only a serialized EventTicket is matched, and by ticket id alone. The loop does not stop
        // at a match, so with duplicate ids the last one wins, and a null id matches nothing.
        if (toSelect instanceof TmxEventTicketsResponseBody.EventTicket) {
            String ticketId = ((TmxEventTicketsResponseBody.EventTicket) toSelect).mTicketId;
            for (int i = 0; i < tickets.size(); i++) {
                if (ticketId != null && ticketId.equals(tickets.get(i).mTicketId)) {
                    navigateTo(i);
                }
            }
        }
        view.findViewById(R.id.presence_sdk_btn_tickets_refresh).setOnClickListener(button -> {
            // Passes the current page to the host activity. A host that is not a RequestTickets
            // leaves the button with no effect.
            if (getActivity() instanceof RequestTickets) {
                ((RequestTickets) getActivity()).onTicketsChanged(pager.getCurrentItem(), true);
            }
        });
    }

    /** Turns to the ticket at the position. */
    public void navigateTo(int position) {
        // Calls made before the pager exists, or with an out-of-range position, are ignored.
        // Without smooth scrolling the pager jumps straight to the page.
        if (pager != null && position >= 0 && position < tickets.size()) {
            pager.setCurrentItem(position, false);
        }
    }

    public TmxTicketsPagerContract.Presenter getPresenter() {
        return presenter;
    }

    public MoreTicketActionsModule getMoreTicketActionsModule() {
        return moreTicketActionsModule;
    }

    @Override
    public void startTransferPage() {
        // The action buttons build the intent for this event with a fresh handler and settings on
        // each tap.
        webLauncher.launch(actionButtons.startTransfer(eventId, transferSellHandler()));
    }

    @Override
    public void startResalePage() {
        webLauncher.launch(actionButtons.startResale(eventId, transferSellHandler()));
    }

    private TransferSellHandler transferSellHandler() {
        return new TransferSellNAMHandler(new NAMWebPageSettings(requireContext()));
    }

    @Override
    public void openExperience() {
        new OrderUpgrade().openOrderUpgradeWebView(requireContext(), CommonUtils.getTeamName(requireContext()));
    }

    @Override
    public void showTransferDialog(@NonNull List<? extends TmxEventTicketsResponseBody.EventTicket> tickets) {
        // The tickets are copied into a new ArrayList for the dialog.
        TmxTransferDialogView.Companion.newInstance(new ArrayList<>(tickets))
                .show(getChildFragmentManager(), TmxTransferDialogView.TAG);
    }

    @Override
    public void composeSms(String phoneNumber, String message) {
        // A null number becomes an empty smsto: address, leaving the recipient to the messaging
        // app; the body may be null.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)))
                .putExtra("sms_body", message));
    }

    /**
     * Creates one TmxSingleTicketView per page. Each page is sized MATCH_PARENT because ViewPager2
     * requires its pages to fill the pager.
     */
    private final class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TmxSingleTicketView ticketView = new TmxSingleTicketView(parent.getContext());
            ticketView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(ticketView) {
            };
        }

        /**
         * Recycled pages are rebound here with the ticket at their new position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TmxSingleTicketView) holder.itemView).bind(tickets.get(position));
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }
    }
}
