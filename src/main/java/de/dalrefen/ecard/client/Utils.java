/*
 * notEmpty is false for null, for "" and for whitespace-only text such as " ".
 */
package de.dalrefen.ecard.client;

public class Utils {

    public static boolean notEmpty(String value) {
	return value != null && !value.isBlank();
    }
}
