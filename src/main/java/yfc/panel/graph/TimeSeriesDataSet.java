/*
 * Holds one series for the graph panel: parallel arrays of epoch-millisecond times and values, the
 * value range that scales them vertically, and the line color.
 */
package yfc.panel.graph;

import java.awt.Color;

public class TimeSeriesDataSet {
	public long[] x_date;
	public float[] y;
	public long xdate_min;
	public long xdate_max;
	public float yaxis_min;
	public float yaxis_max;
	Color lineColor;
	public TimeSeriesDataSet(long[] x_date,float[] y,float yaxis_min,float yaxis_max,Color lineColor){
		this.x_date = x_date;
		this.y = y;
		this.xdate_min = xdate_min;
		this.xdate_max = xdate_max;
		this.yaxis_min = yaxis_min;
		this.yaxis_max = yaxis_max;
		this.lineColor = lineColor;
	}
}
