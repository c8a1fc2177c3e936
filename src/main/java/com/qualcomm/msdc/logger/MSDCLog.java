/*
 * Routes log messages to Android logcat and to an appended log file, and keeps a separate
 * in-memory event log. A static initializer reads an optional properties file once to override the
 * file path and the enable flags, then opens the file writer. Each i, e, v or d call captures the
 * caller's stack frame. writeLog then builds a console text of method, line and message, prefixes
 * time, level and class for the file, and hands the results to writeLogFile and logConsole. File
 * output is buffered and flushed every 65,536 bytes or on closeLogFile, both synchronized on the
 * class.
 */
package com.qualcomm.msdc.logger;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

public class MSDCLog {

    private static final String TAG = "MSDC_API";
    /**
     * Checked by i, e, v and d before the stack is read; writeLog also requires isLogEnabled, so
     * both must be true for any output, while stackTrace checks only isLogEnabled.
     */
    public static boolean sEnableLogging = true;

    public static boolean isToastEnabled = false;
    public static boolean isConsoleLogEnabled = true;

    /**
     * Loaded from ENABLE_EVENT_LOG, but writeEventLog appends whatever its value.
     */
    public static boolean isEventLogEnabled = true;
    /**
     * Frame 3 of the current thread's stack is taken as the code that called i, e, v or d; putting
     * another method between those and getStackTrace would shift the wanted frame.
     */
    private static final int STACK_TRACE_ELE_INDEX = 3;

    private static final String LOGGER_ERROR_TAG = "LOGGER";

    private static String INFO_SEPARATOR = ": ";

    private static final int CHECK_BUFFER_SIZE = 65536;

    private static String logFileName = "/sdcard/msdc_api/msdc_api.log";

    private static final String PROP_FILE_PATH = "/sdcard/msdc_api/msdc_api_log.properties";

    /**
     * Master switch, set false after a properties read error, which blocks writeLog, the file
     * writer and stackTrace.
     */
    private static boolean isLogEnabled = true;

    /**
     * Off by default and turned on only by ENABLE_FILE_LOGGING; createLogFile still opens the
     * writer whenever isLogEnabled is true.
     */
    private static boolean isFileLogEnabled = false;

    private static BufferedWriter sOut;

    /**
     * Bytes written since the last flush from writeLogFile; the newline after each message is not
     * counted.
     */
    private static int sOutSize = 0;

    private static Properties props;

    private static StringBuilder eventLogBuffer;

    /**
     * Labels are padded with trailing spaces, and toString supplies that padded text when
     * prependTimeAndClass appends a Level.
     */
    public enum Level {
        ERROR("ERROR  "),
        VERBOSE("VERBOSE"),
        INFO("INFO   "),
        DEBUG("DEBUG ");

        private String logLevel;

        Level(String logLevel) {
            this.logLevel = logLevel;
        }

        @Override
        public String toString() {
            return logLevel;
        }
    }

    static {
        // Runs once when the class is first used, so the properties file is read a single time and
        // later edits to it are not seen.
        loadPropertiesFile();
    }

    private MSDCLog() {

    }

    /**
     * Info logger
     */
    public static void i(String msg) {

        if (sEnableLogging) {

            // Index 3 is the caller's frame only when this lookup runs directly inside the level
            // method, which is why each of the four level methods repeats it.
            StackTraceElement sTraceElement = Thread.currentThread()
                    .getStackTrace()[STACK_TRACE_ELE_INDEX];
            writeLog(Level.INFO, msg, sTraceElement);
        }
    }

    /**
     * Error Logger
     */

    public static void e(String msg) {

        if (sEnableLogging) {
            StackTraceElement sTraceElement = Thread.currentThread()
                    .getStackTrace()[STACK_TRACE_ELE_INDEX];
            writeLog(Level.ERROR, msg, sTraceElement);
        }

    }

    /**
     * Verbose Logger
     */

    public static void v(String msg) {

        if (sEnableLogging) {
            StackTraceElement sTraceElement = Thread.currentThread()
                    .getStackTrace()[STACK_TRACE_ELE_INDEX];
            writeLog(Level.VERBOSE, msg, sTraceElement);
        }

    }

    /**
     * Debug Logger
     */
    public static void d(String msg) {

        if (sEnableLogging) {
            StackTraceElement sTraceElement = Thread.currentThread()
                    .getStackTrace()[STACK_TRACE_ELE_INDEX];
            writeLog(Level.DEBUG, msg, sTraceElement);
        }

    }

    /**
     * Log StackTrace
     */
    public static void stackTrace(Throwable tr) {

        // Goes straight to logcat with a timestamp, bypassing sEnableLogging, the file and the
        // console flag.
        if (isLogEnabled) {

            String sTrace = getCurrentDateTime() + INFO_SEPARATOR
                    + Log.getStackTraceString(tr);
            Log.e("MSDCLog", sTrace);
        }

    }

    /**
     * Get property value given its key
     */

    private static String getProperties(String propKey) {

        // Returns null when no properties were loaded or the key is absent, which the loader
        // treats as keep the default.
        if (props != null) {
            return props.getProperty(propKey);
        }
        return null;
    }

    public static synchronized void closeLogFile() {

        // Flushes before closing so buffered lines reach the file, and clears sOut so the next
        // file write reopens it in append mode through createLogFile.
        try {
            if (isLogEnabled) {
                if (sOut != null) {
                    flushLogFile();
                    sOut.close();
                }
                sOut = null;
            }
        } catch (Exception e) {
            stackTrace(e);
        }
    }

    public static void writeEventLog(String msg) {

        // Created on first use, so getEventLogBuffer returns null until a message has been
        // written; each entry is timestamp, space, message and the system line separator.
        if (eventLogBuffer == null) {
            eventLogBuffer = new StringBuilder();
        }
        eventLogBuffer.append(getCurrentDateTime() + " ");
        eventLogBuffer.append(msg);
        eventLogBuffer.append(System.getProperty("line.separator"));
    }

    public static StringBuilder getEventLogBuffer() {
        return eventLogBuffer;
    }

    /**
     * Load the property file and initialize the values
     */
    private static void loadPropertiesFile() {

        // A fresh Properties object is assigned before the file is opened, so getProperties sees
        // an empty set rather than null if the read fails.
        props = new Properties();
        try {
            FileInputStream propsIn = new FileInputStream(PROP_FILE_PATH);
            props.load(propsIn);
            propsIn.close();
            String propLogFileName = getProperties("LOG_FILE_NAME");
            String propIsLogEnabled = getProperties("LOG");
            String propIsConsoleLogEnabled = getProperties("ENABLE_CONSOLE_LOGGING");
            String propIsFileLogEnabled = getProperties("ENABLE_FILE_LOGGING");
            String propIsToastEnabled = getProperties("ENABLE_TOAST");
            String propIsEventLoggingEnabled = getProperties("ENABLE_EVENT_LOG");

            if (propLogFileName != null) {
                logFileName = propLogFileName;
            }

            if (propIsLogEnabled != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // such as "yes" or "1", gives false.
                isLogEnabled = Boolean.valueOf(propIsLogEnabled);
            }

            if (propIsConsoleLogEnabled != null) {
                isConsoleLogEnabled = Boolean
                        .valueOf(propIsConsoleLogEnabled);
            }

            if (propIsFileLogEnabled != null) {
                isFileLogEnabled = Boolean.valueOf(propIsFileLogEnabled);
            }

            if (propIsToastEnabled != null) {
                isToastEnabled = Boolean.valueOf(propIsToastEnabled);
            }

            if (propIsEventLoggingEnabled != null) {
                isEventLogEnabled = Boolean.valueOf(propIsEventLoggingEnabled);
            }

            Log.e("PROPERTIES", "logFileName" + logFileName + " isLogEnabled "
                    + isLogEnabled + "  isConEnabled " + isConsoleLogEnabled
                    + " isFLogE " + isFileLogEnabled);

        } catch (FileNotFoundException fNEx) {
            // A missing file keeps the defaults; any other read error turns off all logging
            // through isLogEnabled.
            Log.e(LOGGER_ERROR_TAG,
                    "Logger properties file not found.. continuing with defaults");
        } catch (IOException e) {
            Log.e(LOGGER_ERROR_TAG,
                    "Can not read/write logger. Disabling logger");
            isLogEnabled = false;
        }

        // Reached after both success and failure, but createLogFile does nothing once isLogEnabled
        // is false.
        createLogFile();

    }

    /**
     * Create new log file.
     */
    private static void createLogFile() {

        if (isLogEnabled) {
            try {
                // The second FileWriter argument appends to an existing log instead of truncating
                // it.
                sOut = new BufferedWriter(new FileWriter(logFileName, true));
                Log.e(LOGGER_ERROR_TAG, "logfile created");
            } catch (FileNotFoundException fex) {
                // An open failure reported as FileNotFoundException disables file logging; other
                // failures leave isFileLogEnabled as it was and sOut null.
                isFileLogEnabled = false;
                Log.e(LOGGER_ERROR_TAG, "logfile created FileNotFoundException");
            } catch (Exception e) {
                stackTrace(e);
                Log.e(LOGGER_ERROR_TAG, "logfile created " + e.getMessage());
            }
        }
    }

    /**
     * Method to write the log into the file and the console.
     */
    private static void writeLog(Level logLevel, String msg,
                                 StackTraceElement sTraceElement) {

        if (isLogEnabled) {
            // The console gets method, line and message, and the file line adds time, level and
            // class in front; for example, console text startStreamingService: <line>: text
            // becomes <time>: INFO   : MSDCStreamingController: startStreamingService: <line>:
            // text.
            String consoleMsg = updateLogMsg(msg, sTraceElement);
            String fileLogMsg = prependTimeAndClass(logLevel, consoleMsg,
                    sTraceElement);
            writeLogFile(fileLogMsg);
            logConsole(logLevel, consoleMsg, sTraceElement);
        }
    }

    /**
     * Method to write the log into the console.
     */
    private static void logConsole(Level logLevel, String msg,
                                   StackTraceElement sTraceElement) {

        if (isConsoleLogEnabled) {
            // The logcat tag is MSDC_API_ plus the simple class name, as in
            // MSDC_API_MSDCStreamingController; ERROR and any unmatched level go to Log.e.
            String currentClassName = getClassName(sTraceElement);

            switch (logLevel) {
                case INFO:
                    Log.i(TAG + "_" + currentClassName, msg);
                    break;
                case VERBOSE:
                    Log.v(TAG + "_" + currentClassName, msg);
                    break;
                case DEBUG:
                    Log.d(TAG + "_" + currentClassName, msg);
                    break;
                case ERROR:
                default:
                    Log.e(TAG + "_" + currentClassName, msg);
                    break;
            }
        }
    }

    /**
     * Method to write the log into the file.
     */
    private static synchronized void writeLogFile(String msg) {

        try {
            if (isFileLogEnabled) {
                // Reopens the writer after closeLogFile; any exception here or while writing is
                // caught and reported through stackTrace, so a log call does not throw.
                if (sOut == null) {
                    createLogFile();
                }
                sOut.write(msg);
                sOut.newLine();
                sOutSize = sOutSize + msg.getBytes().length;
                // For example, 65,000 buffered bytes plus a 600-byte message reach 65,600, which
                // is at least 65,536, so the writer is flushed and the count restarts at 0.
                if (sOutSize >= CHECK_BUFFER_SIZE) {
                    flushLogFile();
                    sOutSize = 0;
                }
            }
        } catch (Exception e) {
            stackTrace(e);
        }
    }

    private static void flushLogFile() {
        try {
            if (isLogEnabled && isFileLogEnabled) {
                if (sOut != null) {
                    sOut.flush();
                }
            }
        } catch (IOException e) {
            stackTrace(e);
        }
    }

    /**
     * Method to return the date and time. Format [MM/dd/yyyy] h:mm:ssaa
     */
    private static String getCurrentDateTime() {

        // Two-digit month and day and a four-digit year in brackets, then the 12-hour hour,
        // minutes, seconds and the AM/PM marker with no space before it.
        CharSequence currentDateChar = DateFormat.format("[MM/dd/yyyy] h:mm:ssaa", Calendar.getInstance());
        return currentDateChar.toString();
    }

    /**
     * Method to return the modified log message
     */
    private static String updateLogMsg(String msg, StackTraceElement sTraceElement) {

        // Builds method name, separator, source line number, separator and message; getLineNumber
        // can be negative when the frame has no line information.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(sTraceElement.getMethodName());
        sBuilder.append(INFO_SEPARATOR);
        sBuilder.append(sTraceElement.getLineNumber());
        sBuilder.append(INFO_SEPARATOR);
        sBuilder.append(msg);

        return sBuilder.toString();

    }

    /**
     * Method to return the appended log
     * message. Prepends the current date and
     * time, log level and class name with log message.
     */
    private static String prependTimeAndClass(Level logLevel, String msg,
                                              StackTraceElement sTraceElement) {

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getCurrentDateTime());
        sBuilder.append(INFO_SEPARATOR);
        sBuilder.append(logLevel);
        sBuilder.append(INFO_SEPARATOR);
        sBuilder.append(getClassName(sTraceElement));
        sBuilder.append(INFO_SEPARATOR);
        sBuilder.append(msg);

        return sBuilder.toString();

    }

    /**
     * Returns the class name from the passed stack trace element.
     *
     * @param sTraceElement stack trace element
     * @return class name from the stack trace element
     */
    public static String getClassName(StackTraceElement sTraceElement) {
        // Keeps the text after the last dot, so
        // com.qualcomm.msdc.controller.MSDCStreamingController gives MSDCStreamingController; a
        // name with no dot makes firstChar 0, so null is returned.
        String FQClassName = sTraceElement.getClassName();
        int firstChar;
        String className = null;
        firstChar = FQClassName.lastIndexOf('.') + 1;
        if (firstChar > 0) {
            className = FQClassName.substring(firstChar);
        }

        return className;
    }
}
