/*
 * Draws time series as lines on a Swing panel. Each paint fills a plot area framed by margins,
 * draws dashed division lines, maps every dataset's points into that area, and labels both axes. A
 * point's horizontal position is its time as a fraction of the shared range from setXDateRange.
 * Its vertical position uses that dataset's own yaxis_min..yaxis_max, so the left labels from
 * setYAxisDrawValue are a separate common scale. Setters only store options, while addDataSet and
 * removeAllDataSet also repaint. Many fields are scratch values overwritten during each paint and
 * hold nothing between paints.
 */
package yfc.panel.graph;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TimeSeriesGraphJPanel extends javax.swing.JPanel {

	private int cmp_width, cmp_height;
	private Graphics2D g2;
	/**
	 * Taken once at construction, so a later setBackground does not change the fill.
	 */
	private Color cmp_buckColor = getBackground();
	private float topMargin = 30.0f;
	/**
	 * Leaves room for two text rows of date and time labels under the plot; see
	 * setXAxisValueDraw_mode.
	 */
	private float btmMargin = 50.0f;
	private float leftMargin = 50.0f;
	private float rightMargin = 30.0f;

	private Color graph_buckColor = Color.LIGHT_GRAY;
	private float graph_width;
	private float graph_height;
	private Vector<TimeSeriesDataSet> dataVector = null;
	private int gline_thickness = 2;

	private boolean isYSubLineDraw = true;
	private Color y_divLineColor = Color.WHITE;
	private int ydiv = 10;

	private boolean isXSubLineDraw = true;
	private Color x_divLineColor = Color.WHITE;
	private int xdiv = 5;

	private boolean isXAxisValueDraw_mode = true;
	private int xVal_decimalNumber = 2;

	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat HHmmss = new SimpleDateFormat("HH:mm:ss");

	public TimeSeriesGraphJPanel() {
		initComponents();
	}

	/**
	 * Interior division lines and labels number ydiv - 1, so 10 gives 9 dashed lines.
	 */
	public void setYDivisionNumber(int ydiv) {
		this.ydiv = ydiv;
	}

	public void setXDivisionNumber(int xdiv) {
		this.xdiv = xdiv;
	}

	public void setYSubLineDraw_mode(boolean isDraw) {
		this.isYSubLineDraw = isDraw;
	}

	public void setXSubLineDraw_mode(boolean isDraw) {
		this.isXSubLineDraw = isDraw;
	}

	/**
	 * Shrinks the bottom margin to 10 when labels are off, so the plot area grows downward on the
	 * next paint.
	 */
	public void setXAxisValueDraw_mode(boolean isDraw) {
		this.isXAxisValueDraw_mode = isDraw;
		if (isDraw) {
			btmMargin = 50.0f;
		} else {
			btmMargin = 10.0f;
		}
	}

	private float yax_min = 0.0f;
	private float yax_max = 100.0f;

	/**
	 * Only the left labels use this range; data lines are scaled by each dataset's own yaxis_min
	 * and yaxis_max.
	 */
	public void setYAxisDrawValue(float y_min, float y_max) {
		this.yax_min = y_min;
		this.yax_max = y_max;
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		// Demo: an 11-point series at 1 s steps fills the 10 s range, and a 5-point series at 2 s
		// steps ends at 8000 ms, 80% across.
		TimeSeriesGraphJPanel graph = new TimeSeriesGraphJPanel();

		int size1 = 11;
		long[] x1 = new long[size1];
		float[] y1 = new float[size1];
		int size2 = 5;
		long[] x2 = new long[size2];
		float[] y2 = new float[size2];

		long xmin_date = new Date().getTime();
		long xmax_date = xmin_date + 10000;
		for (int i = 0; i < size1; i++) {
			x1[i] = xmin_date + i * 1000;
			y1[i] = (float) Math.random();
		}
		for (int i = 0; i < size2; i++) {
			x2[i] = xmin_date + i * 2000;
			y2[i] = (float) Math.random();
		}

		graph.setXDateRange(xmin_date, xmax_date);
		graph.addDataSet(new TimeSeriesDataSet(x1, y1, -1.0f, 10.0f, new Color(255, 85, 85)));
		graph.addDataSet(new TimeSeriesDataSet(x2, y2, -10.0f, 1.0f, new Color(85, 85, 255)));
		graph.setXAxisValueDraw_mode(true);
		graph.setXSubLineDraw_mode(true);
		graph.setYSubLineDraw_mode(true);

		JFrame frame = new JFrame();
		frame.getContentPane().add(graph, BorderLayout.CENTER);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);

	}

	/**
	 * The vector is created lazily, so paint must handle null until the first add.
	 */
	public void addDataSet(TimeSeriesDataSet dataset) {
		if (dataVector == null) {
			dataVector = new Vector<TimeSeriesDataSet>();
		}
		dataVector.add(dataset);

		repaint();
	}

	/**
	 * Creating the vector when null keeps the clear from failing before any add.
	 */
	public void removeAllDataSet() {
		if (dataVector == null) {
			dataVector = new Vector<TimeSeriesDataSet>();
		}
		dataVector.removeAllElements();

		repaint();
	}

	private long xmin_date = 0;
	private long xmax_date = 1;

	/**
	 * Epoch milliseconds; until called the range is 0..1 ms. No repaint happens here, so call it
	 * before adding data or repaint afterwards.
	 */
	public void setXDateRange(long x1, long x2) {
		this.xmin_date = x1;
		this.xmax_date = x2;
	}

	Rectangle2D graphAreaRect;
	Stroke glineStroke;

	@Override
	public void paint(Graphics g) {
		g2 = (Graphics2D) g;
		cmp_width = this.getWidth();
		cmp_height = this.getHeight();

		g2.setColor(cmp_buckColor);
		g2.fillRect(0, 0, cmp_width, cmp_height);

		// With the default margins an 800x600 frame content gives a plot of about 720 by 520.
		graph_width = cmp_width - leftMargin - rightMargin;
		graph_height = cmp_height - topMargin - btmMargin;

		// Too small a panel leaves only the background fill.
		if (graph_width <= 0 || graph_height <= 0) {
			return;
		}

		Rectangle2D graphAreaRect = new Rectangle2D.Float(leftMargin, topMargin, graph_width, graph_height);
		g2.setColor(graph_buckColor);
		g2.fill(graphAreaRect);

		// Division lines are drawn before the data so the series lines sit on top of them.
		drawYDivLine(g2);
		drawXDivLine(g2);

		// An empty graph still shows its grid, but no axis labels.
		if (dataVector == null) {
			return;
		}
		if (dataVector.size() == 0) {
			return;
		}

		glineStroke = new BasicStroke(gline_thickness);
		g2.setStroke(glineStroke);
		for (int i = 0; i < dataVector.size(); i++) {
			drawDataSet(g2, dataVector.elementAt(i), xmin_date, xmax_date);
		}
		drawXAxisDate(g2, xmin_date, xmax_date);
		drawYAxisValue(g2, yax_min, yax_max);

		glineStroke = new BasicStroke(1.0f);
		g2.setColor(Color.BLACK);
		// The frame is drawn last so it covers the ends of the data lines and the grid at the
		// edges.
		g2.draw(graphAreaRect);
	}

	/**
	 * When on, each step is drawn as a horizontal run at the earlier value followed by a vertical
	 * jump, rather than a diagonal.
	 */
	public void setOn_Off_Mode(boolean on_off_mode) {
		this.on_off_mode = on_off_mode;
	}

	public void setYAxisValueDraw_Mode(boolean value) {
		this.isYAxisValueDraw_mode = value;
	}

	boolean isYAxisValueDraw_mode = true;
	String str_yval;
	private DecimalFormat yval_decimal = null;
	private int yVal_decimalNumber = 2;
	private FontMetrics currentFontMetrics;
	private int fm_height;
	private int str_width;
	private float x_pitch;
	private float xval_pitch;
	private float xval;
	private String str_xval;

	private void drawYAxisValue(Graphics2D g2, float ymin, float ymax) {
		if (!isYAxisValueDraw_mode) {
			return;
		}
		String str;
		if (yval_decimal == null) {
			yval_decimal = new DecimalFormat();
			// The pattern puts up to yVal_decimalNumber fraction digits after the point, dropping
			// trailing zeros. It is built once and then cached.
			str = "#################.";
			for (int i = 0; i < yVal_decimalNumber; i++) {
				str = str + "#";
			}
			yval_decimal.applyLocalizedPattern(str);
		}
		g2.setColor(Color.BLACK);
		currentFontMetrics = g2.getFontMetrics();

		str_yval = yval_decimal.format(ymin);
		str_width = currentFontMetrics.stringWidth(str_yval);
		// The minimum label's baseline sits on the plot's bottom edge, right-aligned 10 px left of
		// it.
		g2.drawString(str_yval, leftMargin - str_width - 10, cmp_height - btmMargin);

		// With 0..100 and ydiv 10, pitch is 10, so labels 10 through 90 go at the dashed lines,
		// each lowered by half the ascent to centre it vertically.
		float pitch = (yax_max - yax_min) / ydiv;
		fm_height = currentFontMetrics.getAscent();
		for (int i = 1; i < ydiv; i++) {
			str_yval = yval_decimal.format(yax_min + pitch * i);
			str_width = currentFontMetrics.stringWidth(str_yval);
			g2.drawString(str_yval, leftMargin - str_width - 10,
					(float) (cmp_height - btmMargin - i * 1.0f * graph_height / ydiv + fm_height * 0.5f));
		}

		str_yval = yval_decimal.format(ymax);
		str_width = currentFontMetrics.stringWidth(str_yval);
		// The maximum label is lowered by one ascent so it hangs just inside the top edge.
		g2.drawString(str_yval, leftMargin - str_width - 10, cmp_height - btmMargin - graph_height + fm_height);
	}

	private DecimalFormat xval_decimal = null;
	double x_date_pitch;
	long x_date;
	String str_xdate1, str_xdate2;

	/**
	 * Does the same with plain numbers that drawYAxisValue does with values, along the bottom. The
	 * first label is left-aligned and the last right-aligned so neither spills past the plot.
	 */
	private void drawXAxisValue(Graphics2D g2, float xmin, float xmax) {

		if (!isXAxisValueDraw_mode) {
			return;
		}

		String str;
		currentFontMetrics = g2.getFontMetrics();
		if (xval_decimal == null) {
			xval_decimal = new DecimalFormat();
			str = "#############.";
			for (int i = 0; i < xVal_decimalNumber; i++) {
				str = str + "#";
			}
			xval_decimal.applyLocalizedPattern(str);
		}

		str_xval = xval_decimal.format(xmin);
		str_width = currentFontMetrics.stringWidth(str_xval);
		fm_height = currentFontMetrics.getHeight();
		g2.setColor(Color.BLACK);
		g2.drawString(str_xval + "", leftMargin, cmp_height - btmMargin + fm_height);

		x_pitch = graph_width * 1.0f / xdiv;
		xval_pitch = (xmax - xmin) / xdiv;
		for (int i = 0; i < xdiv - 1; i++) {

			xval = xmin + xval_pitch * (i + 1);

			str_xval = xval_decimal.format(xval);
			str_width = currentFontMetrics.stringWidth(str_xval);
			g2.drawString(str_xval, leftMargin + x_pitch * (i + 1) - str_width / 2, cmp_height - btmMargin + fm_height);
		}
		str_xval = xval_decimal.format(xmax);
		str_width = currentFontMetrics.stringWidth(str_xval);
		g2.drawString(str_xval, leftMargin + graph_width - str_width, cmp_height - btmMargin + fm_height);

	}

	private void drawXAxisDate(Graphics2D g2, long xmin_date, long xmax_date) {

		if (!isXAxisValueDraw_mode) {
			return;
		}

		currentFontMetrics = g2.getFontMetrics();

		// Each tick gets two rows: the date one text height below the plot and the time two
		// heights below.
		str_xdate1 = yyyyMMdd.format(new Date(xmin_date));
		str_xdate2 = HHmmss.format(new Date(xmin_date));
		str_width = currentFontMetrics.stringWidth(str_xdate1);
		fm_height = currentFontMetrics.getHeight();
		g2.setColor(Color.BLACK);
		g2.drawString(str_xdate1 + "", leftMargin, cmp_height - btmMargin + fm_height);
		str_width = currentFontMetrics.stringWidth(str_xdate2);
		g2.drawString(str_xdate2 + "", leftMargin, cmp_height - btmMargin + fm_height * 2);

		x_pitch = graph_width * 1.0f / xdiv;
		// For a 10000 ms range and xdiv 5 the pitch is 2000, so interior ticks read +2000, +4000,
		// +6000 and +8000 ms, centred on the division lines.
		x_date_pitch = 1.0 * (xmax_date - xmin_date) / xdiv;
		for (int i = 0; i < xdiv - 1; i++) {

			x_date = xmin_date + (long) (x_date_pitch * (i + 1));

			str_xdate1 = yyyyMMdd.format(new Date(x_date));
			str_xdate2 = HHmmss.format(new Date(x_date));
			str_width = currentFontMetrics.stringWidth(str_xdate1);
			g2.drawString(str_xdate1, leftMargin + x_pitch * (i + 1) - str_width / 2, cmp_height - btmMargin + fm_height);
			str_width = currentFontMetrics.stringWidth(str_xdate2);
			g2.drawString(str_xdate2, leftMargin + x_pitch * (i + 1) - str_width / 2,
					cmp_height - btmMargin + fm_height * 2);
		}
		// DateFormat.format accepts a Number and reads it as epoch milliseconds, so the raw long
		// works here.
		str_xdate1 = yyyyMMdd.format(xmax_date);
		str_xdate2 = HHmmss.format(xmax_date);
		str_width = currentFontMetrics.stringWidth(str_xdate1);
		g2.drawString(str_xdate1, leftMargin + graph_width - str_width, cmp_height - btmMargin + fm_height);
		str_width = currentFontMetrics.stringWidth(str_xdate2);
		g2.drawString(str_xdate2, leftMargin + graph_width - str_width, cmp_height - btmMargin + fm_height * 2);
	}

	private int dataNum;
	private float x1, x2, y1, y2;
	long x_range;
	float y_range;

	Line2D gline = new Line2D.Float();
	private boolean on_off_mode = false;

	/**
	 * Draws dataNum - 1 segments, so a dataset with fewer than two points draws nothing. y must be
	 * at least as long as x_date. Points outside either range land outside the plot, as nothing
	 * clips them.
	 */
	private void drawDataSet(Graphics2D g2, TimeSeriesDataSet dataSet, long xmin_date, long xmax_date) {
		dataNum = dataSet.x_date.length;
		x_range = xmax_date - xmin_date;
		y_range = dataSet.yaxis_max - dataSet.yaxis_min;
		g2.setColor(dataSet.lineColor);
		for (int i = 0; i < dataNum - 1; i++) {
			// Worked case: range 0..10000 and a time of 2000 give 0.2, or 20% of graph_width from
			// the left margin. A zero range gives Infinity or NaN, not an exception.
			x1 = (dataSet.x_date[i] - xmin_date) * 1.0f / x_range;
			// Value 0.5 with range -1..10 gives 1.5 / 11, about 0.136 of the height above the
			// bottom.
			y1 = (dataSet.y[i] - dataSet.yaxis_min) * 1.0f / y_range;
			x2 = (dataSet.x_date[i + 1] - xmin_date) * 1.0f / x_range;
			y2 = (dataSet.y[i + 1] - dataSet.yaxis_min) * 1.0f / y_range;

			if (on_off_mode) {
				// The vertical fraction is inverted, as screen y grows downward from topMargin.
				gline.setLine(leftMargin + graph_width * x1, topMargin + graph_height * (1.0f - y1),
						leftMargin + graph_width * x2, topMargin + graph_height * (1.0f - y1));
				g2.draw(gline);
				gline.setLine(leftMargin + graph_width * x2, topMargin + graph_height * (1.0f - y1),
						leftMargin + graph_width * x2, topMargin + graph_height * (1.0f - y2));
				g2.draw(gline);
			} else {
				gline.setLine(leftMargin + graph_width * x1, topMargin + graph_height * (1.0f - y1),
						leftMargin + graph_width * x2, topMargin + graph_height * (1.0f - y2));
				g2.draw(gline);
			}
		}
	}

	private void drawYDivLine(Graphics2D g2) {
		if (isYSubLineDraw) {
			g2.setColor(y_divLineColor);

			// Dashes of 4 px on and 3 px off.
			Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0f,
					new float[] { 4, 3 }, 0f);
			Line2D line = new Line2D.Float();
			float y_pitch = graph_height * 1.0f / ydiv;

			// Positions are measured up from the bottom margin. Only interior lines are drawn,
			// because the frame drawn later covers the top and bottom edges.
			for (int i = 0; i < ydiv - 1; i++) {
				float h_pos = cmp_height - (btmMargin + y_pitch * (i + 1));
				line.setLine(leftMargin, h_pos, leftMargin + graph_width, h_pos);
				g2.setStroke(stroke);
				g2.draw(line);
			}
		}
	}

	private void drawXDivLine(Graphics2D g2) {
		if (isXSubLineDraw) {
			g2.setColor(x_divLineColor);

			Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0f,
					new float[] { 4, 3 }, 0f);
			Line2D line = new Line2D.Float();
			// Stores the shared x_pitch field, which drawXAxisDate recomputes the same way.
			x_pitch = graph_width * 1.0f / xdiv;

			for (int i = 0; i < xdiv - 1; i++) {
				float w_pos = leftMargin + x_pitch * (i + 1);
				line.setLine(w_pos, topMargin, w_pos, topMargin + graph_height);
				g2.setStroke(stroke);
				g2.draw(line);
			}
		}
	}

	private void initComponents() {

		// Empty gaps give the panel a preferred size of 400 by 300 that can stretch in both
		// directions.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400,
				Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE));
	}

}
