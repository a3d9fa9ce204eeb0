/*
 * The source file is streamed through GZIPOutputStream in one call. An existing .gz of the same
 * name is replaced, and the source is kept.
 */
package org.te33;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the gzip of a file beside it, as path + ".gz".
 */
public class Gzip {

    public void doCompressFile(String path) throws IOException {
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(path + ".gz"))) {
            Files.copy(Paths.get(path), out);
        }
    }
}
