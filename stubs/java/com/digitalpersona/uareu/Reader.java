/* Stand-in for the DigitalPersona U.are.U SDK, which no registry serves: a reader device.
 * Its finger is a file: each capture returns the file's current bytes as the image, none when it is empty. */
package com.digitalpersona.uareu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Reader {

    public enum Priority { COOPERATIVE }

    public enum ImageProcessing { IMG_PROC_DEFAULT }

    public static class CaptureResult {
        public Fid image;
    }

    private final String file;

    Reader(String file) {
        this.file = file;
    }

    public void Open(Priority priority) throws UareUException {
    }

    public CaptureResult Capture(Fid.Format format, ImageProcessing processing, int resolution, int timeout) throws UareUException {
        CaptureResult result = new CaptureResult();
        try {
            byte[] data = Files.readAllBytes(Paths.get(file));
            if (data.length > 0)
                result.image = new Fid(data);
        } catch (IOException ex) {
            throw new UareUException("Capture failed: " + ex);
        }
        return result;
    }

    public void Close() throws UareUException {
    }
}
