/*
 * Appends text entries to a per-day log file on external storage, creating the folder and file
 * when absent. The Throwable overload renders the stack trace to a string through getCrashReport
 * and passes it to log(String). Each entry is the content, a line break and a dashed separator;
 * I/O errors are printed and never rethrown.
 */
package com.belvoria.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常捕获写日志
 */
public final class FileLog {

	private FileLog() {
		/* 工具类，不可实例化 */
	}

	public static void log(String content) {
		File sdCardDir = Environment.getExternalStorageDirectory();
		// Writes one file per day, named log plus yyyy-MM-dd plus .txt, under com_belvoria/log on
		// external storage.
		File saveFile = new File(sdCardDir.getAbsolutePath() + "/com_belvoria"
				+ File.separator + "log", "log"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		System.out.println("logFile.exists()=" + saveFile.exists());
		if (!saveFile.exists()) {
			// Builds the com_belvoria/log folder first, since createNewFile fails when the parent
			// directory is missing.
			saveFile.getParentFile().mkdirs();
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		BufferedWriter writer = null;
		try {
			// Opened in append mode, so entries from earlier calls on the same day are kept.
			writer = new BufferedWriter(new FileWriter(saveFile, true));
			writer.write(content);
			writer.newLine();
			writer.write("---------------------------");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void log(Throwable e) {
		log(getCrashReport(e));
	}

	/**
	 * 增加自定义错误日志请放在这
	 */
	private static String getCrashReport(Throwable ex) {
		// printStackTrace writes into the StringWriter, turning the full trace, causes included,
		// into one string.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);

		String expcetionStr = sw.toString();
		try {
			sw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pw.close();

		return expcetionStr;
	}
}
