/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: reads a stored image back. */
package com.digitalpersona.uareu;

public class Importer {

    public Fid ImportFid(byte[] data, Fid.Format format) throws UareUException {
        return new Fid(data);
    }
}
