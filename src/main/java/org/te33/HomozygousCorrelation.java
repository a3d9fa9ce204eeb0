/*
 * Only the filter changes: the sums and formula come from Correlation, so code 1 is dropped along
 * with 3.
 */
package org.te33;

/**
 * Pearson's r as in Correlation, but over the samples where both rows are homozygous (0 or 2):
 * hets count as missing.
 */
public class HomozygousCorrelation extends Correlation {

    @Override
    boolean counts(float genotype) {
        return genotype == 0 || genotype == 2;
    }
}
