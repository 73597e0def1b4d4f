/*
 * Shows the top-level menu of four image items and moves the highlight with number keys or
 * directional game actions. Releasing key -23 or -20 opens the chosen screen. The highlighted
 * index lives in selected: the constructor builds the items, applies the localized labels and then
 * restores the index from the MainMenu record store. Every screen change or exit writes the index
 * back. Three of the four target screens are created lazily and cached in static fields of the
 * MIDlet, so the same instance is reused each time this menu opens them.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.ImageButton;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

/**
 * Main menu with four entries: calculator, iCurrency, metric and money
 */
public class MainMenuCanvas extends BaseCanvas {
	
	/**
	 * The item at index selected carries the selected flag; navigation and loadSelection clear the
	 * old flag before setting the new one, so a single row is highlighted.
	 */
	private ImageButton[] items = new ImageButton[4];
	private int selected = 0;
	private String footerLeft = "";
	private String footerRight = "";
	
	public MainMenuCanvas() {
		super("");
		
		headerColor = 0x5692;
		bodyColor = 0x6B76C3;
		footerColor = 0xD5D8F3;
		
		Image[] selOff = new Image[4];
		Image[] selOn = new Image[4];
		try {
			selOn[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_calculator_on.png");
			selOn[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_icurrency_on.png");
			selOn[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_metric_on.png");
			selOn[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_money_on.png");
			selOff[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_calculator_on.png");
			selOff[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_icurrency_on.png");
			selOff[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_metric_on.png");
			selOff[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_money_on.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Rows start at y=17 and step 16 + 5 = 21 pixels, giving 17, 38, 59 and 80.
		int y = 17;
		for(byte i = 0; i < items.length; i++) {
			items[i] = new ImageButton(i, 2, y + 16*i + 5*i, Graphics.TOP | Graphics.LEFT, selOff[i], selOn[i]);
		}
		
		// Item 0 is the default highlight; loadSelection moves it only if a stored record exists.
		items[0].setSelected(true);
		// Must run after the items exist, because it sets their labels.
		applyLocale();
		
		loadSelection();
	}
	
	protected void paint(Graphics graphics) {
		// The arrow buttons are shared with other canvases, so this screen sets its own arrow
		// image on every paint, before the base class draws them.
		leftButton.setNormalImage(BaseCanvas.arrowMain);
		rightButton.setNormalImage(BaseCanvas.arrowMain);
		super.paint(graphics);
		
		// Saves the caller's clip and limits drawing to the body between the 12-pixel header and
		// the 14-pixel footer (height screenHeight - 26, e.g. 134 on a 160-pixel screen). The
		// background image is drawn inside that limit. The clip is then restored so the items and
		// footer text can paint anywhere.
		int x = graphics.getClipX();
		int y = graphics.getClipY();
		int h = graphics.getClipHeight();
		int w = graphics.getClipWidth();
		graphics.setClip(0, 12, screenWidth, screenHeight - 14 - 12);
		graphics.drawImage(menuBackground, 0, 12, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(x, y, w, h);
		
		graphics.setFont(itemFont);
		
		for(int i = 0; i < items.length; i++) {
			if(items[i].isSelected()) {
				graphics.setColor(footerColor);
				// The highlight bar spans the full width and extends one pixel above and below the
				// icon.
				graphics.fillRect(0, items[i].getY() - 1, BaseCanvas.screenWidth, items[i].getImage().getHeight() + 2);
				graphics.setColor(0x000000);
			} else {
				graphics.setColor(headerColor);
			}
			items[i].draw(graphics);
			// Centers the label using the icon height; the offset is 3 here and 4 on the metric
			// menu.
			graphics.drawString(items[i].getLabel(), items[i].getX() + items[i].getImage().getWidth() + 6, items[i].getY() + items[i].getImage().getHeight()/2 - 3, Graphics.TOP | Graphics.LEFT);
		}
		
		graphics.setFont(footerFont);
		graphics.setColor(0x000000);
		// Footer labels sit 15 pixels in from each edge; the right one is anchored by its right
		// side, so a longer translation grows leftward.
		graphics.drawString(footerLeft, 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(footerRight, BaseCanvas.screenWidth - 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
	}
	
	/**
	 * Navigation is ignored while an arrow button is held, since super.keyPressed has just flagged
	 * it.
	 */
	protected void keyPressed(int key) {
		super.keyPressed(key);
		if(leftButton.isSelected() || rightButton.isSelected()) {
			return;
		}
		
		// Number keys 2 and 4 move back and 6 and 8 move forward; any other key is mapped to a
		// game action, so directional keys behave the same. Both directions wrap: moving back from
		// 0 gives 3, and moving forward from 3 gives (3 + 1) % 4 = 0.
		int oldopt = selected;
		switch(key) {
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
				selected = (selected - 1);
				if(selected < 0) {
					selected = 3;
				}
				break;
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
				selected = (selected + 1) % 4;
				break;
			
			default:
				switch(getGameAction(key)) {
					case Canvas.UP:
					case Canvas.LEFT:
						selected = (selected - 1);
						if(selected < 0) {
							selected = 3;
						}
						break;
					case Canvas.RIGHT:
					case Canvas.DOWN:
						selected = (selected + 1) % 4;
						break;
				}
				break;
		}
		// Only a real change of index updates the flags and repaints, so keys that map to nothing
		// cause no redraw.
		if(oldopt != selected) {
			items[oldopt].setSelected(false);
			items[selected].setSelected(true);
			
			this.repaint();
			this.serviceRepaints();
		}
	}
	
	/**
	 * super.keyReleased runs first, so button highlights are cleared and help is handled before
	 * this screen reacts to the select or exit keys.
	 */
	protected void keyReleased(int key) {
		super.keyReleased(key);
		
		switch(key) {
			case -23: case -20:
				Canvas canvas = null;
				switch(selected) {
					// The calculator, metric and money screens are built once and kept in static
					// fields; the iCurrency entry gets a new DeferredMenuScreen with the localized
					// title on every selection.
					case 0:
						if(CalculatorSuiteMIDlet.calculatorScreen == null) {
							CalculatorSuiteMIDlet.calculatorScreen = new CalculatorScreen();
						}
						canvas = CalculatorSuiteMIDlet.calculatorScreen;
						break;
					case 1:
						canvas = new DeferredMenuScreen(CalculatorSuiteMIDlet.getInstance().getStrings().icurrencyTitle);
						break;
					case 2:
						if(CalculatorSuiteMIDlet.metricMenuScreen == null) {
							CalculatorSuiteMIDlet.metricMenuScreen = new MetricMenuCanvas();
						}
						canvas = CalculatorSuiteMIDlet.metricMenuScreen;
						break;
					case 3:
						if(CalculatorSuiteMIDlet.moneyMenuScreen == null) {
							CalculatorSuiteMIDlet.moneyMenuScreen = new MoneyMenuScreen();
						}
						canvas = CalculatorSuiteMIDlet.moneyMenuScreen;
						break;
				}
				// Saving before the switch means the menu opens on this item the next time it is
				// constructed.
				saveSelection();
				CalculatorSuiteMIDlet.getInstance().show(canvas);
				break;
			case -21:
				// Exit stores the selection before destroyApp and notifyDestroyed end the MIDlet.
				saveSelection();
				CalculatorSuiteMIDlet.getInstance().destroyApp(false);
				((MIDlet) CalculatorSuiteMIDlet.getInstance()).notifyDestroyed();
				break;
		}
	}
	
	/**
	 * Public so it can be called again after the locale changes; the new title, labels and footer
	 * texts appear on the next paint.
	 */
	public void applyLocale() {
		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		
		setTitle(strings.mainMenuTitle);
		
		items[0].setLabel(strings.calculator);
		items[1].setLabel(strings.icurrency);
		items[2].setLabel(strings.metric);
		items[3].setLabel(strings.money);
		
		footerLeft = strings.selectLabel;
		footerRight = strings.exitLabel;
	}
	
	/**
	 * Writes selected as a 4-byte int into a single-record store; the first record added to a
	 * store gets ID 1, so later saves overwrite record 1 instead of appending. Failures are only
	 * printed, and the finally block closes both the store and the stream whatever happened.
	 */
	private void saveSelection() {
		RecordStore recordStore = null;
		DataOutputStream dataOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			dataOutputStream.writeInt(selected);
			byte []outputInfo = byteArrayOutputStream.toByteArray();
			recordStore = RecordStore.openRecordStore("MainMenu", true);
			if(recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, outputInfo, 0, outputInfo.length);
			} else {
				recordStore.addRecord(outputInfo, 0, outputInfo.length);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch(RecordStoreNotOpenException ex) {
					ex.printStackTrace();
				} catch(RecordStoreException ex) {
					ex.printStackTrace();
				}
			}
			if(dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads back the int written by saveSelection; the store is created if missing, so
	 * getNumRecords is checked first, and an empty store keeps item 0 selected.
	 */
	private void loadSelection() {
		RecordStore recordStore = null;
		DataInputStream dataInputStream = null;
		try {
			recordStore = RecordStore.openRecordStore("MainMenu", true);
			/*
			 * Loads the records (one and only one) only if exists
			 */
			if(recordStore != null) {
				if(recordStore.getNumRecords() > 0) {
					byte[] data = recordStore.getRecord(1);
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
					dataInputStream = new DataInputStream(byteArrayInputStream);
					items[selected].setSelected(false);
					selected = dataInputStream.readInt();
					items[selected].setSelected(true);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch(RecordStoreNotOpenException ex) {
					ex.printStackTrace();
				} catch(RecordStoreException ex) {
					ex.printStackTrace();
				}
			}
			if(dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
