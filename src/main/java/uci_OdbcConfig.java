/*
 * Provides an internal-frame editor for one ODBC data source's key/value lines. parseInput splits
 * the source's lines into table rows and comment lines. For an empty source it instead asks for a
 * DBMS type and host through checkDialog and builds four default rows. Row selection in the table
 * panel drives the Parameter Editor fields, while Change, Remove and the modal addDialog edit the
 * rows, with checkOneParam validating NETWORK and SecureMode values. Save rebuilds the lines
 * (comments first, then rows), runs checkDataSource, writes them back into the source and updates
 * the shared config file and tree.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class uci_OdbcConfig extends uciInternalFrame
{
	/**
	 * Number of cells copied per row by copyOneRow; the constructor sets it to 2.
	 */
	private int colnum;
	/**
	 * Help text is loaded once and shared by every instance and both dialogs; whichever is
	 * constructed first creates it.
	 */
	static uciHelp helpInfo = null;
	uciRootPanel rootPanel;
	private JTextField parameter;
	private JTextField value;
	/**
	 * Holds the source's lines that are not key/value pairs, plus '#' lines added through
	 * addDialog. It stays null until the first one appears, and doSave writes these lines ahead of
	 * the rows.
	 */
	private Vector inComment = null;
	/*****For add*****************/
	JComboBox addParameter;
	/**
	 * The combo and value field are created by addDialog's constructor, so they are null until
	 * doAdd has run once.
	 */
	JTextField addValue;
	private JTextArea descHelp;
	private JLabel helpLabel;
	private JScrollPane scrollHelpPane;
	/**
	 * Set by checkDialog, and true only after Ok, so parseInput can tell whether hostName holds an
	 * entered host.
	 */
	boolean returnValue;
	private String hostName;
	/**
	 * DBMS type used for the default rows of a new source. checkDialog overwrites it, and
	 * checkDuplicate refreshes it from the DBMSTYPE row it scans.
	 */
	String dbType = "UNIDATA";

	private static final String[] titlesLine = { "Parameter", "Value"};
	final int[] colWidthLine = { 1,2 };

	Vector	keys;
	/**
	 * Choices offered by addDialog's combo, in this order; addDialog appends a final "New Items"
	 * entry.
	 */
	private static String[] keyWord = {"DBMSTYPE", "NETWORK", "SERVICE", "HOST", "ACCOUNT", "USERNAME", "SecureMode", "SSLPropertyList","SSLPropertyPassword", "MAXFETCHBUFF", "MAXFETCHCOLS", "AUTOINC", "CASE", "DESCB4EXEC", "DSPSIZE", "MAPERROR", "MARKERNAME", "NLSLCALL", "NLSLCCOLLATE", "NLSLCCTYPE", "NLSLCMONETARY", "NLSLCNUMERIC", "NLSLCTIME", "NLSLOCALE", "NLSMAP", "NULLABLE", "SEARCH", "TXBEHAVIOR", "TXCOMMIT", "TXROLL", "TXSTART", "TYPENAME", "UNSIGNED", "UPDATE"};
	private String[] titles;
	private int[] colWidth;
	JButton btnSave;
	JButton btnCancel;
	JButton btnAdd;
	private JButton btnChange;
	private JButton btnRemove;
	private int column = 2;
	/**
	 * Row array built by parseInput and read by myDataModel; the table panel itself is fed from
	 * dataVector instead.
	 */
	Object[][] data;
	/**
	 * uci_DbmsInfo rows for the real key/value pairs only, in source order, handed to the table
	 * panel.
	 */
	private Vector dataVector;
	/**
	 * Set by addDialog to CLOSED_OPTION or CANCEL_OPTION when that dialog is hidden.
	 */
	int dialogReturn;
	private addDialog addD;
	private checkDialog checkD;
	
	private uci_TablePanel tableScrollPane;
	private JTable tableView;
	private myDataModel dataModel;
	/**
	 * Row shown in the Parameter Editor, or -1 when no row or several rows are selected; doChange
	 * writes back to this row.
	 */
	private int currentRow;
	private int pad10;
	public static final Dimension vpad25 = new Dimension (1,25);
	public static final Dimension hpad25 = new Dimension (25,1);
	public static final SoftBevelBorder loweredBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);
	uciDataSource thisData;
	/**
	 * True when the title contains "Adding" after its first character. Cancel then removes the
	 * source from the config file, and Save adds a tree leaf for it.
	 */
	private boolean addNew = false;
	/**
	 * Tree node that doSave replaces when the DBMS type of an existing source changes.
	 */
	private DefaultMutableTreeNode thisNode;

	public uci_OdbcConfig(uciRootPanel rootPanel, String name, uciDataSource info, DefaultMutableTreeNode aNode)
	{
		super(rootPanel, name, info);
		this.rootPanel = rootPanel;
		// indexOf must be greater than zero, so a title that begins with "Adding" does not count
		// as adding.
		if (name.indexOf("Adding") > 0) addNew = true;
		this.thisNode = aNode;
		
		titles = titlesLine;
		colWidth = colWidthLine;
		colnum=2;

		// parseInput fills dataVector, so it must run before the table panel is built below. For
		// an empty source it also blocks on the modal checkDialog.
		data = parseInput(info);
		thisData = info;
		
		if (helpInfo == null) helpInfo = new uciHelp("ucicfg.txt");
		ucilog.println("Data size=" + info.size());
		tableScrollPane = new uci_TablePanel(titles, dataVector, colWidth);
		tableScrollPane.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)	{
				// Uses the lowest selected index; setEditFields then turns editing off when more
				// than one row is selected.
				int selectedRow = ((ListSelectionModel)e.getSource()).getMinSelectionIndex();
				ucilog.println("tableScrollPane: setEditField,selectedRow=" + selectedRow);
				setEditFields(selectedRow);
			}
		});
		tableView = tableScrollPane.getTable();

/**
 * GUI layout:
 * table with the parameter editor below it,
 * main buttons and Change/Remove buttons on the right
 */
		/* the panel containing the table */
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);
			
		/* the labels */
		Container fieldLabels = new JPanel();
		fieldLabels.setLayout(new GridLayout(0,1,5,5));
		
		JLabel label = new JLabel("Parameter:");
		fieldLabels.add(label);
		label = new JLabel("Value:");
		fieldLabels.add(label);
		
		/* the text fields */
		Container fields = new JPanel();
		fields.setLayout(new GridLayout(0,1,5,5));
		
		parameter = new JTextField(12);
		// The name field is read-only, so Change can only replace the value of the selected row.
		parameter.setEditable(false);
		fields.add(parameter);
		value = new JTextField(12);
		fields.add(value);
					
		/*	the help text area */
		descHelp = new JTextArea(2,30);
		descHelp.setFont(uciConst.textFont);
		descHelp.setLineWrap(true);
		descHelp.setWrapStyleWord(true);
		descHelp.setEditable(false);
		descHelp.setText(helpInfo.lookup("DBMSTYPE"));
		scrollHelpPane = new JScrollPane(descHelp);

		/*	the action buttons */
		JPanel actionButtons = new JPanel(new GridLayout(0,1,2,2));
		actionButtons.setBorder(BorderFactory.createEmptyBorder(20,10,20,40));
		actionButtons.add(Box.createRigidArea(vpad25));
		btnChange = new JButton("Change");
		actionButtons.add(btnChange);
		btnRemove = new JButton("Remove");
		actionButtons.add(btnRemove);

		JPanel parameterEditor = new JPanel();
		parameterEditor.setBorder(BorderFactory.createEmptyBorder(10,10,10,0));
		parameterEditor.setLayout( new BorderLayout() );
		
		JPanel editPanel = createHorizontalPanel(true);
		TitledBorder border = new TitledBorder(null,"Parameter Editor",TitledBorder.LEFT,TitledBorder.TOP);
		EmptyBorder emptyBorder = new EmptyBorder(20,60,20,20);
		editPanel.setBorder(new CompoundBorder(border,emptyBorder));
		editPanel.add(fieldLabels);
		editPanel.add(Box.createRigidArea(hpad25));
		editPanel.add(fields);
		parameterEditor.add(editPanel,BorderLayout.EAST);
					
		Container centerPanel = new JPanel();
		centerPanel.setLayout( new BorderLayout() );
		centerPanel.add(tablePanel,BorderLayout.CENTER);
		centerPanel.add(parameterEditor,BorderLayout.SOUTH);

		/* the main buttons */
		JPanel mainButtons = new JPanel();
		mainButtons.setLayout(new GridLayout(0,1,2,2));
		mainButtons.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		btnSave = new JButton("Save");
		btnCancel = new JButton("Cancel");
		btnAdd = new JButton("Add");
		mainButtons.add(btnAdd);
		mainButtons.add(btnSave);
		mainButtons.add(btnCancel);

		// One listener serves all five buttons and dispatches on the button text, which is the
		// default action command.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				ucilog.println("command:"+command);
				if (command.equals("Change")) {
					doChange();
				} 
				else if (command.equals("Add")) {
					doAdd();
				} 
				else if (command.equals("Remove")) { 
					doRemove();
				}
				else if (command.equals("Save")) {
					// The frame closes only when doSave succeeds; declining its warning keeps the
					// frame open for editing.
					if (doSave()) dispose();
				} 
				else if (command.equals("Cancel")) {
					// A new source is already in the config file's list, so Cancel takes it out
					// before closing.
					if (addNew) {
						removeNew();
					}
					dispose();
				}
			}
		};		
		btnSave.addActionListener(listener);
		btnCancel.addActionListener(listener);
		btnRemove.addActionListener(listener);
		btnChange.addActionListener(listener);
		btnAdd.addActionListener(listener);
		
		Container editAction = new JPanel();
		editAction.setLayout(new BorderLayout() );
		editAction.add(mainButtons,BorderLayout.NORTH);
		editAction.add(actionButtons,BorderLayout.SOUTH);
		
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add(centerPanel, BorderLayout.CENTER);
		contentPane.add(editAction, BorderLayout.EAST);

		// setEditFields(0) fills the fields only if the table really has row 0 selected. Otherwise
		// it just enables Change and Remove with currentRow 0.
		tableView.setEditingRow(0);
		setEditFields(0);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		// Asks the root panel where to place the next 500 by 375 frame.
		Point pos = rootPanel.getNextPoint(500, 375);
		setBounds(pos.x, pos.y, 500, 375);
		setPreferredSize(new Dimension(600, 450));
	}

	/**
	 * Syncs the editor fields and the Change/Remove buttons with the selection. A negative row or
	 * a multi-row selection clears both fields and sets currentRow to -1. A single row whose index
	 * matches the table's selected row loads its parameter and value.
	 */
	private void setEditFields(int selectedRow) {
		ucilog.println("SetEditFields: row="+selectedRow);
		boolean enabled = (selectedRow >= 0);
		if ((selectedRow >= 0) && tableScrollPane.isMultipleSelected()) {
			enabled=false;
		}
		btnRemove.setEnabled(enabled);
		btnChange.setEnabled(enabled);
			
		currentRow = selectedRow;
		if (!enabled)	{
			parameter.setText(null);
			value.setText(null);
			value.setEditable(true);
			currentRow = -1;
			return;
		}
		ucilog.println("SetEditFields: selected row="+tableScrollPane.getSelectedRow()+"row="+selectedRow);
		// When the reported row is no longer the selected one, the fields keep their old text
		// while currentRow already holds the new index.
		if (tableScrollPane.getSelectedRow() != selectedRow) return;

		uci_DbmsInfo thisData = (uci_DbmsInfo)tableScrollPane.getSelectedData();
		parameter.setText(thisData.parameter);
		value.setText(thisData.value);
	}
	
	/**
	 * Replaces the row with a new pair built from the editor fields, but only when checkOneParam
	 * accepts it. A rejected value leaves the row unchanged after the warning.
	 */
	private void setFieldsToData(int row) {
		ucilog.println("setFieldsToData:id="+parameter.getText()+" value="+value.getText());
		if (checkOneParam(parameter.getText(), value.getText())) {
			uci_DbmsInfo thisData = new uci_DbmsInfo(parameter.getText(), value.getText());
			tableScrollPane.setValueAt(thisData, row);
		}
	}

	private void doChange() {
		if (currentRow < 0) return;
		// An empty value is ignored without any message.
		if (value.getText().length() <= 0) return;
			
		setFieldsToData(currentRow);
	}
		
	/**
	 * Copies the first colnum cells of data row j into newData row i.
	 */
	private void copyOneRow(Object[][] newData, Object[][] data, int i, int j) {
		for (int k=0; k<colnum; k++) {
			newData[i][k] = data[j][k];
		}
	}
	
	/**
	 * Scans rows in order until getData returns null and compares names case-insensitively. The
	 * row name is trimmed and upper-cased, but id is only upper-cased. So "host" matches a row
	 * "HOST ", while " host" does not.
	 */
	private boolean checkDuplicate(String id) {
		uci_DbmsInfo odbcPar;
		int i = 0;

		ucilog.println("checkDuplucate,id="+id+".");
		
		String idUpper = id.toUpperCase();
		while ((odbcPar = (uci_DbmsInfo)tableScrollPane.getData(i++)) != null) {
			String utemp = odbcPar.parameter.trim().toUpperCase();
			// Side effect: dbType follows the DBMSTYPE row, but only if that row is scanned before
			// a match ends the loop.
			if (utemp.equals("DBMSTYPE")) dbType = odbcPar.value.trim();
			if (idUpper.equals(utemp)) {
				return true;
			}
		} 
		return false;
	}
	
	public void doAdd()	 {
		btnAdd.setEnabled(false);
		// The dialog's constructor creates addValue, so the focus request has to come after it.
		// Because the dialog is modal, setVisible blocks until it is hidden, and only then is Add
		// enabled again.
		addD = new addDialog(this,UCICfgEd.mainFrame,"Parameter Adding");
		addValue.requestFocus();
		addD.setLocationRelativeTo(this);
		ucilog.println("setLoacationrelative doAdd");
		addD.setResizable(true);
		ucilog.println("setresiable doAdd");
		addD.setVisible(true);
		// Each call builds a fresh dialog and combo, so the combo always reopens at the first
		// optional keyword.
		addD.dispose();
		ucilog.println("Leaving doAdd");
		btnAdd.setEnabled(true);
	}
	
	private void doRemove() {
		tableScrollPane.removeSelectedRows();
	}
	
	/**
	 * Removes the first config-file source whose text equals this one's and stops there, so a
	 * later source with the same text stays.
	 */
	private void removeNew() {
		int size = uciRootPanel.configFile.odbc.odbcSize();
		for (int i=0; i<size; i++) {
			if (uciRootPanel.configFile.odbc.getSourceAt(i).toString().equals(thisData.toString())) {
				uciRootPanel.configFile.odbc.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns false only when the user declines the checkDataSource warning. Otherwise the source
	 * is rewritten and the config file is marked changed.
	 */
	private boolean doSave() {
		// Read before the lines are replaced, so a change of DBMS type can be detected afterwards.
		int	dbmstype = thisData.getDbmstype();
		// The temporary source is named in angle brackets, e.g. "<name>". It gets the comment
		// lines first, then one line per table row from uci_DbmsInfo.toString.
		String tname = "<"+thisData.toString()+">";
		uciDataSource tempData = new uciDataSource(tname);
		if (inComment != null) {
			int size = inComment.size();
			for (int i=0; i< size; i++) {
				tempData.addLines((String)inComment.elementAt(i));
			}
		}
		
		uci_DbmsInfo odbcInfo;
		int i=0;
		while ((odbcInfo = (uci_DbmsInfo)tableScrollPane.getData(i++)) != null)
		{
			tempData.addLines(odbcInfo.toString());
		}		
			
		// Any result but NO_Error names the required key that looks wrong; an unknown code gives the
		// generic text.
		int ret = tempData.checkDataSource();
		if (ret != uciConst.NO_Error) {
			String err;
			switch (ret) { 
				case uciConst.E_DBMSTYPE: err="DBMSTYPE"; break;
				case uciConst.E_NETWORK: err="NETWORK"; break;
				case uciConst.E_SERVICE: err="SERVICE"; break;
				case uciConst.E_HOST: err="HOST"; break;
				default: err="Error"; break;
			}
			ucilog.println("checkDataSource: "+ret);
			int n = JOptionPane.showConfirmDialog(UCICfgEd.mainFrame,
				"Data Source "+thisData.toString()+" possible error in "+err);
			// Yes continues the save. No, Cancel and closing the dialog abort, and the window stays
			// open.
			switch (n) {
				case JOptionPane.YES_OPTION: break;
				case JOptionPane.NO_OPTION:	return false;
				case JOptionPane.CANCEL_OPTION: return false;
				case JOptionPane.CLOSED_OPTION: return false;
			}
		}

		/* Replace the data source lines with the checked ones */
		thisData.removeAllElements();
		for (int j=0; j<tempData.size(); j++) {
			thisData.addLines(tempData.getLine(j));
		}
		ret = thisData.checkDataSource();	
		if (addNew) {
			// A new source gets a tree leaf here; its entry in the config file's list is already
			// present.
			uciRootPanel.fileTree.addLeaf(thisData);
		} 
		else {
			/* dbms type is changed */
			if (dbmstype != thisData.getDbmstype()) {
				int dataSize = uciRootPanel.configFile.odbc.odbcSize();
				for (i=0; i<dataSize; i++) {
					if (uciRootPanel.configFile.odbc.getSourceAt(i).toString().equals(thisData.toString())) {
						uciRootPanel.configFile.odbc.remove(i);
						uciRootPanel.configFile.setChanged();
						break;
					}
				}
				// If no text matched, the loop has run i up to dataSize, so the source is
				// appended. For example, with 3 sources and no match, i is 3 and the source goes
				// in at the end.
				uciRootPanel.configFile.odbc.insertElementAt(thisData, i);
				uciRootPanel.fileTree.removeNode(thisNode);
				uciRootPanel.fileTree.addLeaf(thisData);
			}
		}
		uciRootPanel.configFile.setChanged();
		return true;
	}
	
	/**
	 * Turns "key = value" lines into rows. Lines starting with '#', and lines with no '=', go to
	 * inComment and are written back first on save; their d1 rows stay null. Empty lines are
	 * skipped.
	 */
	private Object[][] parseInput(Vector d) {
		String	s;
		int i;
			
		dataVector = new Vector();
		// An empty source is treated as new. The modal checkDialog asks for a DBMS type and a
		// host, then four default rows are built from its answers.
		if (d==null || d.size() == 0) {
			Object[][] d1 = new Object[4][column];
			checkD = new checkDialog(this, d.toString());
			checkD.pack();
			checkD.setLocationRelativeTo(this);
			checkD.setResizable(true);
			checkD.setVisible(true);
			
			d1[0][0] = "DBMSTYPE";
			// OTHERS has no known type name, so the row gets "??" for the user to fill in.
			if (dbType.equals("OTHERS")) {
				d1[0][1] = "??";
			}
			else {
				d1[0][1] = dbType;
			}
			uci_DbmsInfo thisData = new uci_DbmsInfo(d1[0]);
			dataVector.addElement(thisData);
			
			d1[1][0] = "NETWORK";
			d1[1][1] = "TCP/IP";
			thisData = new uci_DbmsInfo(d1[1]);
			dataVector.addElement(thisData);
			
			d1[2][0] = "SERVICE";
			// The service follows the chosen type: UNIDATA gives udserver, UNIVERSE gives
			// uvserver, and OTHERS gives "??".
			if (dbType.equals("UNIDATA")) {
				d1[2][1] = "udserver";
			}
			else if (dbType.equals("UNIVERSE")) {
				d1[2][1] = "uvserver";
			}
			else d1[2][1] = "??";
			thisData = new uci_DbmsInfo(d1[2]);
			dataVector.addElement(thisData);
			
			d1[3][0] = "HOST";
			// Cancel or closing the dialog leaves the host unknown.
			d1[3][1] = returnValue ? hostName : "??";
			thisData = new uci_DbmsInfo(d1[3]);
			dataVector.addElement(thisData);
			
			return d1;
		}
		// d1 keeps one row per input line, so its indexes match the source's line positions.
		Object d1[][] = new Object[d.size()][column];
		for (i=0; i<d.size(); i++) {
			s = (String)d.elementAt(i);
			int pos;
			if (s.length() > 0 ) {
				char ach = s.charAt(0);
				// The '#' test comes first, so "#HOST=x" stays a comment even though it has an
				// '='.
				if (ach == '#' || s.indexOf('=') < 0) {
					ucilog.println("init inComment:"+s);
					if (inComment == null) inComment = new Vector();
					inComment.addElement(s);
				}
				else {	
					// Splits at the first '=' and trims both halves. For example, "SERVICE =
					// udserver" gives SERVICE and udserver, and "X=a=b" gives X and a=b.
					pos = s.indexOf('=');
					d1[i][0] = s.substring(0, pos).trim();
					d1[i][1] = s.substring(pos+1, s.length()).trim();
					uci_DbmsInfo thisData = new uci_DbmsInfo(d1[i]);
					dataVector.addElement(thisData);
				}
			}
		}
		return d1;
	}
	
	/**
	 * Table model reading owner.data directly. Every cell is read-only in the table, so edits go
	 * through the Parameter Editor and addDialog instead.
	 */
	static class myDataModel extends AbstractTableModel {
		private final uci_OdbcConfig owner;
	
		myDataModel(uci_OdbcConfig owner) {
			this.owner = owner;
		}
	
		public int getColumnCount() {return owner.titles.length;}
		public int getRowCount()	{
			if (owner.data == null)	{
				return 0;
			}
			else {
				return owner.data.length;
			}
		}
	
		public Object getValueAt(int row, int col) {
			return owner.data[row][col];
		}
		public String getColumnName(int col) { return owner.titles[col]; }
		/**
		 * The column type is taken from row 0, so row 0 must hold non-null cells.
		 */
		public Class getColumnClass(int col) {
			return getValueAt(0, col).getClass();
		}
		public boolean isCellEditable(int row, int col){
			return false;
		}
	
		/**
		 * Writes into owner.data in place and notifies listeners about that single cell.
		 */
		public void setValueAt(Object value, int row, int col) {
			ucilog.println("odbcConfig: setValueAt row"+row+"value="+value);
	    	owner.data[row][col] = value;
	    	fireTableCellUpdated(row, col);
		}
		public void myfireTableDataChanged()	{
			super.fireTableDataChanged();
		}
	}
	
	/**
	 * Builds a left-to-right BoxLayout panel, with the shared lowered bevel border when threeD is
	 * true.
	 */
	public static JPanel createHorizontalPanel(boolean threeD)	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		if (threeD) p.setBorder(loweredBorder);
		return p;
	}

	/**
	 * Modal dialog for adding rows one at a time: pick a keyword or type a new name, enter a value
	 * and press Set. It stays open after each Set and moves the combo on, until Cancel or closing
	 * the window hides it.
	 */
	static class addDialog extends JDialog {
		JButton db_Cancel;
		JTextArea descText;
		private JLabel descLabel;
		JButton db_Set;
		private JPanel labelPane;
		private JPanel fieldPane;
		private JPanel setPane;
		private JPanel valPane;
		private JPanel vPane;
		private JLabel labelP;
		private JLabel labelV;
		private Dimension dm;
		private JScrollPane  scrollPane;
		private int existCount;
		/**
		 * Index the combo moves to after the next successful Set; the item listener keeps it one
		 * past the chosen item.
		 */
		int selectIndex;
		final uci_OdbcConfig owner;
		
		private addDialog( uci_OdbcConfig owner, JFrame parent, String title ) {	
		super(parent, title, true);

		this.owner = owner;
		// The first MustHaveItems entries of keyWord (DBMSTYPE, NETWORK, SERVICE, HOST) are the
		// defaults every source already has. The combo therefore starts just after them.
		existCount = uciConst.MustHaveItems;
		selectIndex = existCount;
		
		if (helpInfo == null) helpInfo = new uciHelp("ucicfg.txt");
		//Create the controls
		descLabel = new JLabel("Parameter Description:");
		labelP = new JLabel("Parameter:");
		labelV = new JLabel("Value:");
		// The keys list and combo are rebuilt for each dialog and stored on the owner frame, where
		// doOneAdd reads them.
		owner.keys = new Vector();
		for (int i=0; i<keyWord.length; i++) {
			owner.keys.addElement(keyWord[i]);
		}
		owner.keys.addElement("New Items");
		owner.addParameter = new JComboBox(owner.keys);
		owner.addParameter.setAlignmentX(Component.LEFT_ALIGNMENT);
		owner.addParameter.setEditable(false);
		owner.addParameter.setToolTipText("Pre-defined data source parameters");
		// This selection is made before the item listener is attached, so no ItemEvent fires for
		// it; doOneAdd makes up for that by stepping past existCount.
		owner.addParameter.setSelectedIndex(existCount);
	
		owner.addValue = new JTextField(20);
		// The combo is given the value field's preferred size, so both line up.
		dm = owner.addValue.getPreferredSize();
		owner.addParameter.setPreferredSize(dm);
		
		descText = new JTextArea(2,30);
		descText.setFont(uciConst.textFont);
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setEditable(false);
		descText.setText(helpInfo.lookup((String)owner.addParameter.getItemAt(existCount)));
		scrollPane = new JScrollPane(descText);
	
		db_Set = new JButton("Set");
		db_Cancel = new JButton("Cancel");
	
		vPane = new JPanel();
		vPane.setLayout(new GridBagLayout());
		GridBagConstraints gbcc = new GridBagConstraints();
		vPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		gbcc.insets = new Insets(4,3,4,3);
	
		// Labels sit in column 0, the combo and value field in column 15, and Set and Cancel in
		// column 40. Empty GridBag columns take no width, so only the order of these gridx values
		// matters.
		gbcc.gridx = 0;
		gbcc.gridy = 1;
		gbcc.gridheight = 1;
		gbcc.weightx = 0.0;
		gbcc.weighty = 0.0;
		
		vPane.add(labelP,gbcc);
		gbcc.gridy = 2;
		gbcc. fill = GridBagConstraints. BOTH;
		vPane.add(labelV,gbcc);
		gbcc.gridy = 1;
		gbcc.gridx = 15;
		gbcc.gridheight =1;
		gbcc. fill = GridBagConstraints. BOTH;
		gbcc.gridy = 2;
		vPane.add(owner.addValue, gbcc);
		gbcc.gridy = 1;
		vPane.add(owner.addParameter, gbcc);
		gbcc.gridx = 40;
		gbcc.gridy = 1;
		
		gbcc.weightx = 0.0;
		gbcc.weighty = 1.0;
		gbcc.fill = GridBagConstraints. HORIZONTAL;
		vPane.add(db_Set,gbcc);
		gbcc.gridy = gbcc. RELATIVE;
		vPane.add(db_Cancel, gbcc);
		gbcc.anchor = GridBagConstraints. EAST;
		gbcc.gridx = 0;
		gbcc.gridy = 4;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description label and help pane
		// span the rest of their rows.
		gbcc.gridwidth = 0;
		gbcc.gridheight=1;
		gbcc. fill = GridBagConstraints. BOTH;
		vPane.add(descLabel,gbcc);
		gbcc.gridy = gbcc. RELATIVE;
		gbcc.gridheight=2;
		vPane.add(scrollPane, gbcc);
		
		//Create the layout
		getContentPane().add(vPane, BorderLayout.CENTER);
		pack();
		owner.addParameter.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ucilog.println("###itemStateChanged");
					// Only the SELECTED event of each change is handled; the DESELECTED event for
					// the old item is ignored.
					if (e.getStateChange() == ItemEvent. SELECTED)  {
						selectIndex = owner.addParameter.getSelectedIndex();
						ucilog.println("selectIndex="+selectIndex);
						ucilog.println("itemStateChange: getValue="+owner.addValue.getText());
						int lookIndex = selectIndex;
						// With 35 keys, choosing index 5 (USERNAME) gives lookIndex 5 and
						// selectIndex 6, so the next Set moves on to index 6. Choosing the last
						// item, "New Items", leaves selectIndex on it. Typed text reports index
						// -1, which gives lookIndex -1 and selectIndex 0.
						if (selectIndex < owner.keys.size()-1) {
							lookIndex = selectIndex;
							selectIndex++;
						}
						// Choosing "New Items" makes the combo editable, so a new parameter name
						// can be typed into it.
						if (lookIndex == owner.keys.size()-1) {
							ucilog.println("editable = true");
							owner.addParameter.setEditable(true);
						}
						else  {
							// An index of -1 means typed text that is not in the list: there is no
							// help lookup, and the value is cleared.
							if (lookIndex != -1) {
								String uparms = (String)owner.addParameter.getItemAt(lookIndex);
								ucilog.println("lookIndex="+lookIndex+"set params="+uparms);
								descText.setText(helpInfo.lookup(uparms));
								// Some known parameters get a starting value; every other
								// parameter gets an empty field.
								if (uparms.equals("SecureMode")) {
									ucilog.println("addValue set to false");
									owner.addValue.setText("false");
									ucilog.println("addValue getText="+owner.addValue.getText());
								}
								else if (uparms.equals("MAXFETCHBUFF")) {
									ucilog.println("addValue set to 8192");
									owner.addValue.setText("8192");
									ucilog.println("addValue getText="+owner.addValue.getText());
								}
								else if (uparms.equals("MAXFETCHCOLS")) {
									ucilog.println("addValue set to 400");
									owner.addValue.setText("400");
									ucilog.println("addValue getText="+owner.addValue.getText());
								}
								else if (uparms.equals("NETWORK")) {
									owner.addValue.setText("TCP/IP");
								}
								else {
									owner.addValue.setText("");
								}
							}	
							else {
								owner.addValue.setText("");
							}
						}
						owner.addValue.requestFocus();
					}
				}
		});
		// Hiding the dialog ends the blocking setVisible call in doAdd, which then disposes the
		// dialog.
		addWindowListener(new WindowAdapter() {			
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				owner.dialogReturn = JOptionPane.CLOSED_OPTION;
			}
			public void windowOpened(WindowEvent e) {
				ucilog.println("WindowOpened for addDialog");
				owner.addValue.requestFocus();
			}
		});
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton source = (JButton)e.getSource();
				if (source == db_Set) {
					doOneAdd();
				}
				else if (source == db_Cancel)  { 
					setVisible(false);
					owner.dialogReturn = JOptionPane.CANCEL_OPTION;
				}
			}
		};
		db_Set.addActionListener(listener);
		db_Cancel.addActionListener(listener);
		ucilog.println("addValue.is?="+owner.addValue.isRequestFocusEnabled());
		owner.addValue.requestFocus();
	}
		
	/**
	 * Handles Set. A typed name (index -1) is sorted by its first character: '#' becomes a comment
	 * line, 'C' goes on as a parameter, and anything else is refused. Listed names and accepted
	 * typed names then pass the empty-value, duplicate and checkOneParam tests before a row is
	 * appended.
	 */
	final void doOneAdd() {
		// The combo is locked again on every Set; choosing "New Items" unlocks it.
		owner.addParameter.setEditable(false);
		int thisIndex = owner.addParameter.getSelectedIndex();
		String id = (String)owner.addParameter.getSelectedItem();
		ucilog.println("doOneAdd: index="+thisIndex+"param="+id);
		
		if (thisIndex == -1) {
			char ach;
			// An empty typed name falls to the blank character and is refused like any name that
			// does not start with 'C'.
			if (id.length() > 0) {
				ach = id.charAt(0);
			}
			else {
				ach = ' ';
			}
			ucilog.println("doOneAdd: aCh="+ach);
			if (ach == '#') {
				if (owner.inComment == null) owner.inComment = new Vector();
				ucilog.println("doOneAdd comment:"+id+owner.addValue.getText());
				// Name and value are joined with no separator. For example, "#" and " my note"
				// give "# my note".
				owner.inComment.addElement(id+owner.addValue.getText());
				selectIndex=owner.keys.size()-1;
				owner.addParameter.setSelectedIndex(selectIndex);
				ucilog.println("doOneAdd: addValue set to null");
				owner.addValue.setText("");
				return;
			}
			else if (ach != 'C') {
				// An empty value with an illegal name is dropped without a warning.
				if (owner.addValue.getText().length() == 0) {
					return;
				}
				else {
					uci_WarningDialog warningDialog = new uci_WarningDialog("An illegal parameter cannot be added into config file.","Add a new Item");
					warningDialog.setLocationRelativeTo(UCICfgEd.mainFrame);
					warningDialog.pack();
					warningDialog.setVisible(true);
					owner.addValue.setText("");
					return;
				}
			}
			else { //aCh == 'C'
				// A 'C' name with an empty value just moves the combo back to "New Items".
				selectIndex = owner.keys.size()-1;
				if (owner.addValue.getText().length() == 0) {
					owner.addParameter.setSelectedIndex(selectIndex);
					return;
				}
			}
		}
		if (owner.addValue.getText().length() == 0) {
			ucilog.println("doOneAdd addValue.length=0");
			return;
		}
		if (owner.checkDuplicate(id)) {
			uci_WarningDialog warningDialog = new uci_WarningDialog("A line with identical parameter already exists.","Inserting a new line ");
			warningDialog.setLocationRelativeTo(UCICfgEd.mainFrame);
			warningDialog.pack();
			warningDialog.setVisible(true);
			ucilog.println("addValue setto null");
			owner.addValue.setText(null);
			return;
		}
		if (owner.checkOneParam(id, owner.addValue.getText())) {
			uci_DbmsInfo thisData = new uci_DbmsInfo(id, owner.addValue.getText());
			owner.tableScrollPane.appendData(thisData);
			// selectIndex still equals existCount only if the listener has not run since the
			// dialog opened. On the first Set, the keyword at existCount is added and selectIndex
			// becomes existCount+1. The listener fired by setSelectedIndex then preloads that
			// keyword's value and advances selectIndex again.
			if (selectIndex == existCount) selectIndex++;
			if (selectIndex == -1) selectIndex=owner.keys.size()-1;
			ucilog.println("doOneAdd:setselectIndex="+selectIndex);
			owner.addParameter.setSelectedIndex(selectIndex);
		}
		else {
			ucilog.println("doOneAdd: addValue set to null");
			// A rejected value adds no row and clears the field for retyping; checkOneParam has
			// already shown the warning.
			owner.addValue.setText(null);
		}
	}
	}

	/**
	 * Validates one pair before it enters the table. Names are compared exactly: NETWORK accepts
	 * only TCP/IP or LAN, and SecureMode accepts true or false in any letter case. Every other
	 * name, including other casings of these two, passes. A failure shows a warning and returns
	 * false.
	 */
	private boolean checkOneParam(String id, String value) {
		ucilog.println("checkOneParam: param="+id+",value="+value);
		if (id.equals("NETWORK")) {
			if (value.equals("TCP/IP")) return true;
			else if (value.equals("LAN")) return true;
			else {
				uciConst.displayWarning("NETWORK can only be TCP/IP or LAN","Please check again");
				return false;
			}
		}
		else if (id.equals("SecureMode")) {
			if (value.toLowerCase().equals("true".toLowerCase())) {
				return true;
			}
			else if (value.toLowerCase().equals("false".toLowerCase())) {
				return true;
			}
			else {
				uciConst.displayWarning("SecureMode can only be true or false","Please check again");
				return false;
			}
		}
		else return true;
	}
	
	/**
	 * Modal dialog shown for an empty source to choose the DBMS type and enter a host. It writes
	 * its results straight into the owner's dbType, hostName and returnValue, which parseInput
	 * reads once the dialog returns.
	 */
	static class checkDialog extends JDialog {
		JPanel checkPanel, namePanel, buttonPanel;
		JLabel dbtypeLabel;
		JRadioButton udCheck;
		JRadioButton uvCheck;
		JRadioButton otherCheck;	
		ButtonGroup grp;
		JLabel nameLabel, hostLabel;
		JTextField hostField,nameField;
		JButton okBtn ,cancelBtn;
		JPanel hostPanel;
		final uci_OdbcConfig owner;
		
		checkDialog(uci_OdbcConfig owner, String dName) {
		super(UCICfgEd.mainFrame,"DataSource "+dName, true);
			
		this.owner = owner;
		namePanel = new JPanel();
		okBtn = new JButton("Ok");
		cancelBtn = new JButton("Cancel");
		hostLabel = new JLabel("Please enter host Name");
		hostField = new JTextField(20);
			
		hostPanel = new JPanel();
		hostPanel.setBorder(uciConst.emptyBorder10);
		hostPanel.setLayout(new BorderLayout(1,1));
		hostPanel.add(hostLabel,BorderLayout.NORTH);
		hostPanel.add(hostField,BorderLayout.SOUTH);
			
		buttonPanel = new JPanel();
		buttonPanel.setBorder(uciConst.emptyBorder15);
		buttonPanel.setLayout(new BorderLayout(4,4));
		buttonPanel.add(okBtn,BorderLayout.NORTH);
		buttonPanel.add(cancelBtn,BorderLayout.SOUTH);
			
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				if (command.equals("Ok")) {
					doOk();
				}
				else if (command.equals("Cancel")) {
					owner.returnValue=false;
					dispose();
				}
			}
		};		
		okBtn.addActionListener(listener);
		cancelBtn.addActionListener(listener);
			
		//Create the controls
		grp = new ButtonGroup();
		udCheck= new JRadioButton("UNIDATA");
		udCheck.setMnemonic('D');
		// Each radio button has both an item listener and an action listener setting owner.dbType;
		// either one alone keeps it in step with the selection.
		udCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e){
				ucilog.println("itemStateChanged");
				if (e.getStateChange() == e.SELECTED) {
					owner.dbType="UNIDATA";
				}
			}
		});

		dbtypeLabel = new JLabel("DBMSTYPE");
		uvCheck = new JRadioButton("UNIVERSE");
		uvCheck.setMnemonic('V');
		uvCheck.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				ucilog.println("itemStateChanged");
				if (e.getStateChange() == e.SELECTED) {
					owner.dbType="UNIVERSE";
				}
			}
		});
		otherCheck = new JRadioButton("OTHERS");
		otherCheck.setMnemonic('O');
		otherCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ucilog.println("itemStateChanged");
				if (e.getStateChange() == e.SELECTED) {
					owner.dbType="OTHERS";
				}
			}
		});
		
		ucilog.println("in CheckDialog after get other");
		ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JRadioButton source = (JRadioButton)e.getSource();
			if (source == uvCheck) {
				owner.dbType="UNIVERSE";
			}
			else if (source == udCheck) {
				owner.dbType="UNIDATA";
			}
			else if (source == otherCheck) {
				owner.dbType="OTHERS";
			}
		}
		};
		otherCheck.addActionListener(buttonListener);
		uvCheck.addActionListener(buttonListener);
		udCheck.addActionListener(buttonListener);
		ucilog.println("in CheckDialog after addActionListener ");
			
		//Create the layout
		checkPanel = new JPanel();
		checkPanel.setBorder(uciConst.emptyBorder10);
		checkPanel.setLayout(new BoxLayout(checkPanel,BoxLayout.Y_AXIS));
		grp.add(udCheck);
		grp.add(uvCheck);
		grp.add(otherCheck);
		// Selecting UNIDATA fires its item listener; dbType is also set directly, so the default
		// holds either way.
		udCheck.setSelected(true);
		owner.dbType="UNIDATA";
		
		checkPanel.add(dbtypeLabel);
		checkPanel.add(udCheck);
		checkPanel.add(uvCheck);
		checkPanel.add(otherCheck);
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		getContentPane().add(checkPanel, BorderLayout.WEST);
		getContentPane().add(hostPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing leaves returnValue unchanged, which is false unless Ok has already run.
				dispose();
			}
			public void windowOpened(WindowEvent e) {
				requestFocus();
				setVisible(true);
			}
		});
		}
			
		final void doOk() {
			// The host text is stored as typed, even when empty, in which case the HOST row gets
			// an empty value instead of "??". Setting returnValue to true tells parseInput to use
			// it.
			owner.hostName = hostField.getText();
			owner.returnValue = true;
			dispose();
		}

	}
}
