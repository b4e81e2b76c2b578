/*
 * Describes a page layout model in a theme: formats for the title, body, page number, text and
 * media areas, plus chips, background and transition. A model that is not the base model defers
 * each item flagged inherited to the base model taken from the theme at construction, while the
 * getTrue methods always return the model's own item. The constructor seeds default rectangles,
 * bold flags and scaled font sizes.
 */
package quadenix.application.data;

import quadenix.application.data.theme.OSMItemBackground;
import quadenix.application.data.theme.OSMItemChips;
import quadenix.application.data.theme.OSMItemFormat;
import quadenix.application.data.theme.OSMItemTransition;
import quadenix.application.data.theme.OSMModel;
import quadenix.application.data.theme.OSMTheme;
import quadenix.application.themeeditor.OSMThemeContraintsEditorPanel;

public class OSMPageModel extends OSMModel{

    public OSMItemTransition getTransition(){
        // Only a non-base model whose transition is flagged inherited delegates; the base model's
        // getter then applies the same rule to itself and returns what it resolves.
        if ((m_isBaseModel==false)&&(m_Transition.isInherited()==true)){
            return m_BaseModel.getTransition();
        }
        else return m_Transition;
    }
    
    public OSMItemChips getChips(){
        if ((m_isBaseModel==false)&&(m_Chips.isInherited()==true)){
            return m_BaseModel.getChips();
        }
        else return m_Chips;
    }
    
    
    public OSMItemFormat getMedias(){
        if ((m_isBaseModel==false)&&(m_Medias.isInherited()==true)){
            return m_BaseModel.getMedias();
        }
        else return m_Medias;
    }
    
    public OSMItemFormat getText(){
        if ((m_isBaseModel==false)&&(m_Text.isInherited()==true)){
            return m_BaseModel.getText();
        }
        else return m_Text;
    }
    
    public OSMItemFormat getNumber(){
        if ((m_isBaseModel==false)&&(m_Number.isInherited()==true)){
            return m_BaseModel.getNumber();
        }
        else return m_Number;
    }
    
    public OSMItemFormat getBody(){
        if ((m_isBaseModel==false)&&(m_Body.isInherited()==true)){
            return m_BaseModel.getBody();
        }
        else return m_Body;
    }
    
    public OSMItemFormat getTitle(){
        if ((m_isBaseModel==false)&&(m_Title.isInherited()==true)){
            return m_BaseModel.getTitle();
        }
        else return m_Title;
    }
    
    /**
     * Returns this model's own number format even when it is flagged inherited, bypassing the
     * delegation done in getNumber.
     */
    public OSMItemFormat getTrueNumber(){
        return m_Number;
    }    
    
    public OSMItemBackground getBackground(){
        if ((m_isBaseModel==false)&&(m_Background.isInherited()==true)){
            return m_BaseModel.getBackground();
        }
        else return m_Background;
    }
    
    public OSMPageModel(String name,OSMTheme theme){
        super(name);
        // Kept as a reference, so a different base model set on the theme afterwards is not picked
        // up by this model.
        m_BaseModel=(OSMPageModel)theme.getBaseModel();
        m_Title=new OSMItemFormat();
        m_Body=new OSMItemFormat();
        m_Number=new OSMItemFormat();
        m_Text=new OSMItemFormat();
        m_Medias=new OSMItemFormat();
        m_Chips=new OSMItemChips();
        m_Background=new OSMItemBackground();
        m_Transition=new OSMItemTransition();
        // Rectangles in x, y, width, height order, as OSMPage reads them back; the body spans x
        // 50000 to 750000 and the media area starts at 800000, both at y 200000, so the two sit
        // side by side.
        m_Title.getProperties().setAll(50000, 50000, 1500000, 130000);
        m_Body.getProperties().setAll(50000, 200000, 700000, 950000);
        m_Medias.getProperties().setAll(800000, 200000, 750000, 750000);
        m_Number.getProperties().setAll(1500000, 1050000, 100000, 150000);
        // Sizes are point values scaled by THC_COEFF and truncated by the int cast; for a
        // coefficient c the title gets (int)(20.0*c).
        m_Title.setFontSize((int)(OSMThemeContraintsEditorPanel.THC_COEFF*20.0));
        m_Title.setFontBold(true);
        m_Body.setFontSize((int)(OSMThemeContraintsEditorPanel.THC_COEFF*14.0));
        m_Number.setFontSize((int)(OSMThemeContraintsEditorPanel.THC_COEFF*10.0));
        m_Number.setFontBold(true);
        m_Text.setFontSize((int)(OSMThemeContraintsEditorPanel.THC_COEFF*11.0));
        // The text format gets a zero rectangle, unlike the four positioned items above.
        m_Text.getProperties().setAll(0,0,0,0);
    }
    
    public OSMItemBackground getTrueBackground(){
        return m_Background;
    }
    
    public OSMItemFormat getTrueTitle(){
        return m_Title;
    }
    
    public OSMItemFormat getTrueBody(){
        return m_Body;
    }

    /**
     * Cleans and then drops each item and the base model reference; the getters dereference these
     * fields, so the model cannot be used after this call.
     */
    public void clean(){
        m_Title.clean();
        m_Body.clean();
        m_Number.clean();
        m_Text.clean();
        m_Medias.clean();
        m_Chips.clean();
        m_Background.clean();
        m_Title=null;
        m_Body=null;
        m_Number=null;
        m_Text=null;
        m_Medias=null;
        m_Chips=null;
        m_Background=null;
        m_Transition=null;
        m_BaseModel=null;
    }
    
    public OSMItemFormat getTrueText(){
         return m_Text;
    }
    
    public OSMItemFormat getTrueMedias(){
        return m_Medias;
    }
    
    public OSMItemChips getTrueChips(){
        return m_Chips;
    }
     
    public OSMItemTransition getTrueTransition(){
        return m_Transition;
    }
    
    
    private OSMPageModel m_BaseModel;
    private OSMItemFormat m_Title;
    private OSMItemFormat m_Body;
    private OSMItemFormat m_Number;
    private OSMItemFormat m_Text;
    private OSMItemFormat m_Medias;
    private OSMItemChips m_Chips;
    private OSMItemBackground m_Background;
    private OSMItemTransition m_Transition;
    
}
