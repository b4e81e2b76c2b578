/*
 * Draws a text string wrapped to the component's own width, with its own font, colour and
 * underline. paint splits the text through the static wrapping routine, which getTextLines and
 * getNbLines also expose for laying out or counting lines at a given width.
 */
package quadenix.application.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;

import quadenix.application.OSMApplication;

public class OSMTxtComponent extends OSMComponent {
	public static final int TXT_INTERLINE=2;
	protected Font m_Font;
	protected Color m_Color;
	private String m_Text; 
	private boolean m_Underlined;
	private boolean m_setted=false;
	
	public void setColor(Color c){
		m_Color=c;
		this.repaint();
	}
	
	public void setUnderlined(boolean b){
		m_Underlined=b;
		this.repaint();
	}
	
	public void setFont(Font f){
		m_Font=f;
		this.repaint();
	}
	
	public void paint(Graphics g){
		if(m_Text!=null){
			Graphics2D  g2D= (Graphics2D)g;
			g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2D.setRenderingHint(RenderingHints.KEY_RENDERING, 
					RenderingHints.VALUE_RENDER_QUALITY);
			g.setColor(m_Color);
			g.setFont(m_Font);
			FontMetrics metrics = g.getFontMetrics();
			Enumeration textLines = getTextLines(m_Text,metrics,this.getWidth());
			int k=0;
			int lmax=0;
			while(textLines.hasMoreElements()){
				k++;
				String _line = (String)textLines.nextElement();
				// Baselines step by the font size plus TXT_INTERLINE, so a 12-point font places
				// lines at y=14, 28 and 42. The underline runs 3 pixels below, from the left edge
				// to 2 pixels past the text.
				int txtpos = k*(m_Font.getSize()+TXT_INTERLINE);
				g.drawString(_line,2,txtpos);
				if(m_Underlined) g.drawLine(0,txtpos+3,2+metrics.stringWidth(_line)+2,txtpos+3);
			}
		}
		// The superclass paints after the text, so anything it draws lies on top.
		super.paint(g);
	}

	public OSMTxtComponent(OSMEditorPanel panel,int xinit,int yinit,int winit,int hinit) {
		super(panel);
		m_Text="";
		m_Underlined=false;
		m_Font=OSMApplication.getFrameFont();
		m_Color=Color.BLACK;
		setBounds(xinit,yinit,winit,hinit);
	}
	
	public void setText(String txt){
		m_Text=txt;
		this.repaint();
	}
	
	public static Enumeration getTextLines(String text,FontMetrics metrics,int width){
		return getTxtLines(text,metrics,width).elements();
	}
	
	public static int getNbLines(String text,FontMetrics metrics,int width){
		return getTxtLines(text,metrics,width).size();
	}
	
	/**
	 * Greedy word wrap: the inner loop grows the candidate a word at a time until it no longer
	 * fits, a newline is reached or the text ends, keeping the previous candidate in st. A fitting
	 * candidate is kept, a single word too wide is kept whole, and otherwise the last fitting
	 * prefix is used. For "aa bb cc", where only "aa bb" fits, the lines are "aa bb" and "cc". An
	 * empty string yields one empty line, and a null one throws.
	 */
	private static Vector getTxtLines(String text,FontMetrics metrics,int width){
		int i=0;
    	Vector v = new Vector();
    	 do{
    		int h = i;
    		String nt = null;
    		String st = null;
    		int l=0;
    		boolean end = false;
    		do{
    			int j = text.indexOf(" ",i);
    			int k = text.indexOf("\n",i);
    			if(((k<=j)&&(k>=0))||((j==-1)&&(k>=0))){
    				st=nt;
    				nt = text.substring(h,k);
    				l = metrics.stringWidth(nt);
    				i=k+1;
    				end=true;
    			}else
    				if(j>=0){
    					st=nt;
    					nt = text.substring(h,j);
    					l = metrics.stringWidth(nt);
    					i=j+1;
    				}
    				else{
    					st=nt;
    					nt = text.substring(h,text.length());
    					l = metrics.stringWidth(nt);
    					i=h+nt.length()+1;
    					end=true;
    				}
    		}while((nt!=null)&&(nt.equals(text)==false)&&(l<width)&&(end==false));
    		if((l<width)&&(nt!=null)){
    			v.add(nt);
    			i=h+nt.length()+1;
    		}else if((nt!=null)&&(nt.indexOf(" ")==-1)){
    			v.add(nt);
    			i=h+nt.length()+1;
    		}else if(st!=null){
				v.add(st);
				i=h+st.length()+1;
			}
    	}while(i<text.length());
    	return v;
	}

}
