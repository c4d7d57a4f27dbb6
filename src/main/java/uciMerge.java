/*
 * Flattens a parsed uciStruct into a list of lines in the order com, odbc, ud, uv. The list is the
 * object itself: fileView is this, and getData returns it. Each ODBC data source is written as a
 * blank line and its "<name>" line, followed by its own lines. sortDataSource reorders those lines
 * in place first, so the source inside the uciStruct changes as well.
 */
import java.util.Vector;

public class uciMerge extends Vector {
	Vector fileView;
        uciStruct thisFile;

	public uciMerge(uciStruct us) {
		fileView=this;
                thisFile=us;

      		// put in the com lines
		if (thisFile.com != null) {
			int len=thisFile.com.size();
			for (int j=0; j<len; j++) {
				String line=thisFile.com.getLine(j);
				fileView.addElement(line);
			}
		}

		//then the odbc data sources
		int odbc_len=thisFile.odbc.odbcSize();
		if (odbc_len > 0) {
			String ch=thisFile.odbc.toString();
			fileView.addElement(ch);
			for (int j=0; j<odbc_len; j++) {
				uciDataSource dp=thisFile.odbc.getSourceAt(j);
				int dp_len=dp.getSize();
				String ln="<"+dp.getName()+">";
				fileView.addElement("");
				fileView.addElement(ln);
                                //sort dp
                                sortDataSource(dp);
                                        
				for (int k=0; k<dp.size(); k++) {
					ln=dp.getLine(k);
					fileView.addElement(ln);
				}
	
			}
		}

      		//then the unidata stuff
            	ucilog.println("uciMerge: before unidata");
		if (thisFile.ud != null) {
			int undata_len=thisFile.ud.getSize();
			if (undata_len > 0) {
				String ch=thisFile.ud.toString();
				fileView.addElement(ch);
				for (int j=0; j<undata_len; j++) {
					String line=thisFile.ud.getLine(j);
					fileView.addElement(line);
				}
			}
		}
		// then the universe stuff
		ucilog.println("uciMerge: before universe");
		if (thisFile.uv != null) {
			int univers_len=thisFile.uv.getSize();
			if (univers_len > 0) {
				String ch=thisFile.uv.toString();
				fileView.addElement(ch);
				for (int j=0; j<univers_len; j++) {
					String line=thisFile.uv.getLine(j);
					fileView.addElement(line);
				}
			}
		}
	}

    public Vector getData(){
        return fileView;
    }

    /**
     * Puts comment lines first, then lines for the eight known header keys in fixed key order,
     * then all other lines; each group keeps its input order, and empty lines are dropped. The
     * keyword tests use indexOf and run before the '#' test, so a comment that mentions a key, or
     * a line naming two keys, goes to the slot of the first key that matches.
     */
    private void sortDataSource(uciDataSource dp){
	int k;
	Vector cmtVector=new Vector();
	Vector hdrVector=new Vector();
	Vector oprVector=new Vector();
	int dp_len=dp.size();
	// Starts with eight null slots, one a key; a key's lines go in just before its own null, so
	// they keep their order whatever order the keys come in. Null entries are skipped when the
	// lines are written back.
	hdrVector.setSize(8);
	for(k=0;k<dp_len;k++){
		String ln=dp.getLine(k);
		if(ln.length()>0){
			if(ln.indexOf("DBMSTYPE")>=0){
				ucilog.println("DBMSTYPE setAt 0");
				hdrVector.add(slotEnd(hdrVector,0),ln);
			}
			else if(ln.indexOf("NETWORK")>=0){
				ucilog.println("NETWORK setAt 1");
				hdrVector.add(slotEnd(hdrVector,1),ln);
			}
			else if(ln.indexOf("SERVICE")>=0){
				ucilog.println("SERVICE setAt 2");
				hdrVector.add(slotEnd(hdrVector,2),ln);
			}
			else if(ln.indexOf("HOST")>=0){
				hdrVector.add(slotEnd(hdrVector,3),ln);
			}
			else if(ln.indexOf("ACCOUNT")>=0){
				hdrVector.add(slotEnd(hdrVector,4),ln);
			}
			else if(ln.indexOf("USERNAME")>=0){
				hdrVector.add(slotEnd(hdrVector,5),ln);
			}
			else if(ln.indexOf("MAXFETCHBUFF")>=0){
				hdrVector.add(slotEnd(hdrVector,6),ln);
			}
			else if(ln.indexOf("MAXFETCHCOLS")>=0){
				hdrVector.add(slotEnd(hdrVector,7),ln);
			}
			else if(ln.charAt(0)=='#'){
				cmtVector.addElement(ln);
			}
			else{
 				oprVector.addElement(ln);
			}
		}
	}
	dp.removeAllElements();
	for(int i=0;i<cmtVector.size();i++){
		String ln=(String)cmtVector.elementAt(i);
		if(ln!=null){
			dp.addElement(ln);
		}
	}
	for(int i=0;i<hdrVector.size();i++){
		String ln=(String)hdrVector.elementAt(i);
		if(ln!=null){
			dp.addElement(ln);
		}
	}
	for(int i=0;i<oprVector.size();i++){
		String ln=(String)oprVector.elementAt(i);
		if(ln!=null){
			dp.addElement(ln);
		}
	}
}

    /**
     * The index of the null that closes header slot k.
     */
    private static int slotEnd(Vector v, int k){
	// Example: after a DBMSTYPE line and a HOST line, v is [D, null, null, null, H, null, null,
	// null, null, null]. slotEnd(v,3) counts the nulls at 1, 2, 3 and 5 and returns 5, so a second
	// HOST line lands after H. k is decremented only on nulls, and the eight nulls are never
	// removed, so the loop ends for any k from 0 to 7.
	for(int i=0;;i++){
		if(v.elementAt(i)==null && k--==0) return i;
	}
    }
}
