/**
 * Loads the native ucireg library on first use and passes the given path to its setPath. A result
 * of 1 sets a static success flag and calls uciDefaultPath.resetDefault.
 */
public class uciSetDefault {
    private static boolean set;

    static {
        System.loadLibrary("ucireg");
    }

    native int setPath(String path);

    public uciSetDefault(String defPath) {
	set	= false;
        ucilog.println("uciSetDefault: " + defPath);
	if(setPath(defPath) == 1){
	    set	= true;
	    uciDefaultPath.resetDefault();
	}
    }
    public static void main(String[] args) {
        new uciSetDefault("d:\\uciconfig\\config");
	ucilog.println("uciSetDefault:set = " + set);
    }

    public boolean setOk() {
	return set;
    }
}
