package quadenix.application.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Layout Manager that places components according to a number of
 * columns. The number of rows is undefined and expands according to its client
 * container
 * 
 */
public class OSMFormLayout implements LayoutManager2 {

	private int nbCols;

	/**
	 * This count only grows. Removing components never drops a row, so an emptied row still adds
	 * its padding and spacing to the layout size.
	 */
	private int nbRows;

	/**
	 * Maps each component to its cell as a Point whose x is the row and y the column. Cells are
	 * handed out in order of addition; the constraint name plays no part in placement.
	 */
	private Hashtable positions;

	/**
	 * Free cells are popped last-in first-out, so a cell freed by removal is the next one reused.
	 */
	private Stack emptyCells;

	private int cellpadding; // Padding intra-cells

	private int cellspacing; // Espacements inter-cellules

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent(
			constraints != null ? constraints.toString() : null,
			comp);
	}

	public void invalidateLayout(Container container) {
		// Does not cache any information, so no invalidation needed
	}

	public void layoutContainer(Container parent) {

		// Holding the tree lock keeps the component list stable while it is read by index.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			if (ncomponents == 0) {
				return; // nothing to layout
			}

			// each row is as high as its highest component
			int rowsHeight[] = getRowsHeight(parent);
			// each column is as wide as its widest component
			int colsWidth[] = getColsWidth(parent);

			//now iterate on each component and set its bounds
			for (int i = 0; i < ncomponents; i++) {
				Component c = parent.getComponent(i);
				//putting components from left to right and top to bottom
				Point p = (Point) positions.get(c);
				int x = insets.left + cellpadding;
				int y = insets.top + cellpadding;
				// Components keep their preferred size; they are not stretched to the column width
				// or row height.
				int w = (int) c.getPreferredSize().width;
				int h = (int) c.getPreferredSize().height;
				// One spacing is added per gap before the cell's column and per gap before its row.
				// Each preceding cell then adds its size plus one padding.
				// With padding 5, spacing 5 and column widths 40 and 60, column 2 starts at
				// insets.left + 5 + 10 + 45 + 65 = insets.left + 125.
				if (p != null) {

					// Compute position taking into account v and h spacing
					if (p.y > 0 && p.y < nbCols)
						x += cellspacing * p.y;
					if (p.x > 0 && p.x < nbRows)
						y += cellspacing * p.x;

					// Compute component position in the container using
					// column
					// sizing
					for (int j = 0; j < p.y; j++)
						x += colsWidth[j] + cellpadding;

					// Compute component position in the container using line
					// sizing
					for (int k = 0; k < p.x; k++)
						y += rowsHeight[k] + cellpadding;

					// Add component at pos
					c.setBounds(x, y, w, h);
				}
			}

		}

	}

	
	/**
	 * Construct a new FormLayout with a padding and a spacing of 5
	 * @param nbCols the number of columns
	 */
	public OSMFormLayout(int nbCols) {
		this(nbCols, 5);
	}
	
	/**
	 * Construct a new FormLayout whith columns padded and a spacing of 5
	 * @param nbCols the number of columns
	 * @param padding the padding to add on each side of cells
	 */
	public OSMFormLayout(int nbCols, int padding) {
		this(nbCols, padding, 5);
	}

	/**
	 * Construct a new FormLayout whith padded and spaced columns.
	 * @param nbCols the number of columns
	 * @param padding the padding to add on each side of cells
	 * @param spacing the number of cell spacing pixels 
	 */
	public OSMFormLayout(int nbCols, int padding, int spacing) {
		// Minimum 1 column
		this.nbCols = nbCols > 0 ? nbCols : 1;
		this.nbRows = 0;
		positions = new Hashtable();
		emptyCells = new Stack();
		cellpadding = padding;
		cellspacing = spacing;
	}

	public void removeLayoutComponent(Component comp) {
		// The freed cell is pushed for reuse and nbRows stays unchanged.
		Point p = (Point) positions.remove(comp);
		emptyCells.push(p);
	}

	public String toString() {
		return new StringBuffer("FormLayout(LayoutManager2) [").append(
			"nbRows=").append(nbRows).append(",nbCols=").append(nbCols).append(
			",positions=").append(positions).append(",emptyCells=").append(
			emptyCells).append("]").toString();
	}

	public void addLayoutComponent(String name, Component comp) {
		Point pos = null;
		// A freed or not-yet-filled cell is reused before a new row is opened.
		if (!emptyCells.empty()) {
			pos = (Point) emptyCells.pop();
		}
		// Need to add a new line. Push completed emptycells and compute new pos
		if (pos == null) {
			// Cells are pushed from the last column down, so pops return column 0 first. With 3
			// columns, the fourth component opens row 1 and lands at (1,0), and the fifth at
			// (1,1).
			nbRows++;
			// Fill the new line with empty cells (not yet visited)
			for (int i = nbCols - 1; i >= 0; i--) {
				emptyCells.push(new Point(nbRows - 1, i));
			}
			pos = (Point) emptyCells.pop();
		}

		positions.put(comp, pos);

	}

	/**
	 * Returns the preferred size of the layout for the target container.
	 * 
	 * @param parent the container to be laid out
	 * @return the preferredsize of the layout for this container
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return getLayoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		// Computed exactly like the preferred size.
		return getLayoutSize(parent, false);
	}

	protected int[] getRowsHeight(Container parent) {

		int ncomponents = parent.getComponentCount();

		// figure table height by adding rows
		int[] rowsHeight = new int[nbRows];
		// Every child must have been added through this layout. Its row p.x is always below
		// nbRows, because rows are numbered up to nbRows - 1 as they are opened.
		for (int i = 0; i < ncomponents; i++) {
			Component c = parent.getComponent(i);
			Point p = (Point) positions.get(c);
			int row = p.x;
			int ch = (int) c.getPreferredSize().height;
			rowsHeight[row] = rowsHeight[row] < ch ? ch : rowsHeight[row];
		}

		return rowsHeight;
	}

	protected int[] getColsWidth(Container parent) {

		int ncomponents = parent.getComponentCount();

		// figure table width by adding cols
		int[] colsWidth = new int[nbCols];
		for (int i = 0; i < ncomponents; i++) {
			Component c = parent.getComponent(i);
			Point p = (Point) positions.get(c);
			int col = p.y;
			int cw = (int) c.getPreferredSize().width;
			colsWidth[col] = colsWidth[col] < cw ? cw : colsWidth[col];
		}

		return colsWidth;
	}

	protected Dimension getLayoutSize(Container parent, boolean preferredSize) {
		Insets insets = parent.getInsets();

		int[] rowsHeight = getRowsHeight(parent);
		int[] colsWidth = getColsWidth(parent);

		// figure table width by adding cols
		int totalWidth = insets.left + insets.right;
		// Each column counts padding on both sides, with spacing only between columns. Widths 40
		// and 60, padding 5, spacing 5 and no insets give 50 + 5 + 70 = 125.
		for (int j = 0; j < colsWidth.length; j++) {
			totalWidth += cellpadding * 2 + colsWidth[j];
			if (j < colsWidth.length - 1)
				totalWidth += cellspacing;
		}

		int totalHeight = insets.top + insets.bottom;
		for (int j = 0; j < rowsHeight.length; j++) {
			totalHeight += cellpadding * 2 + rowsHeight[j];
			if (j < rowsHeight.length - 1)
				totalHeight += cellspacing;
		}

		return new Dimension(totalWidth, totalHeight);
	}

}
