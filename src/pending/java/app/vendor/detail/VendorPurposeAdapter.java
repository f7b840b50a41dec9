/*
 * Binds a JSON array of purpose entries to a RecyclerView list, one TextView row per entry. For
 * each row, onBindViewHolder picks the name key from screenType, builds the label through
 * getItemName (optionally appending a per-id count and countLabel), colours the text and its
 * compound drawables with textColor, and, when a TextConfig is present, applies size, alignment
 * and typeface through applyTextStyle. Any exception during binding is logged, leaving that row
 * only partly bound.
 */
package app.vendor.detail;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.onetrust.otpublishers.headless.Internal.Log.OTLogger;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;

import model.TextConfig;
import model.TextStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resources.R;

import util.StringUtils;

public class VendorPurposeAdapter extends RecyclerView.Adapter {
   public JSONArray items;
   /**
    * Maps each item's "id" value to a count string; when null, no count suffixes are added.
    */
   public JSONObject counts;
   public String textColor;
   public TextConfig textConfig;
   public final OTConfiguration otConfig;
   public String screenType;
   public final String countLabel;

   public VendorPurposeAdapter(@NonNull JSONArray items, @NonNull String textColor, @Nullable TextConfig textConfig, @Nullable OTConfiguration otConfig, @NonNull String screenType, @Nullable JSONObject counts, @Nullable String countLabel) {
      this.items = items;
      this.counts = counts;
      this.textColor = textColor;
      this.textConfig = textConfig;
      this.otConfig = otConfig;
      this.screenType = screenType;
      this.countLabel = countLabel;
   }

   /**
    * Expects textConfig and its itemTextProperty to be set; onBindViewHolder only calls this when
    * textConfig is non-null. A blank fontSize or textAlignment leaves the view's current value,
    * while unparsable numbers throw to the caller's catch.
    */
   public final void applyTextStyle(@NonNull VendorPurposeAdapter.PurposeViewHolder holder) {
      if(!StringUtils.isNullOrEmpty(this.textConfig.itemTextProperty.textStyle.fontSize)) {
         float fontSize = Float.parseFloat(this.textConfig.itemTextProperty.textStyle.fontSize);
         holder.textView.setTextSize(fontSize);
      }

      if(!StringUtils.isNullOrEmpty(this.textConfig.itemTextProperty.textAlignment)) {
         int alignment = Integer.parseInt(this.textConfig.itemTextProperty.textAlignment);
         holder.textView.setTextAlignment(alignment);
      }

      TextStyle textStyle = this.textConfig.itemTextProperty.textStyle;
      TextView textView = holder.textView;
      OTConfiguration configuration = this.otConfig;
      String fontName = textStyle.fontName;
      // A typeface registered in the configuration takes precedence
      if(!StringUtils.isNullOrEmpty(fontName) && configuration != null) {
         Typeface mappedTypeface = configuration.getOtTypeFaceMap(fontName);
         if(mappedTypeface != null) {
            textView.setTypeface(mappedTypeface);
            // Returning here skips fontStyle and fontFamily entirely, so a mapped typeface is used
            // exactly as registered.
            return;
         }
      }

      int style = textStyle.fontStyle;
      // -1 marks no explicit style, so the style of the typeface already on the view is kept; for
      // example, a bold row stays bold.
      if(style == -1) {
         Typeface currentTypeface = textView.getTypeface();
         if(currentTypeface != null) {
            style = currentTypeface.getStyle();
         }
      }

      // A fontFamily name creates a typeface from that family; otherwise the view's existing
      // typeface is restyled.
      textView.setTypeface(!StringUtils.isNullOrEmpty(textStyle.fontFamily) ? Typeface.create(textStyle.fontFamily, style) : Typeface.create(textView.getTypeface(), style));
   }

   /**
    * Reads the label from this row's entry under nameKey; getString throws if the key is absent,
    * which aborts the bind in onBindViewHolder.
    */
   @NonNull
   public final String getItemName(@NonNull VendorPurposeAdapter.PurposeViewHolder holder, @NonNull String nameKey) throws JSONException {
      String name = this.items.getJSONObject(holder.getAdapterPosition()).getString(nameKey);
      if(this.counts != null) {
         JSONArray itemArray = this.items;
         int position = holder.getAdapterPosition();
         String id = itemArray.getJSONObject(position).getString("id");
         String count = this.counts.optString(id);
         // Append the count when a non-negative one is known for this item
         if(!StringUtils.isNullOrEmpty(count)) {
            // A non-numeric count throws NumberFormatException, which is caught by the caller, and
            // a negative count leaves the name unchanged. For example, name "Analytics", count "3"
            // and countLabel "vendors" give "Analytics (3 vendors)".
            int countValue = Integer.parseInt(count);
            if(countValue >= 0) {
               StringBuilder builder = new StringBuilder();
               builder.append(name);
               builder.append(" (");
               builder.append(count);
               builder.append(" ");
               builder.append(this.countLabel);
               builder.append(")");
               name = builder.toString();
            }
         }
      }

      return name;
   }

   @Override
   public int getItemCount() {
      return this.items.length();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      VendorPurposeAdapter.PurposeViewHolder holder = (VendorPurposeAdapter.PurposeViewHolder) viewHolder;
      // Marks the holder as not recyclable, so RecyclerView will not reuse it for another
      // position.
      holder.setIsRecyclable(false);

      try {
         // Entries on the "general" screen store their names under "Name" and all others under
         // "name"; the comparison ignores case.
         String nameKey = "general".equalsIgnoreCase(this.screenType) ? "Name" : "name";
         holder.textView.setText(this.getItemName(holder, nameKey));
         holder.textView.setTextColor(Color.parseColor(this.textColor));
         TextView textView = holder.textView;
         String color = this.textColor;
         Drawable[] drawables = textView.getCompoundDrawablesRelative();
         for(Drawable drawable : drawables) {
            if(drawable != null) {
               // SRC_IN keeps each drawable's alpha shape but fills it with the text colour.
               // Color.parseColor throws for an unparsable string, which ends the bind in the
               // catch.
               drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
            }
         }

         if(this.textConfig != null) {
            this.applyTextStyle(holder);
         }
      } catch (Exception e) {
         // Priority 6 matches Android's error log level; every step after the failing one is
         // skipped for this row.
         OTLogger.a(6, "OneTrust", "error while rendering purpose items in Vendor detail screen " + e.getMessage());
      }
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflates without attaching to the parent, because RecyclerView adds the row view itself.
      return new VendorPurposeAdapter.PurposeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_purpose_item, parent, false));
   }

   public static class PurposeViewHolder extends RecyclerView.ViewHolder {
      public TextView textView;

      public PurposeViewHolder(View view) {
         super(view);
         this.textView = (TextView) view.findViewById(R.id.purpose_item_text);
      }
   }
}
