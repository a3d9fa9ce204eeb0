package org.te33;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LdBlockCalcTest {

    static Integer[] pos;
    static byte[][] genotype;
    static String[] grop;

    // The second contig: rows 29 to 53, 25 rows.
    static final int FIRST = 29;
    static final int LAST = 54;

    @BeforeAll
    static void load() {
        WE we = new WE();
        we.ispop(new String[] {LdMainTest.VCF}, "0.2", "0.05", 1);
        pos = we.getPos().get(0);
        genotype = we.getGenotype().get(0);
        grop = we.getGrop().get(0);
    }

    @Test
    void parallelCalCorallEqualsSerialOnTheSecondContig() {
        for (int method = 1; method <= 2; method++) {
            LdBlockCalc serial = new LdBlockCalc();
            float[] expected = serial.calCorall(2000, FIRST, LAST, pos, genotype, null, "nopop", grop, method);
            LdBlockCalc parallel = new LdBlockCalc();
            float[] actual = parallel.calCorall(2000, FIRST, LAST, pos, genotype, null, "nopop", grop, 4, method);
            assertArrayEquals(serial.getResp(), parallel.getResp());
            assertArrayEquals(expected, actual, 1e-5f);
        }
    }

    @Test
    void pedLDblockWritesOneLabelledRowPerSelectedSite(@TempDir Path dir) throws Exception {
        for (int method = 1; method <= 2; method++) {
            String out = dir.resolve("block" + method).toString();
            new LdBlockCalc().PedLDblock(FIRST, LAST, pos, genotype, null, "nopop", grop, method, 1200, 2500, out);
            List<String> lines = LdMainTest.read(out + ".gz");
            int[] sites = {1200, 1400, 1600, 1700, 1850, 2100, 2300, 2500};
            assertEquals(sites.length + 1, lines.size());
            for (int k = 0; k < sites.length; k++) {
                String[] cells = lines.get(k + 1).split("\t");
                assertEquals(String.valueOf(sites[k]), cells[0]);
                assertEquals(k + 2, cells.length);
            }
        }
    }
}
