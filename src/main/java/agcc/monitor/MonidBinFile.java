/*
 * Stores one snapshot of measured values in a small little-endian binary file. writeData replaces
 * the whole file with a seconds count from a fixed epoch, the value count and the floats. loadData
 * reads them back into the public currentDate and data fields. setFileName must be called before
 * either method, and the epoch is parsed in the default time zone on each call.
 */
package agcc.monitor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * monid.bin ファイル(MonitorDataMakerと同じ形式)の書き込みと読み込み。<br>
 * int 1980/01/01 00:00:00からの秒数, int tag数, tag数分のfloat。すべてlittle endian。
 */
public class MonidBinFile {
	public Date currentDate = null;
	public float[] data = null;
	private String fileName = null;
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public MonidBinFile() {
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	private long getOrgTime() throws Exception {
		return sd.parse("1980/01/01 00:00:00").getTime();
	}

	/** ファイル全体を書き直す。 */
	public void writeData(Date date, float[] measuringData) throws Exception {
		ByteBuffer buf = ByteBuffer.allocate(8 + 4 * measuringData.length).order(ByteOrder.LITTLE_ENDIAN);
		// Example: a date 90.7 seconds after the epoch is stored as 90, because milliseconds are
		// truncated; the result must fit in 32 bits.
		buf.putInt((int)((date.getTime() - getOrgTime()) / 1000));
		buf.putInt(measuringData.length);
		for (int i = 0; i < measuringData.length; i++) {
			buf.putFloat(measuringData[i]);
		}
		FileOutputStream fo = new FileOutputStream(fileName);
		try {
			fo.write(buf.array());
		} finally {
			fo.close();
		}
	}

	public void loadData() throws Exception {
		File file = new File(fileName);
		// The whole file is read at once; a file shorter than 8 bytes plus 4 per value makes the
		// later buffer reads throw.
		byte[] b = new byte[(int)file.length()];
		DataInputStream fi = new DataInputStream(new FileInputStream(file));
		try {
			fi.readFully(b);
		} finally {
			fi.close();
		}
		ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		currentDate = new Date(getOrgTime() + buf.getInt() * 1000L);
		int tagCount = buf.getInt();
		// The array is reused when the count matches, so a caller holding it sees the values
		// change in place.
		if (data == null || data.length != tagCount) data = new float[tagCount];
		for (int i = 0; i < tagCount; i++) {
			data[i] = buf.getFloat();
		}
	}
}
