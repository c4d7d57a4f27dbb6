/*
 * Writes a uciStruct to a file in a single constructor call. uciMerge turns the structure into an
 * ordered Vector of lines, each line is written followed by a line break, and one extra line break
 * ends the file. Open, write and close errors are all passed on to the caller.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * uciWrite will write the content into the file
 */

public class uciWrite {
  private File outFile;
  
  public uciWrite(String strFile, uciStruct content) throws IOException, 
    FileNotFoundException {
    BufferedWriter bw = null;
    String line = null;
    int numLines = uciRead.origLines;  // expected lines in output file

    outFile = new File(strFile);
    Vector sorted = new uciMerge(content);

    try {
      // FileWriter truncates an existing file, so its old content is gone as soon as this
      // succeeds.
      bw = new BufferedWriter(new FileWriter(outFile));
    }
    catch (java.io.FileNotFoundException fnfe) {
      throw(fnfe);
    }
    int size = sorted.size();

    try {
      for (int i=0; i<size; i++) {
        line = (String) sorted.get(i);
        // An empty line still gets its line break below, so blank lines are kept in the output.
        if (line.length()>0)
          bw.write(line, 0, line.length());
        bw.newLine();
      }
      bw.newLine(); // always add newline at end of file
    }
    catch (java.io.IOException ioe) {
      bw.close();
      throw (ioe);
    }
    
    try {
      // A failing close is logged with the file name and then rethrown.
      bw.close();
    }
    catch (java.io.IOException ioe) {
      ucilog.println("close " + outFile.getName() + " problem");
      throw (ioe);
    }

  }
}
