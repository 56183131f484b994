/*
 * Stand-in for the device's log buffer, which its logcat program reads: the app's log lines (as Robolectric's ShadowLog
 * collects them) are appended, in logcat's "-v time" format, to the file that the environment variable DEVICE_LOGCAT
 * names, while the app runs. stubs/bin/logcat, first on the start command's PATH, prints that file.
 */
package stubs.device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

final class LogBuffer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.SSS");
    private static Thread writer;

    private LogBuffer() { }

    /** Starts copying the log into the file of DEVICE_LOGCAT, when it names one. */
    static synchronized void publish() {
        String path = System.getenv("DEVICE_LOGCAT");
        ShadowLog.setTimeSupplier(() -> LocalDateTime.now().format(TIME));
        if (writer != null || path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        writer = new Thread(() -> copy(file), "device log buffer");
        writer.setDaemon(true);
        writer.start();
    }

    private static void copy(File file) {
        int pid = android.os.Process.myPid();
        try (PrintStream out = new PrintStream(new FileOutputStream(file), true)) {
            int copied = 0;
            while (!Thread.currentThread().isInterrupted()) {
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                // the log is cleared between tests
                for (ShadowLog.LogItem item : logs.subList(copied > logs.size() ? 0 : copied, logs.size())) {
                    String prefix = (item.timeString != null ? item.timeString : LocalDateTime.now().format(TIME))
                            + " " + "??VDIWEA".charAt(Math.min(item.type, 7)) + "/" + item.tag
                            + String.format("(%5d): ", pid);
                    for (String line : text(item).split("\n")) {
                        out.println(prefix + line);
                    }
                }
                copied = logs.size();
                Thread.sleep(100);
            }
        } catch (IOException e) {
            System.err.println("device log buffer: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String text(ShadowLog.LogItem item) {
        if (item.throwable == null) {
            return String.valueOf(item.msg);
        }
        StringWriter trace = new StringWriter();
        item.throwable.printStackTrace(new PrintWriter(trace));
        return item.msg + "\n" + trace;
    }
}
