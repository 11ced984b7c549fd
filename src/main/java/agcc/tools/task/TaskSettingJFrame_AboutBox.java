/*
 * Opens the version dialog with a Japanese title and two fixed text lines through AboutBox.
 */
package agcc.tools.task;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class TaskSettingJFrame_AboutBox extends AboutBox {
    public TaskSettingJFrame_AboutBox(Frame parent) {
        super(parent, "バージョン情報", "TaskScheduler", "Version 1.0");
    }
}
