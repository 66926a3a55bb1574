package common;

import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.ReaderCollection;
import com.digitalpersona.uareu.UareUException;
import com.digitalpersona.uareu.UareUGlobal;

// Captures a fingerprint image from the first attached reader.
public class Fingerprint {

    // Returns null when there is no reader or no image.
    public Fid Capture() throws UareUException {
        ReaderCollection readers = UareUGlobal.GetReaderCollection();
        readers.GetReaders();
        if (readers.isEmpty())
            return null;
        Reader reader = readers.get(0);
        reader.Open(Reader.Priority.COOPERATIVE);
        try {
            return reader.Capture(Fid.Format.ANSI_381_2004, Reader.ImageProcessing.IMG_PROC_DEFAULT, 500, -1).image;
        } finally {
            reader.Close();
        }
    }
}
