/*
 * Deferred action that opens the schedule dialog for the captured program; ProgramBookPopup hands
 * it to the overlap dialog for later.
 */
package com.zennetra.tv.guide;

import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;

final class PendingScheduleRunnableA implements Runnable {
    final ProgramBookPopup popup;
    final Program program;

    PendingScheduleRunnableA(ProgramBookPopup programBookPopup, Program program) {
        this.popup = programBookPopup;
        this.program = program;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The activity is read from the popup at run time, not at construction.
        ProgramTitleFormatter.showScheduleDialog(this.popup.activity, this.program);
    }
}
