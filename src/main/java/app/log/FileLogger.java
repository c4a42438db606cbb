/*
 * Keeps an app-private text log in one file: write appends one timestamped line per call, read
 * returns the whole file trimmed, and readTail returns its last lines. The constructor reads the
 * file once and, past twice maxLength line breaks, rewrites it with only the last maxLength lines,
 * so trimming happens when a logger is created, never on write. A missing file reads as empty;
 * write and trim failures are swallowed.
 */
package app.log;

import android.content.Context;

import common.AppComponent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class FileLogger implements Logger {
    public final Context context;
    public final int maxLength = 200;
    public final String fileName = "logger.txt";
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);


    public FileLogger(Context context) {
        this.context = context;

        String content = read();
        // Number of line breaks in the log; -1 when the log is empty.
        int lineBreaks = -1;
        if (!content.isEmpty()) {
            int index = content.indexOf("\n", 0);
            // Starts at one for the break found above and counts each later one; for "a\nb\nc"
            // this gives 2. Because read trims, trailing breaks are not counted.
            if (content.contains("\n")) {
                lineBreaks = 1;
                while ((index = content.indexOf("\n", index + 1)) != -1) {
                    lineBreaks++;
                }
            } else {
                lineBreaks = 0;
            }
        }
        // Once the log holds more than twice the limit, keep only its last lines.
        if (lineBreaks > maxLength * 2) {
            try {
                String truncated = readTail(maxLength);
                // Rewrites the whole file with the kept tail, which ends in a newline so the next
                // append starts on a fresh line.
                try (FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                stream.write(truncated.getBytes(Charsets.UTF_8));
                stream.flush();
                stream.close();
                }
            } catch (IOException ex) {
                // Trimming is best effort.
            }
        }
    }


    @Override
    public final String read() {
        String content;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, Charsets.UTF_8), 8192);

            try {
                content = TextStreamsKt.readText(reader);
            } catch (Throwable ex) {
                CloseableKt.closeFinally(reader, ex);
                throw ex;
            }
            CloseableKt.closeFinally(reader, null);
            fis.close();
        } catch (FileNotFoundException ex) {
            content = "";
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }

        // Trimming drops the final newline that write adds, so splitting yields no empty last
        // entry.
        return content.trim();
    }


    @Override
    public final String readTail(int lines) {
        String content = read();

        // Lines of the log, without trailing empty ones.
        String[] arr = content.split("\n");
        List < String > asList = Arrays.asList(Arrays.copyOf(arr, arr.length));
        // With no more lines than requested, the trimmed content is returned unchanged, without a
        // trailing newline.
        if (asList.size() <= lines) return content;

        // For example, five lines with lines = 2 keeps lines four and five, each followed by a
        // newline.
        asList = asList.subList(asList.size() - lines, asList.size());
        StringBuilder res = new StringBuilder();
        for (String s : asList) {
            res.append(s).append("\n");
        }

        return res.toString();
    }


    @Override
    public final void write(String message) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(cal.getTimeInMillis());
        try {
            String formattedDate = dateFormat.format(date);
            // Milliseconds are appended unpadded after a colon, so 7 ms shows as ":7".
            String logLine = formattedDate + ":" + cal.get(Calendar.MILLISECOND) + " - " + message + "\n";
            try (FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_APPEND)) {
            stream.write(logLine.getBytes(Charsets.UTF_8));
            stream.flush();
            stream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the exception passes through unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }

}
