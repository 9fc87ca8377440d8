/*
 * Writes category-tagged debug lines either to standard output or to a daily log file, under flags
 * held in one shared instance. init sets the directory and all flags, and setUSer adds a user name
 * to the file name. Each of the four category methods needs both the global debug flag and its own
 * category flag to be on. It then prints the line or appends it through fileName and
 * appendStringToFile. Write failures go to java.util.logging and are not thrown.
 */
package cnr.lf.lflog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Loggator {

	public final AtomicReference<String> DIRECTORY = new AtomicReference<String>();
	public final AtomicReference<String> USERLOGGED = new AtomicReference<String>();
	public final AtomicBoolean IS_DEBUG = new AtomicBoolean();
	public final AtomicBoolean IS_STANDARD = new AtomicBoolean();
	public final AtomicBoolean DOMAIN_DEBUGMODE = new AtomicBoolean();
	public final AtomicBoolean JPA_DEBUGMODE = new AtomicBoolean();
	public final AtomicBoolean APPLICATION_DEBUGMODE = new AtomicBoolean();
	public final AtomicBoolean UI_DEBUGMODE = new AtomicBoolean();

	/**
	 * return string name of file
	 * 
	 * @return
	 */
	private String fileName() {
		// The date is taken at each write, so output rolls to a new file each day. With user "u1"
		// the name becomes "<yyyy-MM-dd>-u1.log". A null or empty user gives just
		// "<yyyy-MM-dd>.log".
		String exit = LogDateUtil.convertToString(new Date(), "yyyy-MM-dd") + ".log";
		if (this.USERLOGGED.get() != null && !this.USERLOGGED.get().isEmpty()) {
			exit = LogDateUtil.convertToString(new Date(), "yyyy-MM-dd") + "-" + this.USERLOGGED.get() + ".log";
		}
		return exit;
	}

	/**
	 * append string to file
	 * 
	 * @param toWrite
	 * @param filePath
	 * @param filename
	 * @throws IOException
	 */
	private void appendStringToFile(String toWrite, String filePath, String filename) throws IOException {

		// The directory and file are created only on the first write of a file name.
		File file = new File(filePath, filename);
		if (!file.exists()) {

			// filePath must be non-null and non-empty here, so init must have set DIRECTORY before
			// any file output. One trailing slash is dropped, so "logs/" becomes "logs".
			char last = filePath.charAt(filePath.length() - 1);
			String path;
			if (last == '/') {
				path = filePath.substring(0, filePath.length() - 1);
			} else {
				path = filePath;
			}
			File directory = new File(path);
			if (directory.exists()) {
				if (!directory.isDirectory()) {
					new File(path).mkdirs();
				}
			} else {
				new File(path).mkdirs();
			}
			System.out.println("-------------------------------------------");
			System.out.println(file);
			file.createNewFile();

		}
		// APPEND needs the file to exist, which the creation above ensures. getBytes uses the
		// platform default charset.
		Files.write(Paths.get(filePath, filename), toWrite.getBytes(), StandardOpenOption.APPEND);
	}

	public void domain(String className, String what) {

		// IS_STANDARD picks the console over the file.
		if (this.IS_DEBUG.get() && this.DOMAIN_DEBUGMODE.get()) {
			if (this.IS_STANDARD.get())
				System.out.println("[D][" + className + "] -> " + what);
			else {
				try {
					this.appendStringToFile("[D][" + className + "] -> " + what + "\n", this.DIRECTORY.get(),
							fileName());
				} catch (IOException ex) {
					// The error is logged and swallowed, so the caller goes on and the line is
					// lost.
					Logger.getLogger(Loggator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	public void vaadin(String className, String what) {

		// Same flow as domain, gated by UI_DEBUGMODE and tagged [U].
		if (this.IS_DEBUG.get() && this.UI_DEBUGMODE.get()) {
			if (this.IS_STANDARD.get())
				System.out.println("[U][" + className + "] -> " + what);
			else {
				try {
					this.appendStringToFile("[U][" + className + "] -> " + what + "\n", this.DIRECTORY.get(),
							fileName());
				} catch (IOException ex) {
					Logger.getLogger(Loggator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	public void application(String className, String what) {

		// Same flow, gated by APPLICATION_DEBUGMODE and tagged [A].
		if (this.IS_DEBUG.get() && this.APPLICATION_DEBUGMODE.get()) {
			if (this.IS_STANDARD.get())
				System.out.println("[A][" + className + "] -> " + what);
			else {
				try {
					this.appendStringToFile("[A][" + className + "] -> " + what + "\n", this.DIRECTORY.get(),
							fileName());
				} catch (IOException ex) {
					Logger.getLogger(Loggator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	public void jpa(String className, String what) {

		// Same flow, gated by JPA_DEBUGMODE and tagged [J].
		if (this.IS_DEBUG.get() && this.JPA_DEBUGMODE.get()) {
			if (this.IS_STANDARD.get())
				System.out.println("[J][" + className + "] -> " + what);
			else {
				try {
					this.appendStringToFile("[J][" + className + "] -> " + what + "\n", this.DIRECTORY.get(),
							fileName());
				} catch (IOException ex) {
					Logger.getLogger(Loggator.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/* Costruttore esclusivamente private */
	static Loggator istance = new Loggator();

	/**
	 * Overwrites every flag and the directory together, so a later call replaces all earlier
	 * settings.
	 */
	public void init(String directory, boolean is_debug, boolean domain, boolean jpa, boolean application, boolean ui,
			boolean standard) {
		this.DIRECTORY.set(directory);
		this.IS_DEBUG.set(is_debug);
		this.DOMAIN_DEBUGMODE.set(domain);
		this.JPA_DEBUGMODE.set(jpa);
		this.APPLICATION_DEBUGMODE.set(application);
		this.UI_DEBUGMODE.set(ui);
		this.IS_STANDARD.set(standard);
	}

	public void setUSer(String user) {
		this.USERLOGGED.set(user);
	}

	public static Loggator getInstance() {
		// istance is already set by its static initializer, so this branch runs only if the field
		// was reset to null.
		if (istance == null) { // Check 1
			synchronized (Loggator.class) {
				if (istance == null) { // Check 2
					istance = new Loggator();
				}
			}
		}
		return istance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private Loggator() {
	}
}
