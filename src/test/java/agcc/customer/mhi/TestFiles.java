package agcc.customer.mhi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import agc.tool.accessdatabase.dBProp;
import agc.tool.accessdatabase.dataToBinFile;
import agcc.tools.dbmaker.SecDBMaker;

/** Test helper: DBs made by the project's maker, DSV files, and DB values read back through the project's reader. */
public class TestFiles {

	/** Makes a 2-hour 1-second DB (layers 1 s and 10 s) of tags Tag1..TagN in dir and its .plsloc; returns the .plsloc path. */
	public static String makeDB(File dir, String name, int tagNumber) throws Exception {
		String[] tags = new String[tagNumber];
		String[] channels = new String[tagNumber];
		for (int i = 0; i < tagNumber; i++) {
			tags[i] = "Tag" + (i + 1);
			channels[i] = "ch" + (i + 1);
		}
		new SecDBMaker().make(7200, 1, dir.getPath(), name, tags, channels);
		File plsloc = new File(dir, name + ".plsloc");
		PrintWriter w = new PrintWriter(plsloc);
		w.println("PleasureDBName," + name);
		// Absolute, so programs run from another working folder still find the DB.
		w.println("DBRoutePath," + new File(dir, name).getAbsolutePath() + File.separator);
		w.println("TrendInfoFile,trendgraph.inf");
		w.println("GuiInfoFile,gui.inf");
		w.close();
		return plsloc.getPath();
	}

	/** Writes a DSV file: per row the UNIX time (firstSec + row) and values[row][channel], little-endian. */
	public static void writeDsv(File file, long firstSec, float[][] values) throws Exception {
		// Each row is an int time and one float per channel: 4 × (channels + 1) bytes. For
		// example, 60 rows × 3 channels give 960 bytes. All rows must be as long as row 0.
		ByteBuffer b = ByteBuffer.allocate(values.length * 4 * (values[0].length + 1)).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < values.length; i++) {
			// The seconds are cast to int, so times past the int range wrap.
			b.putInt((int) (firstSec + i));
			for (float v : values[i]) b.putFloat(v);
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array());
		out.close();
	}

	/** rows x channels values, channel j of row i = 100 * j + i. */
	public static float[][] values(int rows, int channels) {
		float[][] v = new float[rows][channels];
		for (int i = 0; i < rows; i++) {
			// Each value is unique per tag and row. For example, row 5 of channel 2 is 205, so a
			// swapped tag or shifted row shows.
			for (int j = 0; j < channels; j++) v[i][j] = 100 * j + i;
		}
		return v;
	}

	/** n values of a tag from a layer (0 = 1 s, 1 = 10 s) from the date on. */
	public static float[] read(String plsloc, String tag, Date from, int n, int layer) {
		dataToBinFile reader = new dataToBinFile();
		reader.setDB(new dBProp(plsloc));
		return reader.getdata(tag, from, n, layer);
	}
}
