/*
 * Provides a dialog whose content view, theme, size, position and cancel behaviour are fixed by a
 * builder. Shown dialogs are kept in a static registry keyed by a rising counter. A dialog built
 * with hideAllBeforeShow dismisses every registered dialog and resets the counter before it shows
 * itself, and each dialog leaves the registry when it is detached from its window.
 */
package com.zennetra.tv.obteria.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;

public final class CommonMessageDialog extends Dialog {

	private View contentView;
	private Context context;
	private boolean cancelOnTouchOutside = true;
	private boolean cancelable = true;
	private int height;
	private int width;
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean hideAllBeforeShow = false;
	private static int instanceCount = 0;
	/**
	 * Registry of shown dialogs, keyed by instanceCount; entries are added in show() and removed
	 * in onDetachedFromWindow() or by a hide-all show.
	 */
	private static SparseArray<CommonMessageDialog> instances = new SparseArray<>();

	public CommonMessageDialog(Builder builder, int themeResId) {
		super(builder.context, themeResId);
		this.context = builder.context;
		this.height = builder.height;
		this.width = builder.width;
		this.contentView = builder.contentView;
		this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
		this.cancelable = builder.cancelable;
		this.offsetX = builder.offsetX;
		this.offsetY = builder.offsetY;
		this.hideAllBeforeShow = builder.hideAllBeforeShow;
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		setCancelable(cancelable);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// With both offsets zero the dialog is centred; otherwise it is anchored at the top-left
		// corner and the offsets move it away from that corner.
		if (offsetX == 0 && offsetY == 0) {
			params.gravity = Gravity.CENTER;
		} else {
			params.gravity = Gravity.START | Gravity.TOP;
			params.x = offsetX;
			params.y = offsetY;
		}

		// Wrap-content is used only when width and height are both zero; if just one of them is
		// set, both values are applied as they stand.
		if (height == 0 && width == 0) {
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			params.height = height;
			params.width = width;
		}

		window.setAttributes(params);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		int index = instances.indexOfValue(this);
		if (index >= 0) {
			instances.removeAt(index);
		}
	}

	@Override
	public final void show() {
		LogUtils.i("show, mHideAllBeforeShow: " + hideAllBeforeShow);
		// Returning early for a dialog that is already showing keeps it from being registered
		// twice.
		if (isShowing()) {
			return;
		}

		if (hideAllBeforeShow) {
			int size = instances.size();
			LogUtils.i("show, size: " + size);

			// Walking from the end means removeAt(i) never shifts an entry that has not been
			// visited yet.
			for (int i = size - 1; i >= 0; --i) {
				CommonMessageDialog instance = instances.get(instances.keyAt(i));
				if (instance != null) {
					instance.dismiss();
					instances.removeAt(i);
				}
			}
            instanceCount = 0;
		}

		super.show();
		// The dialog is registered only after super.show(), under the pre-incremented counter, so
		// keys start at 1 after a reset.
		instances.put(++instanceCount, this);
	}

	public static final class Builder {

		Context context;
		boolean cancelable = true;
		boolean cancelOnTouchOutside = true;
		public int offsetX = 0;
		public int offsetY = 0;
		View contentView;
		public int width = 0;
		public int height = 0;
		protected int themeResId = -1;
		boolean hideAllBeforeShow = false;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Inflates the common message layout as the content; create() throws unless this method or
		 * code in this package has set contentView.
		 */
		public final Builder inflateContentView() {
			contentView = LayoutInflater.from(context).inflate(R.layout.common_message_dialog, null);
			return this;
		}

		@SuppressWarnings("unchecked")
        public final <T extends CommonMessageDialog> T create() {
			if (contentView == null) {
                throw new IllegalArgumentException("should call Builder.layoutRes() to set the dialog content layout resource!!!");
			}

			// A themeResId of -1 means no theme was set, so the default custom dialog style is
			// used.
			if (themeResId != -1) {
				return (T) new CommonMessageDialog(this, themeResId);
			}

			return (T) new CommonMessageDialog(this, R.style.custom_dialog_style);
		}
	}
}
