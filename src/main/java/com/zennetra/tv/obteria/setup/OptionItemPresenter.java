/*
 * Styles the guided-action rows of the scan options list. Binding stretches each row to full
 * width, gives every row except id -100 a focus background with shared title and description
 * colors and a condensed typeface, and then sets or clears an accessibility delegate as the owning
 * ScanGuidance decides. The colors and typeface are loaded on the first styled bind and reused
 * afterwards. On focus, the title and description views are marked selected so their selected
 * state follows focus.
 */
package com.zennetra.tv.obteria.setup;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.zennetra.tv.R;
import com.zennetra.tv.common.BaseActionsPresenter;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;

public final class OptionItemPresenter extends BaseActionsPresenter {
    private final ScanGuidance scanFragment;
    /**
     * These three fields are filled together on the first styled bind and shared by every later
     * row.
     */
    private ColorStateList descriptionColors;
    private ColorStateList titleColors;
    private Typeface typeface;

    public OptionItemPresenter(final ScanGuidance scanFragment) {
        super();
        this.scanFragment = scanFragment;
    }

    @Override
    public final void onBindViewHolder(final GuidedActionsStylist.ViewHolder viewHolder, final GuidedAction row) {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the row fills the width of its list.
        viewHolder.itemView.getLayoutParams().width = -1;
        super.onBindViewHolder(viewHolder, row);

        // A row with id -100 keeps the stylist's default look and gets only the accessibility
        // handling below.
        if (row.getId() != -100L) {
            viewHolder.itemView.setBackgroundResource(R.drawable.common_focus_background);

            // The values are loaded with the resources and theme of the first bound view, so a
            // theme change after that bind is not picked up.
            if (titleColors == null || descriptionColors == null) {
                final Resources resources = viewHolder.itemView.getResources();
                final Resources.Theme theme = viewHolder.itemView.getContext().getTheme();

                titleColors = resources.getColorStateList(R.color.option_item_text_color, theme);
                descriptionColors = resources.getColorStateList(R.color.option_item_secondary_text_color, theme);
                typeface = Typeface.create(resources.getString(R.string.condensed_font), Typeface.NORMAL);
            }

            viewHolder.getTitleView().setTextColor(titleColors);
            viewHolder.getTitleView().setTypeface(typeface);
            viewHolder.getDescriptionView().setTextColor(descriptionColors);
            viewHolder.getDescriptionView().setTypeface(typeface);
            // The description is forced to full opacity on every styled bind.
            viewHolder.getDescriptionView().setAlpha(1.0F);
        }

        // Accessibility support
        ScanGuidance guidance = this.scanFragment;
        // Views are recycled between rows, so a delegate left by an earlier row must be cleared
        // when this row's mode is 0.
        if (guidance.getAccessibilityMode(row.getId()) == 0) {
            viewHolder.itemView.setAccessibilityDelegate(null);
            return;
        }

        // Each bind gets a new delegate object bound to the same guidance.
        viewHolder.itemView.setAccessibilityDelegate(new ScanGuidance.OptionItemAccessCallbacks(guidance));
    }

    @Override
    public final void onAnimateItemFocused(final GuidedActionsStylist.ViewHolder v, final boolean selected) {
        super.onAnimateItemFocused(v, selected);
        v.getTitleView().setSelected(selected);
        v.getDescriptionView().setSelected(selected);
    }
}
