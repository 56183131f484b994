package com.zennetra.tv.obteria.setup;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v17.leanback.widget.ab;
import android.support.v17.leanback.widget.ag;

import com.zennetra.tv.R;
import com.zennetra.tv.common.BaseActionsPresenter;
import com.zennetra.tv.obteria.util.ui.guidance.ScanGuidance;

/**
 * Styles the scan option rows: full width, focus background, cached text colors and typeface, and
 * an optional accessibility delegate.
 */
public final class OptionItemPresenter extends BaseActionsPresenter {
    private final ScanGuidance scanFragment;
    private ColorStateList descriptionColors;
    private ColorStateList titleColors;
    private Typeface typeface;

    public OptionItemPresenter(final ScanGuidance scanFragment) {
        super();
        this.scanFragment = scanFragment;
    }

    @Override
    public final void a(final ag.a_2 viewHolder, final ab row) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. It is set before super binds the row.
        viewHolder.l_2.getLayoutParams().width = -1;
        super.a(viewHolder, row);

        // Rows with id -100 keep the default look. All other rows get the option styling.
        if (row.a != -100L) {
            viewHolder.l_2.setBackgroundResource(R.drawable.common_focus_background);

            // Colors and typeface are loaded once, from the first bound view's resources and
            // theme, and then reused for later rows.
            if (titleColors == null || descriptionColors == null) {
                final Resources resources = viewHolder.l_2.getResources();
                final Resources.Theme theme = viewHolder.l_2.getContext().getTheme();

                titleColors = resources.getColorStateList(R.color.option_item_text_color, theme);
                descriptionColors = resources.getColorStateList(R.color.option_item_secondary_text_color, theme);
                typeface = Typeface.create(resources.getString(R.string.condensed_font), Typeface.NORMAL);
            }

            viewHolder.b.setTextColor(titleColors);
            viewHolder.b.setTypeface(typeface);
            viewHolder.c_3.setTextColor(descriptionColors);
            viewHolder.c_3.setTypeface(typeface);
            viewHolder.c_3.setAlpha(1.0F);
        }

        // Accessibility support
        ScanGuidance guidance = this.scanFragment;
        // Mode 0 keeps the view's default accessibility behaviour. Any other value installs the
        // delegate.
        if (guidance.getAccessibilityMode(row.a) == 0)
            return;

        viewHolder.l_2.setAccessibilityDelegate(new ScanGuidance.OptionItemAccessCallbacks(guidance));
    }

    @Override
    public final void a(final ag.a_2 v, final boolean selected) {
        // The selection state is also passed to both text views, so their color selectors follow
        // it.
        super.a(v, selected);
        v.b.setSelected(selected);
        v.c_3.setSelected(selected);
    }
}
