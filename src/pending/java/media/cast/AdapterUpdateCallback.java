/*
 * Forwards media queue change events to a list adapter as item-level or whole-list notifications.
 * Queue reset and ad break changes are ignored, and the logger passed to the constructor is not
 * kept.
 */
package media.cast;

import java.util.List;

final class AdapterUpdateCallback extends MediaQueue.AdapterObserver {
   final ListAdapter adapter;

   @Override
   public final void onItemRangeInserted(int positionStart, int itemCount) {
      this.adapter.notifyItemRangeInserted(positionStart, itemCount);
   }

   @Override
   public final void onDataSetChanged() {
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public final void onItemsRemoved(int[] positions) {
      int count = positions.length;
      // A single removal is animated; anything larger refreshes the whole list.
      if (count > 1) {
         this.adapter.notifyDataSetChanged();
      } else {
         // This loop is reached only with zero or one position: an empty array notifies nothing,
         // {3} calls notifyItemRemoved(3), and {1, 4} takes the full refresh above instead.
         for(int i = 0; i < count; ++i) {
            int position = positions[0];
            this.adapter.notifyItemRemoved(position);
         }
      }
   }

   @Override
   public final void onQueueReset() {
   }

   @Override
   public final void onQueueChanged(List<Integer> itemIds, int position) {
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public final void onItemsChanged(int[] positions) {
      // Each changed position is reported on its own, so {2, 5} gives two notifyItemChanged calls.
      for(int i = 0; i < positions.length; ++i) {
         int position = positions[i];
         this.adapter.notifyItemChanged(position);
      }

   }

   @Override
   public final void onAdBreakChanged() {
   }

   AdapterUpdateCallback(ListAdapter adapter, CastLogger logger) {
      this.adapter = adapter;
   }
}
