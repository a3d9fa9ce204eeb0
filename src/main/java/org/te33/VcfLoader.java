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

public class VcfLoader {

    /**
     * One row per finished input file: [0] chromosome, [1] "0", [2] number of records kept, [3]
     * file index as text. Column 4 is not written here. Only 1000 rows fit.
     */
    String[][] corp = new String[1000][5];
    /**
     * Sample names from the #CHROM header, keyed by file index.
     */
    Map<Integer, String[]> grop = new HashMap();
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
     * tasks.
     * corsize[0] is the next free row of corp.
     */
    int[] corsize = new int[1];
    /**
     * Position of the first record seen on the requested chromosome, taken before the window
     * filter. It is reported in the message when no record falls inside the window.
     */
    int firstSNP = 0;
    /**
     * "null" marks that the reference site has not been found. The eight-argument ispop returns 3
     * while it is still set.
     */
    String SiteLineName = "null";
    float[] SiteLinegen;

    
    
     /**
      * Loads all input files in parallel, one VcfParser task per file, and blocks until all have
      * finished. It always returns 1.
      */
     public int ispop(String[] inFile, String erps, String Miss,int type) {

        double erp = Double.valueOf(erps);
        double Mis =Double.valueOf(Miss);
        corsize[0]=0;

       
       

        int nomom = Runtime.getRuntime().availableProcessors();
        // Because the work queue is unbounded, ThreadPoolExecutor starts no threads beyond its
        // core size. At most one task per available processor runs at once, and the 2 * nomom
        // maximum is never used.
        ThreadPoolExecutor threadPool1 = new ThreadPoolExecutor(nomom, 2 * nomom, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        for (int i = 0; i < inFile.length; i++) {
           

            // Every VcfParser task gets the same corp, grop, pos, genotype and corsize objects. The
            // loop index i is passed as the file index that keys the maps.
            threadPool1.execute(new VcfParser(inFile[i], corp, grop, pos, genotype, corsize, erp,i,Mis,type));

        }
        threadPool1.shutdown();
        boolean loop = true;
        try {
            do {    //等待所有任务完成
                // Waits until every queued file has been processed. An interrupt ends the wait
                // early, and the method still returns 1.
                loop = !threadPool1.awaitTermination(1000000000, TimeUnit.SECONDS);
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
    public int ispop(String[] inFile, String erps, String chr, String FrontRanges, String RearRanges,int type) {
        long FrontRange = Long.parseLong(FrontRanges);

        long RearRange = Long.parseLong(RearRanges);


        int line = 0;
        int firstSNPline=0;
        
        String chte="nu";
        try {

            for (int i = 0; i < inFile.length; ++i) {
                // The counts and the chromosome check are per file.
                line = 0;
                firstSNPline = 0;
                chte = "nu";
                // An empty .tbi file is created when none exists next to the input.
                File file = new File(inFile[i] + ".tbi");
                boolean created = false;
                if (!file.exists()) {

                    created = file.createNewFile();
                    // An error return below skips the delete, so it also goes at exit.
                    file.deleteOnExit();

                }

                String temp = "";
                List<Integer> post = new ArrayList();
                List<byte[]> tc = new ArrayList();
                // Type 1 reads through TextReader.getTextReader. Any other type reads the lines in order
                // through TabixReader.readLine. The parsing is the same in both branches.
                if (type==1)
                {
                       BufferedReader bs = TextReader.getTextReader(inFile[i]);
                String[] te = null;
               
          
                
                while ((temp = bs.readLine()) != null) {

                        // The header is taken before the chromosome filter, because the #CHROM
                        // line never has chr in its first field and would otherwise be skipped.
                        if (temp.startsWith("#C"))
                        {
                              te=temp.split("\t");
                            int sampleSize = te.length -9;
                            String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                            grop.put(i, grops);
                          
                        }
                    if (!temp.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        chte=chr;
                    }
                   
                    int lin = Integer.parseInt(temp.split("\t")[1]);
                    if (firstSNPline==0)
                    {
                      firstSNP=lin;
                    }
                    firstSNPline++;
                    // The window is inclusive at both ends. With FrontRange 100 and RearRange 200,
                    // positions 100 and 200 are kept, and 99 and 201 are not.
                    if (lin < FrontRange || lin > RearRange) {
                        continue;
                    }
                  if (temp.startsWith("##"))
                  {
                      continue;
                  }
                   else if (temp.startsWith("#C")) {

                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                    grop.put(i, grops);

                } else {

                    ++line;
                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    byte[] th = new byte[sampleSize];

                    // 0 = hom ref, 1 = het, 2 = hom alt, 3 = missing/other
                    for (int x= 0; x < sampleSize; ++x) {
                        // The test uses startsWith, so FORMAT fields after the GT are ignored:
                        // "0|1:35:99" gives 1. Anything not listed, such as "./." or "1/2",
                        // becomes 3.
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            th[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            th[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            th[x]= 1;
                        } else {
                            th[x]=3;
                        }
                    }

                        tc.add(th);
                        post.add(Integer.parseInt(te[1]));

                  

                    // Stops reading as soon as a record sits exactly at the end position, and
                    // stores what has been collected so far.
                    if (lin == RearRange) {
                        corp[corsize[0]][0] = te[0];
                        corp[corsize[0]][1] = String.valueOf(0);
                        corp[corsize[0]][2] = String.valueOf(line);
                        corp[corsize[0]][3] = String.valueOf(i);
                        ++corsize[0];
                        // The matrix width comes from the first kept record, so every record is
                        // expected to have the same number of sample columns.
                        byte[][] ter = new byte[tc.size()][tc.get(0).length];
                        for (int tt= 0; tt < tc.size(); ++tt) {
                            for (int tw= 0; tw < tc.get(0).length; ++tw) {
                                ter[tt][tw]= tc.get(tt)[tw];
                            }
                        }

                        genotype.put(i, ter);
                        pos.put(i, post.toArray(new Integer[post.size()]));

                        break;

                    }

                }
            }
            bs.close();
            // These checks run inside the file loop. The first file that fails ends the method,
            // and later files are not read.
            if (chte.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }else if (line==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // When no record sits exactly at the end position, the loop runs to the end of the
            // input. Then temp is null, and the records collected are stored here.
            if (temp == null) {

               
                

                corp[corsize[0]][0] = te[0];
                corp[corsize[0]][1] = String.valueOf(0);
                corp[corsize[0]][2] = String.valueOf(line);
                corp[corsize[0]][3] = String.valueOf(i);
                ++corsize[0];
                byte[][] ter = new byte[tc.size()][tc.get(0).length];

                for (int tt= 0; tt < tc.size(); ++tt) {
                    for (int tw= 0; tw < tc.get(0).length; ++tw) {
                        ter[tt][tw]= tc.get(tt)[tw];
                    }
                }

                genotype.put(i, ter);
                pos.put(i, post.toArray(new Integer[post.size()]));

            }
                }else{
                     TabixReader bs = new TabixReader(inFile[i]);
                String[] te = null;
               
          
                
                while ((temp = bs.readLine()) != null) {

                        if (temp.startsWith("#C"))
                        {
                              te=temp.split("\t");
                            int sampleSize = te.length -9;
                            String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                            grop.put(i, grops);
                          
                        }
                    if (!temp.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        chte=chr;
                    }
                   
                    int lin = Integer.parseInt(temp.split("\t")[1]);
                    if (firstSNPline==0)
                    {
                      firstSNP=lin;
                    }
                    firstSNPline++;
                    if (lin < FrontRange || lin > RearRange) {
                        continue;
                    }
                  if (temp.startsWith("##"))
                  {
                      continue;
                  }
                   else if (temp.startsWith("#C")) {

                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                    grop.put(i, grops);

                } else {

                    ++line;
                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    byte[] th = new byte[sampleSize];

                    for (int x= 0; x < sampleSize; ++x) {
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            th[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            th[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            th[x]= 1;
                        } else {
                            th[x]=3;
                        }
                    }

                        tc.add(th);
                        post.add(Integer.parseInt(te[1]));

                  

                    if (lin == RearRange) {
                        corp[corsize[0]][0] = te[0];
                        corp[corsize[0]][1] = String.valueOf(0);
                        corp[corsize[0]][2] = String.valueOf(line);
                        corp[corsize[0]][3] = String.valueOf(i);
                        ++corsize[0];
                        byte[][] ter = new byte[tc.size()][tc.get(0).length];
                        for (int tt= 0; tt < tc.size(); ++tt) {
                            for (int tw= 0; tw < tc.get(0).length; ++tw) {
                                ter[tt][tw]= tc.get(tt)[tw];
                            }
                        }

                        genotype.put(i, ter);
                        pos.put(i, post.toArray(new Integer[post.size()]));

                        break;

                    }

                }
            }
            bs.close();
            if (chte.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }else if (line==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            if (temp == null) {

               
                

                corp[corsize[0]][0] = te[0];
                corp[corsize[0]][1] = String.valueOf(0);
                corp[corsize[0]][2] = String.valueOf(line);
                corp[corsize[0]][3] = String.valueOf(i);
                ++corsize[0];
                byte[][] ter = new byte[tc.size()][tc.get(0).length];

                for (int tt= 0; tt < tc.size(); ++tt) {
                    for (int tw= 0; tw < tc.get(0).length; ++tw) {
                        ter[tt][tw]= tc.get(tt)[tw];
                    }
                }

                genotype.put(i, ter);
                pos.put(i, post.toArray(new Integer[post.size()]));

            }
                }

                // Runs after every input file; a .tbi that existed before this call stays.
                if (created) {
                    file.delete();
                }

            }
            

            return 1;

        } catch (IOException ex) {

            return 2;

        }

    }
    
    

    /**
     * Same window scan as the six-argument version. It also picks up the genotypes of the single
     * record on chromosome chrb at position Positionings. Extra return codes: 5 when chrb is
     * absent, 3 when that position is not found.
     */
    public int ispop(String[] inFile, String erps, String chr, String FrontRanges, String RearRanges,int type,String chrb, String Positionings) {
      long Positioning = Long.parseLong(Positionings);
        long FrontRange = Long.parseLong(FrontRanges);

        long RearRange = Long.parseLong(RearRanges);

        int firstSNPline = 0;

        int line = 0;
       
       
        
        String chte="nu";
        String chta="nu";
       
        try {

            for (int i = 0; i < inFile.length; ++i) {
                // The counts and the chromosome check are per file.
                line = 0;
                firstSNPline = 0;
                chte = "nu";
                File file = new File(inFile[i] + ".tbi");
                boolean created = false;
                if (!file.exists()) {

                    created = file.createNewFile();
                    // An error return below skips the delete, so it also goes at exit.
                    file.deleteOnExit();

                }

                String temp = "";
                List<Integer> post = new ArrayList();
                List<byte[]> tc = new ArrayList();
                if (type==1)
                {
                       BufferedReader bs = TextReader.getTextReader(inFile[i]);
                String[] te = null;
               
                boolean stored = false;
          
                
                while ((temp = bs.readLine()) != null) {

                        if (temp.startsWith("#C"))
                        {
                              te=temp.split("\t");
                            int sampleSize = te.length -9;
                            String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                            grop.put(i, grops);
                          
                        }
            
                      // genotypes of the reference site on chromosome chrb
                      if (temp.split("\t")[0].equals(chrb)) 
                    {
                         chta=chrb;
                        int lin = Integer.parseInt(temp.split("\t")[1]);
                        // Only a record whose position equals Positioning fills SiteLineName (its
                        // POS text) and SiteLinegen, using the same 0/1/2/3 coding. If several
                        // records match, the last one wins.
                        if (lin ==Positioning )
                        {
                              te=temp.split("\t");
                              SiteLineName=te[1];
                            int sampleSize = te.length -9;
                            SiteLinegen = new float[sampleSize];
                            for (int x= 0; x < sampleSize; ++x) {
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            SiteLinegen[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            SiteLinegen[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            SiteLinegen[x]= 1;
                        } else {
                            SiteLinegen[x]=3;;
                            
                        }
                    }
                        }
                    }
                    if (!temp.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        chte=chr;
                    }
                   
                    int lin = Integer.parseInt(temp.split("\t")[1]);
                    if (firstSNPline == 0)
                    {
                        firstSNP=lin;
                    }
                    firstSNPline++;
                    if (lin < FrontRange || lin > RearRange) {
                        continue;
                    }
                  if (temp.startsWith("##"))
                  {
                      continue;
                  }
                   else if (temp.startsWith("#C")) {

                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                    grop.put(i, grops);

                } else {

                    ++line;
                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    byte[] th = new byte[sampleSize];

                    for (int x= 0; x < sampleSize; ++x) {
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            th[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            th[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            th[x]= 1;
                        } else {
                            th[x]=3;
                        }
                    }

                        tc.add(th);
                        post.add(Integer.parseInt(te[1]));

                   

                    // There is no break here, unlike in the six-argument version, so the scan goes
                    // on and can still reach the reference site on chrb further down the file.
                    if (lin == RearRange) {
                        corp[corsize[0]][0] = te[0];
                        corp[corsize[0]][1] = String.valueOf(0);
                        corp[corsize[0]][2] = String.valueOf(line);
                        corp[corsize[0]][3] = String.valueOf(i);
                        ++corsize[0];
                        byte[][] ter = new byte[tc.size()][tc.get(0).length];
                        for (int tt= 0; tt < tc.size(); ++tt) {
                            for (int tw= 0; tw < tc.get(0).length; ++tw) {
                                ter[tt][tw]= tc.get(tt)[tw];
                            }
                        }

                        genotype.put(i, ter);
                        pos.put(i, post.toArray(new Integer[post.size()]));
                        stored = true;

                    }
                    
                   
                }
            }
            bs.close();
            if (chte.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }
            // chr is checked before chrb, so code 4 takes precedence over 5.
            if (chta.equals("nu"))
            {
                System.out.println("invalid paramete: --chr " + chrb + "  the file Not included this chrom");
                    return 5;
            }
            else if (line==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // Unless the record at the end position has stored them, the records are stored here.
            if (!stored) {

               
                

                corp[corsize[0]][0] = chr;
                corp[corsize[0]][1] = String.valueOf(0);
                corp[corsize[0]][2] = String.valueOf(line);
                corp[corsize[0]][3] = String.valueOf(i);
                ++corsize[0];
                byte[][] ter = new byte[tc.size()][tc.get(0).length];

                for (int tt= 0; tt < tc.size(); ++tt) {
                    for (int tw= 0; tw < tc.get(0).length; ++tw) {
                        ter[tt][tw]= tc.get(tt)[tw];
                    }
                }

                genotype.put(i, ter);
                pos.put(i, post.toArray(new Integer[post.size()]));

            }
                }else{
                     TabixReader bs = new TabixReader(inFile[i]);
                String[] te = null;
               
                boolean stored = false;
          
                
                while ((temp = bs.readLine()) != null) {

                        if (temp.startsWith("#C"))
                        {
                              te=temp.split("\t");
                            int sampleSize = te.length -9;
                            String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                            grop.put(i, grops);
                          
                        }
                      if (temp.split("\t")[0].equals(chrb)) 
                    {
                         chta=chrb;
                        int lin = Integer.parseInt(temp.split("\t")[1]);
                        if (lin ==Positioning )
                        {
                              te=temp.split("\t");
                              SiteLineName=te[1];
                            int sampleSize = te.length -9;
                            SiteLinegen = new float[sampleSize];
                            for (int x= 0; x < sampleSize; ++x) {
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            SiteLinegen[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            SiteLinegen[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            SiteLinegen[x]= 1;
                        } else {
                            SiteLinegen[x]=3;
                            
                        }
                    }
                        }
                    }
                      
                      
                    if (!temp.split("\t")[0].equals(chr)) {
                        continue;
                    }else
                    {
                        chte=chr;
                    }
                   
                    int lin = Integer.parseInt(temp.split("\t")[1]);
                    if (firstSNPline == 0)
                    {
                        firstSNP=lin;
                    }
                    firstSNPline++;
                    if (lin < FrontRange || lin > RearRange) {
                        continue;
                    }
                  if (temp.startsWith("##"))
                  {
                      continue;
                  }
                   else if (temp.startsWith("#C")) {

                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    String[] grops = new String[sampleSize];
                    for (int x= 0; x <sampleSize; ++x) {
                        grops[x]= te[x + 9];
                    }
                    grop.put(i, grops);

                } else {

                    ++line;
                    te = temp.split("\t");
                    int sampleSize = te.length -9;
                    byte[] th = new byte[sampleSize];

                    for (int x= 0; x < sampleSize; ++x) {
                        if (te[x + 9].startsWith("0/0")|te[x + 9].startsWith("0|0")) {
                            th[x]= 0;
                        } else if (te[x + 9].startsWith("1/1")|te[x + 9].startsWith("1|1")) {
                            th[x]= 2;
                        } else if ((te[x + 9].startsWith("0/1")|te[x + 9].startsWith("0|1"))|te[x + 9].startsWith("1|0")|te[x + 9].startsWith("1/0")) {
                            th[x]= 1;
                        } else {
                            th[x]=3;
                        }
                    }

                        tc.add(th);
                        post.add(Integer.parseInt(te[1]));

                   

                    if (lin == RearRange) {
                        corp[corsize[0]][0] = te[0];
                        corp[corsize[0]][1] = String.valueOf(0);
                        corp[corsize[0]][2] = String.valueOf(line);
                        corp[corsize[0]][3] = String.valueOf(i);
                        ++corsize[0];
                        byte[][] ter = new byte[tc.size()][tc.get(0).length];
                        for (int tt= 0; tt < tc.size(); ++tt) {
                            for (int tw= 0; tw < tc.get(0).length; ++tw) {
                                ter[tt][tw]= tc.get(tt)[tw];
                            }
                        }

                        genotype.put(i, ter);
                        pos.put(i, post.toArray(new Integer[post.size()]));
                        stored = true;

                    }
                    
                }
            }
            bs.close();
            if (chte.equals("nu"))
            {
                System.out.println("invalid paramete: --chrom " + chr + "  the file Not included this chrom");
                    return 4;
            }
            if (chta.equals("nu"))
            {
                System.out.println("invalid paramete: --chr " + chrb + "  the file Not included this chrom");
                    return 5;
            }
            else if (line==0)
            {
                  System.out.println("invalid paramete: --end " + RearRange+"  the file first SNP is "+firstSNP);
                return 0;
            }
             
            // Unless the record at the end position has stored them, the records are stored here.
            if (!stored) {

               
                

                corp[corsize[0]][0] = chr;
                corp[corsize[0]][1] = String.valueOf(0);
                corp[corsize[0]][2] = String.valueOf(line);
                corp[corsize[0]][3] = String.valueOf(i);
                ++corsize[0];
                byte[][] ter = new byte[tc.size()][tc.get(0).length];

                for (int tt= 0; tt < tc.size(); ++tt) {
                    for (int tw= 0; tw < tc.get(0).length; ++tw) {
                        ter[tt][tw]= tc.get(tt)[tw];
                    }
                }

                genotype.put(i, ter);
                pos.put(i, post.toArray(new Integer[post.size()]));

            }
                }

                if (created) {
                    file.delete();
                }

                // Checked after each file, so the reference site must be found in the first file,
                // or the method returns 3 before reading the next one.
                if (SiteLineName.equals("null")) {

                System.out.println("invalid paramete: --siteline " + Positioning);
                return 3;

                }
            }

            return 1;

        } catch (IOException ex) {

            return 2;

        }

    }

    /**
     * These getters return the live fields, not copies, so changes made by callers are seen by
     * later ispop calls.
     */
    public Map<Integer, String[]> getGrop() {
        return grop;
    }

    public String[][] getCorp() {
        return corp;
    }

    /**
     * Number of rows of corp filled so far.
     */
    public int getCorsize() {
        return corsize[0];
    }

    public Map<Integer, Integer[]> getPos() {
        return pos;
    }

    public Map<Integer, byte[][]> getGenotype() {
        return genotype;
    }

   

    public String getSiteLineName() {
        return SiteLineName;
    }

    public float[] getSiteLinegen() {
        return SiteLinegen;
    }

    public int getFirstSNP() {
        return firstSNP;
    }

   

}
