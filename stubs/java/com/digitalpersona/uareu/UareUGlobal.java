/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: its entry point. */
package com.digitalpersona.uareu;

public class UareUGlobal {

    public static Engine GetEngine() {
        return new Engine();
    }

    public static Importer GetImporter() {
        return new Importer();
    }

    public static ReaderCollection GetReaderCollection() throws UareUException {
        return new ReaderCollection();
    }
}
