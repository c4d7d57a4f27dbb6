/*
 * The scroll pane of uci_OdbcConfig's parameter table: a JTable over a uci_TableModel built from the
 * titles, the row Vector and the relative column widths. uci_TableModel's removeElementAt and
 * two-argument setValueAt fire no event, so this panel fires the matching one after each. Row 0 is
 * selected at the start, so the editor opens with the first parameter shown.
 */
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class uci_TablePanel extends JScrollPane {
  private uci_TableModel model;
  private JTable table;

  public uci_TablePanel(String[] titles, Vector data, int[] colWidth) {
    model = new uci_TableModel(titles, data, colWidth);
    table = new JTable(model);
    for (int i = 0; i < colWidth.length; i++)
      table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i) * 100);
    if (model.getRowCount() > 0)
      table.setRowSelectionInterval(0, 0);
    setViewportView(table);
  }

  /**
   * The listener gets the table's ListSelectionModel as the event source.
   */
  public void addListSelectionListener(ListSelectionListener l) {
    table.getSelectionModel().addListSelectionListener(l);
  }

  public JTable getTable() {
    return table;
  }

  public boolean isMultipleSelected() {
    return table.getSelectedRowCount() > 1;
  }

  public int getSelectedRow() {
    return table.getSelectedRow();
  }

  public Object getSelectedData() {
    int row = table.getSelectedRow();
    return row < 0 ? null : model.elementAt(row);
  }

  /**
   * Replaces the whole row object at row.
   */
  public void setValueAt(Object o, int row) {
    model.setValueAt(o, row);
    model.fireRowsUpdated(row, row);
  }

  /**
   * Returns null past the last row, so callers loop until null.
   */
  public Object getData(int row) {
    return row < model.getSize() ? model.elementAt(row) : null;
  }

  public void removeSelectedRows() {
    int[] rows = table.getSelectedRows();
    for (int i = rows.length - 1; i >= 0; i--) {
      model.removeElementAt(rows[i]);
      model.fireRowsDeleted(rows[i], rows[i]);
    }
  }

  public void appendData(uci_AbsData o) {
    model.appendData(o);
  }
}
