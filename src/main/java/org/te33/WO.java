package org.te33;

/**
 * The correlation of WG over the samples where both rows are homozygous (0 or 2): hets count as
 * missing.
 */
public class WO extends WG {

    @Override
    boolean counts(float genotype) {
        return genotype == 0 || genotype == 2;
    }
}
