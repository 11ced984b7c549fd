/*
 * Cross-checks a master tag list against seven groups, six read from fixed file paths and one
 * fixed list of names. It prints each group's size and their sum, then removes every group tag
 * from a copy of the master list. Group tags the copy no longer holds are reported as not found,
 * and whatever remains is printed as leftover tags. TagLoader reads the master list and five
 * groups; loadDwnTag reads the one file with its own block format.
 */
package agcc.customer.sae;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class TagNumberChecker {

	TagLoader tagloader;

	private String[] pleasureDBTags;

	private String[] r2mTags;

	private String[] r8haTags;

	private String[] r8hbTags;

	private String[] r1dTags;

	private String[] glsTags;

	private String[] dwnTags;

	/**
	 * Fixed names that are counted and removed from the master copy like the file-based groups.
	 */
	private String[] totalGassTag = { "FI-2160G", "FI-2160A", "FI-2560G", "FI-2560A", "FI-2760G", "FI-2760A" };

	String pleasureTagCSV = "d:\\csvdata\\PleasureTag\\default.csv";

	String r2mTagCSV = "d:\\csvdata\\tag\\r2mtag.csv";

	String r8haTagCSV = "d:\\csvdata\\tag\\r8ahtag.csv";

	String r8hbTagCSV = "d:\\csvdata\\tag\\r8bhtag.csv";

	String r1dTagCSV = "d:\\csvdata\\tag\\r1dtag.csv";

	String glsTagCSV = "d:\\csvdata\\tag\\glasslosstag.csv";

	String dwnTagCSV = "d:\\csvdata\\tag\\Darwin.regist";

	public TagNumberChecker() {

	}

	private void check() {

		// A new TagLoader per file means a load that fails early gives null here instead of the
		// previous file's list.
		tagloader = new TagLoader();
		tagloader.load(pleasureTagCSV);
		pleasureDBTags = tagloader.getTag();

		System.out.println("pleasureDBTag.length=" + pleasureDBTags.length);

		System.out.println("*******************************************");

		tagloader = new TagLoader();
		tagloader.load(r2mTagCSV);
		r2mTags = tagloader.getTag();

		System.out.println("r2mTags.length=" + r2mTags.length);

		tagloader = new TagLoader();
		tagloader.load(r8haTagCSV);
		r8haTags = tagloader.getTag();

		System.out.println("r8haTags.length=" + r8haTags.length);

		tagloader = new TagLoader();
		tagloader.load(r8hbTagCSV);
		r8hbTags = tagloader.getTag();

		System.out.println("r8hbTags.length=" + r8hbTags.length);

		tagloader = new TagLoader();
		tagloader.load(r1dTagCSV);
		r1dTags = tagloader.getTag();

		System.out.println("r1dTags.length=" + r1dTags.length);

		tagloader = new TagLoader();
		tagloader.load(glsTagCSV);
		glsTags = tagloader.getTag();

		System.out.println("glsTags.length=" + glsTags.length);

		dwnTags = loadDwnTag(dwnTagCSV);

		System.out.println("dwnTags.length=" + dwnTags.length);

		System.out.println("totalGassTag.length=" + totalGassTag.length);

		System.out.println("-------------------------------------------");
		// Duplicates across groups are counted each time, so the sum can differ from the number of
		// master tags actually removed.
		int sum = r2mTags.length + r8haTags.length + r8hbTags.length + r1dTags.length + glsTags.length + dwnTags.length
				+ totalGassTag.length;

		System.out.println("sum =" + sum);

		Vector vect = new Vector();
		// removeElement deletes only the first equal entry per call, so a master tag listed twice
		// needs two matching group entries to disappear.
		for (int i = 0; i < pleasureDBTags.length; i++) {
			vect.addElement(pleasureDBTags[i]);
		}

		for (int i = 0; i < r2mTags.length; i++) {
			// false means the tag is absent from the copy, including when an earlier group already
			// removed it, so a tag shared by two groups is reported for the later group.
			boolean ret = vect.removeElement(r2mTags[i]);
			if (!ret) {
				System.out.println("Not found. r2mTags[" + i + "]=" + r2mTags[i]);
			}
		}

		for (int i = 0; i < r8haTags.length; i++) {
			boolean ret = vect.removeElement(r8haTags[i]);
			if (!ret) {
				System.out.println("Not found. r8haTags[" + i + "]=" + r8haTags[i]);
			}
		}

		for (int i = 0; i < r8hbTags.length; i++) {
			boolean ret = vect.removeElement(r8hbTags[i]);
			if (!ret) {
				System.out.println("Not found. r8hbTags[" + i + "]=" + r8hbTags[i]);
			}
		}

		for (int i = 0; i < r1dTags.length; i++) {
			boolean ret = vect.removeElement(r1dTags[i]);
			if (!ret) {
				System.out.println("Not found. r1dTags[" + i + "]=" + r1dTags[i]);
			}
		}

		for (int i = 0; i < glsTags.length; i++) {
			boolean ret = vect.removeElement(glsTags[i]);
			if (!ret) {
				System.out.println("Not found. glsTags[" + i + "]=" + glsTags[i]);
			}
		}

		for (int i = 0; i < dwnTags.length; i++) {
			boolean ret = vect.removeElement(dwnTags[i]);
			if (!ret) {
				System.out.println("Not found. dwnTags[" + i + "]=" + dwnTags[i]);
			}
		}

		for (int i = 0; i < totalGassTag.length; i++) {
			boolean ret = vect.removeElement(totalGassTag[i]);
			if (!ret) {
				System.out.println("Not found. totalGassTag[" + i + "]=" + totalGassTag[i]);
			}
		}

		System.out.println("**********残りタグ************");
		// Leftover tags are numbered from 1.
		for (int i = 0; i < vect.size(); i++) {
			System.out.println((i + 1) + ":" + vect.elementAt(i).toString());
		}
	}

	/**
	 * Skips lines until one starting with <Tag>, reads the count from its second comma field, then
	 * takes that many following lines as trimmed tag names. The result is also stored in dwnTags.
	 * On an error it prints the exception and returns null or a partly filled array.
	 */
	public String[] loadDwnTag(String filename) {
		dwnTags = null;

		try {
			BufferedReader br = new BufferedReader(new FileReader(filename));

			String line = null;

			// 「<Tag>」が出現するまで、文字列を読み込む。
			while (true) {

				line = br.readLine();

				// Matching is case-sensitive and only at the start of the line, so leading spaces
				// prevent a match.
				if (line.startsWith("<Tag>")) {
					break;
				}
			}

			StringTokenizer st = new StringTokenizer(line, ",");
			// Tagインデックス
			st.nextToken();
			// A header line "<Tag>,3", for example, yields 3, so the next three lines are read.
			int num = Integer.parseInt(st.nextToken());

			dwnTags = new String[num];

			for (int i = 0; i < num; i++) {
				line = br.readLine();
				dwnTags[i] = line.trim();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dwnTags;
	}

	/**
	 * Runs the check against the fixed file paths.
	 */
	public static void main(String[] argv) {
		TagNumberChecker test = new TagNumberChecker();
		test.check();

	}
}
