/*
 * Shows the products of every inserted smart card in a list dialog and refreshes it when a card
 * reports a product-list change. displayAvailableProducts walks the CAManager slots, sectors and
 * products into ProductItem rows and posts them to a main-looper Handler. The Handler switches
 * between the list and empty-state containers and feeds ProductAdapter. onCreateView builds the
 * views and does a first load; onStart sizes the window and registers the card listener, and
 * onDestroy removes it. KeyAwareDialog scrolls one row past the visible edge on D-pad up or down.
 */
package com.zennetra.tv.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CAProduct;
import com.obteria.amw.ca.CAProductType;
import com.obteria.amw.ca.CASmartCard;
import com.obteria.amw.ca.CASmartCardEvent;
import com.obteria.amw.ca.CASmartCardEventType;
import com.obteria.amw.ca.CASmartCardListener;
import com.obteria.amw.ca.CASmartCardProductList;
import com.obteria.amw.ca.CASmartCardSector;
import com.obteria.amw.ca.CASmartCardSlot;
import com.obteria.amw.ca.ObteriaCloakedCAProduct;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TunableTvView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The suppression covers the non-default constructor; a fragment rebuilt through the no-argument
 * constructor has no DismissListener, so onDismiss then notifies nobody.
 */
@SuppressLint("ValidFragment")
public class ProductListDialog extends BaseDialogFragment implements
        CASmartCardListener {

    public static final String TAG = "com.zennetra.tv.dialog.h";

    private RecyclerView recyclerView;

    private TextView countText;

    private ProductAdapter adapter;

    private ViewGroup listContainer;

    private ViewGroup emptyContainer;

    private DismissListener dismissListener;

    /**
     * Gates the verbose logs in key handling, the product walk and the handler; the event log and
     * the product-count log are written regardless.
     */
    private boolean debugLogging = true;

    /**
     * Interface definition for a callback to be invoked when the dialog has
     * been dismissed.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Fraction of the TV view size used for the window in onStart; a 1920×1080 view gives a
     * 1632×918 dialog.
     */
    private final double sizeRatio = 0.85;

    protected final class KeyAwareDialog extends Dialog {

        // Position scrolled to by the last arrow key press.
        int focusIndex = 0;

        public KeyAwareDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (debugLogging) {
                Log.d("ProductListDialogFragment", "onKeyDown: Event key  : " + event.getKeyCode());
            }
            // Up scrolls to the row just above the first visible one, and down to the row just
            // below the last visible one; with rows 3 to 7 visible, up targets 2 and down targets
            // 8.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                focusIndex = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(--focusIndex);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                focusIndex = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();
                recyclerView.scrollToPosition(++focusIndex);
            }
            // The key still goes to Dialog after the scroll, and its return value decides whether
            // the event counts as handled.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getTitle() {
        return "CAService dialog";
    }

    /**
     * Construct the dialog fragment without a dismiss-listener.
     */
    public ProductListDialog() {
        super();
    }

    public ProductListDialog(final DismissListener dismissListener) {
        super();
        this.dismissListener = dismissListener;
    }

    /**
     * Maps a product source code to a label: 2 becomes "CCA", and every other value becomes "N/D".
     */
    private static String sourceName(int src) {
        switch (src) {
            case 2:
                return "CCA";
            default:
                return "N/D";
        }
    }

    /**
     * Adapter listing the smart card products.
     */
    static final class ProductAdapter extends
            RecyclerView.Adapter {

        static final class ProductItem {

            CAProduct product;
            String sectorId;

            private ProductItem(final CAProduct product,
                    final String sectorId) {
                super();
                this.product = product;
                this.sectorId = sectorId;
            }

            /**
             * Wraps each product in the same sector id string and keeps array order; an empty
             * array gives an empty list.
             */
            public static List<ProductItem> ofSector(final CAProduct[] products,
                    final String section) {
                List<ProductItem> data = new ArrayList<>();
                for (CAProduct product : products) {
                    data.add(new ProductItem(product, section));
                }
                return data;
            }
        }

        private LayoutInflater inflater;
        /**
         * Starts as an immutable empty list, so getItemCount is 0 before the first setItems.
         */
        private List<ProductItem> items = Collections.emptyList();

        /**
         * A view holder.
         */
        final class ProductViewHolder extends RecyclerView.ViewHolder {

            TextView sectorNumberView;

            TextView productIdView;

            TextView startDateView;

            TextView durationView;

            TextView entitledView;

            TextView productTypeView;

            TextView caSystemIdView;

            TextView sourceView;

            ProductViewHolder(final View view) {
                super(view);
                this.sectorNumberView = (TextView) view
                        .findViewById(R.id.product_sectornumber);
                this.productIdView = (TextView) view
                        .findViewById(R.id.product_id);

                this.startDateView = (TextView) view
                        .findViewById(R.id.product_startdate);
                this.durationView = (TextView) view
                        .findViewById(R.id.product_duration);
                this.entitledView = (TextView) view
                        .findViewById(R.id.product_entitled);
                this.productTypeView = (TextView) view
                        .findViewById(R.id.product_type);
                this.caSystemIdView = (TextView) view
                        .findViewById(R.id.ca_system_id);
                this.sourceView = (TextView) view.findViewById(R.id.product_source);
            }
        }

        ProductAdapter(final LayoutInflater inflater) {
            super();
            this.inflater = inflater;
        }

        /**
         * Keeps the caller's list reference as it is and redraws every row; the handler passes
         * either the built list or an empty one.
         */
        public void setItems(List<ProductItem> events) {
            this.items = events;
            notifyDataSetChanged();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(final ViewGroup parent,
                final int viewType) {
            return new ProductViewHolder(this.inflater.inflate(
                    R.layout.product_status_recycler_row, parent, false));
        }

        /**
         * Every product must be an ObteriaCloakedCAProduct, or the cast throws; a null product
         * leaves the row's text unchanged.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                final int position) {
            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            final ObteriaCloakedCAProduct ircp = (ObteriaCloakedCAProduct) items
                    .get(position).product;

            if (ircp != null) {
                final int duration = ircp.getDuration();
                final int id = ircp.getId();
                final Date stDate = ircp.getStartDate();
                // The start date is shown as year/month/day separated by slashes, formatted in the
                // default time zone.
                final String formattedDate = new SimpleDateFormat("yyyy/MM/dd")
                        .format(stDate);
                final boolean isEntitled = ircp.isEntitled();
                final int productType = ircp.getProductType();
                final int caSystemID = ircp.getCASystemId();
                // Upper-case hex with a 0x prefix and no zero padding, e.g. 1234 becomes 0x4D2 and
                // 0 becomes 0x0.
                final String hexCaSystemID = String.format("0x%01X",
                        caSystemID);
                final String source = sourceName(ircp.getSource());
                final String sectorNumber = items.get(position).sectorId;
                final String idStr = String.valueOf(id);
                final String durationStr = String.valueOf(duration);
                // Entitlement is shown as TRUE or FALSE.
                final String isEnableStr = String.valueOf(isEntitled)
                        .toUpperCase();
                // Only product types 1 and 2 get names; any other value keeps the unknown label.
                String productTypeStr = "UnKnown Product";
                if (productType == 1) {
                    productTypeStr = "Normal Product";
                } else if (productType == 2) {
                    productTypeStr = "Cloaked CA Product";
                }
                viewHolder.sectorNumberView.setText(sectorNumber);
                viewHolder.productIdView.setText(idStr);
                viewHolder.startDateView.setText(formattedDate);
                viewHolder.durationView.setText(durationStr);
                viewHolder.entitledView.setText(isEnableStr);
                viewHolder.productTypeView.setText(productTypeStr);
                viewHolder.caSystemIdView.setText(hexCaSystemID);
                viewHolder.sourceView.setText(source);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Builds one row per product across all slots and sectors, then posts the list to the handler
     * as message 1 even when it is empty. The view switching therefore happens on the main looper,
     * whichever thread calls this.
     */
    private void displayAvailableProducts() {
        List<ProductAdapter.ProductItem> data = new ArrayList<>();
        for (CASmartCardSlot slot : CAManager.getInstance().getSlots()) {
            final CASmartCard smartCard = slot.getSmartCard();
            // A slot without a card, or a card without a product list, adds no rows.
            if (smartCard == null) {
                continue;
            }
            final CASmartCardProductList productList = smartCard
                    .getProductList();
            if (productList == null) {
                continue;
            }

            final CASmartCardSector[] availableSector = productList
                    .getSectors();
            // The sector id becomes the sector column text on each of its rows; sector 3 shows
            // "3".
            for (int i = 0; i < availableSector.length; i++) {
                final int id = availableSector[i].getId();
                final CAProduct caProducts[] = availableSector[i].getProducts();
                if (caProducts != null) {
                    Log.d("ProductListDialogFragment",
                            "displayAvailableProducts: count of available products="
                                    + caProducts.length);
                } else {
                    // A sector without products adds no row.
                    continue;
                }
                data.addAll(ProductAdapter.ProductItem.ofSector(caProducts,
                        String.valueOf(id)));

                // Only OBTERIA_CA products are logged here; every product was already added to the
                // list above.
                for (int iCaProduct = 0; iCaProduct < caProducts.length; iCaProduct++) {

                    if (caProducts[iCaProduct].getType().equals(
                            CAProductType.OBTERIA_CA)) {
                        // The cast relies on OBTERIA_CA products being ObteriaCloakedCAProduct
                        // instances, the same assumption onBindViewHolder makes for every row.
                        ObteriaCloakedCAProduct prod = (ObteriaCloakedCAProduct) caProducts[iCaProduct];
                        final int duration = prod.getDuration();
                        final int cId = prod.getId();
                        final int cCASId = prod.getCASystemId();
                        final Date startDate = prod
                                .getStartDate();
                        final String formattedDate = new SimpleDateFormat("yyyy/MM/dd")
                                .format(startDate);
                        final boolean isEntitled = prod.isEntitled();
                        final int productType = prod.getProductType();
                        final String hexCaSystemID = String.format("0x%01X",
                                cCASId);
                        final String source = sourceName(prod.getSource());

                        if (debugLogging) {
                            Log.d("ProductListDialogFragment", "Products " + duration + "          :    " + cCASId);
                            Log.d("ProductListDialogFragment", "Sector Number :  " + id + " Product ID "
                                    + " : " + cId + " Start Date : " + formattedDate
                                    + "Duration : " + duration + " Entitled : "
                                    + isEntitled + "Product type :" + productType
                                    + "CASystem ID : " + hexCaSystemID
                                    + "Source : " + source);
                        }
                    }
                }
            }
        }
        // 1: product list update
        Message.obtain(handler, 1, data)
                .sendToTarget();
    }

    @Override
    public void onCASmartCardEvent(CASmartCardEvent event) {
        Log.i("ProductListDialogFragment", "onCASmartCardEvent =" + event);
        CASmartCardEventType eventType = event.getType();
        // Other event types are only logged; a product-list event rebuilds the whole list rather
        // than patching it.
        if (eventType.equals(CASmartCardEventType.SMARTCARD_PRODUCT_LIST_EVENT)) {
            displayAvailableProducts();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the fragment's theme so that KeyAwareDialog's arrow-key scrolling applies to
        // this dialog.
        Dialog dialog = new KeyAwareDialog(getActivity(), getTheme());
        // The window animation is set on the window attributes before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // With attachToRoot true and a non-null container, the layout is added to the container
        // and inflate returns the container.
        final View view = inflater.inflate(R.layout.product_status_dialog,
                container, true);
        this.recyclerView = (RecyclerView) view
                .findViewById(R.id.products_view_recycler);
        this.countText = (TextView) view
                .findViewById(R.id.product_count);
        this.getContext();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter reuses this inflater for its row layouts.
        this.adapter = new ProductAdapter(inflater);
        listContainer = (ViewGroup) view
                .findViewById(R.id.product_recycler_container);
        emptyContainer = (ViewGroup) view
                .findViewById(R.id.product_recycler_text_container);
        recyclerView.setAdapter(this.adapter);
        // Runs only after every view field and the adapter are set, because the handler that
        // receives the result touches them; the first load does not wait for a card event.
        displayAvailableProducts();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in onStart.
        CAManager.getInstance().removeCardListener(this);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the framework's own dismiss handling; the listener is null when the
        // no-argument constructor was used.
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // getDialog can be null, for example when the fragment is not shown as a dialog; sizing is
        // then skipped, but the listener is still registered.
        if (dialog != null) {
            Window w = dialog.getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            // Width and height are recomputed from TunableTvView at each start, so the size
            // follows that view's current dimensions.
            params.width = (int) (TunableTvView.getViewWidth() * this.sizeRatio);
            params.height = (int) (TunableTvView.getViewHeight() * this.sizeRatio);
            w.setAttributes(params);
        }
        // From here on, card events reach onCASmartCardEvent until onDestroy removes the listener.
        CAManager.getInstance().addCardListener(null, this);
    }

    /**
     * Bound to the main looper, so the view updates in both cases run on the UI thread, whichever
     * thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // product list update
                    if (debugLogging) {
                        Log.d("ProductListDialogFragment", "PRODUCT_LIST_UPDATE ");
                    }
                    @SuppressWarnings("unchecked")
                    List<ProductAdapter.ProductItem> data = (List<ProductAdapter.ProductItem>) msg.obj;
                    // An empty list queues message 0, which runs after this case finishes. The
                    // list is first shown with zero rows and a count of 0, and the empty-state
                    // container then replaces it.
                    if (data.size() == 0) {
                        sendEmptyMessage(0);
                    }
                    if (debugLogging) {
                        Log.d("ProductListDialogFragment", "Number of products to be displayed=" + data.size());
                    }
                    listContainer.setVisibility(android.view.View.VISIBLE);
                    listContainer.bringToFront();
                    emptyContainer.setVisibility(View.GONE);
                    adapter.setItems(data);
                    // The count label shows the adapter's row count, which is the number of
                    // products across all sectors.
                    countText.setText(String.valueOf(adapter.getItemCount()));
                    break;
                case 0: // product list empty
                    if (debugLogging) {
                        Log.d("ProductListDialogFragment", "PRODUCT_LIST_EMPTY");
                    }
                    // The adapter is emptied as well as hidden.
                    adapter.setItems(Collections.<ProductAdapter.ProductItem> emptyList());
                    listContainer.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

}
