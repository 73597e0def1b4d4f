/*
 * Shows a six-entry menu of measurement categories and lets the arrow or number keys move a
 * wrapping highlight through it. On the select soft key it passes the chosen index to a
 * MetricScreen and shows that screen. The menu builds the MetricScreen itself and first registers
 * itself in CalculatorSuiteMIDlet.metricMenuScreen, so the unit screen can read the category back
 * through getSelectedIndex. The title and labels come from the localized strings. Painting draws
 * each item's icon and text over the TitledCanvas frame, with the selected row on a coloured band.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.IconItem;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

/**
 * Allows the user to select the measurement unity.
 */
public class MenuScreen extends TitledCanvas {

	/* Currently selected index on the menu. */
	private int selectedIndex = 0;

	/* Contains all menu items. */
	private IconItem[] menuItems = new IconItem[6];

	/* Associated metric conversion screen. */
	private MetricScreen unitScreen;

	/* Localized labels at the lower left and right corners. */
	private String leftLabel = "";
	private String rightLabel = "";

	/**
	 * Creates a new instance, the menu options are loaded from the locale
	 * resources.
	 */
	public MenuScreen() {
		// The title starts empty; loadLabels sets the localized title below.
		super("");
		headerColor = 0x005692;
		backgroundColor = 0x649cc4;
		footerColor = 0xaacfdb;

		// Each item uses the same image for both states; selection is shown instead by the band
		// drawn in paint.
		Image[] icons = new Image[6];
		try {
			icons[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_area_on.png");
			icons[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_distance_on.png");
			icons[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_speed_on.png");
			icons[3] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_temperature_on.png");
			icons[4] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_weight_on.png");
			icons[5] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_volume_on.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Items are spaced 25 pixels apart: y = 18 + 25·i + 15, so item 0 sits at 33 and item 5 at
		// 158.
		int y = 18;
		for (byte i = 0; i < menuItems.length; i++) {
			menuItems[i] = new IconItem(i, 12, y + 25 * i + 15, Graphics.TOP | Graphics.LEFT, icons[i], icons[i]);
		}

		// selectedIndex starts at 0, so the first item is highlighted to match.
		menuItems[0].setSelected(true);

		loadLabels();

		// The unit screen converts its restored input at once, reading the category from this
		// menu, so the menu is reachable before the unit screen is built.
		CalculatorSuiteMIDlet.metricMenuScreen = this;
		unitScreen = new MetricScreen();
	}

	/**
	 * Returns the currently selected option index from this menu.
	 * 
	 * @return the selected index.
	 */
	public int getSelectedIndex() {
		// The index order follows loadLabels: 0 area, 1 distance, 2 speed, 3 temperature, 4
		// weight, 5 volume.
		return selectedIndex;
	}

	/**
	 * Draws the menu options with the corresponding icons.
	 */
	protected void paint(Graphics g) {
		// Both soft buttons get the metric arrow image on every paint, before super.paint draws
		// the frame.
		leftButton.setNormalImage(metricArrow);
		rightButton.setNormalImage(metricArrow);

		super.paint(g);
		
		g.setFont(menuFont);

		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].isSelected()) {
				g.setColor(footerColor);
				// The band starts one pixel above the icon, is three pixels taller than it and
				// spans the full width.
				g.fillRect(0, menuItems[i].getY() - 1, width, menuItems[i].getImage().getHeight() + 3);
				g.setColor(0x000000);
			} else {
				g.setColor(headerColor);
			}
			menuItems[i].paint(g);
			// The text starts 10 pixels right of the icon and is shifted up 5 pixels from the
			// icon's vertical middle.
			g.drawString(menuItems[i].getText(), menuItems[i].getX() + menuItems[i].getImage().getWidth() + 10, menuItems[i].getY() + menuItems[i].getImage().getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
		}

		g.setFont(infoFont);
		g.setColor(0x000000);
		g.drawString(leftLabel, 15, height - 28, Graphics.TOP | Graphics.LEFT);
		g.drawString(rightLabel, width - 15, height - 28, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Handles key presses that are used to navigate the menu and perform the
	 * corresponding actions associated with each of the menu options.
	 */
	protected void keyPressed(int keyCode) {
		// The frame handles soft-key highlighting first, and this method then reads that state.
		super.keyPressed(keyCode);

		/* If the left or right selection is on, ignore keypresses on the arrows. */
		if (leftButton.isSelected() || rightButton.isSelected()) {
			return;
		}

		/* Store the previous index value for repaint purposes. */
		int oldIndex = selectedIndex;

		switch (keyCode) {
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			// Moving forward wraps by modulo: 5 + 1 becomes 0.
			selectedIndex = (selectedIndex + 1) % 6;
			break;
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			// Moving backward wraps by hand: 0 − 1 becomes 5.
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 5;
			}
			break;
		default:
			switch (getGameAction(keyCode)) {
			case Canvas.DOWN:
			case Canvas.RIGHT:
				selectedIndex = (selectedIndex + 1) % 6;
				break;
			case Canvas.UP:
			case Canvas.LEFT:
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 5;
				}
				break;
			}
			break;
		}

		// Highlights are swapped and the screen repainted only when the index actually changed.
		if (oldIndex != selectedIndex) {
			menuItems[oldIndex].setSelected(false);
			menuItems[selectedIndex].setSelected(true);
			repaint();
		}
	}

	/**
	 * Handles the release of the soft keys.
	 */
	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);

		switch (keyCode) {
		/* Select soft key. */
		case -23:
		case -20:
			// The units and title are set before showing, so the unit screen appears already set
			// up for the chosen category.
			unitScreen.updateUnits(selectedIndex);
			unitScreen.setTitle(menuItems[selectedIndex].getText());
			CalculatorSuiteMIDlet.getInstance().show(unitScreen);
			break;
		/* Back soft key. */
		case -21:
			CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);
			break;
		}
	}

	/**
	 * Load and apply the correct labels according to the current locale.
	 */
	public void loadLabels() {
		// The items must already exist, which is why the constructor calls this after creating
		// them.
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
		setTitle(strings.metricTool);
		menuItems[0].setText(strings.area);
		menuItems[1].setText(strings.distance);
		menuItems[2].setText(strings.speed);
		menuItems[3].setText(strings.temperature);
		menuItems[4].setText(strings.weight);
		menuItems[5].setText(strings.volume);
		leftLabel = strings.select;
		rightLabel = strings.back;
	}
}
