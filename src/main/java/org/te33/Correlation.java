/*
 * Pearson's r is built in one pass from six running sums. counts decides which samples enter the
 * sums, so a subclass changes the sample filter by overriding counts alone.
 */
package org.te33;

/**
 * Pearson's correlation of two genotype rows coded 0/1/2, over the samples where neither is 3
 * (missing or masked out). NaN where r is undefined: no variance or fewer than two samples.
 */
public class Correlation {

    public float correlation(float[] a, float[] b) {
        double n = 0, sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
        for (int x = 0; x < a.length; x++) {
            if (counts(a[x]) && counts(b[x])) {
                n++;
                sa += a[x];
                sb += b[x];
                saa += a[x] * a[x];
                sbb += b[x] * b[x];
                sab += a[x] * b[x];
            }
        }
        // Example: a = b = {0,1,2} gives n=3, numerator 3*5-3*3 = 6 and denominator sqrt(6*6) = 6,
        // so r = 1.
        return (float) ((n * sab - sa * sb) / Math.sqrt((n * saa - sa * sa) * (n * sbb - sb * sb)));
    }

    /**
     * Whether a sample's code takes part in the correlation.
     */
    boolean counts(float genotype) {
        return genotype != 3;
    }
}
