/*
 * Adds mouse-driven moving and resizing to an editor component and draws selection handles.
 * Hovering sets the cursor by which border band of m_ThickNess pixels holds the pointer. A drag
 * then reads that cursor back to decide whether to move the component or which edges to pull, so
 * mouseMoved has to run before a drag begins. setBounds and setSize call the onMove and onResize
 * hooks, and setBoundsWithoutSave bypasses both.
 */
package quadenix.application.common;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class OSMResizableComponent extends OSMComponent {
	private int m_MinimumSize=30;
	/**
	 * Shared by all instances; sets the grab band width and the handle size drawn in paint.
	 */
	private static int m_ThickNess=8;
	protected boolean m_Resizable;
	protected int m_w;
	protected int m_h;
	
    public void mouseMoved(MouseEvent e){
		if(m_Resizable){
			int w = getWidth();
			int h = getHeight();
			int x = e.getX();
			int y = e.getY();
			// Corners are tested before sides. For a 100x60 component, (3,50) gives the west
			// cursor and (3,58) gives south-west. A point exactly on a band boundary, such as x=8
			// with y=3, matches no case and gets the default cursor.
			if((x<m_ThickNess)||(y<m_ThickNess)||(x>(w-m_ThickNess))||(y>(h-m_ThickNess))){
				if((x<m_ThickNess)&&(y<m_ThickNess)){
					this.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
				}
				else if((x>(w-m_ThickNess))&&(y>(h-m_ThickNess))){
					this.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
				}
				else if((x<m_ThickNess)&&(y>(h-m_ThickNess))){
					this.setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
				}
				else if((x>(w-m_ThickNess))&&(y<m_ThickNess)){
					this.setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
				}
                else if((x>m_ThickNess)&&((x<(w-m_ThickNess)))&&(y<m_ThickNess)){
                    this.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
                }
                else if((x>m_ThickNess)&&((x<(w-m_ThickNess)))&&(y>(h-m_ThickNess))){
                    this.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
                }
                else if(((y>m_ThickNess)&&(y<(h-m_ThickNess)))&&(x<m_ThickNess)){
                    this.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
                }
                else if(((y>m_ThickNess)&&(y<(h-m_ThickNess)))&&(x>w-m_ThickNess)){
                    this.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                }
				else
					this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			else{
				this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			}
		}
	}
    
    public void setBoundsWithoutSave(int x,int y,int w,int h){
        super.setBounds(x,y,w,h);
    }
	
	public void setBounds(int x,int y,int w,int h){
		super.setBounds(x,y,w,h);
		// Both hooks run on every full bounds change, even when only the position or only the size
		// differs.
		onMove(x,y);
		onResize(w,h);
	}
	
	public void setSize(int w,int h){
		super.setSize(w,h);
		onResize(w,h);
		repaint();
	}
    
    public boolean isResizable(){
        return m_Resizable;
    }
	
	public void onResize(int w,int h){
		
	}
	
	public OSMResizableComponent(OSMEditorPanel panel,int xinit,int yinit,int winit,int hinit) {
		super(panel);
		// This runs before m_Resizable is set, so onResize already fires during construction.
		setBounds(xinit,yinit,winit,hinit);
		m_Resizable=true;
	}
	
    public void mouseDragged(MouseEvent e){
        if(m_Resizable){
            int xmax = m_pane.getWidth();
            int ymax = m_pane.getHeight();
            int ex = e.getX();
            int ey = e.getY();
            // The pointer offsets are clamped so the dragged edge stays inside the parent panel.
            // With the component at x=50 in a 400-wide panel, ex is kept between -50 and 350.
            if (ex + this.getX() < 0) ex = -this.getX();
            if (ex + this.getX() > xmax) ex = xmax - this.getX();
            if (ey + this.getY() < 0) ey = -this.getY();
            if (ey + this.getY() > ymax) ey = ymax - this.getY();
            int x = 0;
            int y = 0;
            boolean bBouge = false;
            int w = this.getWidth();
            int h = this.getHeight();
            
            // The cursor type chosen while hovering selects the drag mode, and a move is handed to
            // the superclass handler.
            if(this.getCursor().getType()==Cursor.MOVE_CURSOR)
                super.mouseDragged(e);
            
            if(this.getCursor().getType()==Cursor.S_RESIZE_CURSOR){
                w = this.getWidth();
                h = ey;
                if (e.isShiftDown() && m_h!= 0) w = (m_w* h) / m_h;
            }else if(this.getCursor().getType()==Cursor.SE_RESIZE_CURSOR){
                w = ex;
                h = ey;
                // With Shift held, the other dimension follows the m_w:m_h ratio, and the step is
                // skipped when the divisor is zero. For m_w=200 and m_h=100, dragging to ex=150
                // gives h=75.
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) /m_w;
            }else if(this.getCursor().getType()==Cursor.E_RESIZE_CURSOR){
                w = ex;
                h = this.getHeight();
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) / m_w;
            }else if(this.getCursor().getType()==Cursor.SW_RESIZE_CURSOR){
                // West and north drags move the origin by the offset and shrink the size by the
                // same amount, so the opposite edge stays fixed. bBouge records that a move is
                // needed.
                x = this.getX()+ ex;
                y = this.getY();
                bBouge = true;
                w = this.getWidth() - ex;
                h = ey;
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) / m_w;
            }else if(this.getCursor().getType()==Cursor.W_RESIZE_CURSOR){
                x = this.getX()+ ex;
                y = this.getY();
                bBouge = true;
                w = this.getWidth() - ex;
                h = this.getHeight();
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) / m_w;
            }else if(this.getCursor().getType()==Cursor.N_RESIZE_CURSOR){
                x =        this.getX();
                y = this.getY()+ ey;
                bBouge = true;
                w = this.getWidth();
                h = this.getHeight() - ey;
                if (e.isShiftDown() && m_h!= 0) w = (m_w * h) / m_h;
            }else if(this.getCursor().getType()==Cursor.NE_RESIZE_CURSOR){
                x =        this.getX();
                y = this.getY()+ ey;
                bBouge = true;
                w = ex;
                h = this.getHeight() - ey;
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) / m_w;
            }else if(this.getCursor().getType()==Cursor.NW_RESIZE_CURSOR){
                x = this.getX()+ ex;
                y = this.getY()+ ey;
                bBouge = true;
                w= this.getWidth() - ex;
                h = this.getHeight() - ey;
                if (e.isShiftDown() && m_w!= 0) h = (m_h * w) / m_w;
            }
            
            // check des tailles minimum
            if (w < m_MinimumSize){
                w = m_MinimumSize;
                x = this.getX();
            }
            if (h < m_MinimumSize){
                h = m_MinimumSize;
                y = this.getY();
            }
            if(bBouge)
                this.setLocation(x, y);
			this.setSize(w, h);
		}
    }
	
    public void setResizable(boolean b){
        m_Resizable=b;
    }
    
    public void paint(Graphics g){
        super.paint(g);
        if(isSelected()){
            int w=getWidth();
            int h=getHeight();
            g.setColor(Color.GRAY);
            g.drawRect(0,0,w-1,h-1);
            g.drawRect(1,1,w-3,h-3);
            if(m_Resizable){
                int s=m_ThickNess-1;
                g.fillRect(0,0,s,s);
                g.fillRect(0,h-s,s,s);
                g.fillRect(w-s,0,s,s);
                g.fillRect(w-s,h-s,s,s);
                // A mid-edge handle starts half a band width before the centre, so for a width of
                // 100 the top handle covers x=46 to 52.
                int s2 = m_ThickNess/2;
                g.fillRect(0,(h/2)-s2,s,s);
                g.fillRect((w/2)-s2,0,s,s);
                g.fillRect((w/2)-s2,h-s,s,s);
                g.fillRect(w-s,(h/2)-s2,s,s);
            }
        }
    }
    
	static public int getThickNess(){
		return m_ThickNess;
	}
    
	protected void setMinimumSize(int n){
		m_MinimumSize=n;
	}
}
