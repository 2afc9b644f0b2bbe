package draravo.iess.base64;

import java.io.IOException;

/**
 * This class represents the Exception thrown when attempting
 * to read and end of stream is encountered.
 */
public class CEStreamExhausted extends IOException {
}
