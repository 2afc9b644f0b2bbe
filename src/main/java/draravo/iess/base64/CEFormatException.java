package draravo.iess.base64;

import java.io.IOException;

/**
 * This class represents the Exception thrown when attempting
 * to read a CEncoded stream and a bad CEncoding is encountered.
 */
public class CEFormatException extends IOException {
    /**
     * Passes the message to IOException, so IOException handlers catch it too.
     */
    public CEFormatException(String message) {
        super(message);
    }
}
