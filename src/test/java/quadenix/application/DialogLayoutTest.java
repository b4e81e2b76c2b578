/*
 * Opens the Document Info dialog and checks, from the bounds that OSMGraphPaperLayout gave its
 * components, that cell spans, one-pixel gaps and panel insets come out as the layout computes
 * them, then cancels the dialog.
 */
package quadenix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/** OSMGraphPaperLayout as the Document Info dialog uses it. */
public class DialogLayoutTest {

    @Test
    public void documentInfoCellsHonourSpanGapsAndInsets() throws Exception {
        AppDriver.start();
        // Sent without waiting because the dialog is modal; dialog() below waits until it shows.
        AppDriver.menu("TED_MenuDocumentInfo");
        Dialog d = AppDriver.dialog("DDI_FrameTitle");
        AppDriver.edt(() -> {
            // The title panel: 6 columns, 1 row, gaps 1; the field spans columns 0-4.
            JTextField title = AppDriver.find(d, JTextField.class);
            Container pTitle = title.getParent();
            JCheckBox included = AppDriver.find(pTitle, JCheckBox.class);
            Insets in = ((javax.swing.JComponent) pTitle).getInsets();
            // A nonzero top inset makes the x and y checks below prove that the insets are added.
            assertTrue(in.top > 0);
            Rectangle t = title.getBounds();
            Rectangle c = included.getBounds();
            assertEquals(in.left, t.x);
            assertEquals(in.top, t.y);
            assertEquals(pTitle.getHeight() - in.top - in.bottom, t.height);
            assertEquals(t.x + t.width + 1, c.x);
            assertEquals(pTitle.getWidth() - in.right, c.x + c.width);
            // Integer division lets the field differ from five checkbox cells plus four gaps by up
            // to 5: with 100 free pixels the field is 4+500/6=87 wide, the checkbox 100-83=17, and
            // 5*17+4=89.
            assertTrue(Math.abs(t.width - (5 * c.width + 4)) <= 5);
            // The content: 1 column, 10 rows, vertical gap 1; title row 0, author rows 1-3.
            Container content = pTitle.getParent();
            Rectangle r0 = pTitle.getBounds();
            Rectangle r1 = content.getComponent(1).getBounds();
            assertEquals(r0.y + r0.height + 1, r1.y);
            assertEquals(r0.width, r1.width);
            // Rows 1-3 span 2 gaps plus 4/10 of the free height, minus row 0's 1/10, so rounding
            // leaves a difference of 0 to 3.
            assertTrue(Math.abs(r1.height - (3 * r0.height + 2)) <= 3);
            assertTrue(r0.height > 0);
        });
        AppDriver.press(d, "DDI_ButtonCancelTitle");
        AppDriver.waitFor("dialog closed", () -> !d.isShowing());
    }
}
