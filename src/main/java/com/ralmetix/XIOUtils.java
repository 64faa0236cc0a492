/*
 * Small stream and file helpers used for the launcher's marker files and manifests: text is always
 * read and written as UTF-8, readFileLines builds on readAllLines, and toByteArray builds on copy.
 */
package com.ralmetix;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class XIOUtils {
    /**
     * Reads the stream as UTF-8 text and closes it. Lines are joined with "\n" and the last line
     * end is dropped, so "test\n" reads as "test".
     */
    public static String readAllLines(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            while (line != null) {
                text.append(line);
                line = reader.readLine();
                // The separator is added only when another line follows, so no trailing newline is
                // kept; an empty stream gives "" because the loop never runs.
                if (line != null) {
                    text.append('\n');
                }
            }
        }
        return text.toString();
    }

    public static String readFileLines(String path) throws IOException {
        // readAllLines closes this stream in its try block; a missing path throws
        // FileNotFoundException here, before any stream exists.
        return readAllLines(new FileInputStream(path));
    }

    public static void write(String text, String path) throws IOException {
        // Opening with append false truncates any existing file, so afterwards the file holds
        // exactly the new text, even if it was longer before.
        try (OutputStream out = new FileOutputStream(path, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy closes neither stream, so the caller still owns and must close the input stream.
        copy(in, out);
        return out.toByteArray();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream, and n can be smaller than the buffer, so only the
        // first n bytes are written each round.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
