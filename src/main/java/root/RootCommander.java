/*
 * Keeps at most one su process open and writes commands to its input, one per line. execute and
 * finish are synchronized and share the session and writer fields. execute opens the session on
 * first use and reuses it afterwards. finish takes the current pair and clears the fields at once,
 * so a later execute starts a fresh session. The returned Completable sends exit, logs the output
 * and waits only when subscribed, on the subscribing thread. hasRootAccess starts a separate su of
 * its own.
 */
package root;

import app.log.Logger;

import io.reactivex.Completable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Runs shell commands as root through su. execute starts one su session (if none is open) and
 * feeds it the commands; finish ends that session and completes when su exits with 0.
 */
public final class RootCommander {
    public final Logger logger;
    private Process session;
    private Writer commands;

    public RootCommander(Logger logger) {
        this.logger = logger;
    }

    public synchronized void execute(String[] commandLines) {
        try {
            if (session == null) {
                // redirectErrorStream merges su's error output into the stream finish reads, so
                // errors are logged in order with normal output.
                session = new ProcessBuilder("su").redirectErrorStream(true).start();
                commands = new OutputStreamWriter(session.getOutputStream());
            }
            for (String command : commandLines) {
                logger.write("Root: " + command);
                commands.write(command + "\n");
            }
            commands.flush();
        } catch (IOException e) {
            logger.write("Root: could not run su: " + e.getMessage());
        }
    }

    /** Closes the session that execute opened; errors when there is none or su exits otherwise than 0. */
    public synchronized Completable finish() {
        final Process process = session;
        final Writer input = commands;
        session = null;
        commands = null;
        return Completable.fromAction(() -> {
            if (process == null) {
                throw new IOException("No su session");
            }
            try {
                input.write("exit\n");
                input.close();
            } catch (IOException e) {
                // su has already ended; its exit code tells how
            }
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Reads until su closes its output after exit. Every line of the session, not just
            // errors, goes to the log.
            for (String line = output.readLine(); line != null; line = output.readLine()) {
                logger.write("Root: " + line);
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new IOException("su exited with " + exitCode);
            }
        });
    }

    /** Whether su runs a command as root: blocks until "su -c id" ends. */
    public boolean hasRootAccess() {
        try {
            // Only the exit code is checked; the output of id is never read.
            return new ProcessBuilder("su", "-c", "id").start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            logger.write("Root: no root access: " + e.getMessage());
            return false;
        }
    }
}
