/*
 * Parses a subcommand and its --name value options, then uses VcfLoader to read genotypes and
 * LdBlockCalc to compute LD, writing results to files. decay loads every file in parallel and gets
 * per-distance values for each contig and population from calCorall. It then gzips the table and
 * passes it to DecayResult for binning and charts. block and site read one chromosome region. They
 * use a sequential window scan when neither --miss nor --maf is given, and otherwise the parallel
 * filtered load followed by a contig lookup. Loaded data is always read back through the VcfLoader
 * getters, keyed by file index.
 */
package org.te33;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: reads the command and its options, then runs VcfLoader, LdBlockCalc and DecayResult.
 */
public class LdMain {

    static final String USAGE = "usage:\n"
            + "  decay --vcf FILE[,FILE...] --out DIR [--window BP] [--bin KB] [--threads N]\n"
            + "  block --vcf FILE --chrom C --start S --end E --out FILE [--all]\n"
            + "  site  --vcf FILE --chrom C --start S --end E --chr C2 --siteline P --out FILE\n"
            + "each also takes [--format 1|2] [--method 1|2] [--subpop FILE[,FILE...]] [--miss X] [--maf X]";

    /**
     * A command is accepted only when every listed option is present. Extra options are allowed.
     */
    static final Map<String, List<String>> REQUIRED = Map.of(
            "decay", List.of("vcf", "out"),
            "block", List.of("vcf", "chrom", "start", "end", "out"),
            "site", List.of("vcf", "chrom", "start", "end", "chr", "siteline", "out"));

    public static void main(String[] args) throws IOException, InterruptedException {
        Map<String, String> opt = new HashMap<>();
        // Index 0 is the command. --all takes no value, and any other --name consumes the next
        // token, so "--out dir --all" gives out=dir and all=yes. A trailing --name with no value
        // is dropped, and a repeated option keeps its last value.
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--all")) {
                opt.put("all", "yes");
            } else if (args[i].startsWith("--") && i + 1 < args.length) {
                opt.put(args[i].substring(2), args[++i]);
            }
        }
        String command = args.length > 0 ? args[0] : "";
        if (!REQUIRED.containsKey(command) || !opt.keySet().containsAll(REQUIRED.get(command))) {
            System.out.println(USAGE);
            return;
        }
        // The REQUIRED check above guarantees that vcf is present here.
        String[] vcf = opt.get("vcf").split(",");
        int format = Integer.parseInt(opt.getOrDefault("format", "1"));
        int method = Integer.parseInt(opt.getOrDefault("method", "1"));
        // miss and maf stay as text; VcfLoader parses them.
        String miss = opt.getOrDefault("miss", "0.2");
        String maf = opt.getOrDefault("maf", "0.05");
        VcfLoader loader = new VcfLoader();
        if (command.equals("decay")) {
            decay(loader, vcf, miss, maf, format, method, opt);
            return;
        }
        // An explicit --miss or --maf selects the filtered parallel load, even when the value
        // equals the default.
        boolean filtered = opt.containsKey("miss") || opt.containsKey("maf");
        String subpopFile = opt.getOrDefault("subpop", "nopop");
        // "nopop" stands for no --subpop, and subpop is then null.
        String[] subpop = subpopFile.equals("nopop") ? null : names(subpopFile);
        String out = opt.get("out");
        LdBlockCalc calc = new LdBlockCalc();
        if (!filtered) {
            String chrom = opt.get("chrom");
            int code = command.equals("block")
                    ? loader.load(vcf, miss, chrom, opt.get("start"), opt.get("end"), format)
                    : loader.load(vcf, miss, chrom, opt.get("start"), opt.get("end"), format, opt.get("chr"), opt.get("siteline"));
            // Codes 0, 3, 4 and 5 have already printed a reason; code 2 ends the run silently.
            if (code != 1) {
                return;
            }
            // The window loads put each file under its own index. Only index 0, the first --vcf
            // file, is used here, over all of its rows.
            Integer[] pos = loader.getPos().get(0);
            byte[][] genotype = loader.getGenotype().get(0);
            String[] group = loader.getGroups().get(0);
            if (command.equals("site")) {
                write(calc.calLDsite(0, pos.length, pos, genotype, subpop, subpopFile, group, method, loader.getSiteLinegen(), loader.getSiteLineName()), out);
            } else if (opt.containsKey("all")) {
                calc.calLDblockAll(0, pos.length, pos, genotype, subpop, subpopFile, group, method, out);
            } else {
                calc.calLDblock(0, pos.length, pos, genotype, subpop, subpopFile, group, method, out);
            }
        } else {
            // Returns only after every file is parsed. The region is then found by chromosome name
            // among all files.
            loader.load(vcf, miss, maf, format);
            int start = Integer.parseInt(opt.get("start"));
            int end = Integer.parseInt(opt.get("end"));
            String[] contig = contig(loader, opt.get("chrom"));
            if (contig == null) {
                System.out.println("invalid paramete: --chrom " + opt.get("chrom") + "  the file Not included this chrom");
                return;
            }
            float[] genp = null;
            if (command.equals("site")) {
                // site needs a reference row. null means its chromosome or position is absent
                // among the kept records.
                genp = site(loader, calc, opt.get("chr"), Integer.parseInt(opt.get("siteline")), subpop, subpopFile);
                if (genp == null) {
                    System.out.println("invalid paramete: --siteline " + opt.get("siteline"));
                    return;
                }
            }
            // A contigs row holds [1] the first row, [2] the end row and [3] the file index, all
            // as text.
            int first = Integer.parseInt(contig[1]);
            int last = Integer.parseInt(contig[2]);
            int file = Integer.parseInt(contig[3]);
            Integer[] pos = loader.getPos().get(file);
            byte[][] genotype = loader.getGenotype().get(file);
            String[] group = loader.getGroups().get(file);
            if (command.equals("site")) {
                write(calc.pedLDsite(first, last, pos, genotype, subpop, subpopFile, group, method, opt.get("siteline"), start, end, genp), out);
            } else if (opt.containsKey("all")) {
                calc.PedLDblockAll(first, last, pos, genotype, subpop, subpopFile, group, method, start, end, out);
            } else {
                calc.PedLDblock(first, last, pos, genotype, subpop, subpopFile, group, method, start, end, out);
            }
        }
    }

    /**
     * LD decay per contig and population, written to DIR/result.txt.gz and drawn by DecayResult.
     */
    static void decay(VcfLoader loader, String[] vcf, String miss, String maf, int format, int method, Map<String, String> opt) throws IOException {
        // window is the largest distance reported, and one output row is written for each distance
        // from 1 to window.
        int window = Integer.parseInt(opt.getOrDefault("window", "100000"));
        int threads = Integer.parseInt(opt.getOrDefault("threads", "1"));
        // Each --subpop file becomes one population's column pair in the table. The default single
        // "nopop" gives one pair over all samples.
        String[] files = opt.getOrDefault("subpop", "nopop").split(",");
        String[][] subpops = new String[files.length][];
        for (int p = 0; p < files.length; p++) {
            subpops[p] = files[p].equals("nopop") ? null : names(files[p]);
        }
        File dir = new File(opt.get("out"));
        dir.mkdirs();
        String result = new File(dir, "result.txt").getPath();
        loader.load(vcf, miss, maf, format);
        // Written uncompressed first; it is then gzipped and the plain file deleted.
        BufferedWriter writer = new BufferedWriter(new FileWriter(result));
        // The header matches what DecayResult expects: two leading columns, then a name/count pair
        // per population, named by file name without its folder.
        writer.write("Chr\tDistance");
        for (String file : files) {
            writer.write("\t" + new File(file).getName() + "\tcount");
        }
        writer.write("\n");
        for (int c = 0; c < loader.getContigSize(); c++) {
            String[] contig = loader.getContigs()[c];
            int first = Integer.parseInt(contig[1]);
            int last = Integer.parseInt(contig[2]);
            int index = Integer.parseInt(contig[3]);
            Integer[] pos = loader.getPos().get(index);
            byte[][] genotype = loader.getGenotype().get(index);
            String[] group = loader.getGroups().get(index);
            float[][] mean = new float[files.length][];
            int[][] count = new int[files.length][];
            for (int p = 0; p < files.length; p++) {
                // A fresh calc per population, whose getResp is read right after its own
                // calCorall.
                LdBlockCalc calc = new LdBlockCalc();
                mean[p] = threads > 1
                        ? calc.calCorall(window, first, last, pos, genotype, subpops[p], files[p], group, threads, method)
                        : calc.calCorall(window, first, last, pos, genotype, subpops[p], files[p], group, method);
                count[p] = calc.getResp();
            }
            // Index d is the distance, so the arrays from calCorall are read at 1 to window and
            // index 0 is not written. NaN values are written as 0.
            for (int d = 1; d <= window; d++) {
                writer.write(contig[0] + "\t" + d);
                for (int p = 0; p < files.length; p++) {
                    writer.write("\t" + (Float.isNaN(mean[p][d]) ? 0 : mean[p][d]) + "\t" + count[p][d]);
                }
                writer.write("\n");
            }
        }
        writer.close();
        new Gzip().doCompressFile(result);
        new File(result).delete();
        // Argument layout follows ReadResult: [2] bin size in kb (default 1), [3] chart prefix,
        // [4] output folder.
        new DecayResult().ReadResult(new String[] {result + ".gz", "yes", opt.getOrDefault("bin", "1"), "result", dir.getPath(), "yes"});
    }

    /**
     * The genotypes, as floats, of the kept site at position siteline on chromosome chr; null when
     * there is none.
     */
    static float[] site(VcfLoader loader, LdBlockCalc calc, String chr, int siteline, String[] subpop, String subpopFile) {
        String[] contig = contig(loader, chr);
        if (contig == null) {
            return null;
        }
        int file = Integer.parseInt(contig[3]);
        Integer[] pos = loader.getPos().get(file);
        // Scans the contig's rows from first up to end, exclusive. The first row whose position
        // equals siteline is used.
        for (int k = Integer.parseInt(contig[1]); k < Integer.parseInt(contig[2]); k++) {
            if (pos[k] == siteline) {
                // The row is wrapped as a one-row matrix so that buildGenotypes gets the same
                // subpop and groups as the region calls; its only row is returned.
                return calc.buildGenotypes(new byte[][] {loader.getGenotype().get(file)[k]}, subpop, loader.getGroups().get(file), subpopFile)[0];
            }
        }
        return null;
    }

    /**
     * The getContigs() row of a chromosome, or null.
     */
    static String[] contig(VcfLoader loader, String chrom) {
        // Linear scan of the filled rows. When a chromosome is in several files, the row listed
        // first wins.
        for (int c = 0; c < loader.getContigSize(); c++) {
            if (loader.getContigs()[c][0].equals(chrom)) {
                return loader.getContigs()[c];
            }
        }
        return null;
    }

    /**
     * The sample names of the comma-separated files, one a line.
     */
    static String[] names(String files) throws IOException {
        // Lines are trimmed and blank ones skipped. Names from several files are joined in order,
        // and duplicates are kept.
        List<String> names = new ArrayList<>();
        for (String file : files.split(",")) {
            for (String line : Files.readAllLines(Paths.get(file))) {
                if (!line.trim().isEmpty()) {
                    names.add(line.trim());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Writes the rows tab-separated, a line each, with an empty cell for null.
     */
    static void write(String[][] rows, String out) throws IOException {
        // Overwrites out. Every row ends with a newline, the last one included.
        BufferedWriter writer = new BufferedWriter(new FileWriter(out));
        for (String[] row : rows) {
            for (int x = 0; x < row.length; x++) {
                writer.write((x > 0 ? "\t" : "") + (row[x] == null ? "" : row[x]));
            }
            writer.write("\n");
        }
        writer.close();
    }
}
