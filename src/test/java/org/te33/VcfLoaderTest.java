/*
 * Checks VcfLoader on the shared test VCF and on copies made in a temporary directory. The
 * whole-file load must split the rows into the same two contigs for the plain file and for a
 * block-compressed copy. The range overloads of load are run over one or two files, and their
 * return values are checked. The tests also check the contig size and name after windows that end
 * at the file's last line, at a record, or past all records.
 */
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
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VcfLoaderTest {

    @TempDir
    Path dir;

    @Test
    void eachContigGetsExactlyItsOwnRowsInBothFormats() throws Exception {
        // A plain copy and a block-gzipped copy of the same file.
        Path vcf = Files.copy(Paths.get(LdMainTest.VCF), dir.resolve("ld.vcf"));
        Path gz = dir.resolve("ld.vcf.gz");
        try (OutputStream out = new BlockCompressedOutputStream(gz.toFile())) {
            Files.copy(vcf, out);
        }
        // An empty index file beside the gzipped copy.
        Path tbi = Files.createFile(dir.resolve("ld.vcf.gz.tbi"));
        for (int format = 1; format <= 2; format++) {
            VcfLoader loader = new VcfLoader();
            // Format 1 reads the plain copy and format 2 the gzipped one.
            loader.load(new String[] {format == 1 ? vcf.toString() : gz.toString()}, "0.2", "0.05", format);
            // Chromosome 1 has 30 sites, one of them an indel that the filter drops.
            assertEquals(2, loader.getContigSize());
            // Contig 1 spans rows 0 to 29 and contig 2 spans rows 29 to 54, end-exclusive, with
            // the indel already gone.
            assertArrayEquals(new String[] {"1", "0", "29", "0"}, Arrays.copyOf(loader.getContigs()[0], 4));
            assertArrayEquals(new String[] {"2", "29", "54", "0"}, Arrays.copyOf(loader.getContigs()[1], 4));
            // Row 29 is the first site of chromosome 2.
            assertEquals(1100, loader.getPos().get(0)[29]);
        }
        assertEquals(1, new VcfLoader().load(new String[] {gz.toString()}, "0.2", "2", "1200", "2500", 2));
        // The index file placed beside the gzipped copy is still there, and none appears for the
        // plain copy.
        assertTrue(Files.exists(tbi));
        assertFalse(Files.exists(dir.resolve("ld.vcf.tbi")));
    }

    @Test
    void rangeReadersCheckEachFileAndStoreItOnce() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(LdMainTest.VCF));
        Path other = dir.resolve("other.vcf");
        // other.vcf keeps every line except the chromosome 2 records.
        Files.write(other, lines.stream().filter(l -> !l.startsWith("2\t")).collect(Collectors.toList()));
        String[] both = {LdMainTest.VCF, other.toString()};
        // The second file lacks chromosome 2, then has it only outside the window.
        assertEquals(4, new VcfLoader().load(both, "0.2", "2", "1200", "2500", 1));
        // Appending the source's last line gives other.vcf one chromosome 2 record, which lies
        // beyond 2500.
        Files.write(other, List.of(lines.get(lines.size() - 1)), StandardOpenOption.APPEND);
        assertEquals(0, new VcfLoader().load(both, "0.2", "2", "1200", "2500", 1));
        // The window ends at the file's last line, at a record, or past the records with the reference
        // site after them: each file gives one row, named after the window's chromosome.
        VcfLoader loader = new VcfLoader();
        // 5150 is the position of the file's last record.
        assertEquals(1, loader.load(new String[] {LdMainTest.VCF}, "0.2", "2", "1200", "5150", 1));
        assertEquals(1, loader.getContigSize());
        loader = new VcfLoader();
        // The extra arguments name a reference site, chromosome 2 at 1700, that lies inside the
        // window.
        assertEquals(1, loader.load(new String[] {LdMainTest.VCF}, "0.2", "2", "1200", "2500", 1, "2", "1700"));
        assertEquals(1, loader.getContigSize());
        loader = new VcfLoader();
        // A chromosome 1 window that ends past every record, with the reference site on chromosome
        // 2 after it.
        assertEquals(1, loader.load(new String[] {LdMainTest.VCF}, "0.2", "1", "1250", "9999", 1, "2", "1700"));
        assertEquals(1, loader.getContigSize());
        assertEquals("1", loader.getContigs()[0][0]);
    }
}
