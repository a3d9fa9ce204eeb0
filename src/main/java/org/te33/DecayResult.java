/*
 * Reads the gzip LD-decay table that LdMain writes and splits its rows into one block per
 * chromosome wherever the first column changes. Each block is averaged into fixed-size distance
 * bins, weighted by the count columns, and the binned tables go to DecayChart. Rows are buffered
 * as text and turned into float and int tables only when a chromosome ends, so one chromosome's
 * rows are held at a time. The line counter and chromosome list are fields, so each instance reads
 * one file.
 */
package org.te33;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DecayResult {

	/**
	 * Binned table per chromosome name. A name that appears in two separate runs of rows keeps
	 * only the later run.
	 */
	Map<String,float[][]> binned = new HashMap<String,float[][]>();
	float[][] meanTable;
	int[][] countTable;
	Map<Integer,String> subpopname = new HashMap<Integer,String>();
	int popnum;
	List<String> chrom = new ArrayList<String>();
	List<String> lineChrom = new ArrayList<String>();
	/**
	 * Counts lines read, header included. It is only ever incremented, so a second ReadResult on
	 * the same instance would treat no line as the header.
	 */
	int line = 0;
	String lastline;
	
	/**
	 * Reads a gzip tab-separated file whose first two columns are followed by value/count pairs,
	 * one pair per population, and bins each chromosome with binMeans. Returns 1 on success and 0
	 * if an IOException is caught.
	 */
	public int ReadResult(String[] args) throws IOException {
		
		// Opened before the try so that finally can close it. A failure to open propagates as
		// IOException instead of returning 0.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(args[0]))));
		List<String[]> meanLines = new ArrayList<String[]>();
		List<String[]> countLines = new ArrayList<String[]>();
		String[] means = null;
		String[] counts = null;
		
		try {
			
			String tempString = null;
			
			while((tempString = reader.readLine())!= null) {
				line += 1;
				if (line == 1) {
					String[] header = tempString.split("\t");
					// Header holds two leading columns plus two per population, e.g. 8 columns
					// give 3 populations, named from columns 2, 4 and 6.
					popnum = (header.length-2)/2;
					int col = 0;
					for (int s=0;s<popnum;s++) {
						// col = col+2 runs before indexing, so population s is named from column
						// 2s+2.
						subpopname.put(s,header[col = col+2]);
					}
				}
				means = new String[popnum];
				counts = new String[popnum];
				
				// One entry per line, header included, so lineChrom.get(line-1) is the current line
				// and lineChrom.get(line-2) the previous one.
				lineChrom.add(tempString.split("\t")[0]);					
				
				if(line>1) {
					int col=2;
					for(int i=0;i<means.length;i++) {
						means[i] = tempString.split("\t")[col++];
						counts[i] = tempString.split("\t")[col++];
					}
			        meanLines.add(means);
			        countLines.add(counts);
				}

				if (line == 2) {
					chrom.add(tempString.split("\t")[0]);						                   						
				} else if (line > 2 && ! lineChrom.get(line-1).equals(lineChrom.get(line-2))) {
					
					
					// The row just added already belongs to the new chromosome, so the last entry
					// of meanLines is left out, and kept for the new chromosome.
					meanTable = new float[meanLines.size()-1][popnum];
					countTable = new int[meanLines.size()-1][popnum];
					for (int q=0; q<meanLines.size()-1; q++) {
						for (int e=0; e<popnum;e++) {
							meanTable[q][e] = Float.valueOf(meanLines.get(q)[e]);
							countTable[q][e] = Integer.valueOf(countLines.get(q)[e]);
						}
					}
					
					// The finished block is keyed by the previous line's chromosome and binned
					// with args[2] as the bin size in kb.
					binned.put(lineChrom.get(line-2), binMeans(meanTable,args[2],countTable));
					chrom.add(lineChrom.get(line-1));
					// Clearing all but the last element leaves the new chromosome's first row at
					// index 0.
					meanLines.subList(0, meanLines.size()-1).clear();
					countLines.subList(0, countLines.size()-1).clear();
										
		        	}
				
				   lastline = tempString;
		    }

			// Always true after the loop; flushes the final chromosome with all its rows.
			if (tempString == null) {

				meanTable = new float[meanLines.size()][popnum];
				countTable = new int[meanLines.size()][popnum];
				for (int q=0; q<meanLines.size(); q++) {
					for (int e=0; e<popnum; e++) {
						meanTable[q][e] = Float.valueOf(meanLines.get(q)[e]);
						countTable[q][e] = Integer.valueOf(countLines.get(q)[e]);
					}
				}
				
				binned.put(lastline.split("\t")[0], binMeans(meanTable,args[2],countTable));
				
				meanLines.clear();			
							
			}
	
			reader.close();
			
			String[] chr = new String[chrom.size()];
			for (int q=0;q<chrom.size(); q++) {
				chr[q] = chrom.get(q);
			}
			new DecayChart().writeChart(chr,args,binned,subpopname);

			return 1;
			
		} catch (IOException e) {
			
			// Only IOExceptions reach here, and the method then returns 0. Parse errors such as
			// NumberFormatException propagate instead.
			e.printStackTrace();
		
		} finally {
		
			if (reader != null) {
			
				reader.close();
			
			}
		}
		
		return 0;
	}
		
	/**
	 * Arguments follow the ReadResult layout: [0] gzip table, [2] bin size in kb, [3] file name
	 * prefix, [4] output folder. Without arguments, a fixed built-in list is used.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			new DecayResult().ReadResult(args);
			return;
		}
		String[] path = new String[10];
		path[0] = "C:\\Users\\user\\Documents\\R\\chr\\result2019-03-19-13-34-06\\result.txt.gz";
		path[1] = "yes";
		path[2] = "1";
		path[3] = "result";
		path[5] = "yes";
		path[4] = "C:\\Users\\user\\Documents\\R\\chr\\result2019-03-19-13-34-06\\";
		new DecayResult().ReadResult(path);		
	}
	
	public float[][] binMeans(float[][] values,String binSize,int[][] counts) {
        // Each row is one distance in base pairs, so a bin of binSize kb spans binSize*1000 rows;
        // "0.5" gives 500.
        float bin = Float.parseFloat(binSize)*1000;
        // Rows that do not fill a whole bin are dropped, e.g. binSize "1" and 2500 rows give 2
        // bins.
        int binCount = (int)(values.length/bin);
        // values[0] gives the width, so an empty table throws. A chromosome with fewer rows than
        // one bin gives zero bins.
        float[][] result = new float[binCount][values[0].length];
 
        float[][] sums = new float[binCount][values[0].length];
        float[][] weights = new float[binCount][values[0].length];
 
        int row = 0;
        // row carries over between bins. With bin 1000, bin 1 takes rows 0 to 999 and bin 2 takes
        // rows 1000 to 1999.
        for(int i=1;i<binCount+1;i++) {
            float binEnd=i*bin;
            while(row<binEnd) {
                for(int col=0;col<values[0].length;col++) {
                    // A distance with count 0 adds nothing. Values 0.5 with count 2 and 0.2 with
                    // count 3 give (1.0+0.6)/5 = 0.32.
                    sums[i-1][col]+=values[row][col]*counts[row][col];
                    weights[i-1][col]+=counts[row][col];
                }
                row+=1;
            }
        }
             
        for(int i=0;i<binCount;i++) {
            for(int col=0;col<values[0].length;col++) {
                // Count-weighted mean; a bin whose counts are all zero gives NaN.
                result[i][col] = sums[i][col]/weights[i][col];
            }
        }
         
        return result;
    }
	
}
