/*
 * Shows a vendor detail list whose entries are plain strings. Position 0 is a description row,
 * position 1 a title row, positions 2 onward one string each from items, and the last position a
 * footer styled by ViewStyler. Every row uses one layout, and onBindViewHolder hides the views the
 * position doesn't need. Item text goes through TextLoader rather than setText, and the first item
 * row hides its divider. A typeface from the OTConfiguration's font-key map is used when one is
 * found; otherwise TextStyle decides through applyFontCss.
 */
package app.vendor.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onetrust.otpublishers.headless.Internal.Log.OTLogger;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

import style.PolicyLinkConfig;
import style.TextConfig;
import style.TextStyle;

import ui.ViewStyler;

import x2.j1_2;

import util.StringUtils;

import text.TextLoader;

import res.AppResources;

public class VendorTextAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final JSONArray items;
    public final String titleText;
    public final String descriptionText;
    /**
     * Hex color string, parsed on every bind for item and description text; a bad value throws
     * inside onBindViewHolder and is only logged.
     */
    public final String colorHex;
    /**
     * Color int used only for the title row.
     */
    public final int textColor;
    /**
     * Optional style for item rows; when null, item text keeps the layout's size, alignment and
     * font.
     */
    public final TextConfig theme;
    /**
     * May be null, which skips every font-key lookup; it is also passed to the footer styling.
     */
    public final OTConfiguration otConfig;
    /**
     * Required: the description and title rows read its descriptionConfig and titleConfig without
     * a check.
     */
    public final TextConfig purposeData;
    public final ViewStyler renderer;

    public VendorTextAdapter(@NonNull Context context, @NonNull JSONArray items, @NonNull String colorHex, @Nullable TextConfig theme, @Nullable OTConfiguration otConfig, @Nullable String title, int textColor, @NonNull TextConfig textConfig, @Nullable String description, @NonNull ViewStyler styler) {
        this.context = context;
        this.items = items;
        this.colorHex = colorHex;
        this.theme = theme;
        this.otConfig = otConfig;
        this.titleText = title;
        this.textColor = textColor;
        this.purposeData = textConfig;
        this.descriptionText = description;
        this.renderer = styler;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is not attached here because RecyclerView attaches it; parent only supplies
        // layout params.
        View view = inflater.inflate(AppResources.Layout.vendorTextLayout, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // Kept out of the recycle pool, so a hidden divider or view on one position never shows up
        // on a holder reused elsewhere.
        textViewHolder.setIsRecyclable(false);
        try {
            // Checked before position > 1 so that an empty array still gets a footer at position 2
            // instead of reading index 0. With four strings, positions 2 to 5 are items and 6 is
            // the footer.
            if (position == items.length() + 2) {

                textViewHolder.nameTextView.setVisibility(View.GONE);
                textViewHolder.titleTextView.setVisibility(View.GONE);
                textViewHolder.descriptionTextView.setVisibility(View.GONE);
                renderer.applyFooterStyle(textViewHolder.linkTextView, otConfig);

            } else if (position > 1) {
                // Only the first item row hides its divider, so the divider shows on every item
                // row except position 2.
                if (position == 2)
                    textViewHolder.dividerView.setVisibility(View.GONE);

                // The item container is made visible only on item rows; header and footer rows
                // leave it as the layout declares it.
                textViewHolder.rowLayout.setVisibility(View.VISIBLE);
                // The index is position - 2, so position 2 shows items[0]; a failing getString
                // ends the bind and is logged below.
                new TextLoader().load(context,
                        textViewHolder.nameTextView, items.getString(position - 2));

                // Color is set after loading so it applies to whatever TextLoader put in the view.
                textViewHolder.nameTextView.setTextColor(Color.parseColor(colorHex));

                if (theme != null) {
                    applyTextStyle(textViewHolder);
                }
            } else if (position == 0) {
                textViewHolder.nameTextView.setVisibility(View.GONE);
                textViewHolder.titleTextView.setVisibility(View.GONE);
                textViewHolder.linkTextView.setVisibility(View.GONE);
                // A null or empty description hides this view as well, so position 0 shows none of
                // the row's views but still counts in getItemCount.
                if (!StringUtils.isNullOrEmpty(descriptionText)) {
                    textViewHolder.descriptionTextView.setVisibility(View.VISIBLE);
                    new TextLoader().load(context,
                            textViewHolder.descriptionTextView, descriptionText);
                    textViewHolder.descriptionTextView.setTextColor(Color.parseColor(colorHex));
                    TextStyle descriptionStyle = purposeData.descriptionConfig.textStyle;
                    Typeface typeface = null;
                    String otTextFontFamilyKey = descriptionStyle.fontKey;
                    // The mapped typeface is preferred; applyFontCss is the fallback when the key
                    // is empty, the configuration is null or the key has no typeface.
                    if (!StringUtils.isNullOrEmpty(otTextFontFamilyKey) && otConfig != null) {
                        typeface = otConfig.getOtTypeFaceMap(otTextFontFamilyKey);

                        if (typeface != null) {
                            textViewHolder.descriptionTextView.setTypeface(typeface);
                        } else {
                            applyFontCss(textViewHolder.descriptionTextView, descriptionStyle);
                        }
                    } else {
                        applyFontCss(textViewHolder.descriptionTextView, descriptionStyle);
                    }

                    // Alignment and size are applied after the font, and each only when its string
                    // is non-empty.
                    applyTextAlign(purposeData.descriptionConfig, textViewHolder.descriptionTextView);
                    applyTextSize(purposeData.descriptionConfig, textViewHolder.descriptionTextView);
                } else {
                    textViewHolder.descriptionTextView.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                textViewHolder.nameTextView.setVisibility(View.GONE);
                textViewHolder.descriptionTextView.setVisibility(View.GONE);
                textViewHolder.linkTextView.setVisibility(View.GONE);

                if (!StringUtils.isNullOrEmpty(titleText)) {
                    textViewHolder.titleTextView.setVisibility(View.VISIBLE);
                    textViewHolder.titleTextView.setText(titleText);
                    // Uses the textColor int, not colorHex.
                    textViewHolder.titleTextView.setTextColor(textColor);
                    j1_2.C1(textViewHolder.titleTextView, true);

                    TextStyle titleStyle = purposeData.titleConfig.textStyle;
                    Typeface titletypeface = null;
                    String otPCTextFontFamilyKey = titleStyle.fontKey;
                    if (!StringUtils.isNullOrEmpty(otPCTextFontFamilyKey) && otConfig != null) {
                        titletypeface = otConfig.getOtTypeFaceMap(otPCTextFontFamilyKey);
                        if (titletypeface != null) {
                            textViewHolder.titleTextView.setTypeface(titletypeface);
                        } else {
                            applyFontCss(textViewHolder.titleTextView, titleStyle);
                        }
                    } else {
                        applyFontCss(textViewHolder.titleTextView, titleStyle);
                    }

                    applyTextAlign(purposeData.titleConfig, textViewHolder.titleTextView);
                    applyTextSize(purposeData.titleConfig, textViewHolder.titleTextView);
                } else {
                    textViewHolder.titleTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Covers bad colors, JSON errors and unparsable numbers alike; the row keeps what was
            // set before the exception.
            OTLogger.a(Log.ERROR, "OneTrust", "error while rendering purpose items in Vendor detail screen " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // One description row, one title row and one footer row plus the items, so 4 items give 7
        // rows.
        return items.length() + 3;
    }

    /**
     * Looks up every view of the shared row layout once; binding decides per position which ones
     * stay visible.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameTextView;
        public final View dividerView;
        public final TextView descriptionTextView;
        public final TextView titleTextView;
        public final TextView linkTextView;
        public final RelativeLayout rowLayout;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(AppResources.Id.listItemText);
            rowLayout = itemView.findViewById(AppResources.Id.listItemLayout);
            dividerView = itemView.findViewById(AppResources.Id.listItemDivider);
            descriptionTextView = itemView.findViewById(AppResources.Id.descriptionText);
            titleTextView = itemView.findViewById(AppResources.Id.titleText);
            linkTextView = itemView.findViewById(AppResources.Id.footerText);
        }
    }

    /**
     * Styles item text with theme.descriptionConfig, setting size and alignment before the font;
     * callers must check theme for null first.
     */
    public final void applyTextStyle(@NonNull VendorTextAdapter.TextViewHolder holder) {
        TextStyle cookieNameTextStyle = theme.descriptionConfig.textStyle;
        applyTextSize(theme.descriptionConfig, holder.nameTextView);
        applyTextAlign(theme.descriptionConfig,holder.nameTextView);
        Typeface typeface = null;
        String otTextFontFamilyKey = cookieNameTextStyle.fontKey;
        if (!StringUtils.isNullOrEmpty(otTextFontFamilyKey) && otConfig != null) {
            typeface = otConfig.getOtTypeFaceMap(otTextFontFamilyKey);
            if (typeface != null) {
                holder.nameTextView.setTypeface(typeface);
            } else {
                applyFontCss(holder.nameTextView, cookieNameTextStyle);
            }
        } else {
            applyFontCss(holder.nameTextView, cookieNameTextStyle);
        }
    }

    /**
     * Parses textSize as a float in scaled pixels, so "16" gives 16sp. An empty value is skipped;
     * non-numeric text throws NumberFormatException to the caller.
     */
    public final void applyTextSize(@NonNull PolicyLinkConfig textConfig, @NonNull TextView textView) {
        if(!StringUtils.isNullOrEmpty(textConfig.textStyle.textSize)) {
            final float textSize = Float.parseFloat(textConfig.textStyle.textSize);
            textView.setTextSize(textSize);
        }
    }

    /**
     * Parses textAlignment into a View text-alignment constant, so "2" gives
     * View.TEXT_ALIGNMENT_TEXT_START. An empty value keeps the current alignment.
     */
    private void applyTextAlign(@NonNull PolicyLinkConfig textConfig, @NonNull TextView textView){
        if(!StringUtils.isNullOrEmpty(textConfig.textAlignment)) {
            final int textAlign = Integer.parseInt(textConfig.textAlignment);
            textView.setTextAlignment(textAlign);
        }
    }

    // Falls back to the configured font family and style; -1 keeps the view's current style.
    private void applyFontCss(@NonNull TextView textView, @NonNull TextStyle textStyle) {
        int fontStyle = textStyle.fontStyle;
        if (fontStyle == -1) {
            Typeface currentTypeface = textView.getTypeface();
            if (currentTypeface != null) {
                fontStyle = currentTypeface.getStyle();
            }
        }
        // A named family creates a fresh typeface; without one, the view's current typeface is
        // kept and only the style is applied.
        textView.setTypeface(!StringUtils.isNullOrEmpty(textStyle.fontFamily) ? Typeface.create(textStyle.fontFamily, fontStyle)
                : Typeface.create(textView.getTypeface(), fontStyle));
    }
}
