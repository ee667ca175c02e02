/*
 * Stores search keywords, newest first, as one comma-joined string in a private file. getHistory
 * splits that string, and addHistory rewrites it with the new keyword in front. A keyword
 * containing a comma reads back as several entries.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FileUtil;

/**
 * 搜索历史
 */
public final class SearchHistory {

	private static final String HISTORY_BIN_FILE = "history.bin";

	private SearchHistory() {
	}

	private static SearchHistory instance;

	public static SearchHistory getInstance() {
		if (instance == null) {
			instance = new SearchHistory();
		}
		return instance;
	}

	public static ArrayList<String> getHistory(final Context context) {
		final String history = FileUtil.readFile(context, HISTORY_BIN_FILE);
		final ArrayList<String> keyWords = new ArrayList<String>();
		if (!TextUtils.isEmpty(history)) {
			keyWords.addAll(new ArrayList<String>(Arrays.asList(history
					.split(","))));
		}
		return keyWords;
	}

	public static void addHistory(final Context context, final String keyword) {
		final ArrayList<String> history = SearchHistory.getHistory(context);
		final StringBuilder sb = new StringBuilder();
		// set when the keyword was the first entry, so the next one is written without a leading comma
		boolean found = false;
		// Example: history b,a,c with keyword a builds sb as b,c and writes a,b,c. History a,b,c
		// builds b,c as well, because found stops a leading comma after the skipped first entry.
		for (int i = 0; i < history.size(); i++) {
			if (history.get(i).equals(keyword)) {
				found = i == 0;
			} else {
				if (i == 0 || found) {
					sb.append(history.get(i));
					found = false;
				} else {
					sb.append("," + history.get(i));
				}
			}
		}
		// With empty history this writes "a,"; split drops the trailing empty string, so it reads
		// back as just a.
		FileUtil.writeFile(context, HISTORY_BIN_FILE, keyword + "," + sb);
	}
}
