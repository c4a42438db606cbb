/*
 * Contract for a text log that is appended to and read back.
 */
package app.log;

public interface Logger {
    String read();
    String readTail(int lines);
    void write(String message);
}
