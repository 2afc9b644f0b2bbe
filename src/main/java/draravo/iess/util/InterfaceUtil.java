/*
 * Declares a public class with no members.
 */
package draravo.iess.util;

public class InterfaceUtil {
}
