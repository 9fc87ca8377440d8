package cnr.lf.lflog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogDateUtil {

	/**
	 * return date formatted with pattern
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String convertToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
