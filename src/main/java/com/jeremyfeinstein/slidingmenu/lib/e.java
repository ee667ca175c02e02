/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class e {
}
