package com.welnorel.dbmaker.collector.hioki.Wizard;

import agcc.tools.AboutBox;

import java.awt.Frame;

public class WizardFrame_AboutBox extends AboutBox {
	public WizardFrame_AboutBox(Frame parent) {
		super(parent, "\u30d0\u30fc\u30b8\u30e7\u30f3\u60c5\u5831", //"バージョン情報"
				"Pleasure Light Version3.0 DBWriter", "HIOKI\u96fb\u6a5f\u793e\u88fd8420,8421,8422", "Copyright(C) Example Corporation");
	}
}
