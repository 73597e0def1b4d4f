/*
 * Draws the shared frame of the suite's screens: a body fill, a 12-pixel header with the centered
 * title, a 14-pixel footer and three image buttons along the bottom. Subclasses assign the three
 * color fields and call super.paint before drawing their own content. The buttons, arrow images
 * and menu background are static, so all canvases share one set. That set is created by the first
 * constructor that loads it successfully and is sized from that canvas's screen. Pressing a key
 * highlights its button, the matching release clears it, and releasing -22 opens the localized
 * help alert.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.ImageButton;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

/**
 * Base canvas with a colored header and footer, soft-key arrow buttons and a help button
 */
public class BaseCanvas extends Canvas {
	
    /**
     * Drawn in white and centered in the header by paint; setTitle can replace it at any time.
     */
    private String title; 
    /**
     * Fill colors for the body and the two bands; they stay 0 unless a subclass assigns them
     * before the first paint.
     */
    protected int headerColor;
    protected int footerColor;
    protected int bodyColor;
    
	/**
	 * Shared by every canvas, so each subclass sets its own arrow image on these before painting,
	 * and the last setter wins.
	 */
	public static ImageButton leftButton;
	public static ImageButton rightButton;
	// Help button in the middle of the bottom bar
	public static ImageButton helpButton; 
	
	/**
	 * Arrow images are loaded once when the class is initialized; an I/O failure is only printed,
	 * which leaves the failed image and every image after it null.
	 */
	public static Image arrowCalculator;
	public static Image arrowICurrency;
	public static Image arrowMain;
	public static Image arrowMetric;
	public static Image arrowMoney;
	
    public static final Font titleFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    public static final Font footerFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    public static final Font itemFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    
	public static Image menuBackground;
    /**
     * Static copy of the size of the most recently constructed canvas, so subclasses can lay out
     * without calling getWidth or getHeight.
     */
    public static int screenWidth;
    public static int screenHeight;

    static {
    	try {
    		arrowCalculator = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_calculator.png");
    		arrowICurrency = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_icurrency.png");
    		arrowMain = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_main.png");
    		arrowMetric = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_metric.png");
    		arrowMoney = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_money.png");
    	} catch(IOException ex) {
    		ex.printStackTrace();
    	}
    }

    public BaseCanvas( String title ) {
        this.title = title;
        
        screenWidth = getWidth();
        screenHeight = getHeight();
        
        // menuBackground is assigned last, so it acts as a loaded flag: if any image fails to load
        // it stays null, and the next constructor retries the whole block.
        if(menuBackground == null) {
        	try {
        		Image arrowOn = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/arrow_on.png");
        		// Loads the images for help button
        		Image helpButtonOn = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_on.png");
        		Image helpButtonOff = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/icon_help_off.png");

        		// Positions are measured from the bottom and right edges; on a 128x160 screen the
        		// left arrow sits at (6,151), the right arrow at (115,151) and the help button at
        		// ((128-5)/2, 149) = (61,149).
        		leftButton = new ImageButton((byte)0, 6, screenHeight - 9, Graphics.TOP | Graphics.LEFT, arrowOn, null);
        		rightButton = new ImageButton((byte)0, screenWidth - 13, screenHeight - 9, Graphics.TOP | Graphics.LEFT, arrowOn, null);
        		// The help button sits in the middle of the bottom toolbar
        		helpButton = new ImageButton((byte)0, (screenWidth - 5)/2, screenHeight - 11, Graphics.TOP | Graphics.LEFT,
        				helpButtonOn, helpButtonOff);
        		
        		menuBackground = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_background.png");
        	} catch(IOException ex) {
        		ex.printStackTrace();
        	}
        }
    }

    /**
     * Paints the background bands and the buttons, so subclasses must call it before drawing their
     * own content over it; it depends on the shared buttons the constructor created.
     */
    protected void paint( Graphics graphics ) {
        graphics.setColor( bodyColor );
        graphics.fillRect( 0, 0, screenWidth, screenHeight );

        graphics.setColor( headerColor );
        graphics.fillRect( 0, 0, screenWidth, 12 );

        graphics.setColor( footerColor );
        graphics.fillRect( 0, screenHeight - 14, screenWidth, 14 );
        
        // Centering example: a 60-pixel title on a 128-pixel screen starts at x = (128 - 60) / 2 =
        // 34, and a title wider than the screen gets a negative start and is cut off on both
        // sides.
        int start = ( screenWidth - titleFont.stringWidth( title ) ) / 2;
        graphics.setFont( titleFont );
        graphics.setColor( 0xFFFFFF );
        graphics.drawString( title, start, 1, Graphics.TOP | Graphics.LEFT );
        
        leftButton.draw(graphics);
        rightButton.draw(graphics);
        helpButton.draw(graphics);
    }

    /**
     * Marks a button selected for as long as its key is held; serviceRepaints forces the highlight
     * onto the screen before returning, and no repaint happens when no button is down.
     */
    protected void keyPressed( int keyCode ) {
        switch ( keyCode ) {
	        case -23: case -20:
	        	leftButton.setSelected(true);
	        	break;
	        case -21:
	        	rightButton.setSelected(true);
	        	break;
	        // Highlights the help button while it is pressed
            case -22:
                helpButton.setSelected(true);
                break;
        }
        if(leftButton.isSelected() || rightButton.isSelected() || helpButton.isSelected()) {
        	this.repaint();
        	this.serviceRepaints();
        }
    }
    
    /**
     * Clears the matching button and always repaints; both subclasses call this first and then act
     * on the same key code.
     */
    protected void keyReleased(int keyCode) {
        switch(keyCode) {
	        case -23: case -20:
	        	leftButton.setSelected(false);
	        	break;
	        case -21:
	        	rightButton.setSelected(false);
	        	break;
	        case -22:
	            helpButton.setSelected(false);
	            // Help opens on release rather than on press, after the highlight has been
	            // cleared.
	            showHelp();
	            break;
        }
        this.repaint();
        this.serviceRepaints();
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
	/**
	 * Error alerts dismiss themselves after 3000 milliseconds.
	 */
	protected final void showError(String title, String text) {
		Alert alert = new Alert(title, text, null, AlertType.ERROR);
		alert.setTimeout(3000);
		CalculatorSuiteMIDlet.getInstance().show(alert);
	}

	/**
	 * Displays the help to the user using the currently selected locale
	 */
	protected final void showHelp() {
		// Retrieves the strings based on the selected locale
		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		// Prepares and displays the help 
		Alert alert = new Alert(strings.helpTitle, strings.helpText, null, AlertType.INFO);
		// FOREVER keeps the help on screen until the user dismisses it, unlike the timed error
		// alert.
		alert.setTimeout(Alert.FOREVER);
		CalculatorSuiteMIDlet.getInstance().show(alert);
	}
}
