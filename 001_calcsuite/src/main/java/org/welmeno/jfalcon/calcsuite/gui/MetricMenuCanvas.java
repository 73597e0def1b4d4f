/*
 * Lists six measurement categories and moves the highlight with number keys or directional game
 * actions. Releasing key -23 or -20 passes the chosen index and label to a single UnitListCanvas
 * and shows it. Key -21 returns to the main menu screen held by the MIDlet. The highlighted index
 * is restored from the MetricMenu record store when the canvas is built and written back before
 * each screen change. Storage uses the same single-record scheme as the main menu.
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
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.ImageButton;
import org.welmeno.jfalcon.calcsuite.i18n.LocalizedStrings;

public class MetricMenuCanvas extends BaseCanvas {
	
	/**
	 * The item at index selected carries the selected flag, and that index is also the category
	 * number passed to the unit list.
	 */
	private ImageButton[] items = new ImageButton[6];
	private int selected = 0;
	private String footerLeft = "";
	private String footerRight = "";
	
	/**
	 * Created once with this menu and reused; each selection reconfigures it instead of building a
	 * new canvas.
	 */
	private UnitListCanvas unitList;
	
	public MetricMenuCanvas() {
		super("");
		
		headerColor = 0x5692;
		bodyColor = 0x649CC4;
		footerColor = 0xAACFDB;
		
		// Each image is passed as both of its button's images, so only the bar and text color
		// drawn in paint set the selected row apart.
		Image[] selOn = new Image[6];
		try {
			selOn[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_area_on.png");
			selOn[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_distance_on.png");
			selOn[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_speed_on.png");
			selOn[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_temperature_on.png");
			selOn[4] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_weight_on.png");
			selOn[5] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_volume_on.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Rows start at y=13 and step 16 + 1 = 17 pixels: 13, 30, 47, 64, 81 and 98.
		int y = 13;
		for(byte i = 0; i < items.length; i++) {
			items[i] = new ImageButton(i, 2, y + 16*i + 1*i, Graphics.TOP | Graphics.LEFT, selOn[i], selOn[i]);
		}
		
		items[0].setSelected(true);
		applyLocale();
		
		// keyReleased uses unitList without a null check, so it is created here in the
		// constructor.
		unitList = new UnitListCanvas();
		loadSelection();
	}
	
	/**
	 * Returns the highlighted category index, which navigation keeps between 0 and 5.
	 */
	public int getSelected() {
		return selected;
	}
	
	protected void paint(Graphics graphics) {
		// Sets this screen's arrow image on the shared buttons on every paint, because other
		// canvases change them.
		leftButton.setNormalImage(BaseCanvas.arrowMetric);
		rightButton.setNormalImage(BaseCanvas.arrowMetric);
		super.paint(graphics);

		// No background image is drawn here; the body is only the bodyColor fill from super.paint.
		graphics.setFont(BaseCanvas.itemFont);
		
		for(int i = 0; i < items.length; i++) {
			if(items[i].isSelected()) {
				graphics.setColor(footerColor);
				graphics.fillRect(0, items[i].getY() - 1, BaseCanvas.screenWidth, items[i].getImage().getHeight() + 2);
				graphics.setColor(0x000000);
			} else {
				graphics.setColor(headerColor);
			}
			items[i].draw(graphics);
			// Vertical offset uses the icon height, so the label centers on the icon.
			graphics.drawString(items[i].getLabel(), items[i].getX() + items[i].getImage().getWidth() + 6, items[i].getY() + items[i].getImage().getHeight()/2 - 4, Graphics.TOP | Graphics.LEFT);
		}
		
		graphics.setFont(footerFont);
		graphics.setColor(0x000000);
		graphics.drawString(footerLeft, 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(footerRight, BaseCanvas.screenWidth - 15, BaseCanvas.screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
	}
	
	protected void keyPressed(int key) {
		super.keyPressed(key);
		// Navigation is skipped while an arrow button is held.
		if(leftButton.isSelected() || rightButton.isSelected()) {
			return;
		}
		
		// Wraps the same way as the main menu, over six items: moving back from 0 gives 5, and
		// moving forward from 5 gives (5 + 1) % 6 = 0.
		int oldopt = selected;
		switch(key) {
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
				selected = (selected - 1);
				if(selected < 0) {
					selected = 5;
				}
				break;
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
				selected = (selected + 1) % 6;
				break;
			
			default:
				switch(getGameAction(key)) {
					case Canvas.UP:
					case Canvas.LEFT:
						selected = (selected - 1);
						if(selected < 0) {
							selected = 5;
						}
						break;
					case Canvas.RIGHT:
					case Canvas.DOWN:
						selected = (selected + 1) % 6;
						break;
				}
				break;
		}
		// Flags and repaint change only when the index actually moved.
		if(oldopt != selected) {
			items[oldopt].setSelected(false);
			items[selected].setSelected(true);
			
			this.repaint();
			this.serviceRepaints();
		}
	}
	
	protected void keyReleased(int key) {
		super.keyReleased(key);
		
		switch(key) {
			case -23: case -20:
				// The unit list is configured before it is shown: its category is the selected
				// index, and its title is the item's current localized label.
				unitList.setCategory(selected);
				unitList.setTitle(items[selected].getLabel());
				saveSelection();
				CalculatorSuiteMIDlet.getInstance().show(unitList);
				break;
			case -21:
				saveSelection();
				// Back shows the main menu instance held by the MIDlet, without creating a new
				// one.
				CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
				break;
		}
	}
	
	/**
	 * The title reuses the metric label from the main menu, so both screens show the same word;
	 * call again after a locale change.
	 */
	public void applyLocale() {
		LocalizedStrings strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		
		setTitle(strings.metric);
		
		items[0].setLabel(strings.area);
		items[1].setLabel(strings.distance);
		items[2].setLabel(strings.speed);
		items[3].setLabel(strings.temperature);
		items[4].setLabel(strings.weight);
		items[5].setLabel(strings.volume);
		
		footerLeft = strings.selectLabel;
		footerRight = strings.backLabel;
	}
	
	/**
	 * Same single-record layout as the main menu, stored under MetricMenu, so the two selections
	 * are kept apart.
	 */
	private void saveSelection() {
		RecordStore recordStore = null;
		DataOutputStream dataOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			dataOutputStream.writeInt(selected);
			byte []outputInfo = byteArrayOutputStream.toByteArray();
			recordStore = RecordStore.openRecordStore("MetricMenu", true);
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
	 * Restores the saved category; an empty or newly created store leaves item 0 selected.
	 */
	private void loadSelection() {
		RecordStore recordStore = null;
		DataInputStream dataInputStream = null;
		try {
			recordStore = RecordStore.openRecordStore("MetricMenu", true);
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
