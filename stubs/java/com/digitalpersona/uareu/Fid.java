/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: a fingerprint image. */
package com.digitalpersona.uareu;

public class Fid {

    public enum Format { ANSI_381_2004 }

    private final byte[] data;

    Fid(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
