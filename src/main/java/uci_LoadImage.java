/*
 * Loads an image bundled as a class resource into an ImageIcon by reading the whole resource
 * stream into a byte array first. The one-argument form passes a null description. Every failure
 * returns null: the class lookup, a missing resource, empty data or an I/O error. The missing and
 * empty cases also print a message to standard error.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class uci_LoadImage {
  /**
   * @param path   String, resolved relative to the location of this class
   *               path starting with "/" is an absolute path
   *               path without "/" is a path under the location of this class
   */
  public static synchronized ImageIcon loadImageIconFromFile(String path) {
    return loadImageIconFromFile(path, null);
  }
  
  /**
   * Synchronized on the class, so concurrent loads run one at a time.
   */
  public static synchronized ImageIcon loadImageIconFromFile(String path, String description) {
    Class callingClass;
    try {
      // Resources are resolved through this class, so relative paths follow its package and its
      // class loader.
      callingClass = Class.forName("uci_LoadImage");
    } catch (ClassNotFoundException e) {
      return null;
    }

    try {
      // A null stream means that no resource exists at that path.
      InputStream imgStream = callingClass.getResourceAsStream(path); 
      if (imgStream == null) {
        System.err.println(callingClass.getName() + "." + path + " not found.");
        return null;
      }
      BufferedInputStream imgBuffer = new BufferedInputStream(imgStream);
      ByteArrayOutputStream byteArrOutStr = new ByteArrayOutputStream(1024);
      // read the input stream into the output stream
      byte[] ba = new byte[1024]; // input into this for writing out the byte array output stream
      int numRead = -1;
      // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 1024
      // bytes is appended, so a 2500-byte image arrives as 1024, 1024 and 452 bytes.
      while ((numRead = imgBuffer.read(ba)) > 0) {
        byteArrOutStr.write(ba, 0, numRead);
      }
      imgBuffer.close();
      byteArrOutStr.flush();
      ba = byteArrOutStr.toByteArray();
      // An empty resource is rejected here rather than passed to ImageIcon.
      if (ba.length == 0) {
      System.err.println("warning: " + path + " is zero-length");
        return null;
      }
      // ImageIcon based on byte array
      return new ImageIcon(ba, description);      

    } catch (java.io.IOException ioe) {
      return null;
    }
  }
}
