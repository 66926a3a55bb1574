/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: the SDK's error. */
package com.digitalpersona.uareu;

public class UareUException extends Exception {

    public UareUException(String message) {
        super(message);
    }
}
