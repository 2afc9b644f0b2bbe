package draravo.iess.util;

public class MyTextUtils {
    // null, empty and whitespace-only strings are blank.
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
