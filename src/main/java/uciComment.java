/*
 * Holds the lines of one comment block as the elements of the Vector itself; comSrc always points
 * at this object, and toString shows the fixed label "Comment".
 */
import java.util.Vector;

public class uciComment extends Vector {

	private final static String title = "Comment";
	private Vector comSrc;

	public uciComment() {
		comSrc = this;
	}

	public void moreLines(String str) {
		comSrc.addElement(str);
		ucilog.println("comment:" + str);
	}
	
	public String getLine(int index) {
		return (String) comSrc.elementAt(index);
	}

    public Vector getData() {
        return comSrc;    }

    public String toString() {
        return title;
    }

}
