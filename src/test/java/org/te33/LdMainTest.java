/*
 * Runs LdMain.main end to end on the shared test VCF, with output in a per-test temporary
 * directory. It covers the decay, block and site commands, reading the gzipped or plain outputs
 * back line by line. The decay tests check the table's shape, its header and its chart files,
 * including the case where the filter leaves no sites. The block and site tests run each window
 * twice, once without and once with a filter argument, and expect identical output. A last test
 * checks that a chromosome the file lacks produces no file.
 */
package org.te33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LdMainTest {

    // Chromosome 1: 30 sites (one indel), chromosome 2: 25 sites from 1100 to 5150; 8 samples.
    static final String VCF = "target/test-classes/ld.vcf";

    @TempDir
    Path dir;

    /**
     * Reads every line of a gzip file. The try closes the stream after the list is collected.
     */
    static List<String> read(String gz) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(gz))))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

    /**
     * A path inside this test's temporary directory.
     */
    String file(String name) {
        return dir.resolve(name).toString();
    }

    @Test
    void decayWritesEachChromosomesWindowAndCharts() throws Exception {
        // Two sample lists of five that share S4 and S5.
        Files.write(dir.resolve("a.txt"), List.of("S1", "S2", "S3", "S4", "S5"));
        Files.write(dir.resolve("b.txt"), List.of("S4", "S5", "S6", "S7", "S8"));
        LdMain.main(new String[] {"decay", "--vcf", VCF, "--out", file("out"), "--window", "2000",
            "--subpop", file("a.txt") + "," + file("b.txt")});
        List<String> lines = read(file("out/result.txt.gz"));
        // Populations are labelled by their file names, and each is followed by its own count
        // column.
        assertEquals("Chr\tDistance\ta.txt\tcount\tb.txt\tcount", lines.get(0));
        // One header plus one row per distance 1 to 2000 for each of the two chromosomes.
        assertEquals(1 + 2 * 2000, lines.size());
        assertTrue(lines.get(1).startsWith("1\t1\t"));
        assertTrue(lines.get(2000).startsWith("1\t2000\t"));
        assertTrue(lines.get(2001).startsWith("2\t1\t"));
        assertTrue(lines.get(4000).startsWith("2\t2000\t"));
        // Sites of both chromosomes are 100 bp apart somewhere, and each population has pairs there.
        assertTrue(lines.get(100).matches("1\t100\t[0-9.]+\t[1-9][0-9]*\t[0-9.]+\t[1-9][0-9]*"));
        assertTrue(lines.get(2100).matches("2\t100\t[0-9.]+\t[1-9][0-9]*\t[0-9.]+\t[1-9][0-9]*"));
        // The table exists only gzipped, and each chromosome gets its own chart.
        assertFalse(Files.exists(dir.resolve("out/result.txt")));
        assertTrue(Files.exists(dir.resolve("out/result_1.png")));
        assertTrue(Files.exists(dir.resolve("out/result_2.png")));
    }

    @Test
    void decayWithNoSiteLeftByTheFilterWritesZeroCounts() throws Exception {
        // With --miss 0 every site is filtered out, and the window is 10.
        LdMain.main(new String[] {"decay", "--vcf", VCF, "--out", file("out"), "--window", "10", "--miss", "0"});
        List<String> lines = read(file("out/result.txt.gz"));
        assertEquals(1 + 2 * 10, lines.size());
        // The last row, chromosome 2 at distance 10, has value 0.0 and count 0.
        assertEquals("2\t10\t0.0\t0", lines.get(20));
    }

    @Test
    void blockWritesTheWindowMatrixInBothForms() throws Exception {
        LdMain.main(new String[] {"block", "--vcf", VCF, "--chrom", "2", "--start", "1200", "--end", "2500", "--out", file("w")});
        // Same window as the first run, plus --miss 0.2.
        LdMain.main(new String[] {"block", "--vcf", VCF, "--chrom", "2", "--start", "1200", "--end", "2500", "--miss", "0.2", "--out", file("f")});
        List<String> lines = read(file("w.gz"));
        // The block header lists the window's positions and ends with a tab.
        assertEquals("Chr\t1200\t1400\t1600\t1700\t1850\t2100\t2300\t2500\t", lines.get(0));
        assertEquals(9, lines.size());
        assertTrue(lines.get(8).startsWith("2500\t"));
        // The last row is site 2500: its final value is its own 1.0, followed by a trailing tab.
        assertTrue(lines.get(8).endsWith("\t1.0\t"));
        // Every site of the window passes the filter, so the filtered form gives the same matrix.
        assertEquals(lines, read(file("f.gz")));
    }

    @Test
    void siteWritesOneSiteAgainstTheWindowInBothForms() throws Exception {
        // Reference site 1700 on chromosome 2, against the window 1200 to 2500.
        LdMain.main(new String[] {"site", "--vcf", VCF, "--chrom", "2", "--start", "1200", "--end", "2500",
            "--chr", "2", "--siteline", "1700", "--out", file("w.txt")});
        LdMain.main(new String[] {"site", "--vcf", VCF, "--chrom", "2", "--start", "1200", "--end", "2500",
            "--chr", "2", "--siteline", "1700", "--maf", "0.05", "--out", file("f.txt")});
        List<String> lines = Files.readAllLines(dir.resolve("w.txt"));
        // The site header starts with an empty cell and has no trailing tab.
        assertEquals("\t1200\t1400\t1600\t1700\t1850\t2100\t2300\t2500", lines.get(0));
        String[] cells = lines.get(1).split("\t");
        assertEquals("1700", cells[0]);
        assertEquals(9, cells.length);
        // Cell 4 is site 1700 against itself.
        assertEquals("1.0", cells[4]);
        assertEquals(lines, Files.readAllLines(dir.resolve("f.txt")));
    }

    @Test
    void aChromosomeTheFileLacksWritesNoOutput() throws Exception {
        // Chromosome 9 is not in the file, so no file appears under either name.
        LdMain.main(new String[] {"block", "--vcf", VCF, "--chrom", "9", "--start", "1200", "--end", "2500", "--out", file("w")});
        assertFalse(Files.exists(dir.resolve("w")));
        assertFalse(Files.exists(dir.resolve("w.gz")));
    }
}
