/*
 * Each chromosome's table in binned is read column by column, and every population becomes one
 * XYSeries over the bin rows. The finished collection is rendered and saved as one file per
 * chromosome.
 */
package org.te33;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Draws the LD decay of each chromosome as a PNG line chart, one series a population.
 */
public class DecayChart {

    /**
     * binned.get(name) holds one row a bin and one column a population. args[2] is the bin size in
     * kb, args[3] the name prefix and args[4] the output folder.
     */
    public void writeChart(String[] chr, String[] args, Map<String, float[][]> binned, Map<Integer, String> subpopname) throws IOException {
        float bin = Float.parseFloat(args[2]);
        for (String name : chr) {
            float[][] bins = binned.get(name);
            XYSeriesCollection dataset = new XYSeriesCollection();
            // Columns are read as 0 to size-1, so the subpopname keys must run from 0 with no
            // gaps.
            for (int col = 0; col < subpopname.size(); col++) {
                XYSeries series = new XYSeries(subpopname.get(col));
                for (int b = 0; b < bins.length; b++) {
                    // x is the bin's upper edge: a bin size of 1 gives points at 1, 2, 3 kb.
                    series.add((b + 1) * bin, bins[b][col]);
                }
                dataset.addSeries(series);
            }
            JFreeChart chart = ChartFactory.createXYLineChart(name, "Distance (kb)", "r\u00b2", dataset);
            // With prefix result and chromosome 2, the file is result_2.png in the folder args[4].
            ChartUtils.saveChartAsPNG(new File(args[4], args[3] + "_" + name + ".png"), chart, 800, 600);
        }
    }
}
