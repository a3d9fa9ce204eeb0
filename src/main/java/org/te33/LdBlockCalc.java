package org.te33;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the results of the last call in resp and newppos, so read them through the getters before
 * making another call on the same instance.
 */
public class LdBlockCalc {

	/**
	 * Pair count per distance from the last calCorall call. The index is pos[j] - pos[i].
	 */
	int[] resp;

	Integer[] newppos;
	
	/**
	 * Adds r² over every site pair in [firstline, lastline) whose position gap is at most
	 * windowSize, and returns the mean r² for each gap from 0 to windowSize. With windowSize 2 and
	 * positions 10, 11, 12, gap 1 averages two pairs and gap 2 holds one. Method 1 uses Correlation
	 * and any other value uses HomozygousCorrelation.
	 */
	public final float[] calCorall(int windowSize, int firstline, int lastline, 
			Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method){
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		// One extra slot so that gaps 0 through windowSize each have an index.
		int block = windowSize + 1;
		float[][] res = new float[block][3];
		float[] rest = new float[block];
		resp = new int[block];
		for(int i = 0; i < block; i ++){
			res[i][0] = 0;
			res[i][1] = 0;
		}
		if(Method == 1) {
			Correlation corr = new Correlation();
			for(int i = firstline; i < lastline - 1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					int size = pos[j] - pos[i];
					// pos must ascend over the range, because once one j is too far every later j
					// is farther.
					if(size > windowSize){
						break;
					}
					float c = corr.correlation(gen[i], gen[j]);				
					// NaN results are left out of both the sum and the count, so a single NaN
					// cannot turn the whole gap's mean into NaN.
					if(!Float.isNaN(c)){
						res[size][0] += c*c;
						res[size][1] += 1;						
					}
				}
			}
		}else {
			HomozygousCorrelation corr = new HomozygousCorrelation();
			for(int i = firstline; i < lastline - 1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					int size = pos[j] - pos[i];
					if(size > windowSize){
						break;
					}
					float c = corr.correlation(gen[i], gen[j]);				
					if(!Float.isNaN(c)){
						res[size][0] += c*c;
						res[size][1] += 1.0f;						
					}
				}
			}
		}
		for(int i = 0; i < block; i ++){
			// A gap with no pairs gives 0f/0f, which is NaN.
			rest[i]=res[i][0]/res[i][1];
			resp[i]=(int) (res[i][1]);
		}
		return rest;
	}

	/**
	 * Converts the genotype matrix (one row per site) to floats.
	 * Unless subpopFile is "nopop", columns whose group is not in subpop are set to 3.
	 */
	public float[][] buildGenotypes(byte[][] geno, String[] subpop, String[] group, String subpopFile){	
		// The column count comes from row 0, so every row must be at least that wide. An empty
		// geno gives an empty result.
		float[][] result = new float[geno.length][geno.length == 0 ? 0 : geno[0].length];
		if(subpopFile.equals("nopop")){
			for(int i = 0; i < geno.length; i ++){
				for(int site = 0; site < geno[0].length; site ++){
					result[i][site] = geno[i][site];
				}
			}
			return result;	
		}
		for(int i = 0; i < geno.length; i ++){
			for(int site = 0; site < geno[0].length; site ++){
				// group is indexed by column, so it needs an entry for every column.
				if(!Arrays.asList(subpop).contains(group[site])){
					result[i][site] = 3.0f;
				}else {
					result[i][site] = geno[i][site];
				}				
			}
		}		
		return result;
	}

	/**
	 * Parallel form of calCorall. Thrsize workers add into the shared res, and the result is the
	 * same mean r² per gap.
	 */
	public final float[] calCorall(int windowSize, int firstline, int lastline, 
			Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Thrsize, int Method){
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		int block = windowSize + 1;
		float[][] res = new float[block][3];
		float[] rest = new float[block];
		for(int i = 0; i < block; i ++){
			res[i][0] = 0;
			res[i][1] = 0;
		}
		resp = new int[block];
		// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past its core
		// size, so the 2*processors maximum is never reached.
		int processors = Runtime.getRuntime().availableProcessors();
		ThreadPoolExecutor threadPool = new ThreadPoolExecutor(processors, 2*processors, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		// each worker takes one chunk of this size from the start and one from the end, each side
		// stopping at the middle of the range
		int blockSize = ((lastline - firstline + 1)/2 + Thrsize - 1)/Thrsize;
		// Example: firstline 100, lastline 1101, Thrsize 4 gives blockSize 126 and the middle 600.
		// Worker 1 takes rows 100–225 and 975–1100, and worker 4 takes 478–599 and 600–722.
		// Indices start at 1 because the worker's ranges use threadIndex - 1.
		for (int i = 1; i < Thrsize + 1; i++) {
			threadPool.execute(new LdBlockWorker(res, firstline, lastline, pos, block, gen, i, blockSize, Method));	
		}
		// shutdown lets queued workers finish. The loop below blocks until all of them are done,
		// so res is read only when complete.
		threadPool.shutdown();
		boolean loop = true;
		try {
			do {
				loop = !threadPool.awaitTermination(1000000000L, TimeUnit.SECONDS);
			} while (loop);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// awaitTermination returning true makes the workers' writes to res visible here.
		for(int i = 0; i < block; i ++){
			rest[i]=res[i][0]/res[i][1];
			resp[i]=(int) (res[i][1]);
		}		
		return rest;
	}

	/**
	 * Writes a thinned lower triangle of r² to outfile, compresses it with Gzip, then deletes the
	 * uncompressed file. The returned list is always empty.
	 */
	public final List<List<Float>> calLDblock(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, String outfile) throws FileNotFoundException, IOException, InterruptedException{
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		List<List<Float>> rest = new ArrayList<>();
		FileOutputStream fos = new FileOutputStream(outfile);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
		int siteCount = lastline - firstline;
		int step = 1;
		// Below 100 sites every site is used. Otherwise the step keeps about 100 rows: 1050 sites
		// give step 10.
		if(siteCount < 100){
			step = 1;
		}else {
			step = siteCount/100;
		}
		int i;
		if(Method==1) {
			Correlation corr = new Correlation();
			int s;
			for(i = firstline; i < lastline; i = i + step){
				// The header row and the row labels are only written when the range starts at
				// index 0. The header lists positions across the whole pos array, not just the
				// range.
				if (i ==0) {
					for(s = 0; s < pos.length; s = s + step){
						if (s ==0) {
							writer.write("Chr" + "\t");
						}
						writer.write(String.valueOf(pos[s]) + "\t");
					}
					if (s < pos.length) {
						writer.write(String.valueOf(pos[pos.length-1]) + "\t");
					}
					writer.write("\n");
				}
				for(int j = firstline; j < i+1; j = j + step){
					if (j ==0) {
						writer.write(String.valueOf(pos[i]) + "\t");	
					}						
					final float c = corr.correlation(gen[i], gen[j]);				
					writer.write(String.valueOf(c*c) + "\t");
				}
				writer.write("\n");					
			}
			if(i<lastline) {
				i = lastline-1;
				for(int j = firstline; j < i+1; j = j + step) {
					if (j ==0) {
						writer.write(String.valueOf(pos[i]) + "\t");	
					}						
					final float c = corr.correlation(gen[i], gen[j]);				
					writer.write(String.valueOf(c*c) + "\t");
					if(j < lastline) {
						j = lastline-1;
						final float p = corr.correlation(gen[i], gen[j]);
						writer.write(String.valueOf(p*p) + "\t");
					}
				}				
			}
			// Closing flushes the buffer, so the compressor sees the whole file.
			writer.close();
			Gzip zip = new Gzip();
			zip.doCompressFile(outfile);
			// Only the compressed output is left on disk.
			new File(outfile).delete();
		}else {			
				HomozygousCorrelation corr = new HomozygousCorrelation();
				int s;
				for(i = firstline; i < lastline; i = i + step){
					if (i ==0) {
						for(s = 0; s < pos.length; s = s + step){
							if (s ==0) {
								writer.write("Chr" + "\t");
							}
							writer.write(String.valueOf(pos[s]) + "\t");
						}
						if (s < pos.length) {
							writer.write(String.valueOf(pos[pos.length-1]) + "\t");
						}
						writer.write("\n");
					}
					for(int j = firstline; j < i+1; j = j + step){
						if (j ==0) {
							writer.write(String.valueOf(pos[i]) + "\t");	
						}						
						final float c = corr.correlation(gen[i], gen[j]);				
						writer.write(String.valueOf(c*c) + "\t");
					}
					writer.write("\n");					
				}
				if(i<lastline) {
					i = lastline-1;
					for(int j = firstline; j < i+1; j = j + step) {
						if (j ==0) {
							writer.write(String.valueOf(pos[i]) + "\t");	
						}						
						final float c = corr.correlation(gen[i], gen[j]);				
						writer.write(String.valueOf(c*c) + "\t");
						if(j < lastline) {
							j = lastline-1;
							final float p = corr.correlation(gen[i], gen[j]);
							writer.write(String.valueOf(p*p) + "\t");
						}
					}				
				}
				writer.close();
				Gzip zip = new Gzip();
				zip.doCompressFile(outfile);
				new File(outfile).delete();
		}
		return rest;
	}

	/**
	 * Same as calLDblock but without thinning: every row and every column up to and including the
	 * diagonal.
	 */
	public final List<List<Float>> calLDblockAll(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, String outfile) throws FileNotFoundException, IOException, InterruptedException{
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		List<List<Float>> rest = new ArrayList<>();
		FileOutputStream fos = new FileOutputStream(outfile);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
		if(Method==1) {
			Correlation corr = new Correlation();
			for(int i = firstline; i < lastline; i ++){
				if (i ==0) {
					for(int s = 0; s < pos.length; s ++){
						if (s ==0) {
							writer.write("Chr" + "\t");
						}
						writer.write(String.valueOf(pos[s]) + "\t");
					}
					writer.write("\n");
				}
				for(int j = firstline; j < i+1; j ++){
					if (j ==0) {
						writer.write(String.valueOf(pos[i]) + "\t");	
					}						
					final float c = corr.correlation(gen[i], gen[j]);				
					writer.write(String.valueOf(c*c) + "\t");
				}
				writer.write("\n");					
			}
			writer.close();
			Gzip zip = new Gzip();
			zip.doCompressFile(outfile);
			new File(outfile).delete();
		}else {			
				HomozygousCorrelation corr = new HomozygousCorrelation();
				for(int i = firstline; i < lastline; i ++){
					if (i ==0) {
						for(int s = 0; s < pos.length; s ++){
							if (s ==0) {
								writer.write("Chr" + "\t");
							}
							writer.write(String.valueOf(pos[s]) + "\t");
						}
						writer.write("\n");
					}
					for(int j = firstline; j < i + 1; j ++){
						if (j ==0) {
							writer.write(String.valueOf(pos[i]) + "\t");	
						}						
						final float c = corr.correlation(gen[i], gen[j]);				
						writer.write(String.valueOf(c*c) + "\t");
					}
					writer.write("\n");					
				}
				writer.close();
				Gzip zip = new Gzip();
				zip.doCompressFile(outfile);
				new File(outfile).delete();
		}
		return rest;
	}

	/**
	 * Returns two rows. Row 0 holds the positions of [firstline, lastline), and row 1 holds
	 * SiteLineName in column 0 and the r² of site i against genp in column i-firstline+1.
	 */
	public final String[][] calLDsite(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, float[] genp, String SiteLineName){
		if(Method == 1) {
			Correlation corr = new Correlation();
			final float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
			final String[][] rest = new String[2][lastline-firstline+1];
			for(int i = firstline; i < lastline; i ++){	
				rest[1][0] = SiteLineName;
				rest[0][i-firstline+1] = String.valueOf(pos[i]);
			}
			for(int i = firstline; i < lastline; i ++){
				final float c = corr.correlation(gen[i], genp);
				rest[1][i-firstline+1] = String.valueOf(c*c);
			}
			return rest;	
		}
		HomozygousCorrelation corr = new HomozygousCorrelation();			
		final float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		final String[][] rest = new String[2][lastline-firstline+1];
		for(int i = firstline; i < lastline; i ++){	
			rest[1][0] = SiteLineName;
			rest[0][i-firstline+1] = String.valueOf(pos[i]);
		}
		for(int i = firstline; i < lastline; i ++){
			final float c = corr.correlation(gen[i], genp);
			rest[1][i-firstline+1] = String.valueOf(c*c);
		}
		return rest;			
	}
	
	List<Integer> selectedPos = new ArrayList<Integer>();
	List<float[]> selectedGen = new ArrayList<float[]>();

	/**
	 * Only sites whose position lies in [startPos, endPos] are used. The matrix is thinned
	 * as in calLDblock and written compressed, and the method returns null.
	 */
	public final float[][] PedLDblock(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, int startPos, int endPos, String outfile) throws FileNotFoundException, IOException, InterruptedException {
		FileOutputStream fos = new FileOutputStream(outfile);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));	
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);		
		// Must run before step is computed, because the step depends on how many sites pedSites
		// selected.
		pedSites(gen,endPos,startPos,firstline, lastline,pos);
		int siteCount = selectedPos.size();
		int step = 1;
		if(siteCount < 100){
			step = 1;
		}else {
			step = siteCount/100;
		}
		int i;
		if(Method==1) {
			Correlation corr = new Correlation();
			int s;
			for( i = 0; i < selectedPos.size(); i = i + step){
				if (i ==0) {
					for( s = 0; s < selectedPos.size(); s = s + step){
						if (s ==0) {
							writer.write("Chr" + "\t");
						}
						writer.write(String.valueOf(selectedPos.get(s)) + "\t");
					}
					if (s < selectedPos.size()) {
						writer.write(String.valueOf(selectedPos.get(selectedPos.size()-1)) + "\t");
					}
					writer.write("\n");
				}
				for(int j = 0; j < i+1; j = j + step){
					if (j ==0) {
						writer.write(String.valueOf(selectedPos.get(i)) + "\t");	
					}						
					final float c = corr.correlation(selectedGen.get(i), selectedGen.get(j));				
					writer.write(String.valueOf(c*c) + "\t");		                                          						
				}
				writer.write("\n");					
			}			
			if(i<selectedPos.size()) {
				i = selectedPos.size()-1;
				for(int j = 0; j < i+1; j = j + step) {
					if (j ==0) {
						writer.write(String.valueOf(selectedPos.get(i)) + "\t");	
					}						
					final float c = corr.correlation(selectedGen.get(i), selectedGen.get(j));				
					writer.write(String.valueOf(c*c) + "\t");
					if(j <= selectedPos.size()) {
						j = selectedPos.size()-1;
						final float p = corr.correlation(selectedGen.get(i), selectedGen.get(j));
						writer.write(String.valueOf(p*p) + "\t");
					}
				}				
			}
			writer.close();
			Gzip zip = new Gzip();
			zip.doCompressFile(outfile);
			new File(outfile).delete();
			return null;
		}else {
			HomozygousCorrelation corr = new HomozygousCorrelation();
			int s;
			for( i = 0; i < selectedPos.size(); i = i + step){
				if (i ==0) {
					for( s = 0; s < selectedPos.size(); s = s + step){
						if (s ==0) {
							writer.write("Chr" + "\t");
						}
						writer.write(String.valueOf(selectedPos.get(s)) + "\t");
					}
					if (s < selectedPos.size()) {
						writer.write(String.valueOf(selectedPos.get(selectedPos.size()-1)) + "\t");
					}
					writer.write("\n");
				}
				for(int j = 0; j < i+1; j = j + step){
					if (j ==0) {
						writer.write(String.valueOf(selectedPos.get(i)) + "\t");	
					}						
					final float c = corr.correlation(selectedGen.get(i), selectedGen.get(j));				
					writer.write(String.valueOf(c*c) + "\t");

				}
				writer.write("\n");					
			}			
			if(i<selectedPos.size()) {
				i = selectedPos.size()-1;
				for(int j = 0; j < i+1; j = j + step) {
					if (j ==0) {
						writer.write(String.valueOf(selectedPos.get(i)) + "\t");	
					}						
					final float c = corr.correlation(selectedGen.get(i), selectedGen.get(j));				
					writer.write(String.valueOf(c*c) + "\t");
					if(j <= selectedPos.size()) {
						j = selectedPos.size()-1;
						final float p = corr.correlation(selectedGen.get(i), selectedGen.get(j));
						writer.write(String.valueOf(p*p) + "\t");
					}
				}				
			}
			writer.close();
			Gzip zip = new Gzip();
			zip.doCompressFile(outfile);
			new File(outfile).delete();
			return null;

		}
	}
	/**
	 * Both range ends are inclusive. selectedPos and selectedGen are emptied first and grow together,
	 * so index k in one matches index k in the other.
	 */
	public void pedSites(float[][] gen, int endPos, int startPos, int firstline, int lastline, Integer[] pos) {
		selectedPos.clear();
		selectedGen.clear();
		for( int i = firstline; i < lastline; i ++){
			if( pos[i] <= endPos && pos[i] >= startPos) {											
				selectedPos.add(pos[i]);	
				selectedGen.add(gen[i]);
			}
		}					
	}

	/**
	 * Full lower triangle of r² for the sites inside [startPos, endPos], written
	 * compressed. The method returns null and leaves the selected positions in newppos.
	 */
	public final float[][] PedLDblockAll(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, int startPos, int endPos, String outfile) throws FileNotFoundException, IOException, InterruptedException{
		FileOutputStream fos = new FileOutputStream(outfile);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
		if(Method == 1) {
			Correlation corr = new Correlation();
			float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
			int count = 0;
			// This local list hides the field selectedPos, so the field is not touched here.
			List<Integer> selectedPos = new ArrayList<>();
			for(int i = firstline; i < lastline; i ++){
				if( pos[i] <= endPos && pos[i] >= startPos) {
					// The "chr" prefix is written only before the first selected site. If none are
					// selected, the header is just a newline.
					if (count ==0) {
						writer.write("chr" + "\t");
					}
					writer.write(String.valueOf(pos[i]) + "\t");
					selectedPos.add(pos[i]);
					count += 1;
				}
			}
			writer.newLine();
			newppos = selectedPos.toArray(new Integer[selectedPos.size()]);
			int rowIdx = 0;
			int colIdx = 0;
			// Same filter and order as the header pass, so rowIdx lines up with selectedPos.
			for(int i = firstline; i < lastline; i ++){
				if( pos[i] <= endPos && pos[i] >= startPos) {												
					for(int j = firstline; j < i+1; j ++){
						if( pos[j] <= endPos && pos[j] >= startPos) {	
							final float c = corr.correlation(gen[i], gen[j]);
							if(colIdx == 0) {
								writer.write(selectedPos.get(rowIdx) + "\t");
							}
							writer.write(c*c + "\t");
							colIdx += 1;

						}

					}
					rowIdx += 1;
					colIdx = 0;
					writer.newLine();
				}
			}
			writer.close();
			Gzip zip = new Gzip();
			zip.doCompressFile(outfile);
			new File(outfile).delete();
			return null;	
		}	
		HomozygousCorrelation corr = new HomozygousCorrelation();
		float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		int count = 0;
		List<Integer> selectedPos = new ArrayList<>();
		for(int i = firstline; i < lastline; i ++){
			if( pos[i] <= endPos && pos[i] >= startPos) {
				if (count ==0) {
					writer.write("chr" + "\t");
				}
				writer.write(String.valueOf(pos[i]) + "\t");
				selectedPos.add(pos[i]);
				count += 1;
			}
		}
		writer.newLine();
		newppos = selectedPos.toArray(new Integer[selectedPos.size()]);
		int rowIdx = 0;
		int colIdx = 0;
		for(int i = firstline; i < lastline; i ++){
			if( pos[i] <= endPos && pos[i] >= startPos) {												
				for(int j = firstline; j < i+1; j ++){
					if( pos[j] <= endPos && pos[j] >= startPos) {	
						final float c = corr.correlation(gen[i], gen[j]);
						if(colIdx == 0) {
							writer.write(selectedPos.get(rowIdx) + "\t");
						}
						writer.write(c*c + "\t");
						colIdx += 1;

					}

				}
				rowIdx += 1;
				colIdx = 0;
				writer.newLine();
			}
		}
		writer.close();
		Gzip zip = new Gzip();
		zip.doCompressFile(outfile);
		new File(outfile).delete();
		return null;	
	}

	/**
	 * Like calLDsite, but limited to the sites inside [startPos, endPos]. count + 1
	 * columns leave room for the label in column 0.
	 */
	public final String[][] pedLDsite(int firstline, int lastline, Integer[] pos, byte[][] genotype, String[] subpop, String subpopFile, String[] group, int Method, String SiteLineName, int startPos, int endPos, float[] genp){		
		if(Method == 1) {
			Correlation corr = new Correlation();			
			final float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
			int count = 0;
			List<Integer> selectedPos = new ArrayList<>();
			for(int i = firstline; i < lastline; i ++){
				if( pos[i] <= endPos && pos[i] >= startPos) {
					selectedPos.add(pos[i]);
					count += 1;
				}
			}
			newppos = selectedPos.toArray(new Integer[selectedPos.size()]);
			final String[][] rest = new String[2][count+1];
			for(int i = 0; i < newppos.length; i ++){	
				rest[1][0] = SiteLineName;
				rest[0][i+1] = String.valueOf(newppos[i]);
			}
			// col follows the same filter order as newppos, so each r² sits under its own position.
			int col = 1;
			for(int i = firstline; i < lastline; i ++){
				if( pos[i] <= endPos && pos[i] >= startPos) {
					final float c = corr.correlation(gen[i], genp);
					rest[1][col] = String.valueOf(c*c);
					col += 1;
				}
			}
			return rest;	
		}
		HomozygousCorrelation corr = new HomozygousCorrelation();			
		final float[][] gen = buildGenotypes(genotype, subpop, group, subpopFile);
		int count = 0;
		List<Integer> selectedPos = new ArrayList<>();
		for(int i = firstline; i < lastline; i ++){
			if( pos[i] <= endPos && pos[i] >= startPos) {
				selectedPos.add(pos[i]);
				count += 1;
			}
		}
		newppos = selectedPos.toArray(new Integer[selectedPos.size()]);
		final String[][] rest = new String[2][count+1];
		for(int i = 0; i < newppos.length; i ++){	
			rest[1][0] = SiteLineName;
			rest[0][i+1] = String.valueOf(newppos[i]);
		}
		int col = 1;
		for(int i = firstline; i < lastline; i ++){
			if( pos[i] <= endPos && pos[i] >= startPos) {
				final float c = corr.correlation(gen[i], genp);
				rest[1][col] = String.valueOf(c*c);
				col += 1;
			}
		}
		return rest;	
	}
	/**
	 * Null until PedLDblockAll or pedLDsite has run.
	 */
	public Integer[] getNewppos() {
		return newppos;
	}
	/**
	 * Null until calCorall has run.
	 */
	public int[] getResp() {
		return resp;
	}

}
