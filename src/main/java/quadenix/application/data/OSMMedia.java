package quadenix.application.data;

import java.io.File;

import quadenix.application.data.notification.OSMMediaEventListener;
import quadenix.application.data.notification.OSMMediaEventNotifier;
import quadenix.application.data.page.OSMPageItemProperties;

/**
 * Base for a page item's media file: it keeps the path relative to the document's media directory,
 * the place in the page ordering and the listeners to notify.
 */
public abstract class OSMMedia implements Comparable {
    // Contient l'objet OSMElement auquel le media est attaché.
    // Cela permet d'obtenir le chemin complet du fichier contenant les donnees
    // du media
    private OSMElement m_OSMElement;
    // Stocke le chemin relatif du fichier par rapport a l'OSMDocument.
    private String m_FileName;
    // Contient la position (l'index) du media dans la vectlist
    private int m_Position;
    // Indique si le media est actuellement assiocié à l'élément OSMElement
    private boolean m_Included;
    // Indique si le media vient d'être créé et n'a jamais été sauvé.
    private boolean m_NewMedia;
    // Notifie les OSMMediaEventListener associes au media
    protected OSMMediaEventNotifier m_Notifier;
      
    public void removeMediaListener(OSMMediaEventListener lster){
        m_Notifier.removeMediaEventListener(lster);
    }
    
    public void addMediaListener(OSMMediaEventListener lster){
        m_Notifier.addMediaEventListener(lster);
    }
    
    public abstract void saveMediaFile();
    public abstract void loadMediaFile();
    
    /**
     * The file is removed from disk and the name becomes empty, and the owning document is marked
     * modified.
     */
    public void deleteMediaFile(){
        File f = new File(getAbsoluteFileName());
        f.delete();
        m_FileName="";
        m_OSMElement.getDocument().setModified(true);
        
    }
    
    public int getMediaType(){
        return m_mediaType;
    }
    
    
    public OSMElement getOSMElement(){
        return m_OSMElement;
    }
        
    public void setNewMedia(boolean newMedia){
        m_NewMedia=newMedia;
    }
    
    public boolean isIncluded(){
        return m_Included;
    }
    
    public void setIncluded(boolean included){
        m_Included=included; 
    }
    
    // retourne le chemin absolu du fichier constitue par :
    // le chemin absolu de l'espace associe au document + 
    // le chemin relatif contenu dans la variable m_FileName
    public String getAbsoluteFileName(){
      
        return m_OSMElement.getDocument().getMediasPath()+
        File.separator+m_FileName;
        
    }
    
   
    // Retourne uniquement le chemin relatif. Le chemin absolu se crée
    // a partir de celui-ci en le concaténant avec celui du document
    public String getFileName(){
        return m_FileName;
    }
    
    public void setFileName(String fileName){
        m_FileName=fileName;
    }
    
    public OSMPageItemProperties getProperties(){
        return m_MediaProperties;
    }
    

    // Permet de detruire les objets memoires
    public void clean(){
        m_OSMElement=null;
        m_FileName=null;
        m_Notifier.removeAllMediaEventListeners();
        m_Notifier=null;
        m_MediaProperties=null;
    
        
    }
    
    /**
     * m_OSMElement and m_mediaType are set before createFileName, which reads both. A new media
     * starts as new and included.
     */
    public OSMMedia(OSMElement elt,int type){
        m_OSMElement=elt;    
        m_mediaType=type;
        m_NewMedia=true;
        m_Included=true;
        createFileName(type);
        m_Notifier=new OSMMediaEventNotifier();
        m_MediaProperties=new OSMPageItemProperties();
    }
    
    public boolean isNewMedia(){
        return m_NewMedia;
    }
    
    /**
     * Each value indexes m_NameTab and m_ExtTab, so the constants and both arrays must stay in
     * step (0 to 5).
     */
    public static final int TYPE_VID=4;
    public static final int TYPE_TAB=5;
    public static final int TYPE_RTF=2;
    public static final int TYPE_TXT=1;
    public static final int TYPE_IMG=0;
    public static final int TYPE_SND=3;

    private  final String m_NameTab[]={"img","txt","rtf","wav","vid","tab"};
    private  final String m_ExtTab[]={"png","txt","rtf","wav","avi","tab"};
    private int m_mediaType;

    private OSMPageItemProperties m_MediaProperties;
    
    private String getElementId(){
        String result = "";
        Integer idInt = new Integer(m_OSMElement.getID());
        result=idInt.toString();
        // Left-pads the ID with zeros to five characters, so ID 42 gives "00042". Longer IDs are
        // kept whole.
        while (result.length() < 5){
            result = "0" + result;
        }
        return result;
    }
    
    private void createFileName(int type){
        File pathDir = new File(m_OSMElement.getDocument().getMediasPath());
        if ((!pathDir.isDirectory()))
            try{
                pathDir.mkdirs();
            }catch (SecurityException ex){
            }
            
        // For example, TYPE_IMG on element 42 gives "IMG00042.png". The prefix is upper case and
        // the extension lower case.
        m_FileName=m_NameTab[type].toUpperCase()+getElementId()+
        "."+m_ExtTab[type];         
    }

    /**
     * Media never saved sort after saved ones. Saved media are ordered by m_Position.
     */
    public int compareTo(Object object){
        OSMMedia med=(OSMMedia)object;
        if ((med.isNewMedia()) && !isNewMedia())
            return -1;
        else
            if (isNewMedia() && !med.isNewMedia())
                return 1;
        if (m_Position<med.getPosition()){
            return -1;
        }
        else
            if (m_Position>med.getPosition()){
                return 1;
            }
            else
                return 0;
    }
    
    
    public int getPosition(){
        return m_Position;
    }
    
    public void setPosition(int position){
        m_Position=position;
    }
    
    public String getExtension(){
        String ext=null;
        String fileName=m_FileName;
        int dot=fileName.lastIndexOf('.');
        // Returns null when there is no dot, when the dot is first or when it is last.
        // "IMG00042.PNG" gives "png".
        if ((dot>0)&&(dot<fileName.length()-1)){
            ext=fileName.substring(dot+1).toLowerCase();
        }
        return ext;
    }
    
    public void setExtension(String newExt){
        String ext=getExtension();
        String oldFileName=m_FileName;
        // This needs an existing extension. "IMG00042.png" with "jpg" gives "IMG00042.jpg".
        String newFileName=oldFileName.substring(0,oldFileName.length()-ext.length()) + newExt;
        m_FileName=newFileName;
    }
}
