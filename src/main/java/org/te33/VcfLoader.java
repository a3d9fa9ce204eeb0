/*
 * Turns VCF text into genotype matrices coded 0/1/2/3, with positions and sample names, held in
 * maps keyed by file index plus a contigs table that LdMain reads through the getters. The
 * four-argument load hands each file to a VcfParser task on a thread pool, and all tasks share
 * these containers. The six- and eight-argument loads scan files one at a time on the caller's
 * thread and keep only one chromosome's records within a position window. They report problems by
 * return code and printed message. The eight-argument load also captures a reference site into
 * SiteLineName and SiteLinegen. A load must run before the getters are used.
 */
package org.te33;

import htsjdk.tribble.readers.TabixReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * State builds up across load calls on one instance. The maps are only added to, keyed by file
 * index, and only the four-argument load resets contigSize.
 */
public class VcfLoader {

    /**
     * One row per finished input file: [0] chromosome, [1] "0", [2] number of records kept, [3]
     * file index as text. Column 4 is not written here. Only 1000 rows fit.
     */
    String[][] contigs = new String[1000][5];
    /**
     * Sample names from the #CHROM header, keyed by file index.
     */
    Map<Integer, String[]> groups = new HashMap();
    /**
     * Positions of the kept records, keyed by file index, in file order.
     */
    Map<Integer, Integer[]> pos = new HashMap();
    /**
     * Genotype matrix per file index, with one row per kept record and one column per sample,
     * coded 0/1/2/3.
     */
    Map<Integer, byte[][]> genotype = new HashMap();
    /**
     * Kept in a one-element array so that the same counter object can be handed to the VcfParser
     * tasks. contigSize[0] is the next free row of contigs.
     */
    int[] contigSize = new int[1];
    /**
     * Position of the first record seen on the requested chromosome, taken before the window
     * filter. It is reported in the message when no record falls inside the window.
     */
    int firstSNP = 0;
    /**
     * "null" marks that the reference site has not been found. The eight-argument load returns 3
     * while it is still set.
     */
    String SiteLineName = "null";
    /**
     * Per-sample codes of the reference site, stored as floats and filled by the eight-argument
     * load; null until a matching record is read.
     */
    float[] SiteLinegen;

    
    
     /**
      * Loads all input files in parallel, one VcfParser task per file, and blocks until all have
      * finished. It always returns 1.
      */
     public int load(String[] inFile, String miss, String maf,int format) {

        // Double.valueOf throws NumberFormatException on text that is not a number, before any
        // task starts.
        double maxOtherRatio = Double.valueOf(miss);
        double minAlleleFreq =Double.valueOf(maf);
        // Resetting the counter makes the tasks fill contigs from row 0 again. Map entries from
        // earlier loads stay under their file indexes.
        contigSize[0]=0;

       
       

        // One core thread per processor, so with more files than processors the rest wait in the
        // queue.
        int processors = Runtime.getRuntime().availableProcessors();
        // Because the work queue is unbounded, ThreadPoolExecutor starts no threads beyond its
        // core size. At most one task per available processor runs at once, and the
        // 2 * processors maximum is never used.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(processors, 2 * processors, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // File index i follows the order of inFile, so index 0 is always the first file named.
        for (int i = 0; i < inFile.length; i++) {
           

            // Every VcfParser task gets the same contigs, groups, pos, genotype and contigSize
            // objects. The loop index i is passed as the file index that keys the maps.
            threadPool.execute(new VcfParser(inFile[i], contigs, groups, pos, genotype, contigSize, maxOtherRatio,i,minAlleleFreq,format));

        }
        // shutdown lets queued tasks still run but accepts no new ones, which awaitTermination
        // needs in order to ever return true.
        threadPool.shutdown();
        boolean loop = true;
        try {
            do {    //等待所有任务完成
                // Waits until every queued file has been processed. An interrupt ends the wait
                // early, and the method still returns 1.
                loop = !threadPool.awaitTermination(1000000000, TimeUnit.SECONDS);
            } while (loop);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
       
        return 1;

    }

    /**
     * Reads the records of chromosome chr whose position lies in [FrontRanges, RearRanges] from
     * each file in turn. Return codes: 1 done, 0 no record in the window, 4 chromosome absent, 2
     * I/O error.
     */
    public int load(String[] inFile, String miss, String chr, String FrontRanges, String RearRanges,int format) {
        // Long.parseLong throws NumberFormatException, not IOException, so a bad bound propagates
        // instead of giving code 2.
        long FrontRange = Long.parseLong(FrontRanges);

        long RearRange = Long.parseLong(RearRanges);


        // lineSize counts records kept in the window. firstSNPline counts records seen on chr and
        // is used only to catch the first one.
        int lineSize = 0;
        int firstSNPline=0;
        
        // "nu" means chr has not been seen in the current file.
        String seenChr="nu";
        // Only IOException is caught; parse errors such as a non-numeric POS propagate to the
        // caller.
        try {

            for (int i = 0; i < inFile.length; ++i) {
                // The counts and the chromosome check are per file.
                lineSize = 0;
                firstSNPline = 0;
                seenChr = "nu";
                // An empty .tbi file is created when none exists next to the input.
                File file = new File(inFile[i] + ".tbi");
                boolean created = false;
                if (!file.exists()) {

                    created = file.createNewFile();
                    // An error return below skips the delete, so it also goes at exit.
                    file.deleteOnExit();

                }

                String line = "";
                // Kept rows and their positions are collected in step: element r of rows belongs
                // to element r of posList.
                List<Integer> posList = new ArrayList();
                List<byte[]> rows = new ArrayList();
                // Format 1 reads through TextReader.getTextReader. Any other format reads the lines in
                // order through TabixReader.readLine. The parsing is the same in both branches.
                if (format==1)
                {
                       BufferedReader reader = TextReader.getTextReader(inFile[i]);
                String[] fields = null;
               
          
                
                while ((line = reader.readLine()) != null) {

                        // The header is taken before the chromosome filter, because the #CHROM
                        // line never has chr in its first field and would otherwise be skipped.
                        if (line.startsWith("#C"))
                        {
                              fields=line.split("\t");
                            // The sample count is the column count minus the nine fixed VCF
                            // columns, so a 12-column #CHROM line gives 3 samples.
                            int sampleSize = fields.length -9;
                            String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                            groups.put(i, group);
                          
                        }
                    // The match is exact text, so "1" does not match "chr1". ## meta lines and the
                    // #CHROM line are also skipped by this test.
                    if (!line.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        seenChr=chr;
                    }
                   
                    // POS is parsed as an int and compared with the long bounds.
                    int position = Integer.parseInt(line.split("\t")[1]);
                    // firstSNP is the first position on chr, whether or not it lies in the window,
                    // and each file overwrites it.
                    if (firstSNPline==0)
                    {
                      firstSNP=position;
                    }
                    firstSNPline++;
                    // The window is inclusive at both ends. With FrontRange 100 and RearRange 200,
                    // positions 100 and 200 are kept, and 99 and 201 are not.
                    if (position < FrontRange || position > RearRange) {
                        continue;
                    }
                  if (line.startsWith("##"))
                  {
                      continue;
                  }
                   else if (line.startsWith("#C")) {

                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                    groups.put(i, group);

                } else {

                    ++lineSize;
                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    byte[] row = new byte[sampleSize];

                    // 0 = hom ref, 1 = het, 2 = hom alt, 3 = missing/other
                    for (int x= 0; x < sampleSize; ++x) {
                        // The test uses startsWith, so FORMAT fields after the GT are ignored:
                        // "0|1:35:99" gives 1. Anything not listed, such as "./." or "1/2",
                        // becomes 3.
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            row[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            row[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            row[x]= 1;
                        } else {
                            row[x]=3;
                        }
                    }

                        rows.add(row);
                        posList.add(Integer.parseInt(fields[1]));

                  

                    // Stops reading as soon as a record sits exactly at the end position, and
                    // stores what has been collected so far.
                    if (position == RearRange) {
                        // The contigs row covers the whole matrix as one contig. With 3 kept
                        // records from file 0, it reads {chr, "0", "3", "0"}, describing matrix
                        // rows 0 to 2.
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(0);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(i);
                        ++contigSize[0];
                        // The matrix width comes from the first kept record, so every record is
                        // expected to have the same number of sample columns.
                        byte[][] matrix = new byte[rows.size()][rows.get(0).length];
                        for (int r= 0; r < rows.size(); ++r) {
                            for (int c= 0; c < rows.get(0).length; ++c) {
                                matrix[r][c]= rows.get(r)[c];
                            }
                        }

                        genotype.put(i, matrix);
                        // posList is turned into the boxed array form that getPos returns.
                        pos.put(i, posList.toArray(new Integer[posList.size()]));

                        // break leaves line non-null, so the end-of-input block below is skipped
                        // and the matrix is not stored twice.
                        break;

                    }

                }
            }
            reader.close();
            // These checks run inside the file loop. The first file that fails ends the method,
            // and later files are not read.
            if (seenChr.equals("nu"))
            {
                // Code 4 is checked before code 0, so a missing chromosome is reported as such
                // even though lineSize is also 0.
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }else if (lineSize==0)
            {
                  // Here chr exists but no record fell inside the window. firstSNP shows where chr
                  // starts in this file.
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // When no record sits exactly at the end position, the loop runs to the end of the
            // input. Then line is null, and the records collected are stored here.
            if (line == null) {

               
                

                // fields was last assigned by a kept record unless a #CHROM line followed it, so
                // fields[0] is chr.
                contigs[contigSize[0]][0] = fields[0];
                contigs[contigSize[0]][1] = String.valueOf(0);
                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                contigs[contigSize[0]][3] = String.valueOf(i);
                ++contigSize[0];
                // lineSize > 0 was checked above, so rows is not empty.
                byte[][] matrix = new byte[rows.size()][rows.get(0).length];

                for (int r= 0; r < rows.size(); ++r) {
                    for (int c= 0; c < rows.get(0).length; ++c) {
                        matrix[r][c]= rows.get(r)[c];
                    }
                }

                genotype.put(i, matrix);
                pos.put(i, posList.toArray(new Integer[posList.size()]));

            }
                }else{
                     // Same steps as the format-1 branch, with TabixReader.readLine reading the
                     // file line by line from its start. A change to one branch needs the same
                     // change in the other.
                     TabixReader reader = new TabixReader(inFile[i]);
                String[] fields = null;
               
          
                
                while ((line = reader.readLine()) != null) {

                        if (line.startsWith("#C"))
                        {
                              fields=line.split("\t");
                            int sampleSize = fields.length -9;
                            String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                            groups.put(i, group);
                          
                        }
                    if (!line.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        seenChr=chr;
                    }
                   
                    int position = Integer.parseInt(line.split("\t")[1]);
                    if (firstSNPline==0)
                    {
                      firstSNP=position;
                    }
                    firstSNPline++;
                    // Inclusive window test, as in the format-1 branch.
                    if (position < FrontRange || position > RearRange) {
                        continue;
                    }
                  if (line.startsWith("##"))
                  {
                      continue;
                  }
                   else if (line.startsWith("#C")) {

                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                    groups.put(i, group);

                } else {

                    ++lineSize;
                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    byte[] row = new byte[sampleSize];

                    // Same genotype coding as the format-1 branch: only the GT prefix counts, and
                    // anything else is 3.
                    for (int x= 0; x < sampleSize; ++x) {
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            row[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            row[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            row[x]= 1;
                        } else {
                            row[x]=3;
                        }
                    }

                        rows.add(row);
                        posList.add(Integer.parseInt(fields[1]));

                  

                    // As in the format-1 branch, a record exactly at RearRange stores the matrix
                    // and ends the scan.
                    if (position == RearRange) {
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(0);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(i);
                        ++contigSize[0];
                        byte[][] matrix = new byte[rows.size()][rows.get(0).length];
                        for (int r= 0; r < rows.size(); ++r) {
                            for (int c= 0; c < rows.get(0).length; ++c) {
                                matrix[r][c]= rows.get(r)[c];
                            }
                        }

                        genotype.put(i, matrix);
                        pos.put(i, posList.toArray(new Integer[posList.size()]));

                        break;

                    }

                }
            }
            // The checks and the end-of-input store mirror the format-1 branch, with code 4 tested
            // before code 0.
            reader.close();
            if (seenChr.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }else if (lineSize==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            if (line == null) {

               
                

                contigs[contigSize[0]][0] = fields[0];
                contigs[contigSize[0]][1] = String.valueOf(0);
                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                contigs[contigSize[0]][3] = String.valueOf(i);
                ++contigSize[0];
                // rows is not empty here, because lineSize > 0 was checked.
                byte[][] matrix = new byte[rows.size()][rows.get(0).length];

                for (int r= 0; r < rows.size(); ++r) {
                    for (int c= 0; c < rows.get(0).length; ++c) {
                        matrix[r][c]= rows.get(r)[c];
                    }
                }

                genotype.put(i, matrix);
                pos.put(i, posList.toArray(new Integer[posList.size()]));

            }
                }

                // Runs after every input file; a .tbi that existed before this call stays.
                if (created) {
                    file.delete();
                }

            }
            

            // Every file has been scanned, each adding one contigs row in file order.
            return 1;

        } catch (IOException ex) {

            // An IOException from any file returns 2 without a message. The maps may already hold
            // the files read before it.
            return 2;

        }

    }
    
    

    /**
     * Same window scan as the six-argument version. It also picks up the genotypes of the single
     * record on chromosome chrb at position Positionings. Extra return codes: 5 when chrb is
     * absent, 3 when that position is not found.
     */
    public int load(String[] inFile, String miss, String chr, String FrontRanges, String RearRanges,int format,String chrb, String Positionings) {
      // The site position is parsed as a long and compared with each int POS on chrb.
      long Positioning = Long.parseLong(Positionings);
        long FrontRange = Long.parseLong(FrontRanges);

        long RearRange = Long.parseLong(RearRanges);

        int firstSNPline = 0;

        int lineSize = 0;
       
       
        
        // seenChrb is set once and not reset per file, so a chrb seen in an earlier file also
        // satisfies later files.
        String seenChr="nu";
        String seenChrb="nu";
       
        try {

            for (int i = 0; i < inFile.length; ++i) {
                // The counts and the chromosome check are per file.
                lineSize = 0;
                firstSNPline = 0;
                seenChr = "nu";
                File file = new File(inFile[i] + ".tbi");
                boolean created = false;
                if (!file.exists()) {

                    created = file.createNewFile();
                    // An error return below skips the delete, so it also goes at exit.
                    file.deleteOnExit();

                }

                String line = "";
                List<Integer> posList = new ArrayList();
                List<byte[]> rows = new ArrayList();
                if (format==1)
                {
                       BufferedReader reader = TextReader.getTextReader(inFile[i]);
                String[] fields = null;
               
                // This takes the place of the line==null test of the six-argument version, because
                // here the scan always reads to the end of input.
                boolean stored = false;
          
                
                // Each line goes through two steps: the reference-site check on chrb, then the
                // same window filter as the six-argument load.
                while ((line = reader.readLine()) != null) {

                        if (line.startsWith("#C"))
                        {
                              fields=line.split("\t");
                            int sampleSize = fields.length -9;
                            String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                            groups.put(i, group);
                          
                        }
            
                      // genotypes of the reference site on chromosome chrb
                      if (line.split("\t")[0].equals(chrb)) 
                    {
                         seenChrb=chrb;
                        // Every chrb record has its position parsed, including records outside the
                        // chr window.
                        int position = Integer.parseInt(line.split("\t")[1]);
                        // Only a record whose position equals Positioning fills SiteLineName (its
                        // POS text) and SiteLinegen, using the same 0/1/2/3 coding. If several
                        // records match, the last one wins.
                        if (position ==Positioning )
                        {
                              // fields is reused for the reference record, so afterwards it may no
                              // longer hold the last kept record.
                              fields=line.split("\t");
                              SiteLineName=fields[1];
                            int sampleSize = fields.length -9;
                            SiteLinegen = new float[sampleSize];
                            for (int x= 0; x < sampleSize; ++x) {
                        // Coded like the matrix rows but stored as floats, the form the
                        // correlation classes take.
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            SiteLinegen[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            SiteLinegen[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            SiteLinegen[x]= 1;
                        } else {
                            SiteLinegen[x]=3;;
                            
                        }
                    }
                        }
                    }
                    // The chrb step does not skip the line, so when chrb equals chr the same
                    // record is also tested against the window.
                    if (!line.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        seenChr=chr;
                    }
                   
                    int position = Integer.parseInt(line.split("\t")[1]);
                    if (firstSNPline == 0)
                    {
                        firstSNP=position;
                    }
                    firstSNPline++;
                    // Inclusive window test; the reference-site step has already run for this
                    // line.
                    if (position < FrontRange || position > RearRange) {
                        continue;
                    }
                  if (line.startsWith("##"))
                  {
                      continue;
                  }
                   else if (line.startsWith("#C")) {

                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                    groups.put(i, group);

                } else {

                    ++lineSize;
                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    byte[] row = new byte[sampleSize];

                    for (int x= 0; x < sampleSize; ++x) {
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            row[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            row[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            row[x]= 1;
                        } else {
                            row[x]=3;
                        }
                    }

                        // rows and posList grow in step, as in the six-argument load.
                        rows.add(row);
                        posList.add(Integer.parseInt(fields[1]));

                   

                    // There is no break here, unlike in the six-argument version, so the scan goes
                    // on and can still reach the reference site on chrb further down the file.
                    if (position == RearRange) {
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(0);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(i);
                        // Records past RearRange fail the window test after this, so the scan goes
                        // on only to look for the reference site.
                        ++contigSize[0];
                        byte[][] matrix = new byte[rows.size()][rows.get(0).length];
                        for (int r= 0; r < rows.size(); ++r) {
                            for (int c= 0; c < rows.get(0).length; ++c) {
                                matrix[r][c]= rows.get(r)[c];
                            }
                        }

                        genotype.put(i, matrix);
                        pos.put(i, posList.toArray(new Integer[posList.size()]));
                        stored = true;

                    }
                    
                   
                }
            }
            // The reader is closed before the checks, so each return below leaves it closed.
            reader.close();
            if (seenChr.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }
            // chr is checked before chrb, so code 4 takes precedence over 5.
            if (seenChrb.equals("nu"))
            {
                System.out.println("invalid paramete: --chr " + chrb + "  the file Not included this chrom");
                    return 5;
            }
            else if (lineSize==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // Unless the record at the end position has stored them, the records are stored here.
            if (!stored) {

               
                

                // chr is written directly rather than read from fields, because fields may now
                // hold a later chrb record.
                contigs[contigSize[0]][0] = chr;
                contigs[contigSize[0]][1] = String.valueOf(0);
                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                contigs[contigSize[0]][3] = String.valueOf(i);
                ++contigSize[0];
                // rows is not empty here, because lineSize > 0 was checked above.
                byte[][] matrix = new byte[rows.size()][rows.get(0).length];

                for (int r= 0; r < rows.size(); ++r) {
                    for (int c= 0; c < rows.get(0).length; ++c) {
                        matrix[r][c]= rows.get(r)[c];
                    }
                }

                genotype.put(i, matrix);
                pos.put(i, posList.toArray(new Integer[posList.size()]));

            }
                }else{
                     // TabixReader branch, with the same steps as the format-1 branch,
                     // reference-site capture included.
                     TabixReader reader = new TabixReader(inFile[i]);
                String[] fields = null;
               
                boolean stored = false;
          
                
                while ((line = reader.readLine()) != null) {

                        if (line.startsWith("#C"))
                        {
                              fields=line.split("\t");
                            int sampleSize = fields.length -9;
                            String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                            groups.put(i, group);
                          
                        }
                      // Reference-site capture, identical to the format-1 branch.
                      if (line.split("\t")[0].equals(chrb)) 
                    {
                         seenChrb=chrb;
                        int position = Integer.parseInt(line.split("\t")[1]);
                        if (position ==Positioning )
                        {
                              fields=line.split("\t");
                              SiteLineName=fields[1];
                            int sampleSize = fields.length -9;
                            SiteLinegen = new float[sampleSize];
                            for (int x= 0; x < sampleSize; ++x) {
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            SiteLinegen[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            SiteLinegen[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            SiteLinegen[x]= 1;
                        } else {
                            SiteLinegen[x]=3;
                            
                        }
                    }
                        }
                    }
                      
                      
                    // Window filter for chr, as in the format-1 branch.
                    if (!line.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        seenChr=chr;
                    }
                   
                    int position = Integer.parseInt(line.split("\t")[1]);
                    if (firstSNPline == 0)
                    {
                        firstSNP=position;
                    }
                    firstSNPline++;
                    if (position < FrontRange || position > RearRange) {
                        continue;
                    }
                  if (line.startsWith("##"))
                  {
                      continue;
                  }
                   else if (line.startsWith("#C")) {

                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    String[] group = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        group[x]= fields[x + 9];
                    }
                    groups.put(i, group);

                } else {

                    // Kept record, coded into a row as in the format-1 branch.
                    ++lineSize;
                    fields = line.split("\t");
                    int sampleSize = fields.length -9;
                    byte[] row = new byte[sampleSize];

                    for (int x= 0; x < sampleSize; ++x) {
                        if (fields[x + 9].startsWith("0/0")|fields[x + 9].startsWith("0|0")) {
                            row[x]= 0;
                        } else if (fields[x + 9].startsWith("1/1")|fields[x + 9].startsWith("1|1")) {
                            row[x]= 2;
                        } else if ((fields[x + 9].startsWith("0/1")|fields[x + 9].startsWith("0|1"))|fields[x + 9].startsWith("1|0")|fields[x + 9].startsWith("1/0")) {
                            row[x]= 1;
                        } else {
                            row[x]=3;
                        }
                    }

                        rows.add(row);
                        posList.add(Integer.parseInt(fields[1]));

                   

                    // Stores the matrix at RearRange without ending the scan, as in the format-1
                    // branch.
                    if (position == RearRange) {
                        contigs[contigSize[0]][0] = fields[0];
                        contigs[contigSize[0]][1] = String.valueOf(0);
                        contigs[contigSize[0]][2] = String.valueOf(lineSize);
                        contigs[contigSize[0]][3] = String.valueOf(i);
                        ++contigSize[0];
                        byte[][] matrix = new byte[rows.size()][rows.get(0).length];
                        for (int r= 0; r < rows.size(); ++r) {
                            for (int c= 0; c < rows.get(0).length; ++c) {
                                matrix[r][c]= rows.get(r)[c];
                            }
                        }

                        genotype.put(i, matrix);
                        pos.put(i, posList.toArray(new Integer[posList.size()]));
                        stored = true;

                    }
                    
                }
            }
            // Same result codes, in the same order, as the format-1 branch: 4, then 5, then 0.
            reader.close();
            if (seenChr.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }
            if (seenChrb.equals("nu"))
            {
                System.out.println("invalid paramete: --chr " + chrb + "  the file Not included this chrom");
                    return 5;
            }
            else if (lineSize==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // Unless the record at the end position has stored them, the records are stored here.
            if (!stored) {

               
                

                // chr is used for the same reason as in the format-1 branch: fields may hold the
                // reference record.
                contigs[contigSize[0]][0] = chr;
                contigs[contigSize[0]][1] = String.valueOf(0);
                contigs[contigSize[0]][2] = String.valueOf(lineSize);
                contigs[contigSize[0]][3] = String.valueOf(i);
                ++contigSize[0];
                byte[][] matrix = new byte[rows.size()][rows.get(0).length];

                for (int r= 0; r < rows.size(); ++r) {
                    for (int c= 0; c < rows.get(0).length; ++c) {
                        matrix[r][c]= rows.get(r)[c];
                    }
                }

                genotype.put(i, matrix);
                pos.put(i, posList.toArray(new Integer[posList.size()]));

            }
                }

                // The .tbi made for this file is removed before the site check, so a return of 3
                // still deletes it.
                if (created) {
                    file.delete();
                }

                // Checked after each file, so the reference site must be found in the first file,
                // or the method returns 3 before reading the next one.
                if (SiteLineName.equals("null")) {

                // SiteLineName is a field and is not reset by this method, so once an earlier load
                // on this instance has found it, this check passes.
                System.out.println("invalid paramete: --siteline " + Positioning);
                return 3;

                }
            }

            return 1;

        } catch (IOException ex) {

            // An IOException from any file returns 2 without a message. The maps may already hold
            // the files read before it.
            return 2;

        }

    }

    /**
     * These getters return the live fields, not copies, so changes made by callers are seen by
     * later load calls.
     */
    public Map<Integer, String[]> getGroups() {
        return groups;
    }

    public String[][] getContigs() {
        // The array always has 1000 rows; only the first getContigSize of them are filled.
        return contigs;
    }

    /**
     * Number of rows of contigs filled so far.
     */
    public int getContigSize() {
        // Rows 0 to this value minus 1 of getContigs are filled, and later rows are null.
        return contigSize[0];
    }

    public Map<Integer, Integer[]> getPos() {
        return pos;
    }

    public Map<Integer, byte[][]> getGenotype() {
        return genotype;
    }

   

    public String getSiteLineName() {
        // Returns the text "null", not a null reference, until the reference site is found.
        return SiteLineName;
    }

    public float[] getSiteLinegen() {
        // null until the eight-argument load finds the reference site.
        return SiteLinegen;
    }

    public int getFirstSNP() {
        // The first position on the requested chromosome in the last file scanned; 0 before any
        // window load.
        return firstSNP;
    }

   

}
