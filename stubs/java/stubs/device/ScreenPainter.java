/*
 * Stand-in for the device's screen output: paints the shown windows' view trees into a PNG with java.awt.
 * Robolectric's own pixel drawing (graphics mode NATIVE) has no build for Linux on arm64, so this paints what the
 * views tell: their places and sizes, solid backgrounds and colour drawables, texts in their colours (a line with a
 * colour span in the span's colour) and sizes,
 * other images as outlines, and a yellow frame round the focused view.
 */
package stubs.device;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;

final class ScreenPainter {
    private ScreenPainter() { }

    /** Paints the windows, bottom first; the video surfaces show what plays (null: nothing). */
    static void write(List<View> windows, File file, String playing) {
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        int width = Math.max(1, display.widthPixels);
        int height = Math.max(1, display.heightPixels);
        for (View root : windows) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            width = Math.max(width, at[0] + root.getWidth());
            height = Math.max(height, at[1] + root.getHeight());
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        for (View root : windows) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    g.setColor(new Color(0, 0, 0, Math.round(255 * params.dimAmount)));
                    g.fillRect(0, 0, width, height);
                }
            }
            // Robolectric places a window at its offsets (getLocationOnScreen) but not by its gravity: paint it
            // once at the frame its gravity and offsets give
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            Rect frame = new Rect(at[0], at[1], 0, 0);
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(),
                        root.getHeight(), new Rect(0, 0, width, height), params.x, params.y, frame);
            }
            g.translate(frame.left - at[0], frame.top - at[1]);
            paint(g, root, 1f, new Rectangle(at[0], at[1], root.getWidth(), root.getHeight()), playing);
            g.translate(at[0] - frame.left, at[1] - frame.top);
        }
        g.dispose();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void paint(Graphics2D g, View view, float alpha, Shape window, String playing) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        float a = alpha * view.getAlpha();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0];
        int y = at[1];
        int w = view.getWidth();
        int h = view.getHeight();
        Shape clip = g.getClip();
        g.clipRect(x, y, w, h);
        fill(g, view.getBackground(), view, x, y, w, h, a);
        if (view instanceof SurfaceView && playing != null) {
            // the TV picture: a dark blue field that names the channel
            g.setColor(new Color(16, 32, 64));
            g.fillRect(x, y, w, h);
            g.setColor(new Color(96, 128, 176));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(12, h / 30)));
            g.drawString("video: " + playing, x + w / 20, y + h - h / 20);
        }
        // Unlike Android, which draws an ImageView's bitmap or vector, this paints only a drawable
        // that reduces to one colour, and shows any other drawable as a grey outline.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (!fill(g, drawable, view, x, y, w, h, a) && drawable != null) {
                g.setColor(new Color(128, 128, 128, Math.round(255 * a)));
                g.drawRect(x, y, w - 1, h - 1);
            }
        }
        if (view instanceof TextView) {
            // Robolectric measures texts narrower than fonts draw them (so views with texts are narrow too):
            // a text is clipped to its window only
            Shape own = g.getClip();
            g.setClip(window);
            text(g, (TextView) view, x, y, w, h, a);
            g.setClip(own);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(g, group.getChildAt(i), a, window, playing);
            }
        }
        g.setClip(clip);
        if (view.isFocused()) {
            g.setColor(Color.YELLOW);
            g.setStroke(new BasicStroke(3));
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
    }

    /** Fills the view's area with the drawable's colour; false for a drawable that has none to tell. */
    private static boolean fill(Graphics2D g, Drawable drawable, View view, int x, int y, int w, int h, float a) {
        Integer color = color(drawable, view);
        if (color == null) {
            return false;
        }
        int alpha = Math.round(((color >>> 24) & 0xff) * a);
        g.setColor(new Color((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, alpha));
        g.fillRect(x, y, w, h);
        return true;
    }

    private static Integer color(Drawable drawable, View view) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        // A GradientDrawable gives only its solid colour, filled as a plain rectangle, whereas
        // Android draws its shape, corners, stroke and gradient.
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getColorForState(view.getDrawableState(), 0);
        }
        if (drawable instanceof DrawableContainer) {
            return color(drawable.getCurrent(), view);
        }
        if (drawable instanceof DrawableWrapper) {
            return color(((DrawableWrapper) drawable).getDrawable(), view);
        }
        // Only the first layer's colour is used, whereas Android draws every layer of a
        // LayerDrawable, one over the other.
        if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
            return color(((LayerDrawable) drawable).getDrawable(0), view);
        }
        return null;
    }

    private static void text(Graphics2D g, TextView view, int x, int y, int w, int h, float a) {
        CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
        if (text == null || text.length() == 0) {
            return;
        }
        int color = view.getText().length() > 0 ? view.getCurrentTextColor() : view.getCurrentHintTextColor();
        g.setColor(new Color((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff,
                Math.round(((color >>> 24) & 0xff) * a)));
        boolean bold = view.getTypeface() != null && view.getTypeface().isBold();
        // The text is always drawn in an AWT sans-serif font, and only the typeface's bold flag is
        // kept, whereas Android draws with the TextView's own typeface.
        g.setFont(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, Math.max(1, Math.round(view.getTextSize()))));
        FontMetrics metrics = g.getFontMetrics();
        // Lines break only at newline characters, whereas Android also wraps a long line at the
        // view's width.
        String[] lines = text.toString().split("\n");
        int left = x + view.getPaddingLeft();
        int right = x + w - view.getPaddingRight();
        int top = y + view.getPaddingTop();
        int bottom = y + h - view.getPaddingBottom();
        int block = metrics.getHeight() * lines.length;
        int vertical = view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int lineTop = vertical == Gravity.CENTER_VERTICAL ? top + (bottom - top - block) / 2
                : vertical == Gravity.BOTTOM ? bottom - block : top;
        int horizontal = Gravity.getAbsoluteGravity(view.getGravity(), view.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int lineStart = 0;
        for (String line : lines) {
            int lineWidth = metrics.stringWidth(line);
            int lineLeft = horizontal == Gravity.CENTER_HORIZONTAL ? left + (right - left - lineWidth) / 2
                    : horizontal == Gravity.RIGHT ? right - lineWidth : left;
            // a line coloured by a span (e.g. a teletext subtitle row) is drawn in the span's colour
            android.text.style.ForegroundColorSpan[] spans = text instanceof android.text.Spanned
                    ? ((android.text.Spanned) text).getSpans(lineStart, lineStart + line.length(),
                            android.text.style.ForegroundColorSpan.class) : null;
            // Android colours only the characters that a ForegroundColorSpan covers; here the
            // first span touching a line colours that whole line.
            int lineColor = spans != null && spans.length > 0 ? spans[0].getForegroundColor() : color;
            g.setColor(new Color((lineColor >> 16) & 0xff, (lineColor >> 8) & 0xff, lineColor & 0xff,
                    Math.round(((lineColor >>> 24) & 0xff) * a)));
            g.drawString(line, lineLeft, lineTop + metrics.getAscent());
            lineTop += metrics.getHeight();
            lineStart += line.length() + 1;
        }
    }
}
