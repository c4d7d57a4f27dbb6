/**
 * One "parameter = value" pair of a DBMS section, held as a two-column table row with the
 * parameter in column 0 and the value in column 1. Other indexes read as null and are ignored on
 * write, and toString gives the pair in its file line form.
 */
public class uci_DbmsInfo extends uci_AbsData {
  public String parameter;
  public String value;

  uci_DbmsInfo(String para, String value) {
    parameter = para;
    this.value = value;
  }

  uci_DbmsInfo(Object[] ob) {
    this.parameter = (String) ob[0];
    this.value = (String) ob[1];
  }

  public Object elementAt(int i) {
    switch (i) {
      case 0:
        return parameter;
      case 1:
        return value;
    }
    return null;
  }

  public void setElementAt(int i, Object o) {
    switch (i) {
      case 0:
        parameter = (String) o;
        break;
      case 1:
        value = (String) o;
        break;
    }
  }

  public String getSeqID() {
    return parameter;
  }

  public String toString() {
    return parameter + " = " + value;
  }
}
