/*
 * Shows a vertical two-thumb range slider with lower and upper text fields for choosing a depth
 * interval, as MD or TVD, in the unit of the "Measured Depth" unit category. The constructor looks
 * up the wellbore's well path and passes the slider bounds to _initSlider. _initSlider converts
 * the descriptor's stored start and end metres into display units (and into TVD when enabled),
 * writes them into the fields, and builds the slider from those fields. After that the slider and
 * the fields mirror each other: slider moves rewrite the fields through a change listener, and
 * Enter or focus loss in a field pushes its number into the slider, with isTextFieldUpdate
 * stopping the echo back. Callers read the chosen range from the field texts, in metres or display
 * units, and can check its order with validateData.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.common.ui.extendcomponents.RangeSlider;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.python.modules.math;

/**
 * Panel whose state lives mostly in the two text fields; the slider is kept in step with them but
 * the getters read only the fields.
 */
public class Depletion_RangeSelectionPanel extends javax.swing.JPanel {

    private com.prinonex.common.ui.extendcomponents.RangeSlider slider;
    /**
     * Last whole numbers parsed from the upper and lower fields; only written by the field
     * handlers, never read back here.
     */
    private int upper, lower;
    private DepletionDescriptor depletionDescriptor;
    private String currentUnitString;
    /**
     * While true, slider changes are copied into both fields; the focus-lost handlers clear it so
     * that the slider's rounded value does not overwrite what was typed.
     */
    private boolean isTextFieldUpdate = true;
    private boolean isTVDMode = true;
    /**
     * Either "TVD" or "MD"; it is inserted into the min/max and range label texts.
     */
    private String depthScaleStr;
    /**
     * May be null; TVD conversion is then skipped and values stay as MD.
     */
    private WellPathEncapsulator  wellPathEncapsulator;
/**
     * Creates new form Depletion_RangeSelectionPanel
     *
     * @param depletionDescriptor descriptor holding the initial depth range;
     * a new one is used when null.
     *
     * @param depthMinMaxValues minimum and maximum depth of the slider.
     *
     * @param isTVDMode whether depths are shown as TVD instead of MD.
     *
     * @param wellboreID wellbore whose well path is used for TVD conversion.
     *
     */
    public Depletion_RangeSelectionPanel(DepletionDescriptor depletionDescriptor, double[] depthMinMaxValues, boolean isTVDMode, String wellboreID) {
        super();
        initComponents();
        
        this.isTVDMode  = isTVDMode;
        if ( this.isTVDMode) {
            depthScaleStr = "TVD";
        }
        else {
            depthScaleStr = "MD";
        }
        // Looked up before _initSlider runs, because _initSlider reads it to convert depths to
        // TVD.
        this.
                wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        
        
        // The casts truncate toward zero, so bounds of 12.9 and 2500.7 give a slider from 12 to
        // 2500.
        int defaultMin = (int) depthMinMaxValues[0];
        int defaultMax = (int) depthMinMaxValues[1];
        this.depletionDescriptor = depletionDescriptor;
        // A missing descriptor is replaced by an empty one, so _initSlider can read its start and
        // end without a null check.
        if (this.depletionDescriptor == null) {
            this.depletionDescriptor = new DepletionDescriptor();
        }
        _initSlider(defaultMin, defaultMax);

        
    }

    /**
     * Builds the range slider and fills the range fields from the descriptor.
     *
     * @param min minimum value
     * @param max maximum value
     */
    private void _initSlider(int min, int max) {
        // Any failure in this block is printed and swallowed, so the panel is still built and the
        // listener below is still added.
        try {
            int lowerDepth = min;
            int upperDepth = max;
            lowerRangeTextField.setText("");
            upperRangeTextField.setText("");
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");

            // A NaN start means no depth was stored, so the lower thumb starts at the slider
            // minimum.
            if (Double.isNaN(depletionDescriptor.getStartMDMeter())) {
                lowerDepth = min;
            } else {
                // Rounding up: 1000 m shown in feet is about 3280.84, which becomes 3281. With no
                // unit category found, the metres are shown without conversion.
                lowerDepth = (int) math.ceil(unitCategoryForName == null ? depletionDescriptor.getStartMDMeter() : unitCategoryForName.getUom().convert(depletionDescriptor.getStartMDMeter(), "m", unitCategoryForName.getUnitString()));
                // The TVD lookup is given the value already converted to display units and rounded
                // up, and its result is truncated by the int cast.
                if (wellPathEncapsulator != null   &&  this.isTVDMode) {
                    lowerDepth = (int) wellPathEncapsulator.getTVD (lowerDepth);
                }
            }
            // Same as the start: a NaN end places the upper thumb at the slider maximum; otherwise
            // the metres are converted, rounded up and, in TVD mode, mapped through the well path.
            if (Double.isNaN(depletionDescriptor.getEndMDMeter())) {
                upperDepth = max;
            } else {
                upperDepth = (int) math.ceil(unitCategoryForName == null ? depletionDescriptor.getEndMDMeter() : unitCategoryForName.getUom().convert(depletionDescriptor.getEndMDMeter(), "m", unitCategoryForName.getUnitString()));
                if (wellPathEncapsulator != null  &&  this.isTVDMode) {
                    upperDepth = (int) wellPathEncapsulator.getTVD (upperDepth);
                }
            }

            // With no unit category the field is not assigned here, so the labels below show
            // whatever it held before.
            if (unitCategoryForName != null) {
                currentUnitString = unitCategoryForName.getUnitString();
            }
            //Set range and label data.
            minValue1Label.setText(String.valueOf(min));
            maxValue1Label.setText(String.valueOf(max));

            minValueLabel.setText("Min Value " + depthScaleStr + " (" + currentUnitString +") :");
            maxValueLabel.setText("Max Value " + depthScaleStr + " (" + currentUnitString +") :");

            slider = new RangeSlider(min, max);
            slider.setOrientation(RangeSlider.VERTICAL);

            // Integer division: a range of 0 to 2500 gives ticks every 250, and a range narrower
            // than 10 gives a spacing of 0.
            slider.setMajorTickSpacing((max - min) / 10);
            
            
            

            // Each depth is written to its field first and then parsed back from that text, so the
            // slider starts from exactly what the field shows.
            lowerRangeTextField.setText("" + lowerDepth);
            slider.setValue(Integer.parseInt(lowerRangeTextField.getText().toString()));

            upperRangeTextField.setText("" + upperDepth);
            slider.setUpperValue(Integer.parseInt(upperRangeTextField.getText().toString()));


            /*Set labels and current values*/

            upperRangeLabel.setText("Upper Range " + depthScaleStr);
            lowerRangeLabel.setText("Lower Range " + depthScaleStr);


            slider.setPaintLabels(true);
            slider.setPaintTicks(true);

            /*Set range panel*/
            sliderPanel.add(slider, BorderLayout.CENTER);



        } catch (Exception e) {
            System.out.println(e);
        }

        // Registered only after the initial setValue and setUpperValue calls, so setting up the
        // slider does not fire it.
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // This local variable hides the field of the same name; both refer to the same
                // slider.
                RangeSlider slider = (RangeSlider) e.getSource();
                // Both fields are rewritten from the slider on every change, including changes
                // pushed in by the Enter handlers.
                if (isTextFieldUpdate) {
                    upperRangeTextField.setText("" + slider.getUpperValue());
                    lowerRangeTextField.setText("" + slider.getValue());
                }
            }
        });


    }

    /**
     * Returns {lower, upper} converted from the display unit to metres; a field that does not
     * parse as a number gives NaN in its slot.
     */
    public double[]getDepthLowerUpperRangeInMeter() {
        double[] range = new double[2];
        double lowerValue = Double.NaN;
        try {
             // Text such as "1234.5" is accepted here, while the Enter handlers accept only whole
             // numbers.
             lowerValue = Double.parseDouble(lowerRangeTextField.getText().trim());
        }
        catch(Exception ecc) {
            
        }
        
        double upperValue = Double.NaN;
        try {
            upperValue = Double.parseDouble(upperRangeTextField.getText().trim());
        }
        catch(Exception ecc) {
            
        }
       
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        
        // Only the unit is converted; in TVD mode the values stay TVD depths. With no unit
        // category the numbers are returned unconverted.
        if (unitCategoryForName != null) {

            String unitString = unitCategoryForName.getUnitString();
            lowerValue = unitCategoryForName.getUom().convert(lowerValue, unitString, "m");
            upperValue = unitCategoryForName.getUom().convert(upperValue, unitString, "m");
        }

        range[0] = lowerValue;
        range[1] = upperValue;
        
        return range;
    }
    
    
    /**
     * Returns {lower, upper} exactly as parsed from the fields, in the display unit and in the
     * current MD/TVD scale, with NaN for a field that does not parse.
     */
    public double[]getDepthLowerUpperRangeInDisplayUnit() {
        double[] range = new double[2];
        double lowerValue = Double.NaN;
        try {
             lowerValue = Double.parseDouble(lowerRangeTextField.getText().trim());
        }
        catch(Exception ecc) {
            
        }
        
        double upperValue = Double.NaN;
        try {
            upperValue = Double.parseDouble(upperRangeTextField.getText().trim());
        }
        catch(Exception ecc) {
            
        }

        range[0] = lowerValue;
        range[1] = upperValue;
        
        return range;
    }
    
    
    /**
     * True when the fields and slider hold TVD values, as set in the constructor.
     */
    public boolean isIsTVDMode() {
        return isTVDMode;
    }
 
    
    
     /**
      * Rejects the input only when both fields parse and lower exceeds upper. Equal values pass,
      * and so does any text that does not parse, e.g. an empty field.
      */
     public boolean validateData() {
       String lowerText = this.lowerRangeTextField.getText();
       String upperText = this.upperRangeTextField.getText();
       
       try {
           double doubleLower = Double.parseDouble(lowerText);
           
           double doubleUpper = Double.parseDouble(upperText);
           // For example, lower 3000 and upper 2500 return false, and 2500 with 2500 returns true.
           if (doubleLower > doubleUpper) {
               return false;
           }
           
           return true;
           
       }
       catch(Exception ecc) {
           // A parse failure is treated as valid; the getters will then report NaN for that field.
           return true;
       }
       
    }
    
    

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sliderPanel = new javax.swing.JPanel();
        maxValueLabel = new javax.swing.JLabel();
        maxValue1Label = new javax.swing.JLabel();
        minValueLabel = new javax.swing.JLabel();
        minValue1Label = new javax.swing.JLabel();
        upperRangeLabel = new javax.swing.JLabel();
        upperRangeTextField = new javax.swing.JTextField();
        lowerRangeLabel = new javax.swing.JLabel();
        lowerRangeTextField = new javax.swing.JTextField();

        // Generated layout: labels on the left, slider panel in the middle and fields on the
        // right.
        setPreferredSize(new java.awt.Dimension(456, 250));

        sliderPanel.setPreferredSize(new java.awt.Dimension(64, 100));
        // BorderLayout so that _initSlider can add the slider to CENTER and have it fill the
        // panel.
        sliderPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(maxValueLabel, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.maxValueLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(maxValue1Label, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.maxValue1Label.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(minValueLabel, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.minValueLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(minValue1Label, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.minValue1Label.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(upperRangeLabel, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.upperRangeLabel.text")); // NOI18N

        // This initial text comes from the resource bundle and is cleared by _initSlider before
        // the real depth is written.
        upperRangeTextField.setText(org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.upperRangeTextField.text")); // NOI18N
        // Focus loss accepts decimal text and rounds it, while Enter (the action listener) accepts
        // only whole numbers.
        upperRangeTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                upperRangeTextFieldFocusLost(evt);
            }
        });
        upperRangeTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upperRangeTextFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(lowerRangeLabel, org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.lowerRangeLabel.text")); // NOI18N

        lowerRangeTextField.setText(org.openide.util.NbBundle.getMessage(Depletion_RangeSelectionPanel.class, "Depletion_RangeSelectionPanel.lowerRangeTextField.text")); // NOI18N
        lowerRangeTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                lowerRangeTextFieldFocusLost(evt);
            }
        });
        lowerRangeTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lowerRangeTextFieldActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(minValueLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minValue1Label, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(maxValueLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxValue1Label, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(sliderPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lowerRangeLabel)
                        .addGap(18, 18, 18)
                        .addComponent(lowerRangeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(upperRangeLabel)
                        .addGap(18, 18, 18)
                        .addComponent(upperRangeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(36, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(maxValueLabel)
                    .addComponent(maxValue1Label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minValueLabel)
                    .addComponent(minValue1Label)))
            .addGroup(layout.createSequentialGroup()
                .addGap(74, 74, 74)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(upperRangeLabel)
                    .addComponent(upperRangeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lowerRangeLabel)
                    .addComponent(lowerRangeTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sliderPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter in the upper field: parses a whole number and moves the upper thumb. isTextFieldUpdate
     * stays true, so the change listener then rewrites both fields from the slider. Decimal or
     * invalid text is ignored.
     */
    private void upperRangeTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upperRangeTextFieldActionPerformed
        String text = upperRangeTextField.getText();
        try {
            upper = Integer.parseInt(text);
            slider.setUpperValue(upper);
        } catch (Exception ecc) {
        }

    }//GEN-LAST:event_upperRangeTextFieldActionPerformed

    /**
     * On focus loss, decimal text is rounded up for the upper bound, e.g. 1234.2 becomes 1235, so
     * the slider range still covers the typed depth.
     */
    private void upperRangeTextFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_upperRangeTextFieldFocusLost
        upperRangeTextField.setFocusable(true);
        String text = upperRangeTextField.getText();
        try {
            double doubleUpper = Double.parseDouble(text);
            upper = (int) Math.ceil(doubleUpper);
            // Cleared only around the slider update so that the listener leaves the typed text,
            // such as 1234.2, in the field.
            this.isTextFieldUpdate = false;
            slider.setUpperValue(upper);
        } catch (Exception ecc) {
        }
        // Reset outside the try so that a parse failure cannot leave the slider-to-field sync
        // turned off.
        isTextFieldUpdate = true;
    }//GEN-LAST:event_upperRangeTextFieldFocusLost

    /**
     * Enter in the lower field: same as for the upper field, but it sets the slider's lower value;
     * text that is not a whole number is ignored.
     */
    private void lowerRangeTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lowerRangeTextFieldActionPerformed
        String text = lowerRangeTextField.getText();
        try {
            lower = Integer.parseInt(text);
            slider.setValue(lower);
        } catch (Exception ecc) {
        }
    }//GEN-LAST:event_lowerRangeTextFieldActionPerformed

    /**
     * On focus loss, decimal text is rounded down for the lower bound, e.g. 1234.8 becomes 1234,
     * which widens the range together with the upper field's rounding up.
     */
    private void lowerRangeTextFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_lowerRangeTextFieldFocusLost
        String text = lowerRangeTextField.getText();
        try {

            double doubleLower = Double.parseDouble(text);
            lower = (int) Math.floor(doubleLower);
            // While the flag is false the listener does not overwrite the typed text; the flag is
            // restored after the try, whether or not the parse succeeded.
            this.isTextFieldUpdate = false;
            slider.setValue(lower);
        } catch (Exception ecc) {
        }
        isTextFieldUpdate = true;
    }//GEN-LAST:event_lowerRangeTextFieldFocusLost


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel lowerRangeLabel;
    /**
     * The field texts are the source of both getters and of validateData; the slider only mirrors
     * them.
     */
    private javax.swing.JTextField lowerRangeTextField;
    private javax.swing.JLabel maxValue1Label;
    private javax.swing.JLabel maxValueLabel;
    private javax.swing.JLabel minValue1Label;
    private javax.swing.JLabel minValueLabel;
    /**
     * Empty until _initSlider adds the slider to it.
     */
    private javax.swing.JPanel sliderPanel;
    private javax.swing.JLabel upperRangeLabel;
    private javax.swing.JTextField upperRangeTextField;
    // End of variables declaration//GEN-END:variables
}
