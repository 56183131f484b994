/*
 * Checks that the task queue controller shows one dialog at a time. A second PIN dialog asked for
 * while the first is open is held as a pending task. It becomes the current dialog, and is added,
 * only after the first is dismissed and the looper has run.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennetra.tv.common.TaskQueueController;
import com.zennetra.tv.dialog.PinDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
    @Test
    public void aDialogAskedForWhileAnotherIsOpenWaitsForItsEnd() {
        PanelTestHost host = new PanelTestHost();
        TaskQueueController queue = host.activity.taskQueueController;
        PinDialogFragment first = PinDialogFragment.create(2);
        PinDialogFragment second = PinDialogFragment.create(2);
        host.activity.overlayManager.showDialog("first", first, false);
        host.activity.overlayManager.showDialog("second", second, false);
        // Idling first lets any work that showDialog queued on the main looper finish before the
        // queue is inspected.
        host.idle();
        assertSame(first, queue.currentDialog);
        assertEquals(1, queue.pendingTasks.size());

        // Dismissing the first dialog releases the pending one; after idling, the pending list is
        // empty.
        first.dismiss();
        host.idle();
        assertSame(second, queue.currentDialog);
        assertTrue(queue.pendingTasks.isEmpty());
        assertTrue(second.isAdded());
    }
}
