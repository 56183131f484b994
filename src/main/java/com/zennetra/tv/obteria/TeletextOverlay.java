/*
 * Routes remote keys to full-page teletext: dispatchKeyEvent opens and closes it, passes digits
 * and deletions to the number view, and passes arrows and colour keys to TeletextManager. The open
 * flag is checked by the key, page-number and describe paths; while it is false, typed page
 * numbers are ignored and page events no longer change the view's description.
 */
package com.zennetra.tv.obteria;

import android.view.KeyEvent;
import android.view.View;

import com.obteria.amw.IMWManager;
import com.obteria.amw.teletext.TeletextListener;
import com.obteria.amw.teletext.TeletextManager;
import com.zennetra.tv.R;

/**
 * Full-page teletext over live TV. The teletext key opens it: the middleware's full-page teletext is turned on
 * (TeletextManager) and draws the pages, FullpageTeletextView holds their place and tells the page shown, and
 * TeletextPageNumberView collects the number typed, whose page is then asked for. BACK closes it.
 */
public final class TeletextOverlay implements TeletextListener, TeletextPageNumberView.PageNumberListener {
    private final FullpageTeletextView pageView;
    private final TeletextPageNumberView numberView;
    /**
     * True between open and close; both return early when the flag already has the wanted value,
     * so their steps run once per change.
     */
    private boolean open;

    public TeletextOverlay(FullpageTeletextView pageView, TeletextPageNumberView numberView) {
        this.pageView = pageView;
        this.numberView = numberView;
        numberView.setListener(this);
    }

    /** Takes the teletext key always, and while open the digits, arrows, colour keys and BACK. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // While closed, every key except the teletext key is passed on untouched.
        if (code != KeyEvent.KEYCODE_TV_TELETEXT && !open) {
            return false;
        }
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        // Keys act at ACTION_DOWN or ACTION_UP, but both events are consumed, so the other half
        // never reaches other handlers; a digit key maps to its value, e.g. KEYCODE_7 minus
        // KEYCODE_0 gives 7.
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            if (down) {
                numberView.addDigit(code - KeyEvent.KEYCODE_0);
            }
            return true;
        }
        switch (code) {
            case KeyEvent.KEYCODE_TV_TELETEXT:
                // Toggling only on key up means one press opens or closes once.
                if (up && !open) {
                    open();
                } else if (up) {
                    close();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (up) {
                    close();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (down) {
                    numberView.deleteLastDigit();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PROG_RED:
            case KeyEvent.KEYCODE_PROG_GREEN:
            case KeyEvent.KEYCODE_PROG_YELLOW:
            case KeyEvent.KEYCODE_PROG_BLUE:
                if (down) {
                    pressKey(code);
                }
                return true;
            // Other keys pass through even while teletext is open.
            default:
                return false;
        }
    }

    private static void pressKey(int code) {
        TeletextManager manager = TeletextManager.getInstance();
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                manager.goNextSubpage();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                manager.goPreviousSubpage();
                break;
            case KeyEvent.KEYCODE_PROG_RED:
                manager.onRedKeyPressed();
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:
                manager.onGreenKeyPressed();
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                manager.onYellowKeyPressed();
                break;
            // Only the blue key reaches this branch, since dispatchKeyEvent calls pressKey for
            // just the six codes above.
            default:
                manager.onBlueKeyPressed();
                break;
        }
    }

    /** Turns full-page teletext on; not before the middleware is ready. */
    public void open() {
        // Before the middleware is initialized, open does nothing and the flag stays false, so a
        // later teletext key tries again.
        if (open || !IMWManager.getInstance().isInitialized()) {
            return;
        }
        open = true;
        pageView.resetBitmap();
        // Clears the description of a page from an earlier session until a new page event sets it.
        pageView.setContentDescription(null);
        pageView.setVisibility(View.VISIBLE);
        TeletextManager manager = TeletextManager.getInstance();
        // The listener is set before enabling, so events from the newly enabled teletext reach
        // describe.
        manager.setTeletextListener(this);
        manager.enableFullPageTeletext();
    }

    public void close() {
        if (!open) {
            return;
        }
        // The listener stays set; page events arriving after this are dropped by the open check in
        // describe.
        open = false;
        pageView.setVisibility(View.GONE);
        TeletextManager.getInstance().disableFullPageTeletext();
    }

    // A typed page number comes on the main thread; teletext events come on the middleware's threads.

    @Override
    public void onPageEntered(int page) {
        // Teletext pages are numbered from 100.
        if (open && page >= 100) {
            TeletextManager.getInstance().selectFullPageTeletextPage(page);
        }
    }

    @Override
    public void onPageAndSubPageEntered(int page, int subPage) {
        // Same rule as onPageEntered with a subpage, e.g. page 150 and subpage 2 select that
        // subpage of 150.
        if (open && page >= 100) {
            TeletextManager.getInstance().selectFullPageTeletextPageAndSubpage(page, subPage);
        }
    }

    /**
     * Availability and hold changes don't change the overlay.
     */
    @Override
    public void onTeletextAvailabilityChanged(boolean available) {
    }

    @Override
    public void onTeletextHoldChanged(boolean enabled) {
    }

    @Override
    public void onTeletextNewPageDisplayed(int pageNumber, int subpageNumber) {
        describe(R.string.teletext_page_shown, pageNumber, subpageNumber);
    }

    @Override
    public void onTeletextPageNotBroadcasted(int pageNumber, int subpageNumber) {
        describe(R.string.teletext_page_not_broadcast, pageNumber, subpageNumber);
    }

    @Override
    public void onTeletextSearchingPage(int pageNumber, int subpageNumber) {
        describe(R.string.teletext_page_searching, pageNumber, subpageNumber);
    }

    private void describe(int text, int page, int subpage) {
        // Posting moves the update onto the view's thread; open is checked when the runnable runs,
        // because close may come between the event and then.
        pageView.post(() -> {
            if (open) {
                pageView.setContentDescription(pageView.getContext().getString(text, page, subpage));
            }
        });
    }
}
