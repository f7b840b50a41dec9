/*
 * A RecyclerView adapter that lists DisplayableOrders for the user to pick from. Each row shows
 * the order id and binds the first section entry into the row's own views. Every further entry is
 * inflated into a nested LinearLayout. A section entry is a pair: the first part is an
 * underscore-joined "section_row_isGA" string and the second part is the seat text. A tap reports
 * the row's adapter position through clickListener.
 */
package com.dranotix.presencesdk.event_tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R

internal class OrderSelectorAdapter(private val orders: List<DisplayableOrder>, private val clickListener: (Int)->Unit): RecyclerView.Adapter<OrderSelectorAdapter.ViewHolder>() {
    override fun getItemCount(): Int = orders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(R.layout.presence_sdk_select_order_item, parent, false), clickListener, layoutInflater)
    }

    internal class ViewHolder(private val rootView: View, private val clickListener: (Int)->Unit, private val layoutInflater: LayoutInflater) : RecyclerView.ViewHolder(rootView) {
        /**
         * Section and row show raw for GA or field seating; otherwise they go through the
         * placeholder strings. For example, "101", "A" and false give the formatted section text,
         * a space, then the formatted row text.
         */
        private fun buildSectionRowText(section: String, row: String, isGAOrFieldSeating: Boolean): String {
            val sb = StringBuilder()
            if (section.isNotBlank()) {
                if (isGAOrFieldSeating) sb.append(section) else sb.append(rootView.context.getString(R.string.presence_sdk_sec_placeholder, section))
            }
            if (row.isNotBlank()) {
                if (isGAOrFieldSeating) sb.append(" $row") else sb.append(" ${rootView.context.getString(R.string.presence_sdk_row_placeholder, row)}")
            }
            return sb.toString()
        }

        private fun bindSectionRowSeats(cell: View, sectionRowAndSeats: Pair<String, String>) {
            // "101_A_true" yields section "101", row "A" and isGA true. An empty string splits
            // into one empty element, so section and row stay blank. Only "true" (in any case)
            // parses as true.
            val sectionRowAndIsGA = sectionRowAndSeats.first.split("_")

            val section = if (sectionRowAndIsGA.isNotEmpty()) sectionRowAndIsGA.first() else ""
            val row = if (sectionRowAndIsGA.size > 1) sectionRowAndIsGA[1] else ""
            val isGA = if (sectionRowAndIsGA.size > 2) sectionRowAndIsGA[2].toBoolean() else false

            val sectionRowText = buildSectionRowText(section, row, isGA)
            val sectionView = cell.findViewById<TextView>(R.id.presence_sdk_section)
            if (sectionRowText.isNotBlank()) {
                sectionView.visibility = View.VISIBLE
                sectionView.text = sectionRowText
            } else {
                sectionView.visibility = View.GONE
            }

            val seatInfo = sectionRowAndSeats.second
            val seatView = cell.findViewById<TextView>(R.id.presence_sdk_seat)
            // Seats are hidden for GA entries even when seat text is present.
            if (seatInfo.isNotBlank() && !isGA) {
                seatView.visibility = View.VISIBLE
                seatView.text = cell.context.getString(R.string.precense_sdk_seat_holder, seatInfo)
            }
            else seatView.visibility = View.GONE
        }

        fun bind(orderData: DisplayableOrder) {
            rootView.findViewById<TextView>(R.id.presence_sdk_order_id).text = orderData.orderId
            // With no sections, an empty pair hides both the section and seat views.
            bindSectionRowSeats(rootView, if (orderData.sections.isEmpty()) Pair("","") else orderData.sections.first())
            // The rest of the sections/rows
            val additionalSectionsContainer = rootView.findViewById<LinearLayout>(R.id.presence_sdk_other_sections)
            // Clearing is needed because view holders are recycled. Without it, a previous order's
            // extra cells would stay and pile up.
            additionalSectionsContainer.removeAllViews()
            if (orderData.hasAdditionalSections()) {
                val additionalSectionsCount = orderData.sections.size - 1
                // Indices 1 through size-1 cover every entry except the first, which is already
                // bound above.
                for (i in 1 .. additionalSectionsCount) {
                    val sectionCell = layoutInflater.inflate(R.layout.presence_sdk_select_order_section_seat, additionalSectionsContainer, false)
                    bindSectionRowSeats(sectionCell, orderData.sections[i])
                    additionalSectionsContainer.addView(sectionCell)
                }
            }

            // adapterPosition is read when the click happens, so it reflects the row's position at
            // that moment rather than at bind time.
            rootView.setOnClickListener {
                clickListener(adapterPosition)
            }
        }
    }
}
