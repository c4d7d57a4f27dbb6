/**
 * Loads the native library when the class is first used and calls the native getPath from the
 * constructor; a return of 1 sets the static alreadyGet flag, while javaCharData stores a string
 * in the static thePath that getDefault returns.
 */
public class uciDefaultPath {

    static {
        System.loadLibrary("ucireg");
    }
    int test ;
    native int getPath();

    private static boolean alreadyGet = false;
    public static String thePath;
    public uciDefaultPath()
    {
        int retval = getPath();
        if (retval ==1)
            alreadyGet = true;
        else
        {
            ucilog.println("load native failed");
        }
    }

    public void javaCharData(String val){
        thePath = val;
        ucilog.println("uciDefaultPath: thePath=" + thePath
            +"val=" +val);
    }

    public static void main(String argv[]) {
        uciDefaultPath foo = new uciDefaultPath();
    }

    public static boolean havePath(){
    	return alreadyGet;
    }
    
    public static String getDefault(){
    	return thePath;
    }
    
    public static void resetDefault(){
    	alreadyGet= false;
    }
}
