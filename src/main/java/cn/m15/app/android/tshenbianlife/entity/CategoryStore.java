/*
 * Keeps the category list in memory and mirrors it as JSON text in a private app file.
 * loadCategories serves the memory copy and parses the file only when that copy is null or empty.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.FileUtil;
import unnamed.GetCategories;

/**
 * 分类本地存储管理类
 */
public final class CategoryStore {

	private static final String CATEGORY_BIN_FILE = "category2.bin";

	private ArrayList<Category> categories;

	private static CategoryStore instance;

	private CategoryStore() {
	}

	public static CategoryStore getInstance() {
		if (instance == null) {
			instance = new CategoryStore();
		}
		return instance;
	}

	/**
	 * The list and the text are stored separately, so the text must describe the same categories
	 * or a reload from the file gives a different list.
	 */
	public final void saveCategories(final Context context,
			final ArrayList<Category> categories,
			final String categoriesJson) {
		this.categories = categories;
		FileUtil.writeFile(context, CATEGORY_BIN_FILE, categoriesJson);
	}

	public final boolean hasCategories(final Context context) {
		final ArrayList<Category> categories = loadCategories(context);
		return (null != categories && categories.size() > 0);
	}

	public final ArrayList<Category> loadCategories(final Context context) {

		if (null == categories || 0 == categories.size()) {
			String categoriesStr = FileUtil.readFile(context,
					CATEGORY_BIN_FILE);

			if (!TextUtils.isEmpty(categoriesStr)) {
				try {
					// On a JSONException the field keeps its earlier null or empty value, so the
					// next call reads the file again.
					categories = GetCategories.parseCategories(
							0, new JSONArray(
									categoriesStr));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return categories;
	}

	public final void clearCategories(final Context context) {
		if (null != categories) {
			// This empties the list object itself, so any reference earlier returned by
			// loadCategories or passed to saveCategories becomes empty too.
			categories.clear();
		}

		categories = null;
		FileUtil.deleteFile(context, CATEGORY_BIN_FILE);
	}
}
