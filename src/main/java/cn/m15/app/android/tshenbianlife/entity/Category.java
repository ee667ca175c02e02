/*
 * Holds one category: its id, its parent's id, a title, a count and its child entries.
 */
package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

public final class Category {
    public int id;
    public int parentId;
    public String title;
    public int count;
    public ArrayList children;
}
