/*
 * Builds a depleted or injected pore-pressure curve from a base pore-pressure series. Each point's
 * pressure is on X and its depth on Y. For each point, computeDepletionInjection converts the
 * depth to meters and the pressure to the output series' pressure unit. It then finds the
 * formation interval descriptor whose meter range contains that depth with
 * _getDepletionDescForDepthMD. When the interval's lithology filter is enabled, performLithFilter
 * decides whether the rock type at that depth qualifies. Qualifying points get a fixed or
 * percentage pressure change; all other points are copied with their pressure unchanged.
 */
package com.prinonex.interpretation.calc;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;

import java.util.ArrayList;

public class DepletionCalc_Implementer {

    /**
     * Does nothing if the base series is null or empty or the output series is null; otherwise
     * appends one (pressure, depth in meters) point to porepressureDepletion per base point.
     */
    public static void computeDepletionInjection(DepletionEncapsulator encapsulator, DataSeries lithologySeries, DataSeries porepressureCB, DataSeries porepressureDepletion) {


        if (porepressureCB != null) {
            if (!porepressureCB.isEmpty()) {




                if (porepressureDepletion != null) {

                    UOM xunits = porepressureCB.getXunits();
                    UOM yunits = porepressureCB.getYunits();
                    String ppcbXunitSymbol = xunits.getCurrentUnitSymbol();
                    String ppcbDepthunitSymbol = yunits.getCurrentUnitSymbol();
                    String depletionPressUnitSymbol = porepressureDepletion.getXunits().getCurrentUnitSymbol();


                    DepletionDescriptor currentDescriptor = null;

                    DataFilterDescriptor lithologyDescriptor = null;

                    double[] lithYArray = null;
                    double lithDepthRatio = 1d;

                    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                    // Default lithology sampling gap in meters, replaced by the wellbore's
                    // lithology module setting when one exists.
                    double gapInterval = 0.6d;
                    if (activeProject != null) {

                        String uid = activeProject.getActiveWell().getUid();
                        String activeWellbore = activeProject.getActiveWellbore(uid);

                        if (activeWellbore != null) {
                            PB_LithologyHandler lithologyHandler = PB_LithologyHandler.getInstance(uid, activeWellbore);

                            LithologyModuleSettings lithModuleSettings = lithologyHandler.getLithModuleSettings();

                            if (lithModuleSettings != null) {
                                gapInterval = lithModuleSettings.getLithologySamplingRateMeter();

                            }


                        }
                    }


                    if (lithologySeries != null) {
                        lithYArray = lithologySeries.getYArray();
                        // lithDepthRatio is one meter expressed in the lithology depth unit, e.g.
                        // about 3.28 for feet, so a 1000 m point is looked up near 3281 ft; the
                        // gap interval is converted the same way.
                        lithDepthRatio = lithologySeries.getYunits().convert(1d, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                        gapInterval = lithologySeries.getYunits().convert(gapInterval, "m", lithologySeries.getYunits().getCurrentUnitSymbol());

                    }



                    for (int i = 0; i < porepressureCB.getItemCount(); i++) {

                        double depthMDMeter = porepressureCB.getY(i).doubleValue();

                        // Depth is converted to meters because descriptor start and end depths are
                        // compared in meters.
                        depthMDMeter = yunits.convert(depthMDMeter, ppcbDepthunitSymbol, "m");

                        double pressInDepletionPPUnit = porepressureCB.getX(i).doubleValue();

                        pressInDepletionPPUnit = xunits.convert(pressInDepletionPPUnit, ppcbXunitSymbol, depletionPressUnitSymbol);
                        // With no cached descriptor, such as on the first point or after a point
                        // matched no interval, the interval list is searched again.
                        if (currentDescriptor == null) {
                            currentDescriptor = _getDepletionDescForDepthMD(encapsulator, depthMDMeter);

                        } else {

                            if ((depthMDMeter > currentDescriptor.getStartMDMeter()) || depthMDMeter < currentDescriptor.getEndMDMeter()) {
                                currentDescriptor = _getDepletionDescForDepthMD(encapsulator, depthMDMeter);

                            }
                        }
                        // Points outside every interval keep their original pressure.
                        if (currentDescriptor == null) {

                            porepressureDepletion.add(pressInDepletionPPUnit, depthMDMeter);
                        } else {
                            DataFilterEncapsulator dataFilterEncapsulator = currentDescriptor.getDataFilterEncapsulator();


                            // The lithology filter is found by name; if it is absent or disabled
                            // the point is accepted.
                            lithologyDescriptor = dataFilterEncapsulator.getDescriptorForName("Lithology");
                            boolean lithologyAccepted = true;


                            if (lithologyDescriptor != null) {
                                if (lithologyDescriptor.isEnabled()) {
                                    lithologyAccepted = performLithFilter(depthMDMeter, lithologyDescriptor, lithologySeries, lithYArray, lithDepthRatio, gapInterval);
                                }
                            }


                            if (lithologyAccepted) {

                                double deltap;


                                // Pressure change is either a fixed delta in psi or a percentage of the pore pressure
                                if (currentDescriptor.isDeltaPressureSelected()) {
                                    deltap = currentDescriptor.getDeltaPressurePsi();

                                    // A fixed delta is stored in psi and is converted to the
                                    // output pressure unit before adding.
                                    deltap = xunits.convert(deltap, "psi", depletionPressUnitSymbol);

                                } else {

                                    // Percentage mode scales the point's own pressure, e.g. 5000
                                    // at 10 percent gives a delta of 500 and an output of 5500; a
                                    // negative value lowers the pressure.
                                    deltap = (pressInDepletionPPUnit * currentDescriptor.getPressurePercentage()) / 100d;

                                }

                                // A NaN delta is treated as zero, so the unchanged pressure is
                                // written.
                                if (Double.isNaN(deltap)) {
                                    deltap = 0d;
                                }
                                porepressureDepletion.add(pressInDepletionPPUnit + deltap, depthMDMeter);

                            } else {
                                porepressureDepletion.add(pressInDepletionPPUnit, depthMDMeter);

                            }
                        }



                    }

                }
            }
        }


    }

    /**
     * Returns true only when a lithology code is found at the depth and its integer form is among
     * the filter's selected items. A missing series or array, a NaN code, or a null selection list
     * all give false, so the point keeps its unchanged pressure.
     */
    private static boolean performLithFilter(double depth, DataFilterDescriptor lithologyDescriptor, DataSeries lithologySeries, double[] lithYArray, double lithDepthRatio, double gapInterval) {




        boolean lithologySelected = false;
        if (lithologySeries != null) {


            if (lithYArray != null) {


                double lithdepth = depth * lithDepthRatio;
                // The lithology code is read at the converted depth without interpolation, using
                // the gap interval; a NaN result is treated as no code.
                double lithCode = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithologySeries, lithYArray, lithdepth, gapInterval);
                if (!Double.isNaN(lithCode)) {

                    ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();



                    if (selectedItems != null) {

                        // The code is truncated to an int and compared as text, e.g. 3.0 must
                        // match the item "3".
                        if (selectedItems.contains(String.valueOf((int) lithCode))) {
                            lithologySelected = true;
                        } else {
                            lithologySelected = false;
                        }
                    }
                }






            }


        }
        return lithologySelected;

    }

    /**
     * Linear search in list order; the first descriptor whose start-to-end range, inclusive at
     * both ends, contains the depth wins. A null encapsulator or no match returns null.
     */
    private static DepletionDescriptor _getDepletionDescForDepthMD(DepletionEncapsulator encapsulator, double depthMD) {

        if (encapsulator != null) {
            ArrayList<DepletionDescriptor> depletionFormationList = encapsulator.getDepletionFormationList();

            for (DepletionDescriptor desc : depletionFormationList) {

                if (depthMD >= desc.getStartMDMeter()) {
                    if (depthMD <= desc.getEndMDMeter()) {
                        return desc;
                    }
                }

            }



        }


        return null;

    }
}
