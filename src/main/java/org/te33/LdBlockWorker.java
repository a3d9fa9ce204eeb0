/*
 * Sums r² over site pairs up to a maximum position gap, for one share of the rows in [firstline,
 * lastline), into a gap-indexed table that several workers fill at once. Each worker pairs each
 * row of its front and back chunks with later sites until the gap grows too large. Correlation is
 * used when Method is 1, HomozygousCorrelation otherwise, and NaN correlations are skipped.
 */
package org.te33;

public class LdBlockWorker implements Runnable {
	/**
	 * Row g holds the r² sum in column 0 and the pair count in column 1 for gap g, so it needs
	 * block rows.
	 */
	float[][] res;
	int firstline;
	int lastline;
	Integer[] pos;
	/**
	 * One more than the largest gap kept: block 3 keeps gaps 0, 1 and 2 and stops at gap 3.
	 */
	int block;
	float[][] gen;
	int Method;
	/**
	 * Starts at 1; chunk k covers offsets blockSize*(k-1) up to blockSize*k from each end.
	 */
	int threadIndex = 0;
	int blockSize = 0;
	LdBlockWorker(float[][] res, int firstline, int lastline, Integer[] pos, int block, float[][] gen, int threadIndex, int blockSize, int Method){
		this.res = res;
		this.firstline = firstline;
		this.lastline = lastline;
		this.pos = pos;
		this.block = block;
		this.gen = gen;
		this.Method = Method;
		this.threadIndex = threadIndex;
		this.blockSize = blockSize;
	}

	@Override
	public void run() {
		// res is shared by all workers, so updates are synchronized on it
		if(Method == 1) {
			Correlation corr = new Correlation();
			// Front block: rows blockSize*(threadIndex-1) through blockSize*threadIndex-1, offset
			// by firstline and stopping before the middle of the range.
			for(int i = firstline + blockSize * (threadIndex - 1); i <= Math.min(firstline + blockSize * threadIndex, (firstline + lastline) / 2) -1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					// Breaking at the first gap over block-1 relies on pos ascending through the
					// range, so later sites are only farther away.
					final int size = pos[j] - pos[i];
					if(size > block - 1){
						break;
					}
					final float c = corr.correlation(gen[i], gen[j]);				
					if(!Float.isNaN(c)){
						synchronized (res) {
							res[size][0] += c*c;
							res[size][1] += 1.0f;
						}
					}
				}
			}
			// Back block: the same width counted down from lastline, starting at the middle at
			// the earliest.
			for(int i = Math.max(lastline - blockSize * threadIndex, (firstline + lastline) / 2); i <= lastline - blockSize * (threadIndex - 1) -1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					final int size = pos[j] - pos[i];
					if(size > block - 1){
						break;
					}
					final float c = corr.correlation(gen[i], gen[j]);				
					if(!Float.isNaN(c)){
						synchronized (res) {
							res[size][0] += c*c;
							res[size][1] += 1.0f;
						}
					}
				}
			}	
		}else {			
			HomozygousCorrelation corr = new HomozygousCorrelation();
			for(int i = firstline + blockSize * (threadIndex - 1); i <= Math.min(firstline + blockSize * threadIndex, (firstline + lastline) / 2) -1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					final int size = pos[j] - pos[i];
					if(size > block - 1){
						break;
					}
					final float c = corr.correlation(gen[i], gen[j]);				
					if(!Float.isNaN(c)){
						synchronized (res) {
							res[size][0] += c*c;
							res[size][1] += 1.0f;
						}
					}
				}
			}
			for(int i = Math.max(lastline - blockSize * threadIndex, (firstline + lastline) / 2); i <= lastline - blockSize * (threadIndex - 1) -1; i ++){
				for(int j = i + 1; j < lastline; j ++){
					final int size = pos[j] - pos[i];
					if(size > block - 1){
						break;
					}
					final float c = corr.correlation(gen[i], gen[j]);				
					if(!Float.isNaN(c)){
						synchronized (res) {
							res[size][0] += c*c;
							res[size][1] += 1.0f;
						}
					}
				}
			}	
		}

	}

}
