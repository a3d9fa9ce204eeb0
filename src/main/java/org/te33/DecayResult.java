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

	Map<String,float[][]> re = new HashMap<String,float[][]>();
	float[][] res;
	int[][] rep;
	Map<Integer,String> subpopname = new HashMap<Integer,String>();
	int popnum;
	List<String> chrom = new ArrayList<String>();
	List<String> chr = new ArrayList<String>();
	int line = 0;
	String lastline;
	
	/**
	 * Reads a gzip tab-separated file whose first two columns are followed by value/count pairs,
	 * one pair per population, and bins each chromosome with ress. Returns 1 on success and 0 if
	 * an IOException is caught.
	 */
	public int ReadResult(String[] args) throws IOException {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(args[0]))));
		List<String[]> temps = new ArrayList<String[]>();
		List<String[]> tempr = new ArrayList<String[]>();
		String[] tt = null;
		String[] ts = null;
		
		try {
			
			String tempString = null;
			
			while((tempString = reader.readLine())!= null) {
				line += 1;
				if (line == 1) {
					String[] temp = tempString.split("\t");
					// Header holds two leading columns plus two per population, e.g. 8 columns
					// give 3 populations, named from columns 2, 4 and 6.
					popnum = (temp.length-2)/2;
					int aas = 0;
					for (int s=0;s<popnum;s++) {
						subpopname.put(s,temp[aas = aas+2]);
					}
				}
				tt = new String[popnum];
				ts = new String[popnum];
				
				// One entry per line, header included, so chr.get(line-1) is the current line and
				// chr.get(line-2) the previous one.
				chr.add(tempString.split("\t")[0]);					
				
				if(line>1) {
					int aas=2;
					for(int i=0;i<tt.length;i++) {
						tt[i] = tempString.split("\t")[aas++];
						ts[i] = tempString.split("\t")[aas++];
					}
			        temps.add(tt);
			        tempr.add(ts);
				}

				if (line == 2) {
					chrom.add(tempString.split("\t")[0]);						                   						
				} else if (line > 2 && ! chr.get(line-1).equals(chr.get(line-2))) {
					
					
					// The row just added already belongs to the new chromosome, so the last entry
					// of temps is left out, and kept for the new chromosome.
					res = new float[temps.size()-1][popnum];
					rep = new int[temps.size()-1][popnum];
					for (int q=0; q<temps.size()-1; q++) {
						for (int e=0; e<popnum;e++) {
							res[q][e] = Float.valueOf(temps.get(q)[e]);
							rep[q][e] = Integer.valueOf(tempr.get(q)[e]);
						}
					}
					
					re.put(chr.get(line-2), ress(res,args[2],rep));
					chrom.add(chr.get(line-1));
					temps.subList(0, temps.size()-1).clear();
					tempr.subList(0, tempr.size()-1).clear();
										
		        	}
				
				   lastline = tempString;
		    }

			// Always true after the loop; flushes the final chromosome with all its rows.
			if (tempString == null) {

				res = new float[temps.size()][popnum];
				rep = new int[temps.size()][popnum];
				for (int q=0; q<temps.size(); q++) {
					for (int e=0; e<popnum; e++) {
						res[q][e] = Float.valueOf(temps.get(q)[e]);
						rep[q][e] = Integer.valueOf(tempr.get(q)[e]);
					}
				}
				
				re.put(lastline.split("\t")[0], ress(res,args[2],rep));
				
				temps.clear();			
							
			}
	
			reader.close();
			
			String[] chr = new String[chrom.size()];
			for (int q=0;q<chrom.size(); q++) {
				chr[q] = chrom.get(q);
			}
			new DecayChart().writeChart(chr,args,re,subpopname);

			return 1;
			
		} catch (IOException e) {
			
			e.printStackTrace();
		
		} finally {
		
			if (reader != null) {
			
				reader.close();
			
			}
		}
		
		return 0;
	}
		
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
	
	public float[][] ress(float[][] values,String binSize,int[][] counts) {
        float bin = Float.parseFloat(binSize)*1000;
        // Rows that do not fill a whole bin are dropped, e.g. binSize "1" and 2500 rows give 2
        // bins.
        int block = (int)(values.length/bin);
        float[][] result = new float[block][values[0].length];
 
        float[][] temp = new float[block][values[0].length];
        float[][] tems = new float[block][values[0].length];
 
        int be = 0;
        for(int i=1;i<block+1;i++) {
            float blocktype=i*bin;
            while(be<blocktype) {
                for(int col=0;col<values[0].length;col++) {
                    temp[i-1][col]+=values[be][col]*counts[be][col];
                    tems[i-1][col]+=counts[be][col];
                }
                be+=1;
            }
        }
             
        for(int i=0;i<block;i++) {
            for(int col=0;col<values[0].length;col++) {
                // Count-weighted mean; a bin whose counts are all zero gives NaN.
                result[i][col] = temp[i][col]/tems[i][col];
            }
        }
         
        return result;
    }
	
}
