/*
 * Declares an empty final class with no fields or methods.
 */
package cn.m15.app.android.tshenbianlife.database;

public final class DatabaseConstants {
}
