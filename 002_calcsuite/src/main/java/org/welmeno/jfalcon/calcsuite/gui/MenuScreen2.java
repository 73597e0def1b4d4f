/*
 * Shows the money submenu of three icon entries, moves one highlighted selection among them with
 * the keypad or with game actions, and opens the chosen calculator screen. Each of the three
 * screens is built on its first selection and kept in a field. Later visits reuse the same
 * instance together with its entered values. refresh sets this menu's texts and passes a language
 * change on to any screen already built.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.gui.components.IconItem;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

public class MenuScreen2 extends TitledCanvas {

	private String leftFooter = "";

	private String rightFooter = "";

	/**
	 * Entry order matches selectedIndex and the cases in keyReleased: 0 is compound interest, 1 is
	 * loan, 2 is present and future value.
	 */
	private IconItem[] menuItems = new IconItem[3];

	private int selectedIndex = 0;

	private CompoundInterestScreen compoundScreen;

	private MoneyLoanScreen loanScreen;

	private MoneyCalculatorScreen npValueScreen;

	public MenuScreen2() {
		super("");
		headerColor = 0xc77f02;
		backgroundColor = 0xf3c963;
		footerColor = 0xefdfb9;

		Image[] icons = new Image[3];

		try {
			icons[0] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_comp_interest_on.png");
			icons[1] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_loan_on.png");
			icons[2] = Image.createImage("/org/welmeno/jfalcon/calcsuite/res/menu_npvalue_on.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The first entry sits at y 61 and the others are placed from the icon heights; with 40
		// pixel icons the second is at 108 and the third at 154.
		menuItems[0] = new IconItem((byte) 0, 12, 61, Graphics.TOP | Graphics.LEFT, icons[0], icons[0]);
		menuItems[1] = new IconItem((byte) 1, 12, 21 + icons[0].getHeight() + 47, Graphics.TOP | Graphics.LEFT, icons[1],
				icons[1]);
		menuItems[2] = new IconItem((byte) 2, 12, 21 + icons[0].getHeight() +
				icons[2].getHeight() + 53,
				Graphics.TOP | Graphics.LEFT, icons[2], icons[2]);

		// Marks the first entry, matching selectedIndex's starting value of 0.
		menuItems[0].setSelected(true);
		refresh();
	}

	protected void paint(Graphics g) {
		// Both soft buttons get the money arrow image before the base class paints them.
		leftButton.setNormalImage(moneyArrow);
		rightButton.setNormalImage(moneyArrow);
		super.paint(g);

		g.setFont(menuFont);

		for (int i = 0; i < menuItems.length; i++) {
			// The selected entry gets a full-width band from one pixel above its icon to two below
			// it, and black text; the others are drawn in the header colour.
			if (menuItems[i].isSelected()) {
				g.setColor(footerColor);
				g.fillRect(0, menuItems[i].getY() - 1, width,
						menuItems[i].getImage().getHeight() + 3);
				g.setColor(0x00);
			} else {
				g.setColor(headerColor);
			}

			menuItems[i].paint(g);
			// Text starts 10 pixels right of the icon and 5 pixels above the icon's vertical
			// middle.
			g.drawString(menuItems[i].getText(),
				menuItems[i].getX() + menuItems[i].getImage().getWidth() + 10,
				menuItems[i].getY() + (menuItems[i].getImage().getHeight() / 2) - 5,
				Graphics.TOP | Graphics.LEFT);
		}

		g.setFont(infoFont);
		g.setColor(0x00);
		g.drawString(leftFooter, 15, height - 28, Graphics.TOP |
				Graphics.LEFT);
		g.drawString(rightFooter, width - 15, height - 28, Graphics.TOP |
				Graphics.RIGHT);
	}

	protected void keyPressed(int keyCode) {
		super.keyPressed(keyCode);

		if (leftButton.isSelected() || rightButton.isSelected()) {
			return;
		}

		int oldIndex = selectedIndex;

		switch (keyCode) {
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM2:
			// Moving back from 0 wraps to 2, and moving forward from 2 wraps to 0 through the
			// modulo.
			selectedIndex--;

			if (selectedIndex < 0) {
				selectedIndex = 2;
			}

			break;
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			selectedIndex = (selectedIndex + 1) % 3;

			break;
		default:
			// Other keys are mapped to game actions, which move the selection the same way; a key
			// with no matching action changes nothing.
			switch (getGameAction(keyCode)) {
			case Canvas.UP:
			case Canvas.LEFT:
				selectedIndex--;

				if (selectedIndex < 0) {
					selectedIndex = 2;
				}

				break;
			case Canvas.DOWN:
			case Canvas.RIGHT:
				selectedIndex = (selectedIndex + 1) % 3;

				break;
			}
		} // switch

		// Only update if item selection changed
		if (oldIndex != selectedIndex) {
			menuItems[oldIndex].setSelected(false);
			menuItems[selectedIndex].setSelected(true);
			repaint();
		}
	}

	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);

		switch (keyCode) {
		case -23:
		case -20:

			TitledCanvas screen = null;

			switch (selectedIndex) {
			case 0:

				// Built only on the first selection; after that the same instance is shown again.
				if (compoundScreen == null) {
					compoundScreen = new CompoundInterestScreen();
				}

				screen = compoundScreen;

				break;
			case 1:

				if (loanScreen == null) {
					loanScreen = new MoneyLoanScreen();
				}

				screen = loanScreen;

				break;
			case 2:

				if (npValueScreen == null) {
					npValueScreen = new MoneyCalculatorScreen();
				}

				screen = npValueScreen;

				break;
			}

			CalculatorSuiteMIDlet.getInstance().show(screen);

			break;
		case -21:
			CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.mainMenuScreen);

			break;
		}
	}

	public void refresh() {
		BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();

		setTitle(strings.moneyCalc);
		menuItems[0].setText(strings.compoundInterest);
		menuItems[1].setText(strings.loanCalc);
		menuItems[2].setText(strings.presentValueFutureValue);
		
		leftFooter = strings.select;
		rightFooter = strings.back;

		// Screens not yet built are skipped; a CompoundInterestScreen created later reads the
		// current strings in its constructor.
		if (compoundScreen != null) {
			compoundScreen.updateLabels();
		}
		if (loanScreen != null) {
			loanScreen.refreshLabels();
		}
		if (npValueScreen != null) {
			npValueScreen.applyLanguage();
		}
	}
}
