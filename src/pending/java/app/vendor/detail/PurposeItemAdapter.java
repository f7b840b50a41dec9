/*
 * Shows a vendor detail list in one RecyclerView. Position 0 is a description row and position 1
 * is a title row. Positions 2 onward hold one row per JSON object in items, and the last position
 * is a footer. Every row inflates the same layout, which holds four text views, and
 * onBindViewHolder hides the views that don't belong to the row's position. Fonts are chosen the
 * same way for every styled view: a typeface looked up by font key in the OTConfiguration when one
 * is found, otherwise the family and style from TextStyle through applyFontCss.
 */
package app.vendor.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onetrust.otpublishers.headless.Internal.Log.OTLogger;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import style.PolicyLinkConfig;
import style.TextConfig;
import style.TextStyle;

import ui.ViewStyler;

import x2.j1_2;

import util.StringUtils;

import text.TextLoader;

import res.AppResources;

public class PurposeItemAdapter extends RecyclerView.Adapter {

    public final Context context;
    public JSONArray items;
    public final String titleText;
    public final String descriptionText;
    /**
     * Hex color string, parsed on every bind for item names, their compound drawables and the
     * description; a malformed value throws inside onBindViewHolder and is only logged.
     */
    public String colorHex;
    /**
     * Color int used only for the title row, unlike colorHex, which is parsed from a string.
     */
    public final int textColor;
    /**
     * Optional style for item name rows; when null, names keep the size, alignment and font from
     * the layout.
     */
    public TextConfig theme;
    /**
     * Chooses the JSON key for item names: "general" in any letter case reads "Name", anything
     * else reads "name".
     */
    public String groupType;
    /**
     * Required: the description and title rows read its descriptionConfig and titleConfig
     * directly.
     */
    public final TextConfig purposeData;
    /**
     * May be null; then every font-key lookup is skipped and applyFontCss picks the typeface. Also
     * handed to the footer styling.
     */
    public final OTConfiguration otConfig;
    public final ViewStyler renderer;

    public PurposeItemAdapter(@NonNull Context context, @NonNull JSONArray items, @NonNull String colorHex, @Nullable TextConfig theme, @Nullable OTConfiguration otConfig, @NonNull String groupType, @Nullable String title, @NonNull OTConfiguration oTConfiguration, int textColor, @NonNull TextConfig textConfig, @Nullable String description, @NonNull ViewStyler styler) {
        this.context = context;
        this.items = items;
        this.colorHex = colorHex;
        this.theme = theme;
        this.otConfig = otConfig;
        this.groupType = groupType;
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
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve against it.
        View view = inflater.inflate(AppResources.Layout.purposeItemLayout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Holders are kept out of the recycle pool, so the views one position hides are not
        // carried into a holder reused for another position.
        viewHolder.setIsRecyclable(false);
        try {
            // The footer test must come first. With an empty items array the count is 3 and
            // position 2 is the footer, which the position > 1 branch would read as item index 0.
            // With three items, positions 2 to 4 are items and 5 is the footer.
            if (position == items.length() + 2) {
                viewHolder.nameTextView.setVisibility(View.GONE);
                viewHolder.titleTextView.setVisibility(View.GONE);
                viewHolder.descriptionTextView.setVisibility(View.GONE);
                renderer.applyFooterStyle(viewHolder.footerTextView, otConfig);

            } else if (position > 1) {
                String keyName = "general".equalsIgnoreCase(groupType) ? "Name" : "name";

                // Item rows start at position 2, so position 2 reads items[0]. A missing name key
                // makes getString throw JSONException, which is logged below and leaves the row as
                // inflated.
                JSONObject item = items.getJSONObject(position - 2);
                viewHolder.nameTextView.setText(item.getString(keyName));
                viewHolder.nameTextView.setTextColor(Color.parseColor(colorHex));
                // Tints the name's compound drawables with the same color so the icon matches the
                // text.
                updateImageColor(viewHolder.nameTextView, colorHex);
                if (theme != null) {
                    applyTextStyle(viewHolder);
                }
            } else if (position == 0) {
                viewHolder.nameTextView.setVisibility(View.GONE);
                viewHolder.titleTextView.setVisibility(View.GONE);
                viewHolder.footerTextView.setVisibility(View.GONE);
                // With no description, all four views of this row end up hidden; the position
                // still counts in getItemCount.
                if (!StringUtils.isNullOrEmpty(descriptionText)) {
                viewHolder.descriptionTextView.setVisibility(View.VISIBLE);
                new TextLoader().load(context,
                        viewHolder.descriptionTextView, descriptionText);
                viewHolder.descriptionTextView.setTextColor(Color.parseColor(colorHex));
                TextStyle descriptionStyle = purposeData.descriptionConfig.textStyle;
                Typeface typeface = null;
                String otTextFontFamilyKey = descriptionStyle.fontKey;
                // A typeface from the configuration's font-key map wins. applyFontCss runs when
                // there is no key, no configuration, or no typeface mapped to the key.
                if (!StringUtils.isNullOrEmpty(otTextFontFamilyKey) && otConfig != null) {
                    typeface = otConfig.getOtTypeFaceMap(otTextFontFamilyKey);

                    if (typeface != null) {
                        viewHolder.descriptionTextView.setTypeface(typeface);
                    } else {
                        applyFontCss(viewHolder.descriptionTextView, descriptionStyle);
                    }
                } else {
                    applyFontCss(viewHolder.descriptionTextView, descriptionStyle);
                }

                        // Alignment and size are applied after the typeface and independently of
                        // it; each is skipped when its string is empty.
                        applyTextAlign(purposeData.descriptionConfig, viewHolder.descriptionTextView);
                        applyTextSize(purposeData.descriptionConfig, viewHolder.descriptionTextView);
                }else {
                    viewHolder.descriptionTextView.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                viewHolder.nameTextView.setVisibility(View.GONE);
                viewHolder.descriptionTextView.setVisibility(View.GONE);
                viewHolder.footerTextView.setVisibility(View.GONE);

                if (!StringUtils.isNullOrEmpty(titleText)) {
                    viewHolder.titleTextView.setVisibility(View.VISIBLE);
                    viewHolder.titleTextView.setText(titleText);
                    // The title uses the textColor int passed in, not colorHex.
                    viewHolder.titleTextView.setTextColor(textColor);
                    j1_2.C1(viewHolder.titleTextView, true);
                    TextStyle titleStyle = purposeData.titleConfig.textStyle;
                    Typeface titletypeface = null;
                    String otPCTextFontFamilyKey = titleStyle.fontKey;
                    if (!StringUtils.isNullOrEmpty(otPCTextFontFamilyKey) && otConfig != null) {
                        titletypeface = otConfig.getOtTypeFaceMap(otPCTextFontFamilyKey);
                        if (titletypeface != null) {
                            viewHolder.titleTextView.setTypeface(titletypeface);
                        } else {
                            applyFontCss(viewHolder.titleTextView, titleStyle);
                        }
                    } else {
                        applyFontCss(viewHolder.titleTextView, titleStyle);
                    }

                    applyTextAlign(purposeData.titleConfig, viewHolder.titleTextView);
                    applyTextSize(purposeData.titleConfig, viewHolder.titleTextView);
                } else {
                    viewHolder.titleTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad color string, a missing JSON key or an unparsable size or
            // alignment, ends the bind for this row. The row keeps whatever was set before the
            // exception, and only the message is logged.
            OTLogger.a(Log.ERROR, "OneTrust", "error while rendering purpose items in Vendor detail screen " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Two header rows and one footer row surround the items, so 5 items give 8 rows.
        return items.length() + 3;
    }

    /**
     * Caches the four text views of the row layout; each position shows at most one of them and
     * hides the rest.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameTextView;
        public final TextView descriptionTextView;
        public final TextView titleTextView;
        public final TextView footerTextView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(AppResources.Id.itemName);
            descriptionTextView = itemView.findViewById(AppResources.Id.descriptionText);
            titleTextView = itemView.findViewById(AppResources.Id.titleText);
            footerTextView = itemView.findViewById(AppResources.Id.footerText);
        }
    }

    /**
     * Styles an item name with theme.descriptionConfig, so names share the description's size,
     * alignment and font rules. Callers must check theme for null first. Size and alignment are
     * set before the typeface is chosen.
     */
    public final void applyTextStyle(@NonNull PurposeItemAdapter.ItemViewHolder holder) {
        TextStyle cookieNameTextStyle = theme.descriptionConfig.textStyle;
        Typeface typeface = null;
        applyTextSize(theme.descriptionConfig, holder.nameTextView);
        applyTextAlign(theme.descriptionConfig, holder.nameTextView);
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
     * Parses textSize as a float in scaled pixels, so "14" gives 14sp. An empty value keeps the
     * layout's size; a non-numeric one throws NumberFormatException to the caller.
     */
    public final void applyTextSize(@NonNull PolicyLinkConfig textConfig, @NonNull TextView textView) {
        if(!StringUtils.isNullOrEmpty(textConfig.textStyle.textSize)) {
            final float textSize = Float.parseFloat(textConfig.textStyle.textSize);
            textView.setTextSize(textSize);
        }
    }

    /**
     * textAlignment holds a View text-alignment constant as a string, so "4" sets
     * View.TEXT_ALIGNMENT_CENTER. An empty value leaves the alignment unchanged.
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
        // A non-empty family builds a new typeface from that name; otherwise the view's current
        // typeface is reused and only its style changes.
        textView.setTypeface(!StringUtils.isNullOrEmpty(textStyle.fontFamily) ? Typeface.create(textStyle.fontFamily, fontStyle)
                : Typeface.create(textView.getTypeface(), fontStyle));
    }

    /**
     * Applies SRC_IN with the parsed color to each of the start, top, end and bottom drawables, so
     * each drawable's shape is filled in that color; empty slots are null and skipped.
     */
    private void updateImageColor(@NonNull TextView textView, String color) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
