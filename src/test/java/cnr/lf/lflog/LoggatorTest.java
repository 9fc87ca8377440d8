/*
 * Tests that the shared Loggator prints each of its four kinds as "[K][source] -> message",
 * filters them with the init flags, and writes to standard output or to a file named by today's
 * date and the current user. Because the instance is shared, each test calls init first. reset
 * puts System.out back and clears the user so that later tests start clean.
 */
package cnr.lf.lflog;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same instance is used in every test, so its settings carry over unless init and reset
	 * overwrite them.
	 */
	private final Loggator log = Loggator.getInstance();
	private final PrintStream out = System.out;
	private final String today = LocalDate.now().toString();

	@After
	public void reset() {
		System.setOut(out);
		log.setUSer(null);
	}

	/**
	 * return what the four kinds print to standard output
	 * 
	 * @return
	 */
	private String printed() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Standard output is redirected into the buffer only while the four calls run, and
		// restored before the buffer is read.
		System.setOut(new PrintStream(buffer, true));
		log.domain("Order", "d");
		log.jpa("Repo", "j");
		log.application("App", "a");
		log.vaadin("View", "u");
		System.setOut(out);
		// Line separators are turned into "\n" so the expected strings match on any platform.
		return buffer.toString().replace(System.lineSeparator(), "\n");
	}

	private String lines(File file) throws IOException {
		// readAllLines drops the line endings, so this text has no trailing newline, unlike
		// printed().
		return String.join("\n", Files.readAllLines(file.toPath()));
	}

	@Test
	public void consolePrintsOneLineForEachKind() {
		log.init(tmp.getRoot().getPath(), true, true, true, true, true, true);
		assertEquals("[D][Order] -> d\n[J][Repo] -> j\n[A][App] -> a\n[U][View] -> u\n", printed());
	}

	@Test
	public void filterNeedsDebugAndTheKindFlag() {
		log.init(tmp.getRoot().getPath(), false, true, true, true, true, true);
		assertEquals("", printed());
		// The flags are debug, then domain, jpa, application and vaadin. Domain and application
		// are off here, so only J and U print.
		log.init(tmp.getRoot().getPath(), true, false, true, false, true, true);
		assertEquals("[J][Repo] -> j\n[U][View] -> u\n", printed());
	}

	@Test
	public void dailyFileInNestedDirectoryWithoutSeparator() throws IOException {
		File directory = new File(tmp.getRoot(), "logs/day");
		// With the last flag false, output goes to a file in a nested directory that does not
		// exist yet.
		log.init(directory.getPath(), true, true, true, true, true, false);
		log.domain("Order", "first");
		log.application("App", "second");
		assertEquals(Arrays.asList(today + ".log"), Arrays.asList(directory.list()));
		assertEquals("[D][Order] -> first\n[A][App] -> second", lines(new File(directory, today + ".log")));
	}

	@Test
	public void userFileThenBackToDailyFile() throws IOException {
		log.init(tmp.getRoot().getPath() + "/", true, true, true, true, true, false);
		log.setUSer("anna");
		log.jpa("Repo", "hers");
		// An empty user goes back to the plain daily file, just as null does.
		log.setUSer("");
		log.vaadin("View", "plain");
		assertEquals("[J][Repo] -> hers", lines(new File(tmp.getRoot(), today + "-anna.log")));
		assertEquals("[U][View] -> plain", lines(new File(tmp.getRoot(), today + ".log")));
	}
}
