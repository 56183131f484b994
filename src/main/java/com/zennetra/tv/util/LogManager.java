/*
 * Keeps one process-wide log manager that creates a log directory under a caller-given path and
 * records the current process id. Its inner LogcatReader thread runs logcat with timestamps and
 * appends each non-empty output line to a file named after the time the reader was created.
 * Clearing running stops the thread after the next line arrives, and the thread then destroys the
 * logcat process and closes both streams.
 */
package com.zennetra.tv.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogManager {

    private static LogManager instance = null;

    public String logDir;

    public int pid;

    public LogcatReader logcatReader = null;

    public boolean enabled = false;

    public final class LogcatReader extends Thread {

        private String fileName;
        String command = null;
        private BufferedReader reader = null;
        public volatile boolean running = true;
        private Process process;
        private FileOutputStream output = null;

        /**
         * If the file cannot be opened, output stays null, and run still reads logcat but discards
         * every line.
         */
        public LogcatReader(String name, String dir) {
            fileName = name;
            try {
                output = new FileOutputStream(new File(dir, new SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
                        .format(new Date(System.currentTimeMillis())) + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            command  = "logcat -v time";
        }

        @Override
        public final void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024*1024);
                String line = null;
                // readLine blocks, so a cleared running flag takes effect only once logcat emits
                // another line or ends; the inner check keeps a line read after the flag was
                // cleared from being written.
                while(running && ((line = reader.readLine()) != null)) {
                    if(!running) {
                        break;
                    }
                    if(line.length() == 0) {
                        continue;
                    }
                    if(output != null) {
                        output.write((line + "\n").getBytes());
                    }
               }
            } catch(IOException e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }

    private LogManager(String path) {
        // mkdirs also creates missing parent directories.
        logDir = path +  File.separator + "skyworthLog" + File.separator;
        File file = new File(logDir);
        if(!file.exists()) {
            file.mkdirs();
        }
        pid = android.os.Process.myPid();
    }

    /**
     * The directory of the first call is kept; later calls return the same instance whatever dir
     * they pass.
     */
    public static LogManager getInstance(String dir) {
        if(instance == null) {
            instance = new LogManager(dir);
        }
        return instance;
    }
}
