package agcc.customer.mhi.dsvFile.dsvTransTimer.dsvdirect;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Error message window of DSVDirect: shows ErrorWindowPanel for a while, then closes itself.
 */
public class ErrorWindow extends JFrame {
	ErrorWindowPanel panel = new ErrorWindowPanel(this);

	public ErrorWindow() {
		this.setTitle("DSVDirect");
		this.getContentPane().add(panel, BorderLayout.CENTER);
	}

	public void setMessage(String message) {
		panel.messageLabel.setText(message);
	}

	public void setBorderTitle(String title) {
		panel.setBorderTitle(title);
	}

	/**
	 * Show the window for msec[msec] (or until "Close now"), then hide it.
	 */
	public void whileOpen(long msec) {
		this.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		this.setVisible(true);
		long end = System.currentTimeMillis() + msec;
		while (this.isVisible() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		this.setVisible(false);
	}
}
