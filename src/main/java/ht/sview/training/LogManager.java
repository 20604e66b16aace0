package ht.sview.training;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ht.svbase.util.FileHelper;

/**
 * @ClassName: LogManager
 * @Description: 考试日志：每条日志为若干"Key=value"行，以空行结束，保存在程序目录的examlog.txt中
 */
public class LogManager {

	private File logFile;

	public LogManager(Context context) {
		logFile = new File(context.getFilesDir(), "examlog.txt");
	}

	/**
	 * 保存一条日志，info为空时不保存（练习模式）
	 */
	public void saveLog(String info) {
		if (info == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(logFile, true);
			out.write(info.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取指定类型的日志
	 */
	public List<Map<String, String>> readLog(String type) {
		List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
		byte[] data = FileHelper.getByte(logFile.getPath());
		if (data == null) {
			return logs;
		}
		for (String block : new String(data).split("\n\n")) {
			Map<String, String> log = new HashMap<String, String>();
			for (String line : block.split("\n")) {
				int index = line.indexOf('=');
				if (index > 0) {
					log.put(line.substring(0, index), line.substring(index + 1));
				}
			}
			if (type.equals(log.get("Type"))) {
				logs.add(log);
			}
		}
		return logs;
	}
}
