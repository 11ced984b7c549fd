/*
 * Opens the version dialog by passing a title and two fixed text lines to AboutBox.
 */
package agcc.customer.sae.taskscheduler;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class Frame1_AboutBox extends AboutBox {
  public Frame1_AboutBox(Frame parent) {
    super(parent, "Version info", "TaskTimer(CSV->PLEASURE)", "Version 1.0");
  }
}
