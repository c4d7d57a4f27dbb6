/*
 * Swing table model over a Vector of uci_AbsData rows, each row giving its cells by column index.
 * The caller supplies the titles, the column widths and optional sample objects for the column
 * classes. Only column 1 is editable, and edits go through checkOneValue, which limits a row whose
 * first cell is NETWORK to TCP/IP or LAN. insertData fires its own table event, but
 * removeElementAt and the two-argument setValueAt do not, so callers fire the matching event with
 * the fire helpers.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Generic Table Model over rows of uci_AbsData
 */

class uci_TableModel extends AbstractTableModel {
  String[] titles;
  int[] colWidth;
  private Vector data;
  /**
   * When set, holds one object per column whose class reports that column's type.
   */
  Object[] objArray;

  uci_TableModel(String[] titles, Vector data, int[] colWidth) {
    this(titles, data, colWidth, null);
  }
    
  uci_TableModel(String[] titles, Vector data, int[] colWidth, Object[] objArray) {
    this.titles = titles;
    this.colWidth = colWidth;
    // A null Vector becomes an empty one, so the model starts with zero rows.
    if (data == null)
      this.data = new Vector();
    else
      this.data = data;
    this.objArray = objArray;
  }

  public void resetData(Vector data) {
    this.data = data;
    fireTableDataChanged();
  }

  public int getColumnCount() {
    return titles.length;
  }

  public int getRowCount() {
    return data.size();
  }

  public Object getValueAt(int row, int col) {
    uci_AbsData ti = (uci_AbsData) data.elementAt(row);
    return ti.elementAt(col);
  }

  public String getColumnName(int col) {
    return titles[col];
  }

  public int getColumnWidth(int col) {
    return colWidth[col];
  }

  /**
   * Without objArray the class is taken from row 0, so at least one row must exist then.
   */
  public Class getColumnClass(int col) {
    if (objArray != null)
      return objArray[col].getClass();
    else
      return getValueAt(0,col).getClass();
  }

  public boolean isCellEditable(int row, int col) {
    if (col == 1)
      return true;
    else
      return false;
  }

  /**
   * Replaces the whole row object at row, without firing a table event.
   */
  public void setValueAt(Object o, int row) {
    ucilog.println("tableModel:4 setValueAt row=" + row);
    data.removeElementAt(row);
    data.add(row, o);
  }

  public void setValueAt(Object o, int row, int col) {
    ucilog.println("tableModel:5: setValueAt row=" + row);

    uci_AbsData ti = (uci_AbsData) data.elementAt(row);
    // A rejected value leaves the cell as it was, because the current value is written back.
    if (checkOneValue(o, row, col)) { 
        ti.setElementAt(col, o);
    } else {
        ucilog.println("reset at column" + ti.elementAt(col));
        ti.setElementAt(col, ti.elementAt(col));
    }
  }

  public void fireCellUpdated(int row, int col) {
    fireTableCellUpdated(row, col);
  }

  public void fireRowsUpdated(int start, int end) {
    fireTableRowsUpdated(start, end);
  }

  public void fireRowsDeleted(int start, int end) {
    fireTableRowsDeleted(start, end);
  }

  public uci_AbsData elementAt(int row) {
    return (uci_AbsData) data.elementAt(row);
  }

  public void removeElementAt(int row) {
    data.removeElementAt(row); 
  }
		        
  /**
   * index may equal the row count, which appends; appendData passes exactly that.
   */
  public void insertData(uci_AbsData o, int index) {
    data.add(index, o);
    fireTableRowsInserted(index, index);
  }
	
  public void appendData(uci_AbsData o) {
    insertData(o, data.size());
  }

  public int getSize() {
    return data.size();
  }

  // NETWORK rows only accept TCP/IP or LAN
  private boolean checkOneValue(Object o, int row, int col) {
    String columnName, valueAt;
    uci_AbsData firstRow = (uci_AbsData)data.elementAt(0);
    columnName = (String)firstRow.elementAt(1);
    uci_AbsData atRow = (uci_AbsData)data.elementAt(row);
    valueAt = (String)atRow.elementAt(0);
    // Only column 0 of the edited row decides the rule, and the comparison is exact and
    // case-sensitive. For the row (NETWORK, TCP/IP), setting LAN passes, while setting tcp/ip
    // shows a warning and returns false; rows with any other first cell accept every value.
    if (valueAt.equals("NETWORK")) {
        if (o.equals("TCP/IP"))
            return true;
        else if (o.equals("LAN"))
            return true;
        else { 
            uciConst.displayWarning("NETWORK can only be TCP/IP or LAN", "Please check again");  
            return false;
        }
    } 
    else {
        return true;
    }
  }
      
}
