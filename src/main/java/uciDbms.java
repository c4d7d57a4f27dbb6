/*
 * Holds one database section, "[UNIVERSE]" or "[UNIDATA]", storing its lines as elements of the
 * Vector itself.
 */
import java.util.Vector;

public class uciDbms extends Vector {
    /**
     * These static flags are shared by all instances: building a section with a matching title
     * sets one, and it stays true until cleanAll, setUv or setUd clears it, so they report which
     * sections have been seen since the last reset.
     */
    private static boolean haveUd=false, haveUv=false;
    private final static String uvtitle = "[UNIVERSE]";
    private final static String udtitle = "[UNIDATA]";
    private boolean newItem=false, changed=false;
    private Vector src;
    private int dbtype;
    private String title;

    public uciDbms(String title) {
	src=this;

        // The title match is exact and case-sensitive.
        if (title.equals(uvtitle)) {
            haveUv=true;
	    this.title=uvtitle;
	    dbtype=uciConst.UniVerse;
	} else if (title.equals(udtitle)) {
            haveUd=true;
	    this.title=udtitle;
	    dbtype=uciConst.UniData;
	}
    }

    public int getDbtype() {
	return dbtype;
    }

    public static void setUv(boolean b) {
	haveUv=b;
    }

    public static void setUd(boolean b) {
	haveUd=b;
    }

    public void moreLines(String ln) {
	src.addElement(ln);
    }

    public int getSize() { 
	return src.size();
    }

    public String getLine(int i) {
	return (String) src.elementAt(i);
    }

    public boolean getNewItem() {
	return newItem;
    }

    public Vector getData() {
	return src;
    }

    public String toString() {
	return title;	
    }

    public static void cleanAll() {
	haveUd=haveUv=false;
    }

    public static boolean haveUnidata() {
	return haveUd;
    }


    public static boolean haveUniverse(){
	return haveUv;
    }
}
