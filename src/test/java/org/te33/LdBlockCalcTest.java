/*
 * Compares LdBlockCalc results on the second contig of the shared test VCF. The file is loaded
 * once into static arrays, and every test works on rows FIRST up to LAST of those arrays. One test
 * checks that the overload taking an extra argument matches the serial calCorall. A second checks
 * that PedLDblock, called twice on one instance, writes a labelled lower-triangle matrix each
 * time. A third checks that calLDsite gives a header row and one row for the reference site.
 */
package org.te33;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LdBlockCalcTest {

    /**
     * Positions, genotype rows and sample groups of the whole file, with both contigs in one
     * array.
     */
    static Integer[] pos;
    static byte[][] genotype;
    static String[] group;

    // The second contig: rows 29 to 53, 25 rows.
    static final int FIRST = 29;
    /**
     * One past the last row, so LAST - FIRST is the 25 rows and ranges are end-exclusive.
     */
    static final int LAST = 54;

    @BeforeAll
    static void load() {
        VcfLoader loader = new VcfLoader();
        loader.load(new String[] {LdMainTest.VCF}, "0.2", "0.05", 1);
        pos = loader.getPos().get(0);
        genotype = loader.getGenotype().get(0);
        group = loader.getGroups().get(0);
    }

    @Test
    void parallelCalCorallEqualsSerialOnTheSecondContig() {
        // Every check runs for method 1 and for method 2.
        for (int method = 1; method <= 2; method++) {
            LdBlockCalc serial = new LdBlockCalc();
            float[] expected = serial.calCorall(2000, FIRST, LAST, pos, genotype, null, "nopop", group, method);
            LdBlockCalc parallel = new LdBlockCalc();
            // The overload with the extra argument 4 must give the same getResp() exactly and the
            // same values within 1e-5.
            float[] actual = parallel.calCorall(2000, FIRST, LAST, pos, genotype, null, "nopop", group, 4, method);
            assertArrayEquals(serial.getResp(), parallel.getResp());
            assertArrayEquals(expected, actual, 1e-5f);
        }
    }

    @Test
    void pedLDblockWritesOneLabelledRowPerSelectedSite(@TempDir Path dir) throws Exception {
        // One instance for both calls, so the second must not keep the first's sites.
        LdBlockCalc calc = new LdBlockCalc();
        for (int method = 1; method <= 2; method++) {
            String out = dir.resolve("block" + method).toString();
            calc.PedLDblock(FIRST, LAST, pos, genotype, null, "nopop", group, method, 1200, 2500, out);
            List<String> lines = LdMainTest.read(out + ".gz");
            // The second contig's positions from 1200 to 2500 inclusive.
            int[] sites = {1200, 1400, 1600, 1700, 1850, 2100, 2300, 2500};
            // A header line plus one line per site.
            assertEquals(sites.length + 1, lines.size());
            for (int k = 0; k < sites.length; k++) {
                String[] cells = lines.get(k + 1).split("\t");
                assertEquals(String.valueOf(sites[k]), cells[0]);
                // split drops the trailing empty cell, so row k holds its label and k + 1 values:
                // the lower triangle up to the diagonal.
                assertEquals(k + 2, cells.length);
            }
        }
    }

    @Test
    void calLDsiteOnARangeNotAtZeroGivesOneColumnPerSite() {
        // Row 33 is the site at 1700.
        float[] site = new LdBlockCalc().buildGenotypes(new byte[][] {genotype[33]}, null, group, "nopop")[0];
        String[][] rows = new LdBlockCalc().calLDsite(FIRST, LAST, pos, genotype, null, "nopop", group, 1, site, "1700");
        assertEquals(LAST - FIRST + 1, rows[0].length);
        // Row 0 is the header: its cell 1 is the first site at 1100 and its last cell is 5150.
        assertEquals("1100", rows[0][1]);
        assertEquals("5150", rows[0][LAST - FIRST]);
        assertEquals("1700", rows[1][0]);
        // The site against itself is 1.0, at column 33 - 29 + 1 = 5.
        assertEquals("1.0", rows[1][33 - FIRST + 1]);
    }
}
