/*
 * Supplies channel values from a file read through MonidBinFile rather than from a network device.
 * connect only checks that fileName is not blank and creates a reader for it. Each getData reloads
 * the file and copies the selected channel ranges into one array. connect must therefore come
 * first, and disconnect drops the reader.
 */
package agcc.monitor.driver;

import agcc.monitor.MonidBinFile;

import java.util.Date;

public class MonitorBinComunicator extends AbstractComunicator {
	private MonidBinFile monbin = new MonidBinFile();
	private float[] retData = null;
	
	public MonitorBinComunicator() {
		interfaceType = 4;
		port =-1;
	}

	@Override
	public String getDeviceName() {
		return "MonidBin";
	}

	@Override
	public Date getCurrentTime() throws Exception {
		return monbin.currentDate;
	}

	@Override
	public boolean connect() throws Exception {
		if(fileName.trim().equals("")){
			throw new Exception("File name is not designated.");
		}else{
			monbin = new MonidBinFile();
			monbin.setFileName(fileName);
			isConnect = true;
			return true;
		}
	}

	@Override
	public boolean disconnect() throws Exception {
		isConnect = false;
		monbin = null;
		return true;
	}

	@Override
	public float[] getData() throws Exception {
		monbin.loadData();
		
		// retData is reused while totalSize is unchanged, so each call overwrites the array
		// returned before.
		if(retData==null || retData.length != this.totalSize ){
			retData = new float[this.totalSize];
		}
		int id=0;
		int len=0;
		// from and to are 1-based and inclusive: from 21 and to 30 copy 10 values starting at
		// index 20 of monbin.data. totalSize must equal the sum of these lengths.
		for(int i=0;i<this.chBlock;i++){
			len = this.to[i]-this.from[i]+1;
			System.arraycopy(monbin.data, from[i]-1, retData, id, len);
			id+=len;
		}
		return retData;
	}

	
	public static void main(String[] argv) {
		MonitorBinComunicator dx = new MonitorBinComunicator();
		dx.chBlock =2;
		dx.ipAddress = "127.0.0.1";
		dx.user = "user";
		dx.from = new int[dx.chBlock];
		dx.to = new int[dx.chBlock];
		dx.from[0] = 1; dx.to[0] = 10;
		dx.from[1] = 21; dx.to[1] = 30;
		dx.totalSize = 20;
		dx.fileName = "DBBuilder/monid.bin";
		
		try {
			if (dx.connect()) {
				try {
					float[] data = dx.getData();
					for (int i = 0; i < data.length; i++) {
						System.out.println((i+1)+"\t"+data[i]);
					}
					data = dx.getData();
					for (int i = 0; i < data.length; i++) {
						System.out.println((i+1)+"\t"+data[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dx.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
