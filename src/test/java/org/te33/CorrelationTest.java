/*
 * Checks two correlation measures on small genotype arrays: a 3 on either side drops that pair,
 * HomozygousCorrelation also drops every pair with a 1 on either side, and too few pairs or a
 * constant side gives NaN.
 */
package org.te33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CorrelationTest {

    @Test
    void missingIsSkippedHomozygousAlsoSkipsHetsAndNoVarianceIsNaN() {
        // The 3s would break the perfect correlation if they were counted.
        assertEquals(1f, new Correlation().correlation(new float[] {0, 1, 2, 3, 0}, new float[] {0, 1, 2, 0, 3}), 1e-6f);
        // A reversed order gives exactly -1.
        assertEquals(-1f, new Correlation().correlation(new float[] {0, 1, 2}, new float[] {2, 1, 0}), 1e-6f);
        // Correlation counts the hets, which pull r below 1; HomozygousCorrelation leaves them out.
        float[] a = {0, 2, 0, 2, 1, 1};
        float[] b = {0, 2, 0, 2, 2, 0};
        assertTrue(new Correlation().correlation(a, b) < 0.9f);
        assertEquals(1f, new HomozygousCorrelation().correlation(a, b), 1e-6f);
        // A constant first array has no variance, so r is NaN.
        assertTrue(Float.isNaN(new Correlation().correlation(new float[] {1, 1, 1}, new float[] {0, 1, 2})));
        // Dropping both 3s leaves one pair, too few for a variance.
        assertTrue(Float.isNaN(new Correlation().correlation(new float[] {0, 3, 3}, new float[] {0, 1, 2})));
        // Dropping every pair with a 1 on either side leaves only (2, 2), so the homozygous form
        // is NaN as well.
        assertTrue(Float.isNaN(new HomozygousCorrelation().correlation(new float[] {0, 1, 2}, new float[] {1, 1, 2})));
    }
}
