package org.te33;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import htsjdk.samtools.util.BlockCompressedOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WETest {

    @TempDir
    Path dir;

    @Test
    void eachContigGetsExactlyItsOwnRowsInBothFormats() throws Exception {
        Path vcf = Files.copy(Paths.get(LdMainTest.VCF), dir.resolve("ld.vcf"));
        Path gz = dir.resolve("ld.vcf.gz");
        try (OutputStream out = new BlockCompressedOutputStream(gz.toFile())) {
            Files.copy(vcf, out);
        }
        Path tbi = Files.createFile(dir.resolve("ld.vcf.gz.tbi"));
        for (int format = 1; format <= 2; format++) {
            WE we = new WE();
            we.ispop(new String[] {format == 1 ? vcf.toString() : gz.toString()}, "0.2", "0.05", format);
            // Chromosome 1 has 30 sites, one of them an indel that the filter drops.
            assertEquals(2, we.getCorsize());
            assertArrayEquals(new String[] {"1", "0", "29", "0"}, Arrays.copyOf(we.getCorp()[0], 4));
            assertArrayEquals(new String[] {"2", "29", "54", "0"}, Arrays.copyOf(we.getCorp()[1], 4));
            assertEquals(1100, we.getPos().get(0)[29]);
        }
        assertEquals(1, new WE().ispop(new String[] {gz.toString()}, "0.2", "2", "1200", "2500", 2));
        assertTrue(Files.exists(tbi));
        assertFalse(Files.exists(dir.resolve("ld.vcf.tbi")));
    }
}
