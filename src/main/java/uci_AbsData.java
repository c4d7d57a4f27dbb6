/**
 * Row contract used by uci_TableModel: a row exposes its cells by column index through elementAt
 * and setElementAt.
 */
public abstract class uci_AbsData {
  public abstract Object elementAt(int i);
  public abstract void setElementAt(int i, Object o);
}
