package gg.normetro.client.util;

/**
 * Writes the framework's messages to standard output.
 */
public class Log {
    public static void info(String message) {
        // Reads System.out on each call, so a redirected stream captures it.
        System.out.println("[info] " + message);
    }
}
