/*
 * A colour swatch that paints itself with a bevelled frame and a centred label, and turns mouse
 * presses into single or double clicks. Each press goes to one helper thread per component. The
 * thread polls for a configured interval, then switches to the event thread: a double click opens
 * the document colour dialog, and a single click hands the swatch colour to the editor panel. The
 * component and the thread share m_Thread, which the thread clears when it ends so that the next
 * press builds a fresh thread.
 */
package quadenix.application.documenteditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import quadenix.application.OSMApplication;
import quadenix.application.common.OSMFrame;
import quadenix.application.dialog.OSMDialogDocumentColors;

public class OSMColorComponent extends JComponent implements MouseListener {
   
   OSMTreeEditorPanel m_pane;
   String  m_text;
   int w0,h0;
   Color m_color;
   public void mouseClicked(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {}
   
   // Thread de gestion des mouseclick
   private OSMColorComponent.ColorButtonThread  m_Thread;
   public void setText(String text){
      m_text = text;
      repaint();
   }
   
   public OSMColorComponent(OSMTreeEditorPanel pane, Color initColor,String initText) {
      super();
      m_color=initColor;
      m_text = initText;
      this.addMouseListener(this);
      m_pane=pane;
      m_Thread=null;
   }

   public void paint(Graphics g) {
      // Remplissage du fond.
      g.setColor(m_color);
      int w= getWidth()-1;
      int h= getHeight()-1;
      g.fillRect(0,0,w,h);

      // Cadre
      double coeffLow=0.75;
      double coeffHi=1.2;
      // Shadow colour: each channel is scaled by 0.75, so 200 becomes 150.
      Color low = new Color((int)(m_color.getRed()*coeffLow),
                            (int)(m_color.getGreen()*coeffLow),
                            (int)(m_color.getBlue()*coeffLow));
      
      // Highlight colour: each channel is scaled by 1.2 and capped, so 220 gives 264 and is
      // clamped to 255.
      Color hi = new Color(Math.min(255,(int)(m_color.getRed()*coeffHi)),
                           Math.min(255,(int)(m_color.getGreen()*coeffHi)),
                           Math.min(255,(int)(m_color.getBlue()*coeffHi)));
      g.setColor(hi);
      g.drawLine(0,0,w,0);
      g.drawLine(1,1,w,1);
      g.drawLine(0,0,0,h);
      g.drawLine(1,0,1,h);

      g.setColor(low);
      g.drawLine(w,1,w,h);
      g.drawLine(w-1,2,w-1,h);
      g.drawLine(1,h,w,h);
      g.drawLine(2,h-1,w,h-1);

      // Le texte
      g.setColor(Color.BLACK);
      // A fill whose channels are all below 60 gets white text so the label stays readable.
      if(m_color.getRed()<60 && m_color.getGreen()<60 && m_color.getBlue()<60) {
        g.setColor(Color.WHITE);
      }
      
      // transformation
      Font f=g.getFont();
      // The display coefficient is a percentage, with a floor of 9 points: a 12-point font at
      // coefficient 50 gives 6, which is raised to 9.
      float fontsize=f.getSize2D()*m_pane.getDisplayCoeff()/100;
      if(fontsize<9) fontsize=9;
      Font nf=f.deriveFont(fontsize);
      g.setFont(nf);
      FontMetrics fm=g.getFontMetrics();
      // The string is centred horizontally by its measured width, and the baseline sits half the
      // rounded font size below the middle.
      g.drawString(m_text,w/2-fm.stringWidth(m_text)/2,h/2+Math.round(fontsize)/2);
   }
   
   public void mouseReleased(MouseEvent e){}
   /**
    * The first press creates and starts the thread, and any press while that thread is still alive
    * counts as its second click.
    */
   public void mousePressed(MouseEvent e) {
		if(m_Thread==null){
			//premier clik
			m_Thread = new ColorButtonThread(this);
			m_Thread.clic();
		}
		else{
			m_Thread.clic();
		}
	}
   
   public void setColor(Color newColor){
      m_color = newColor;
      repaint();  
   }


/*********************************************************************************************
 * 
 * THREADS inner classes
 * 
 **********************************************************************************************/

static class ColorButtonThread extends Thread {

   /**
    * The first call starts the polling thread. A later call clears m_Running, which ends the wait
    * early and leaves ticks unused in m_TimeOut.
    */
   public void clic(){
      if(m_First){
         // 1er clic
         m_First = false;
         if(!m_Running){
            // thread en attente
            m_Running = true;
            this.start();
         }
         else{
            // thread actif
            m_Running = false;
         }
      }
      else{
         // 2eme clic
         m_Running = false;    
      }
   }

   public ColorButtonThread(OSMColorComponent component) {
      super();
      colorComponent=component;
      // The property value is split into 10 ms ticks, so 500 gives 50 ticks and the wait lasts at
      // most about half a second.
      m_TimeOut   = OSMApplication.Properties.getIntProp("OSM_DoubleClicTime")/10;
      m_Running   = false;
      m_First = true;
   }
   
   public void run()
   {
      try{
         while(m_Running && m_TimeOut>0){
            Thread.sleep(10);
            m_TimeOut--;
         }
         // Ticks left over mean that a second click stopped the loop before the time ran out. The
         // dialog or the colour change then runs on the event thread, and this thread waits for it.
         SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
               if(m_TimeOut>0){
                  // Double clic. Lancer la propriété;
                  OSMFrame frame=OSMApplication.ApplicationFrame;
                  OSMDialogDocumentColors dlg=new OSMDialogDocumentColors(frame,colorComponent.m_pane.getDocument(),colorComponent.m_text);
                  dlg.show();
            
               }
               else{
                  // simple clic
                   colorComponent.m_pane.onConponentChangeColor(colorComponent.m_color);
               }
            }
         });
         // A Thread can be started only once, so the reference is dropped and the next press
         // creates a new one.
         colorComponent.m_Thread = null;
      }  catch(Exception e){}
   }

   OSMColorComponent colorComponent;   
	private boolean m_First;
   /**
    * Remaining 10 ms ticks. The event-thread runnable reads it to tell a double click from a
    * single one.
    */
   private int   m_TimeOut;
   private boolean m_Running;

}


}
