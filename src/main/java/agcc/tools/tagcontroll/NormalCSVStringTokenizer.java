/*
 * Splits one line into comma-separated fields, where a double-quoted field may contain commas. All
 * splitting is done at once in setString, and countTokens, hasMoreTokens and nextToken then read
 * the stored fields in order. Each setString call clears the stored fields and resets the read
 * position, so an instance can be reused.
 */
package agcc.tools.tagcontroll;

import java.util.StringTokenizer;
import java.util.Vector;

public class NormalCSVStringTokenizer {

	private Vector vect = new Vector();
	private StringTokenizer st;
	private int counter;
	private int address = 0;
	private String retval = "";
	private String quotation = "\"";
	private String delim = ",";

	public NormalCSVStringTokenizer(String line) {
		setString(line);
	}

	public void setString(String line) {
		address = 0;
		vect.removeAllElements();
		// Delimiters come back as tokens so that empty fields and commas inside quotes can be
		// detected. For 1,2,,4 the tokens 1 , 2 , , 4 yield the fields 1, 2, empty and 4, while a
		// trailing comma adds no field.
		st = new StringTokenizer(line, delim, true);
		int loop = st.countTokens();
		counter = 0;
		String readingStr = "";
		String oldStr = "";
		String inquoStr = "";
		boolean isInsideQuotation = false;

		for (int i = 0; i < loop; i++) {
			readingStr = st.nextToken();
			if (!isInsideQuotation && readingStr.startsWith(quotation)) {
				inquoStr = "";
				isInsideQuotation = true;
			}
			if (isInsideQuotation) {
				// The length test stops a lone quote token from opening and closing a field at
				// once. A quote that is never closed leaves its field and the rest of the line
				// unstored.
				if (readingStr.endsWith(quotation) && (inquoStr.length() > 0 || readingStr.length() > 1)) {
					isInsideQuotation = false;
					inquoStr += readingStr;
					vect.addElement(cutQuotationCharacterAtStartAndEndPosition(inquoStr));
					counter++;
				} else {
					inquoStr += readingStr;
				}
			} else {
				if (readingStr.equals(delim)) {
					// a leading or doubled delimiter stands for an empty field
					if (i == 0 || (oldStr.equals(delim))) {
						vect.addElement("");
						counter++;
					}
				} else {
					vect.addElement(readingStr);
					counter++;
				}
			}
			oldStr = readingStr;
		}
	}

	public int countTokens() {
		// Stays equal to the total field count however many fields have been read.
		return counter;
	}

	public boolean hasMoreTokens() {
		if (address < vect.size()) {
			return true;
		}
		return false;
	}

	public String nextToken() {
		if (address < vect.size()) {
			String retval = (String)vect.elementAt(address);
			address++;
			return retval;
		}
		// Returns null once every stored field has been read.
		return null;
	}

	private String cutQuotationCharacterAtStartAndEndPosition(String str) {
		if (str.startsWith(quotation) && str.endsWith(quotation)) {
			return str.substring(1, str.length() - 1);
		} else {
			return str;
		}
	}

	public static void main(String[] argv) {
		String str = "1,2,,4";
		NormalCSVStringTokenizer test = new NormalCSVStringTokenizer(str);
		System.out.println("String=" + str);
		System.out.println("countTokens=" + test.countTokens());
		for (int i = 0; i < test.countTokens(); i++) {
			if (test.hasMoreTokens()) {
				System.out.println(i + "=" + test.nextToken());
			}

		}
	}

}
