/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: a fingerprint template. */
package com.digitalpersona.uareu;

public class Fmd {

    public enum Format { ANSI_378_2004 }

    final byte[] data;

    Fmd(byte[] data) {
        this.data = data;
    }
}
