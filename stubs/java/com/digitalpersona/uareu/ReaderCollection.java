/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: the attached readers.
 * There is one reader when the system property uareu.reader.file names a file, and none without it. */
package com.digitalpersona.uareu;

import java.util.ArrayList;

public class ReaderCollection extends ArrayList<Reader> {

    public void GetReaders() throws UareUException {
        clear();
        String file = System.getProperty("uareu.reader.file");
        if (file != null)
            add(new Reader(file));
    }
}
