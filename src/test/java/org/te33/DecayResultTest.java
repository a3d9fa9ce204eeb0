/*
 * Writes a gzipped decay table for three chromosomes with distances 1 to 2000, runs
 * DecayResult.main on it, then reads the same table again through ReadResult to check one chart
 * per chromosome and the binned values.
 */
package org.te33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecayResultTest {

    @Test
    void mainDrawsOnePngPerChromosomeWithAllItsBins(@TempDir Path dir) throws Exception {
        Path gz = dir.resolve("result.txt.gz");
        try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(Files.newOutputStream(gz)))) {
            // Header: chromosome, distance, then one value column and one count column for the
            // single population nopop.
            writer.write("Chr\tDistance\tnopop\tcount\n");
            for (String chr : new String[] {"a", "b", "c"}) {
                for (int d = 1; d <= 2000; d++) {
                    // Every row has value 0.5 and count 1, so each chromosome has 2000 identical
                    // rows.
                    writer.write(chr + "\t" + d + "\t0.5\t1\n");
                }
            }
        }
        String[] args = {gz.toString(), "yes", "1", "result", dir.toString(), "yes"};
        DecayResult.main(args);
        // main returns nothing, so a fresh instance reruns ReadResult with the same arguments to
        // expose binned and chrom.
        DecayResult result = new DecayResult();
        result.ReadResult(args);
        for (String chr : new String[] {"a", "b", "c"}) {
            assertTrue(Files.exists(dir.resolve("result_" + chr + ".png")));
            // Each chromosome's 2000 distances end up in two bins.
            assertEquals(2, result.binned.get(chr).length);
        }
        assertEquals(3, result.chrom.size());
    }
}
