/*
 * Holds the ODBC data sources of a config file as a Vector of uciDataSource entries, and the
 * object itself is that list. Lines arrive through moreLines. A line starting with '<' opens a new
 * source that becomes current, and every later non-empty line goes to that current source, so the
 * first line fed must be a header. addDataSource(Vector) handles one whole block the same way and
 * then runs the source's check. A static flag, shared by all instances, records whether ODBC data
 * is present.
 */
import java.util.Vector;

public class uciOdbc extends Vector
{
    /**
     * Static, so every instance shares it. Any construction sets it true, and setData can clear
     * it.
     */
    private static boolean haveOdbc	= false;
    private	boolean newItem		= false;
    private	boolean changed		= false;
    private static	final String title = "[ODBC DATA SOURCES]";
    /**
     * Alias of the object itself, so size, remove and getData all act on the one list.
     */
    private	Vector dataSources	= this;
    /**
     * Receives every non-header line and is replaced each time a '<' header arrives.
     */
    private uciDataSource cSource;

    /**
     * create an odbc frame
     */
    public uciOdbc(String fileName)
    {
	haveOdbc	= true;
    }

    /**
     * add more lines from original file
     *
     * @param	newLine
     */
    public void moreLines(String newLine)
    {
	// Empty lines are dropped, so blank separators never reach a data source.
	if(newLine.length() > 0)
	{
	    if(newLine.charAt(0) == '<')
	    {
		cSource = new uciDataSource(newLine);
		dataSources.addElement(cSource);
	    }
	    else
		cSource.addLines(newLine);
	}
    }
    /**
     * return the number of data source
     *
     */
    public int dataSourceSize()
    {
	return dataSources.size();
    }
    /**
     * get datasource at some index
     *
     * @param	index
     *
     * @return uciDataSource at index
     */
    public uciDataSource getSourceAt(int index)
    {
	return (uciDataSource)dataSources.elementAt(index);
    }
    /**
     * add data source to vector
     *
     * @param	aSource data source to be added
     *
     */
    public void addDataSource(uciDataSource aSource)
    {
	dataSources.addElement(aSource);
    }
    /**
     * odbcSize() return the number of data source
     *
     */
    public int odbcSize()
    {
	return	dataSources.size();
    }
    /**
     * check if there is data in file
     *
     */
    public static boolean haveData()
    {
	return	haveOdbc;
    }
    /**
     * set whether there is data in file
     *
     */
    public static void	setData(boolean data)
    {
	haveOdbc	= data;
    }
    /**
     * check if data changed.
     *
     */
    public boolean	haveChanged()
    {
	return changed;
    }
    /**
     * set data changed
     *
     */
    public void		setChanged(boolean change)
    {
	changed	= change;
    }
    /**
     * getData
     *
     */
    public Vector getData()
    {
	return	dataSources;
    }
    /**
     * get	title
     *
     */
    public String toString()
    {
	return title;
    }
    /**
     * add a data source built from its lines; the first line is the source header
     *
     * @param	newSource lines to be added
     */
    public void addDataSource(Vector newSource)
    {
	int size;
	String aline;
	uciDataSource aSource;

	size	= newSource.size();
	if(size > 0)
	{
	    aline	= (String)newSource.elementAt(0);
	    aSource	= new uciDataSource(aline);
	    dataSources.addElement(aSource);

	    // Starts at 1 because element 0 was already used as the header.
	    for(int i=1;i<size;i++)
		aSource.addLines((String)newSource.elementAt(i));

	    aSource.checkDataSource();
	}
    }
}
