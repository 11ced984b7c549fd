package com.welnorel.dbmaker.collector.hioki.Wizard;

public class WizardMain {

	//Construct the application
	public WizardMain() {
		showFrame(new WizardFrame());
	}

	public WizardMain(String plslocName) {
		showFrame(new WizardFrame(plslocName));
	}

	//Validate the frame, center it on the screen and show it
	private void showFrame(WizardFrame frame) {
		frame.validate();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
