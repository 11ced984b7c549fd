/*
 * A JFrame whose two constructors both set the window icon from JDBMakerIcon32.jpg, loaded
 * relative to DBMakerStartFrame; main shows an empty frame.
 */
package com.welnorel.dbmaker;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class PFrame extends JFrame
{
	Image titleImage
	= new ImageIcon(DBMakerStartFrame.class.getResource("JDBMakerIcon32.jpg")).getImage();
	public PFrame()
	{
		super();
                setIconImage(titleImage);
	}
	public PFrame(String title)
	{
		super(title);
                setIconImage(titleImage);
	}
	public static void main(String argv[])
	{
		new PFrame().setVisible(true);
	}

	
}
