/*
 * Runs TagListFileComparison's main in a separate JVM whose working directory holds the two tag
 * lists it reads by fixed name, then checks the tagcheck.csv it writes there. The old list has T1
 * to T3, and the new list has T3 then T1.
 */
package agcc.tools.tagfile;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagListFileComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Started in a folder holding its two tag lists, the program writes tagcheck.csv there. */
	@Test
	public void mainWritesTagCheckOfEveryNewTag() throws Exception {
		File dir = tmp.getRoot();
		Charset cs = Charset.defaultCharset();
		Files.write(new File(dir, "タグ変更後未削除.csv").toPath(),
				Arrays.asList("3,", "\"T1\",\"ch1\"", "\"T2\",\"ch2\"", "\"T3\",\"ch3\""), cs);
		Files.write(new File(dir, "新タグ.csv").toPath(),
				Arrays.asList("2,", "T3,ch3", "T1,ch1"), cs);

		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), TagListFileComparison.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		// The program ends with exit status 1 on this input, and the test requires it.
		assertEquals(1, p.waitFor());

		List<String> lines = Files.readAllLines(new File(dir, "tagcheck.csv").toPath(), cs);
		// There is one row per tag of the new list, in its order: T3 gives 2 and T1 gives 0,
		// matching their zero-based positions in the old list.
		assertEquals(Arrays.asList("1,新DBの,T3,が旧DB名称変更DBに存在。,2,T3,1",
				"2,新DBの,T1,が旧DB名称変更DBに存在。,0,T1,1"), lines);
	}
}
