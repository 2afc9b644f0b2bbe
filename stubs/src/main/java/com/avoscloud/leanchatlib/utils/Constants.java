// Stands in for the chat UI library's Constants (not served here): intent extra keys.
package com.avoscloud.leanchatlib.utils;

public class Constants {

    public static final String CONVID = "convid";
    public static final String IMAGE_LOCAL_PATH = "imageLocalPath";
    public static final String IMAGE_URL = "imageUrl";
}
