/*
 * Contract for list rows: each reports a view type and binds itself to a holder.
 */
package com.dranotix.presencesdk.transfer

import androidx.recyclerview.widget.RecyclerView

interface EventListItemUI {
    fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI)
    val viewType: Int
}
