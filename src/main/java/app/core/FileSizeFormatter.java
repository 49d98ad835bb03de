/*
 * Turns a byte count into a label with at most two decimals. Each unit switches at 1000 of the
 * current unit but divides by 1024, so 999 gives "999 Bytes" and 1500 gives "1.46 KB".
 */
package app.core;

import java.text.DecimalFormat;

public class FileSizeFormatter {
	public static String format(long size) {		
		DecimalFormat df = new DecimalFormat("#.##");
		if(size<1000) {
			return String.valueOf(size) + " Bytes";
		} else if(size/1024.0f<1000.0) {
			float kb = size/1024.0f;
			return df.format(kb) + " KB";
		} else if(size/(1024*1024.0f)<1000) {
			float mb = (size/1024.0f)/1024.0f;
			return df.format(mb) + " MB";
		} else if(size/(1024*1024.0f*1024.0f)<1000) {
			float gb = ((size/1024.0f)/1024.0f)/1024.0f;
			return df.format(gb) + " GB";
		} else {
			float tb = (((size/1024.0f)/1024.0f)/1024.0f)/1024.0f;
			return df.format(tb) + " TB";
		}
	}
}
