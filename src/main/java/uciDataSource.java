/*
 * Holds one named data source section, whose raw lines are stored as elements of the Vector
 * itself. checkDataSource parses those lines into key fields, and verify reports the first
 * required key that is missing. getDbmstype maps the parsed DBMSTYPE to a uciConst kind, so it
 * only reflects the lines as of the last checkDataSource call. The newitem and changed flags are
 * plain markers that callers set and read.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class uciDataSource extends Vector {
    private String dbmstype, network, service, host, account, username,
                                maxfetchbuf, maxfetchcols;
    private String dataname;
    boolean newitem, changed;
    int totalItems;
    Vector dataStore;

    public uciDataSource(String dataname) {
        dataStore = this;
        // The name must be non-empty since charAt(0) is read; a name in angle brackets such as
        // "<localuv>" is reduced to the first token between the brackets, "localuv".
        if (dataname.charAt(0) == '<') {
            StringTokenizer st = new StringTokenizer(dataname, "<>", false);
            this.dataname = st.nextToken();
        } else
            this.dataname=dataname;

	newitem=false;
	changed=false;
    }

    public void addLines(String ln) {
        dataStore.addElement(ln);
    }

    public String getLine(int i) {
        return (String) dataStore.get(i);
    }

    public String getName() {
        return dataname;
    }

    public boolean getChanged() {
	return changed;
    }

    public boolean getNewitem() {
	return newitem;
    }

    public void setNewitem(boolean b) {
	newitem=b;
	return;
    }

    public void setChanged(boolean b) {
	changed=b;
    }

    public int getSize() {
        return dataStore.size();
    }

    public String toString() {
        return dataname;
    }

    public int checkDataSource() {
        int items = getSize();
        
        // All fields are reset first so that a key removed since the last check is reported as
        // missing instead of keeping its old value.
        dbmstype = network = service = host = account = username = 
                            maxfetchbuf = maxfetchcols = null;
        for (int i=0; i<items; i++) {
            String s=getLine(i);
            // Both '=' and spaces split the line, so "host = server1" yields the key "HOST" after
            // upper-casing and the value "server1"; only the first token after the key is kept.
            StringTokenizer st = new StringTokenizer(s,"= ",false);

            if (st.hasMoreTokens()) {
                String key = st.nextToken().toUpperCase();
                // A key with no value, as "HOST =", counts as missing.
                if (!st.hasMoreTokens()) continue;
                if (key.equals(uciConst.DBMSTYPE)) {
                    dbmstype = new String(st.nextToken());
                    ucilog.println(dbmstype + ".");
                } else if (key.equals(uciConst.NETWORK)) {
                    network = new String(st.nextToken());
                    ucilog.println(network + ".");
                } else if (key.equals(uciConst.SERVICE)) {
                    service = new String(st.nextToken());
                    ucilog.println(service + ".");
                } else if (key.equals(uciConst.HOST)) {
                    host = new String(st.nextToken());
                    ucilog.println(host + ".");
                } else if (key.equals(uciConst.ACCOUNT)) {
                    account = new String(st.nextToken());
                } else if (key.equals(uciConst.USERNAME)) {
                    username = new String(st.nextToken());
                } else if (key.equals(uciConst.MAXFETCHBUFF)) {
                    maxfetchbuf = new String(st.nextToken());
                } else if (key.equals(uciConst.MAXFETCHCOLS)) {
                    maxfetchcols = new String(st.nextToken());
                }
            }
        }
        return verify();
    }

    int verify() {
        // Tests DBMSTYPE, NETWORK, SERVICE and HOST in that order, so a source lacking both
        // NETWORK and HOST returns E_NETWORK. ACCOUNT, USERNAME and the fetch limits are never
        // required.
        if (dbmstype == null)
            return uciConst.E_DBMSTYPE;
        else if (network == null)
            return uciConst.E_NETWORK;
        else if (service == null)
            return uciConst.E_SERVICE;
        else if (host == null)
            return uciConst.E_HOST;
        else
            return uciConst.NO_Error;
    }

    public int getDbmstype() {
       int  t= uciConst.unknown;
       if (dbmstype == null) {
           t=uciConst.unknown;
       } else if (dbmstype.equals(uciConst.UNIVERSE)) {
           t = uciConst.UniVerse;
       } else if (dbmstype.equals(uciConst.UNIDATA)) {
           t = uciConst.UniData;
       } 
       
       return t;
    }
}
