/*
 * Deferred action that opens the schedule dialog for the captured program; ProgramBookPopup passes
 * it when an existing schedule is not recurring.
 */
package com.zennetra.tv.guide;

import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;

final class PendingScheduleRunnableB implements Runnable {
    final ProgramBookPopup popup;
    final Program program;

    PendingScheduleRunnableB(ProgramBookPopup programBookPopup, Program program) {
        this.popup = programBookPopup;
        this.program = program;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reads the popup's activity when run, so it uses whatever activity the popup holds then.
        ProgramTitleFormatter.showScheduleDialog(this.popup.activity, this.program);
    }
}
