/*
 * Opens the CA dialog fragments on the CA data that Middleware.publish makes available, each shown
 * in a plain Robolectric activity. Setup publishes the middleware, initializes IMWManager, and
 * waits up to five seconds for CAManagerCallBack to hold a service. It then fetches CaMiddleware
 * by name so tests can start services and push ECM events. The tests check the loader CSSN format,
 * the service table's hex handle and type, monitor events appended live in the service detail, and
 * the product list adapter. That includes a sector with no products. tearDown releases IMWManager
 * so the next test initializes it again.
 */
package com.zennetra.tv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteria.amw.IMWManager;
import com.obteria.amw.IMWManagerListener;
import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CAProduct;
import com.obteria.amw.ca.CASmartCard;
import com.obteria.amw.ca.CASmartCardProductList;
import com.obteria.amw.ca.CASmartCardSector;
import com.obteria.amw.ca.ObteriaCloakedCAProduct;
import com.obteria.amw.ca.CAService;
import com.obteria.amw.ca.CASystem;
import com.obteria.amw.impl.CAManagerCallBack;
import com.zennetra.tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.middleware.Middleware;
import stubs.middleware.ca.CaMiddleware;

/** The CA screens of the CA side panel, each opened on the CA stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CaDialogsTest {
    /**
     * Both callbacks are empty; readiness is judged by polling CAManagerCallBack in setUp, not by
     * onIMWInitialized.
     */
    private static final IMWManagerListener LISTENER = new IMWManagerListener() {
        @Override
        public void onIMWInitialized(boolean isRestart) {
        }

        @Override
        public void onIMWStopped() {
        }
    };
    private CaMiddleware middleware;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Publishing must come before initialize so that IMWManager finds the middleware when it
        // starts.
        Middleware.publish(RuntimeEnvironment.getApplication());
        IMWManager.getInstance().initialize(RuntimeEnvironment.getApplication(), LISTENER);
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms until a service appears or 5000 ms pass; at the deadline the loop ends
        // without failing, so a missing service only shows up in a later assertion.
        while (CAManagerCallBack.getService() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        middleware = (CaMiddleware) Middleware.get(CaMiddleware.NAME);
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // host the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        IMWManager.getInstance().release();
    }

    /**
     * DialogFragment.show commits its transaction asynchronously; without the idle, onCreateView
     * would not have run and getView would return null.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loaderStatusShowsTheCssnUnsignedAndZeroPadded() {
        View view = show(new LoaderStatusDialog(null));

        // 0x1A2B3C4D is 439041101, which the format pads to ten digits as "0439041101".
        assertEquals(String.format("%010d", 0x1A2B3C4D), text(view, R.id.loader_cssn));
        assertEquals("N/A", text(view, R.id.firmware_version));
    }

    @Test
    public void serviceTableShowsEachServiceWithItsHexHandle() throws Exception {
        middleware.startService("dvb://1.2.4", 1, 2, 4, CAService.CAServiceMode.LIVE, new byte[] {2},
                CaMiddleware.OPERATOR_CA_SYSTEM_ID, new int[] {0x102});
        // Idling delivers the service start to the CA side before the dialog reads its services.
        shadowOf(Looper.getMainLooper()).idle();

        View view = show(new CAServiceDialog(null));
        // A second idle lets work that the dialog posts while showing fill the table before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is skipped, so the first service is read from the table's second row.
        View row = ((TableLayout) view.findViewById(R.id.service_table)).getChildAt(1);
        // The handle is shown as 0x followed by eight zero-padded hex digits, so handle 1 reads
        // "0x00000001".
        assertEquals("0x00000001", text(row, R.id.tr_handle));
        assertEquals("ECM service", text(row, R.id.tr_type));
    }

    @Test
    public void serviceDetailAppendsTheMonitoringEvents() throws Exception {
        middleware.startService("dvb://1.2.4", 1, 2, 4, CAService.CAServiceMode.LIVE, new byte[] {2},
                CaMiddleware.OPERATOR_CA_SYSTEM_ID, new int[] {0x102});
        shadowOf(Looper.getMainLooper()).idle();
        ServiceDetailDialog dialog = new ServiceDetailDialog();
        Bundle args = new Bundle();
        // The detail dialog gets its service as a Parcelable under "SERVICE_KEY", taken as the
        // first service of the OBTERIA system's library.
        args.putParcelable("SERVICE_KEY",
                CAManager.getInstance().getCASystem(CASystem.OBTERIA).getLibrary().getServices()[0]);
        dialog.setArguments(args);
        View view = show(dialog);

        // The ECM event goes to the first cloaked service, and the idle delivers it to the open
        // dialog.
        middleware.processEcm(middleware.getCloakedServices().get(0), "ECM 0x102 ok");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0x00000001", text(view, R.id.service_handle));
        assertTrue(text(view, R.id.monitor_info).contains("ECM 0x102 ok"));

        // an event that arrives while the dialog closes is dropped with the dialog
        dialog.dismiss();
        // Idling after dismiss runs both the fragment removal and the late event, so an exception
        // thrown while updating a detached view would fail the test here.
        middleware.processEcm(middleware.getCloakedServices().get(0), "ECM 0x102 late");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void productListShowsTheCardsProducts() {
        View view = show(new ProductListDialog());

        RecyclerView list = view.findViewById(R.id.products_view_recycler);
        assertNotNull(list.getAdapter());
        // The card's default product list yields two adapter items.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.product_recycler_container).getVisibility());
    }

    @Test
    public void sectorWithoutProductsAddsNoRow() {
        CASmartCard card = CAManager.getInstance().getSlots()[0].getSmartCard();
        CAProduct[] products = card.getProductList().getSectors()[0].getProducts();
        // Replaces slot 0's card list with sector 7, which holds null products, and sector 8,
        // which holds the first original product; the cast requires that product to be an
        // ObteriaCloakedCAProduct.
        card.setProductList(new CASmartCardProductList(new CASmartCardSector[] {
                new CASmartCardSector(7, null),
                new CASmartCardSector(8, new ObteriaCloakedCAProduct[] {(ObteriaCloakedCAProduct) products[0]})}));

        View view = show(new ProductListDialog());

        RecyclerView list = view.findViewById(R.id.products_view_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The only row belongs to sector 8, which shows that the null-product sector 7 produced no
        // row.
        assertEquals("8", text(list.getChildAt(0), R.id.product_sectornumber));
    }
}
