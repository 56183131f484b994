package com.zennetra.tv.obteria.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obteria.amw.ca.ObteriaMessagePriority;
import com.obteria.amw.ca.ObteriaMessageType;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.dialog.ProductListDialog;
import com.zennetra.tv.obteria.dialogs.MailboxDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.Middleware;
import stubs.middleware.ca.CaMiddleware;
import stubs.middleware.ca.CaRequests;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class CaSideFragmentTest {

    @Test
    public void caStatusShowsTheLibraryAndTheMailboxMarksAMessageRead() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        MainActivity activity = (MainActivity) device.start();
        device.waitFor(500);
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);
        ca.receiveMessage("Your subscription renews on Monday", ObteriaMessageType.MAIL, ObteriaMessagePriority.NORMAL);
        device.waitFor(200);
        // An unread mail message makes the mail icon visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mail_icon).getVisibility());

        activity.overlayManager.showSidePanel(new CaSideFragment());
        device.waitFor(300);
        // The panel shown is read back from the overlay manager, not taken from the instance
        // passed in.
        CaSideFragment side = (CaSideFragment) activity.overlayManager.itemHolder.getCurrentPanel();
        ((MenuItem) side.getItems().get(0)).onSelected();
        device.waitFor(300);
        // Item 0 of the CA menu opened the status panel, which is now the current one.
        CaStatusSideFragment status = (CaStatusSideFragment) activity.overlayManager.itemHolder.getCurrentPanel();
        // Status item 0 must have been filled from the library, not left at "Undefined".
        assertNotEquals("Undefined", ((MenuItem) status.getItems().get(0)).description);
        assertEquals("0x5c1d\n", ((MenuItem) status.getItems().get(9)).description);
        // Upper-casing makes the prefix check independent of letter case.
        assertTrue(((MenuItem) status.getItems().get(13)).description,
                ((MenuItem) status.getItems().get(13)).description.toUpperCase().startsWith("[01020304]"));

        ((MenuItem) side.getItems().get(4)).onSelected();
        device.waitFor(300);
        // Item 4 opened the mailbox, which is found by its tag.
        MailboxDialog mailbox = (MailboxDialog) activity.getFragmentManager().findFragmentByTag(MailboxDialog.CLASS_NAME);
        TextView title = mailbox.getView().findViewById(R.id.message_view_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("(1 UNREAD)"));
        TableLayout rows = mailbox.getView().findViewById(R.id.messages_table);
        // Clicking the first message row marks it read. The title count drops, and with no unread
        // mail left the icon is hidden.
        rows.getChildAt(0).performClick();
        device.waitFor(200);
        assertTrue(title.getText().toString(), title.getText().toString().contains("(0 UNREAD)"));
        assertEquals(View.GONE, activity.findViewById(R.id.mail_icon).getVisibility());
    }

    @Test
    public void productListFollowsAnEntitlementAndTheCardTakenOut() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        MainActivity activity = (MainActivity) device.start();
        device.waitFor(500);
        activity.overlayManager.showSidePanel(new CaSideFragment());
        device.waitFor(300);
        MenuItem productStatus = (MenuItem) ((CaSideFragment) activity.overlayManager.itemHolder.getCurrentPanel())
                .getItems().get(2);
        productStatus.onSelected();
        device.waitFor(300);
        // The count view is kept, so the same open dialog is seen to change.
        TextView count = activity.getFragmentManager().findFragmentByTag(ProductListDialog.TAG).getView()
                .findViewById(R.id.product_count);
        assertEquals("2", count.getText().toString());

        // An entitlement broadcast for product 103 raises the count on the open dialog from 2 to
        // 3.
        device.broadcast(CaRequests.ACTION + ",event=entitle,product=int:103");
        device.waitFor(300);
        assertEquals("3", count.getText().toString());

        device.broadcast(CaRequests.ACTION + ",event=card,inserted=boolean:false");
        // BACK closes the dialog, and it is opened again to read the count after the card was
        // taken out.
        device.pressKey(android.view.KeyEvent.KEYCODE_BACK);
        productStatus.onSelected();
        device.waitFor(300);
        // The reopened dialog has a new view, so the count view is looked up again.
        count = activity.getFragmentManager().findFragmentByTag(ProductListDialog.TAG).getView()
                .findViewById(R.id.product_count);
        assertEquals("0", count.getText().toString());
    }
}
