/*
 * Reads one VCF file, codes each sample's genotype at each site as a byte, keeps sites with
 * single-base REF and ALT that pass the missing-call and frequency filters, and writes the results
 * into caller-owned maps and the contigs table under this file's index. The constructor only
 * stores references; run does all the work. Header lines give the sample names. Each data line
 * becomes a row, and a contig entry is recorded whenever CHROM changes. Kept rows and their
 * positions are collected in step, then copied into a rectangular matrix. Both reader branches run
 * the same logic.
 */
package org.te33;

import htsjdk.tribble.readers.TabixReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses one VCF file into shared output structures, all keyed by index. The maps and the contigs
 * table are written here, not copied. contigSize[0] is the next free row of contigs; rows are
 * taken under a lock on contigs, because several files are parsed at once.
 */
public class VcfParser implements Runnable {

    /**
     * Each row is written as four strings: contig name, first kept row, end kept row (exclusive)
     * and file index. Rows must be allocated with at least four columns, and there must be enough
     * of them for every contig of every file sharing the table, or the writes throw.
     */
    String[][] contigs;
    Map<Integer, String[]> groups;
    Map<Integer, Integer[]> positions;
    Map<Integer, byte[][]> genotype;
    /**
     * Only element 0 is used; the array lets every parser sharing it see and advance the same
     * counter.
     */
    int[] contigSize;
    /**
     * Key for this file's entries in groups, positions and genotype, and the value in column 3 of
     * its contig rows.
     */
    int index = 0;
    String inFile = "";
    /**
     * Exclusive upper bound on the share of samples coded 3 at a site.
     */
    double maxOtherRatio;
    /**
     * Both the hom-ref share and its complement must exceed this.
     */
    double minAlleleFreq;
    int format;

    /**
     * Stores the given references as they are; nothing is read until run is called.
     */
    VcfParser(String inFile, String[][] contigs, Map<Integer, String[]> groups, Map<Integer, Integer[]> positions, Map<Integer, byte[][]> genotype, int[] contigSize, double maxOtherRatio, int startIndex, double minAlleleFreq, int format) {
        this.inFile = inFile;
        this.contigs = contigs;
        this.groups = groups;
        this.positions = positions;
        this.genotype = genotype;
        this.contigSize = contigSize;
        this.index = startIndex;
        this.maxOtherRatio = maxOtherRatio;
        this.minAlleleFreq = minAlleleFreq;
        this.format = format;
    }

    @Override
    public void run() {
        String line = "";
        // Holds the CHROM of every data line, kept or not, so recordIndex indexes it directly.
        List<String> chroms = new ArrayList<String>();
        List<Integer> posList = new ArrayList<Integer>();
        List<byte[]> rows = new ArrayList<byte[]>();
        // Matched with equals, so only these exact uppercase single-letter strings pass as REF or
        // ALT.
        List<String> alleles = new ArrayList<String>();
        alleles.add("A");
        alleles.add("G");
        alleles.add("T");
        alleles.add("C");
        try {
            // The index file path is inFile plus ".tbi". It is created if absent, and only then
            // deleted at the end.
            File file = new File(inFile + ".tbi");
            // Stays false when the .tbi already existed, so an existing index file is never
            // deleted.
            boolean created = false;
            if (!file.exists()) {
                created = file.createNewFile();
                file.deleteOnExit();
            }

            // Format 1 reads with TextReader. Any other value reads through htsjdk's
            // TabixReader.
            if (this.format == 1) {
                BufferedReader reader = TextReader.getTextReader(inFile);
                String[] fields = null;
                // recordIndex counts data lines only. firstLine and lineSize count kept rows,
                // which are the row numbers of the final matrix.
                int recordIndex = 0;
                int firstLine = 0;
                int lineSize = 0;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("##")) {
                        continue;
                    }
                    // The #CHROM header supplies the sample names, stored under index.
                    if (line.startsWith("#C")) {
                        fields = line.split("\t");
                        // The first 9 VCF columns are fixed, so sample columns start at offset 9.
                        int sampleSize = fields.length - 9;
                        String[] group = new String[sampleSize];
                        for (int x = 0; x < sampleSize; x++) {
                            group[x] = fields[x + 9];
                        }
                        groups.put(index, group);
                        continue;
                    }
                    fields = line.split("\t");
                    chroms.add(fields[0]);
                    // With no sample columns this is 0, so both ratios become 0.0/0 = NaN. Every
                    // comparison with NaN is false, so the site is dropped.
                    int sampleSize = fields.length - 9;
                    double otherCount = 0;
                    double refCount = 0;
                    byte[] row = new byte[sampleSize];
                    // 0 = hom ref, 1 = het, 2 = hom alt, 3 = missing/other
                    for (int x = 0; x < sampleSize; x++) {
                        // startsWith lets GT values followed by other FORMAT fields, such as
                        // "0/0:12", still match. Any other genotype code becomes 3.
                        if (fields[x + 9].startsWith("0/0") || fields[x + 9].startsWith("0|0")) {
                            row[x] = 0;
                            refCount++;
                        } else if (fields[x + 9].startsWith("1/1") || fields[x + 9].startsWith("1|1")) {
                            row[x] = 2;
                        } else if (fields[x + 9].startsWith("0/1") || fields[x + 9].startsWith("0|1") || fields[x + 9].startsWith("1|0") || fields[x + 9].startsWith("1/0")) {
                            row[x] = 1;
                        } else {
                            row[x] = 3;
                            otherCount++;
                        }

                    }
                    double otherRatio = otherCount / sampleSize;
                    // Het and hom-alt calls both count toward 1 - refRatio. Missing calls count
                    // toward neither, because the divisor is sampleSize rather than the number of
                    // called samples.
                    double refRatio = refCount / sampleSize;

                    // This check runs before the current line's filter, so lineSize does not yet
                    // include the current line. Example: chr1 kept, chr1 kept, chr2 kept gives
                    // (chr1, 0, 2) at the chr2 line, then firstLine = 2, and the final entry is
                    // (chr2, 2, 3). A CHROM that reappears after another one gets a second entry.
                    if (recordIndex > 0) {
                        // Checks every data line, kept or not, against the previous one, so a
                        // contig ends where the CHROM column changes. The entry holds the name,
                        // the kept-row count when it started, the count at this point, and index.
                        if (!chroms.get(recordIndex).equals(chroms.get(recordIndex - 1))) {
                            synchronized (contigs) {
                                // The contig that just ended is the one named on the previous data
                                // line.
                                contigs[contigSize[0]][0] = chroms.get(recordIndex - 1);
                                contigs[contigSize[0]][1] = String.valueOf(firstLine);
                                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                                contigs[contigSize[0]][3] = String.valueOf(index);
                                // The next contig's entry starts from the current kept-row count.
                                firstLine = lineSize;
                                contigSize[0]++;
                            }
                        }
                    }
                    // Keeps a site only if REF and ALT are each a single base from the list, so
                    // indels and comma-separated ALTs fail. The missing share must be below
                    // maxOtherRatio, more than 2 samples must be called, and the hom-ref share
                    // must lie strictly between minAlleleFreq and 1 - minAlleleFreq. Example: 10
                    // samples, 4 at 0/0 and 1 missing give otherRatio 0.1, refRatio 0.4 and 9
                    // called.
                    if (alleles.contains(fields[3]) && alleles.contains(fields[4]) && otherRatio < this.maxOtherRatio && (sampleSize - otherCount) > 2 && refRatio > minAlleleFreq && (1 - refRatio) > minAlleleFreq) {
                        lineSize++;
                        // The row and its position are appended together, so positions[i] always
                        // belongs to matrix row i.
                        rows.add(row);
                        // Throws NumberFormatException on a non-numeric POS.
                        posList.add(Integer.parseInt(fields[1]));

                    }

                    recordIndex++;
                }

                // The loop only exits once readLine returns null, so this entry for the last
                // contig is always written. fields then holds the last line read.
                if ((line = reader.readLine()) == null) {
                    synchronized (contigs) {
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(firstLine);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(index);
                        contigSize[0]++;
                    }
                }
                reader.close();
                // Every row is given the width of the first kept row. With no kept rows, the
                // matrix is empty.
                byte[][] matrix = new byte[rows.size()][rows.isEmpty() ? 0 : rows.get(0).length];
                for (int r = 0; r < rows.size(); r++) {
                    for (int c = 0; c < rows.get(0).length; c++) {
                        matrix[r][c] = rows.get(r)[c];
                    }
                }
                // Entries are put only after the whole file has been read, so these two keys
                // appear together.
                this.genotype.put(index, matrix);
                this.positions.put(index, posList.toArray(new Integer[posList.size()]));
            } else {
                // From here the branch repeats the format 1 logic step for step, reading through
                // TabixReader instead; the comments above apply to each matching step.
                TabixReader reader = new TabixReader(inFile);
                String[] fields = null;
                int recordIndex = 0;
                int firstLine = 0;
                int lineSize = 0;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("##")) {
                        continue;
                    }
                    if (line.startsWith("#C")) {
                        fields = line.split("\t");
                        int sampleSize = fields.length - 9;
                        String[] group = new String[sampleSize];
                        for (int x = 0; x < sampleSize; x++) {
                            group[x] = fields[x + 9];
                        }
                        this.groups.put(index, group);
                        continue;
                    }
                    fields = line.split("\t");
                    chroms.add(fields[0]);
                    int sampleSize = fields.length - 9;
                    double otherCount = 0;
                    double refCount = 0;
                    byte[] row = new byte[sampleSize];
                    for (int x = 0; x < sampleSize; x++) {
                        if (fields[x + 9].startsWith("0/0") || fields[x + 9].startsWith("0|0")) {
                            row[x] = 0;
                            refCount++;
                        } else if (fields[x + 9].startsWith("1/1") || fields[x + 9].startsWith("1|1")) {
                            row[x] = 2;
                        } else if (fields[x + 9].startsWith("0/1") || fields[x + 9].startsWith("0|1") || fields[x + 9].startsWith("1|0") || fields[x + 9].startsWith("1/0")) {
                            row[x] = 1;
                        } else {
                            row[x] = 3;
                            otherCount++;
                        }

                    }
                    // NaN from a zero sample count rejects the site here too.
                    double otherRatio = otherCount / sampleSize;
                    double refRatio = refCount / sampleSize;

                    if (recordIndex > 0) {
                        // As above, the entry is written before the current line is filtered, so
                        // its end excludes the current row.
                        if (!chroms.get(recordIndex).equals(chroms.get(recordIndex - 1))) {
                            synchronized (contigs) {
                                contigs[contigSize[0]][0] = chroms.get(recordIndex - 1);
                                contigs[contigSize[0]][1] = String.valueOf(firstLine);
                                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                                contigs[contigSize[0]][3] = String.valueOf(index);
                                firstLine = lineSize;
                                contigSize[0]++;
                            }
                        }
                    }
                    if (alleles.contains(fields[3]) && alleles.contains(fields[4]) && otherRatio < this.maxOtherRatio && (sampleSize - otherCount) > 2 && refRatio > minAlleleFreq && (1 - refRatio) > minAlleleFreq) {
                        lineSize++;
                        rows.add(row);
                        posList.add(Integer.parseInt(fields[1]));

                    }

                    recordIndex++;
                }

                // fields is the last data line, or the header if there were none, as in the format
                // 1 branch.
                if ((line = reader.readLine()) == null) {
                    synchronized (contigs) {
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(firstLine);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(index);
                        contigSize[0]++;
                    }
                }
                reader.close();
                // Same copy as above; every row takes the first kept row's width.
                byte[][] matrix = new byte[rows.size()][rows.isEmpty() ? 0 : rows.get(0).length];
                for (int r = 0; r < rows.size(); r++) {
                    for (int c = 0; c < rows.get(0).length; c++) {
                        matrix[r][c] = rows.get(r)[c];
                    }
                }
                // Same publishing order as the format 1 branch: matrix first, then positions, both
                // under index.
                this.genotype.put(index, matrix);
                this.positions.put(index, posList.toArray(new Integer[posList.size()]));
            }
            // This runs only when the whole parse finishes without an exception; after a failure
            // the .tbi file this run created goes when the program exits.
            if (created) {
                // Removes only a file this run created, and only when both branches finished
                // normally.
                file.delete();
            }
        } catch (IOException ex) {
            // The message is null, so only the exception is logged. run then returns normally, and
            // a failed file shows up only as missing or partial entries in the maps.
            Logger.getLogger(VcfParser.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
