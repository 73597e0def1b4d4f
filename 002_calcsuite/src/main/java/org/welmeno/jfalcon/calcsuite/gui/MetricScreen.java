/*
 * Lets the user convert a value between two units of one category. A source unit list, a six-digit
 * whole part with a two-digit decimal part, a target unit list and a result field are laid out in
 * a ScrollPanel below the inherited title bar. Key presses go through the panel, with extra focus
 * jumps between the fields, while key releases trigger the conversion or return to the metric
 * menu. updateUnits swaps both unit lists for a category chosen elsewhere, and convert takes that
 * category from the metric menu's current selection. The chosen units and the typed value are
 * saved in a record store when the screen is hidden and restored on construction.
 */
package org.welmeno.jfalcon.calcsuite.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.welmeno.jfalcon.calcsuite.CalculatorSuiteMIDlet;
import org.welmeno.jfalcon.calcsuite.controls.UnitTables;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceBox;
import org.welmeno.jfalcon.calcsuite.gui.components.ChoiceListener;
import org.welmeno.jfalcon.calcsuite.gui.components.NumericField;
import org.welmeno.jfalcon.calcsuite.gui.components.ScrollPanel;
import org.welmeno.jfalcon.calcsuite.gui.components.UiComponent;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;

public class MetricScreen extends TitledCanvas {

    /**
     * Performs the numeric conversion; convert passes it the category index, the formatted input
     * and the two unit indexes.
     */
    private UnitTables converter;
    
    private ScrollPanel panel;
    
    /**
     * The slots are the handles addItem returned for the two selectors, and the y values are their
     * rows, kept so updateUnits can put each selector back in the same slot and row after its list
     * changes.
     */
    private int fromSlot, toSlot, fromY, toY;
            
    private ChoiceBox fromSelector, toSelector;
        
    private NumericField integerField, decimalField, resultField;
    
    /**
     * Footer captions drawn by paint, filled by loadLabels from the current localized strings.
     */
    private String leftLabel = "", rightLabel = "";
    
    public MetricScreen() {
        super("");

        headerColor = 0x5692;
        backgroundColor = 0x649cc4;
        footerColor = 0xaacfdb;
        
        int border = 0x367BAB;
        
        // Rows start 21 px down in panel coordinates, and each later row starts at the previous
        // row's y plus its height, 3 px and 10 px of spacing.
        int y = 21;
        converter = new UnitTables();
        // The panel leaves 18 px at the top, matching the translate in paint, and 15 px at the
        // bottom for the footer.
        panel = new ScrollPanel(width, height - 18 - 15);
        
        panel.setThumbColor(backgroundColor);
        panel.setTrackColor(headerColor);
        panel.setBorderColor(border);
        
        
        // Source Unit Selector
        fromSelector = new ChoiceBox(UnitTables.AREA_UNITS);
        fromSelector.setListener(new ChoiceListener() {
            public void onSelectionChanged(ChoiceBox source) {
                MetricScreen.this.onFromChanged();
            }
        });
                
        fromSelector.setArrowColor(border);
        fromSelector.setBorderColor(border);
        fromSelector.setFillColor(footerColor);
        fromSelector.setTextColor(0x00);
        
        fromSelector.setFocusArrowColor(headerColor);
        fromSelector.setFocusBorderColor(headerColor);
        fromSelector.setFocusFillColor(headerColor);
        fromSelector.setFocusTextColor(footerColor);
        
        // Centered horizontally; the returned slot is kept for updateUnits.
        fromSlot = panel.addItem(fromSelector, (width - fromSelector.getWidth()) / 2, y);
        
        fromY = y;
                
        // Value Entry
        y += (fromSelector.getHeight() + 3) + 10;
        integerField = new NumericField("000000");
        integerField.setText("0");
        integerField.setMaxLength(6);
        integerField.setDecimals(1);
        integerField.setAlignment(Graphics.RIGHT);
        
        integerField.setEditable(true);
        integerField.setBorderColor(headerColor);
        integerField.setBackgroundColor(footerColor);
        integerField.setFocusBorderColor(headerColor);
        
        // A borderless field holding only "." joins the whole and decimal parts visually; it is
        // placed 3 px lower than they are.
        NumericField sep = new NumericField(".");
        sep.setBordered(false);
        
        decimalField = new NumericField("00");
        decimalField.setMaxLength(2);
        decimalField.setDecimals(2);
        decimalField.setBorderColor(headerColor);
        decimalField.setFocusBorderColor(headerColor);
        decimalField.setBackgroundColor(footerColor);
        decimalField.setAlignment(Graphics.RIGHT);
        
        decimalField.setEditable(true);

        // Centers the three fields as one group after taking 2 px off the width, e.g. width 176
        // and field widths 50, 6 and 20 give (176 - 2 - 76) / 2 = 49.
        int fieldX = (width - 2 - integerField.getWidth() - sep.getWidth() - decimalField.getWidth()) / 2;
        
        panel.addItem(integerField, fieldX, y);
        panel.addItem(sep, fieldX + integerField.getWidth(), y + 3);
        panel.addItem(decimalField, fieldX + integerField.getWidth() + sep.getWidth(), y);
        
        // Target Unit Selector
        y += (decimalField.getHeight() + 3) + 10;
        
        toSelector = new ChoiceBox(UnitTables.AREA_UNITS);
        toSelector.setListener(new ChoiceListener() {
            public void onSelectionChanged(ChoiceBox source) {
                MetricScreen.this.onToChanged();
            }
        });
        
        toSelector.setArrowColor(border);
        toSelector.setBorderColor(border);
        toSelector.setFillColor(footerColor);
        toSelector.setTextColor(0x00);
        
        toSelector.setFocusArrowColor(headerColor);
        toSelector.setFocusBorderColor(headerColor);
        toSelector.setFocusFillColor(headerColor);
        toSelector.setFocusTextColor(footerColor);
        
        toSlot = panel.addItem(toSelector, (width - toSelector.getWidth()) / 2, y);
        
        toY = y;
        
        // Result
        y += (toSelector.getHeight() + 3) + 10;
        // Spans the width less 2 px on each side; its 11-character limit matches the length check
        // in convert.
        resultField = new NumericField(width - 4, "");
        resultField.setMaxLength(11);
        resultField.setBackgroundColor(footerColor);
        resultField.setBorderColor(headerColor);
        panel.addItem(resultField, 2, y);
        
        // Focus starts on the first item added.
        panel.focusItem(0);
        
        // State is restored only after every component exists, because loading writes into the
        // selectors and fields; the restored indexes apply to the area lists the selectors start
        // with.
        loadState();
        loadLabels();
    }

    protected void paint(Graphics g) {
        // The inherited paint draws the frame first, so the labels and the panel appear on top of
        // it.
        super.paint(g);
        
        g.setFont(infoFont);
        g.setColor(0x00);
        // Both labels sit 28 px above the bottom edge, 15 px in from each side.
        g.drawString(leftLabel, 15, height - 28, Graphics.LEFT | Graphics.TOP);
        g.drawString(rightLabel, width - 15, height - 28, Graphics.RIGHT | Graphics.TOP);
        
        // Shifts the origin below the 18 px header so the panel's own coordinates start there.
        g.translate(0, 18);
        panel.paint(g);
    }

    protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        
        // When one of the inherited soft buttons took the key, the panel is left alone and no
        // repaint is requested here.
        if (leftButton.isSelected() || rightButton.isSelected()) {
            return;
        }

        UiComponent focused = panel.getFocusedItem();

        // The three branches add focus shortcuts for the whole part, the decimal part and the
        // target list; any other focused item gets the key unchanged.
        if (focused == integerField) {
            switch (keyCode) {
                // Star and -12 are both replayed to the panel as -11, while a real -11 moves focus
                // straight to item 4.
                case Canvas.KEY_STAR:
                case -12:
                    panel.handleKey(-11);
                    break;
                    
                case -11:
                    panel.focusItem(4);
                    break;
                    
                default:
                    panel.handleKey(keyCode);
            }
        } else if (focused == decimalField) {
            switch (keyCode) {
                // -13 is replayed as -10, and a real -10 sends focus back to item 0.
                case -13:
                    panel.handleKey(-10);
                    break;

                case -10:
                    panel.focusItem(0);
                    break;

                default:
                    panel.handleKey(keyCode);
            }
        } else if (focused == toSelector) {
            switch (keyCode) {
                // Focus moves to item 3 first, and only then is the same key handed to the panel,
                // so that item receives it.
                case -11:
                    panel.focusItem(3);
                    panel.handleKey(keyCode);
                    break;

                case -10:
                    panel.focusItem(1);
                    break;

                default:
                    panel.handleKey(keyCode);
            }
        } else {
            panel.handleKey(keyCode);
        }

        repaint();
    }

    /**
     * Saves every time the canvas leaves the display, so the next construction restores the same
     * units and value.
     */
    protected void hideNotify() {
        saveState();
    }

    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);

        // Conversion runs on release, after keyPressed has already updated the fields and the
        // selection.
        switch (keyCode) {
            case -23:
            case -20:
                convert();
                repaint();
                break;

            // Key -21 goes back to the metric menu.
            case -21:
                CalculatorSuiteMIDlet.getInstance().show(CalculatorSuiteMIDlet.metricMenuScreen);
                break;
        }
    }

    /**
     * A change in either list re-runs the conversion with the new pair of units.
     */
    private void onFromChanged() {
        convert();
    }
    
    private void onToChanged() {
        convert();
    }

    /**
     * The index picks a list from UNIT_GROUPS and must be in range for it; both selectors get the
     * same list.
     */
    public void updateUnits(int index) {
        fromSelector.setItems(UnitTables.UNIT_GROUPS[index], false);
        toSelector.setItems(UnitTables.UNIT_GROUPS[index], false);
        
        // Each selector goes back into its original slot and row, recentered from its width after
        // setItems.
        panel.setItem(fromSlot, fromSelector, (width - 2 - fromSelector.getWidth()) / 2, fromY);
        panel.setItem(toSlot, toSelector, (width - 2 - toSelector.getWidth()) / 2, toY);
        // The result shown must belong to the new category's units.
        convert();
    }
    
    private void convert() {
        // The result is cleared only when both parts are empty; a value with just one empty part
        // is still converted.
        if (integerField.getText().equals("") && decimalField.getText().equals("")) {
            resultField.setText("");
            return;
        }
        
        // The precision is set before the input is parsed and before the converter runs.
        com.mot.iden.math.Float.setPrecision(2);
        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
        
        // The parts are joined with a point, e.g. "12" and "5" become "12.5", then parsed as a
        // Float and turned back into a string.
        String inputNumeric = integerField.getText() + "." + decimalField.getText();
        String input = new com.mot.iden.math.Float(inputNumeric).toString();
        String output = "";
        
        String error = null;
                
        // Equal indexes mean the same unit, so the formatted input is shown without calling the
        // converter.
        if (fromSelector.getSelectedIndex() != toSelector.getSelectedIndex()) {
            // The category comes from the metric menu's current selection, which must match
            // the unit lists loaded by updateUnits.
            output = converter.convert(CalculatorSuiteMIDlet.metricMenuScreen.getSelectedIndex(),
                    input, fromSelector.getSelectedIndex(), toSelector.getSelectedIndex()).toString();
            
            // A result longer than the 11 characters resultField holds raises an alert and leaves
            // the previous result on screen.
            if (output.length() > 11) {
                error = strings.resultTooLarge;
            }
        } else {
            output = input;
        }
        
        if (error != null) {
            showErrorAlert(strings.error, error);
        } else {
            resultField.setText(output);
        }
    }
    
    /**
     * Writes one record holding the source index, whole part, decimal part and target index in
     * that order; loadState reads them in the same order, so the two methods must change together.
     */
    private void saveState() {
        RecordStore storage = null;
        DataOutputStream data = null;
        
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            
            data = new DataOutputStream(buffer);
            data.writeInt(fromSelector.getSelectedIndex());
            data.writeUTF(integerField.getText());
            data.writeUTF(decimalField.getText());
            data.writeInt(toSelector.getSelectedIndex());
            
            byte[] bytes = buffer.toByteArray();
            
            // Opening with create set to true makes the store on first use.
            storage = RecordStore.openRecordStore("Metric", true);
            
            // Only record 1 is ever written: once the store holds a record, that record is
            // overwritten, otherwise the first add creates it, and RMS numbers a store's first
            // record 1.
            if (storage.getNumRecords() > 0) {
                storage.setRecord(1, bytes, 0, bytes.length);
            } else {
                storage.addRecord(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            // Failures are only printed, and the screen keeps working without a saved state.
            e.printStackTrace();
        } finally {
            // The store and the stream are closed in separate try blocks, so a failure closing one
            // still lets the other close.
            if (storage != null) {
                try {
                    storage.closeRecordStore();
                } catch (RecordStoreNotOpenException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
            
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private void loadState() {
        RecordStore storage = null;
        DataInputStream data = null;
        
        try {            
            // On a first run the store is created empty, getNumRecords is 0 and the constructor's
            // defaults stay.
            storage = RecordStore.openRecordStore("Metric", true);
            
            if (storage != null && storage.getNumRecords() > 0) {
                byte bytes[] = storage.getRecord(1);
                ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
                data = new DataInputStream(buffer);
                
                // Values are applied as they are read, so if the record is short or malformed, the
                // fields read before the exception keep their restored values and the rest keep
                // their defaults.
                fromSelector.setSelectedIndex(data.readInt());
                integerField.setText(data.readUTF());
                decimalField.setText(data.readUTF());
                toSelector.setSelectedIndex(data.readInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (storage != null) {
                try {
                    storage.closeRecordStore();
                } catch (RecordStoreNotOpenException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
            
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public, so the captions can be reloaded later; paint shows whatever strings were current at
     * the last call.
     */
    public void loadLabels() {
        BaseResources strings = CalculatorSuiteMIDlet.getInstance().getStrings();
            
        leftLabel   = strings.calc;
        rightLabel  = strings.back;
    }

}
