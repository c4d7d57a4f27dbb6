/*
 * Loads a help file into name/description entries and looks descriptions up by name. The
 * constructor skips blank lines and splits the rest into groups at lines starting with '*'.
 * ConfigItem takes each group's name from its header and joins its body into one line, and lookup
 * scans the entries in file order. A file that cannot be read leaves helpData empty.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class uciHelp{

  private static final int MaxLines=32;

  public Vector helpData;


  public uciHelp(String filename){
    helpData=new Vector();
    try (BufferedReader br=new BufferedReader(new FileReader(filename))) {
     String ln;
     Vector v=new Vector();

     while((ln=br.readLine())!=null){
       if(ln.length()==0){
          continue;
       }
       char ch=ln.charAt(0);
       if(ch=='*'){
         if(v.size()!=0){
          helpData.addElement(new ConfigItem(v));
         v.removeAllElements();
       }
       }
       v.addElement(ln);

  }
     if(v.size()!=0){
         helpData.addElement(new ConfigItem(v));
       }
  }
  catch (IOException ioe){ }
  }
  
  public String lookup(String param){
     // lookup param name from helpData vector
     String val=null;
     int len=helpData.size();
     for (int i=0;i<len;i++){
       ConfigItem citem=(ConfigItem)helpData.elementAt(i);
       if(citem.pName.equals(param)){
          val=citem.pHelp;
          break;
       }
    }
     // Unknown names and entries with no body lines both return the placeholder. Any body leaves a
     // trailing space, so a matched entry with a body is never empty.
     if(val==null || val.equals("")){
       val="==No Description==";
     }
     return val;

  }

  public static void main (String argv[]){
    uciHelp helpfile=new uciHelp("udtconf.help");
    for(int i=0;i< helpfile.helpData.size();i++){
       ConfigItem citem=(ConfigItem)helpfile.helpData.elementAt(i);
       System.out.println(citem.pName);
      System.out.println(citem.pHelp);

    }
    System.out.println("lookup="+helpfile.lookup("MSGTX"));
  }

  class ConfigItem
  {
     public String pName;
     public String pHelp;
     /**
      * Example: "*PARAM", "Desc:  first part", "\tmore" give pName "PARAM" and pHelp "first part
      * more ". Only the first body line is cut up to its first ':', and a line without ':' is kept
      * whole because indexOf returns -1.
      */
     ConfigItem(Vector v)
     {
       String header=(String)v.elementAt(0);
       String pname =header.substring(1);
       String phelp="";
       int len=v.size();
       for(int i=1;i<len;i++)
       {
          String body=(String)v.elementAt(i);
          int j;
          if(i==1)
          {
            j=body.indexOf(':')+1;
          }
          else
          {
            j=0;
          }
          int bodylen =body.length();
          for(;j<bodylen;j++)
          {
            char ch=body.charAt(j);
            if(ch!=' ' && ch!='\t'){
                    break;
            }
          }
          phelp=phelp+body.substring(j)+" ";
       }
       pName=pname;
       pHelp=phelp;
     }
  }
}
