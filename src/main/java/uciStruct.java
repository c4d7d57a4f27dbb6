/*
 * Parses the lines of a uci.config file, given as a Vector of Strings, into a comment block,
 * optional UniData and UniVerse sections and the ODBC data sources, and lets an editor replace
 * those sections afterwards. The parsing constructor walks the lines once with a stage number that
 * each header line switches, and passes every other line to the matching holder's moreLines. The
 * add and delete methods rebuild a section from a new line Vector and set changedFlag, which
 * callers read with changed() and reset with clearChanged().
 */
import java.util.Vector;

/**
 * uciStruct holds the content of a uci.config file.
 * It splits the lines into comments, the UniData and UniVerse
 * sections, and the ODBC data sources held by uciOdbc.
 */

public class uciStruct {

  /**
   * Header lines are matched exactly with equals, so surrounding spaces or a different letter case
   * do not start a section.
   */
  public static final String odbcline = "[ODBC DATA SOURCES]";
  public static final String universeline = "[UNIVERSE]";
  public static final String unidataline = "[UNIDATA]";

  /**
   * The line Vector passed to the parsing constructor, kept as given; the name-only constructor
   * leaves it null.
   */
  public Vector fileView;
  private int totalLines;

  public uciComment com = null;
  public uciDbms ud = null;
  public uciDbms uv = null;
  public uciOdbc odbc = null;

  private String name;
  private uciDataSource ds;
  
  boolean changedFlag = false;
  /**
   * True once an ODBC header or a <...> line has been seen, or for a structure built from a name
   * alone; isRightFile reports it.
   */
  boolean setOdbc = false;


  /**
   * Starts an empty structure with only an empty ODBC section, already marked as changed and as
   * having ODBC data.
   */
  public  uciStruct(String name) {
    this.name = name;
    odbc = new uciOdbc(odbcline);
    changedFlag = true;
    setOdbc = true;
  }

  public uciStruct(Vector d) {
    this(d, null);
  }

  public uciStruct(Vector d, String name) {

    if (name != null) {
      this.name = name;
    }
    setOdbc = false;
    changedFlag = false;

    int i, stage;
    String str;

    // The stage is a uciConst kind: Comment sends lines to com, UniData to ud, UniVerse to uv and
    // Odbc to odbc; starting at Comment makes every line before the first header a comment.
    stage = uciConst.Comment;
    this.fileView = d;
    totalLines = this.fileView.size();

    com = new uciComment();
    odbc = new uciOdbc(odbcline);

    for (i=0;i<totalLines;i++) {
      str = (String) this.fileView.elementAt(i);
      // Header lines only switch the stage and are not passed to moreLines; the UniData and
      // UniVerse headers instead start a fresh uciDbms.
      if (str.equals(odbcline)) {
        stage = uciConst.Odbc;
        setOdbc = true;
      }
      else if (str.equals(unidataline)) {
        stage = uciConst.UniData;
        ud = new uciDbms(str);
      }
      else if (str.equals(universeline)) {
        stage = uciConst.UniVerse;
        uv = new uciDbms(str);
      }
      else {
        // a line of the form <...> starts the ODBC data sources
        if (str.length() > 0 && !setOdbc && 
           str.charAt(0) == '<' && 
           str.charAt(str.length()-1) == '>') {
          // For the lines "#x", "[UNIDATA]", "a=1", "<ds>", "b=2": "#x" goes to com and "a=1" goes
          // to ud, while "<ds>" switches to the Odbc stage and is itself passed to odbc, followed
          // by "b=2". Only the first such line switches the stage, because setOdbc then stays true.
          stage = uciConst.Odbc;
          setOdbc = true;
        }
        switch (stage) {
          case uciConst.Comment:
            com.moreLines(str);
            break;
          case uciConst.UniData:
            ud.moreLines(str);
            break;
          case uciConst.UniVerse:
            uv.moreLines(str);
            break;
          case uciConst.Odbc:
            odbc.moreLines(str);
            break;
          default:
            ucilog.println("ParseBlock: wrong type.");
            break;
        }
      }
    }
    // Each parsed data source is checked, but a result other than NO_Error is only logged, so
    // construction goes on with that source in place.
    if (uciOdbc.haveData()) {
      for (i=0; i<odbc.size(); i++) {
        ds = odbc.getSourceAt(i);
        if (ds.checkDataSource() != uciConst.NO_Error) {
          ucilog.println(ds.toString() + " have problem");
        }
      }
    }
  }
 
  /**
   * Drops every data source by replacing odbc with an empty section under the ODBC header.
   */
  public void deleteOdbc() {
    odbc = new uciOdbc(odbcline);
    changedFlag = true;
  }

  public void setChanged() {
    changedFlag = true;
  }

  public void clearChanged() {
    changedFlag = false;
  }

  /**
   * Tells callers whether the parsed lines held an ODBC section.
   */
  public boolean isRightFile() {
    ucilog.println("isRightFile():setOdbc=" + setOdbc);
    return setOdbc;
  }

  public Vector getUV() {
    if (uciDbms.haveUniverse())
      return uv;
    else
      return null;
  }

  public Vector getUD() {
    if (uciDbms.haveUnidata())
      return ud;
    else
      return null;
  }

  public Vector getOdbc() {
    if (uciOdbc.haveData())
      return odbc.getData();
    else
      return null;
  }

  public String toString() {
    return name;
  }

  public boolean haveUnidata() {
    return uciDbms.haveUnidata();
  }

  public static boolean haveUniverse() {
    return uciDbms.haveUniverse();
  }

  public static boolean haveOdbc() {
    return true;
  }

  /**
   * The first element must be the [UNIDATA] or [UNIVERSE] header, which decides whether ud or uv
   * is replaced. Any other first line returns at once and leaves changedFlag alone, while an empty
   * Vector changes nothing but still sets it.
   */
  public void addDbms(Vector v) {
    int i, j;
    j = v.size();
    String str;
    int type = 0;

    if (j > 0) {
      str = (String) v.elementAt(0);
      if (str.equals(unidataline)) {
        ud = new uciDbms(str);
        type = uciConst.UniData;
      }
      else if (str.equals(universeline)) {
        uv = new uciDbms(str);
        type = uciConst.UniVerse;
      }
      else {
        return;
      }
      for (i=1; i<j; i++) {
        str = (String) v.elementAt(i);
        if (type == uciConst.UniData) {
          ud.moreLines(str);
        }
        else {
          uv.moreLines(str);
        }
      }
    }
    changedFlag = true;
  }

  /**
   * A leading ODBC header replaces odbc and is not passed to moreLines; otherwise every line is
   * appended to the current odbc.
   */
  public void addOdbc(Vector v) {
    int i, j;
    j = v.size();
    String str;

    if (j > 0) {
      str = (String) v.elementAt(0);
      i = 0;
      if (str.equals(odbcline)) {
          odbc = new uciOdbc(str);
          i = 1;
      }
      for (; i<j; i++) {
        str = (String) v.elementAt(i);
        odbc.moreLines(str);
      }
    }
    changedFlag = true;
  }

  public void addDataSource(Vector v) {
    odbc.addDataSource(v);
    changedFlag = true;
  }

  public boolean changed() {
    return changedFlag;
  }

}
