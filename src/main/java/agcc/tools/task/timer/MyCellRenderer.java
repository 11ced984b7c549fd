/*
 * Adds nothing to DefaultListCellRenderer, so list cells render exactly as in its parent.
 */
package agcc.tools.task.timer;

import javax.swing.DefaultListCellRenderer;

public class MyCellRenderer extends DefaultListCellRenderer
{
}
