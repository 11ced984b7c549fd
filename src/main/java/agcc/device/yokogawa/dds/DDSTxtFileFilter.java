/*
 * Accepts file names ending with a suffix, ignoring case. The default suffix is ".dds.txt".
 */
package agcc.device.yokogawa.dds;

import java.io.File;
import java.io.FilenameFilter;

/**
 * DDS.TXTファイル名用のフィルター
 */
public class DDSTxtFileFilter implements FilenameFilter {
	String ddstxtSuffix;

	public DDSTxtFileFilter() {
		ddstxtSuffix = ".dds.txt";
	}

	public DDSTxtFileFilter(String ddstxtSuffix) {
		// Lowercased so it matches the lowercased name tested in accept.
		this.ddstxtSuffix = ddstxtSuffix.toLowerCase();
	}

	public boolean accept(File dir,String name) {
		String filename = name.toLowerCase();
		if(filename.endsWith(ddstxtSuffix)){
			return true;
		}else{
			return false;
		}
	}
}
