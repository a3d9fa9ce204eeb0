/*
 * Gives the format-1 loads a BufferedReader over a file and picks the decompressor by file name
 * alone. The caller owns the reader and closes it.
 */
package org.te33;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * Text reader of format/type 1: a plain VCF, or a gzip one (bgzip included) when the name ends in
 * ".gz".
 */
public class TextReader {

    public static BufferedReader getTextReader(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        // Only the name is checked: a gzip file without .gz is read as raw bytes, and a plain file
        // named .gz fails when GZIPInputStream reads its header.
        if (path.endsWith(".gz")) {
            in = new GZIPInputStream(in);
        }
        return new BufferedReader(new InputStreamReader(in));
    }
}
