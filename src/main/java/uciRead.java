/*
 * Reads a whole text file into a static Vector, one element per line without terminators. Each
 * construction replaces the shared store, so getLine reads the file loaded last. origLines is
 * never reset, so it adds up over every file read.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * read a file line by line and store them in a Vector
 *
 */
public class uciRead {
    public static Vector	fileStore;
    public static int	origLines	= 0;
    File currFile;

    public uciRead(File file) throws IOException, FileNotFoundException {
	fileStore	= new Vector();

	BufferedReader tmp;
	try {
	    tmp	= new BufferedReader(new FileReader(file));
	}catch(java.io.FileNotFoundException fe){
	    throw fe;
	}

	try {
	    String cur;
	    // readLine returns null at end of file, which ends the loop without storing anything.
	    do {
		cur	= tmp.readLine();
		if(cur!= null) {
		    fileStore.addElement(cur);
		    origLines++;
		}
	    }while(cur != null);
	    ucilog.println("end of file, total " + origLines);
	}catch(java.io.IOException ie) {
	    tmp.close();
	    throw ie;
	}
	// A failure to close is only logged, and the lines already read are kept.
	try {
	    tmp.close();
	}catch(java.io.IOException ie) {
	    ucilog.println("close " + file.getName() + " problem");
	}
    }
    /**
     * return request line from the Vector
     * @param	index
     * @return	String
     */
    public static	String getLine(int index) {
	return (String)fileStore.elementAt(index);
    }
}
