/*
 * Shows a message popup whose text, blinking, window size and background all come from the
 * argument bundle. onCreateView fills in the text and, if asked, starts an endless fade animation.
 * onStart then sizes, centres and styles the window, because the dialog window exists only from
 * that point. When the dialog is dismissed, the optional callback is told.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.dialog.BaseDialogFragment;

public class CaServiceDialog extends BaseDialogFragment {
    
    public static final String CLASS_NAME = "com.zennetra.tv.obteria.a.e";
    
    public interface CaServiceCallback{
        public void onDismissed();

    }

    public CaServiceCallback callback;
    private final boolean active = true;
    private ViewGroup popupLayout;
    private TextView contentView;

    
    @Override
    public String getTitle() {
        return "CAService dialog";
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is put on the window attributes before the dialog is returned, so
        // that its show and hide transitions use it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.popup_message_view, container, false);
        
        // The fragment must be created with an argument bundle. Key "1" holds the text, and any
        // nonzero byte under "2" turns on blinking.
        String content = getArguments().getString("1");
        boolean blinking = (getArguments().getByte("2") != 0);
        double speed = getArguments().getDouble("5");
            
        this.popupLayout = (ViewGroup)view.findViewById(R.id.popupmessage_layout);
        contentView = (TextView)view.findViewById(R.id.popupmessage_content);
        contentView.setText(content);
        // The text view is raised above its siblings in the popup layout, and a new layout pass is
        // requested so the change in order takes effect.
        this.popupLayout.bringChildToFront(contentView);
        this.popupLayout.requestLayout();

        contentView.setGravity(Gravity.CENTER);                
        
        if (blinking)
        {
            // Endless fade out / fade in of the text
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            // INFINITE together with REVERSE makes the alpha go from 1 to 0 over 500 ms, then from
            // 0 back to 1, so one full blink takes 1000 ms and never stops.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            contentView.startAnimation(anim);
        }
                
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // callback is a public field that the caller sets. When it is null, dismissal goes
        // unreported.
        if ( callback != null ) callback.onDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();
        final int width = getArguments().getInt("3");
        final int height = getArguments().getInt("4");
        boolean semitransparent = (getArguments().getByte("6") != 0);
        
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // A custom size is applied only when both values are nonzero. For example, width 600
            // with height 0 keeps the window's default size.
            if ( width != 0 && height != 0 )
            {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = width;
                params.height = height;
                dialog.getWindow().setAttributes(params);
            }
            
            dialog.getWindow().setGravity(Gravity.CENTER);
            
            // The window background is made transparent unless the byte under "6" is nonzero; in
            // that case the dialog keeps its default window background.
            if (!semitransparent)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
}
