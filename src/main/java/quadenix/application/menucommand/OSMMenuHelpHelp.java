/*
 * Opens the help file in an external browser. The command is fixed on systems whose os.name starts
 * with "mac"; elsewhere it comes from the user property "browser", and if that is empty nothing
 * happens. The command is split on whitespace, and the help file path, built from user.dir and the
 * OSM_HelpFile property, is appended as the last argument before the process starts. A failure to
 * start shows an error dialog, and the method always returns true.
 */
package quadenix.application.menucommand;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.data.OSMDocument;
import quadenix.application.user.OSMUser;

/**
 * Menu command - Help help.
 */
public class OSMMenuHelpHelp{

    OSMDocument m_Document;
    OSMFrame    m_Frame;

    /**
     * Initialization.
     */
    public OSMMenuHelpHelp(OSMFrame frame, OSMDocument document){
        m_Frame=frame;
        m_Document=document;
    }

    /**
     * Action.
     */
    public boolean runCommand(){
        String browser=null;

        if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
           browser="open -a safari";
        } else {
            // read browser from user properties
            browser=(String)OSMUser.USER.getProperty("browser","");
        }

        if(browser.length()>0){
            String helpFile=System.getProperty("user.dir")+System.getProperty("file.separator");
            helpFile+=OSMApplication.Properties.getStringProp("OSM_HelpFile");
            StringTokenizer browserTokens=new StringTokenizer(browser);
            // The extra slot holds the help file: a browser setting of "viewer --new" yields
            // {"viewer", "--new", helpFile}. A browser path that contains spaces is split into
            // separate tokens as well.
            String[] sLigneCommande=new String[browserTokens.countTokens()+1];
            for(int i=0;browserTokens.hasMoreTokens();i++) sLigneCommande[i]=browserTokens.nextToken();
            sLigneCommande[sLigneCommande.length-1]=helpFile;

            // Execution de la ligne de commande
            try{
                // Only the launch itself is checked; the started process is not waited on.
                Runtime.getRuntime().exec(sLigneCommande);
            } catch (Exception ex){
                JOptionPane.showMessageDialog(m_Frame,
                                              OSMApplication.Localisation.getString("MED_UrlOpenError"),
                                              OSMApplication.Localisation.getString("MED_UrlOpenErrorTitle"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

        return true;
    }
}
