/*
 * Declares an empty public class with no members.
 */
package com.lihang.help;

public class UIUtil {
}
