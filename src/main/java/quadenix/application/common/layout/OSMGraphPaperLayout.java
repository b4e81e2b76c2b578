package quadenix.application.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Layout Manager that divides its container into a fixed grid of equal cells,
 * like graph paper. Each component is added with a <code>Rectangle</code>
 * giving its column, row, number of columns and number of rows, and is
 * stretched over those cells. The gaps lie between the cells.
 */
public class OSMGraphPaperLayout implements LayoutManager2 {

	private Dimension gridSize; // columns by rows

	private int hgap;

	private int vgap;

	/** Maps each component to its cell rectangle. */
	private Hashtable constraints = new Hashtable();

	public OSMGraphPaperLayout(Dimension gridSize, int hgap, int vgap) {
		this.gridSize = gridSize;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, new Rectangle((Rectangle) constraint));
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
		// Does not cache any information, so no invalidation needed
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	/**
	 * The largest size one cell needs so that every component gets its
	 * preferred (or minimum) size, times the grid, plus the gaps and insets.
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int cellWidth = 0;
			int cellHeight = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				Rectangle rect = (Rectangle) constraints.get(comp);
				if (rect == null) continue;
				Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
				int w = (d.width - (rect.width - 1) * hgap + rect.width - 1) / rect.width;
				int h = (d.height - (rect.height - 1) * vgap + rect.height - 1) / rect.height;
				cellWidth = Math.max(cellWidth, w);
				cellHeight = Math.max(cellHeight, h);
			}
			Insets insets = parent.getInsets();
			return new Dimension(
				insets.left + insets.right + gridSize.width * cellWidth + (gridSize.width - 1) * hgap,
				insets.top + insets.bottom + gridSize.height * cellHeight + (gridSize.height - 1) * vgap);
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right - (gridSize.width - 1) * hgap;
			int height = parent.getHeight() - insets.top - insets.bottom - (gridSize.height - 1) * vgap;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				Rectangle rect = (Rectangle) constraints.get(comp);
				if (rect == null) continue;
				int x = insets.left + rect.x * hgap + rect.x * width / gridSize.width;
				int y = insets.top + rect.y * vgap + rect.y * height / gridSize.height;
				int right = insets.left + (rect.x + rect.width - 1) * hgap
						+ (rect.x + rect.width) * width / gridSize.width;
				int bottom = insets.top + (rect.y + rect.height - 1) * vgap
						+ (rect.y + rect.height) * height / gridSize.height;
				comp.setBounds(x, y, right - x, bottom - y);
			}
		}
	}
}
