/*
 * Computes pore-pressure depth series from an overburden series (pressure on X, depth on Y) and a
 * sonic series (slowness on X, depth on Y), using either Bowers' or Miller's equation. Each public
 * method walks the overburden samples in order. For each sample it converts depth to metres and
 * pressure to psi, interpolates the sonic slowness at that depth, optionally keeps only shale
 * depths, turns slowness into velocity, evaluates the equation in psi and appends the result in
 * pascals against depth in metres. The progress variants drive the shared progress panel and stop
 * when it is no longer running; the _WithoutProgress variants run the same loop without it.
 * Lithology comes either from a segment list through the shared lithUtil field or from a lithology
 * data series.
 */
package com.prinonex.interpretation.calc;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.calculation.dataorg.util.LithologyCalculationUtil;
import com.prinonex.xkria.data.encapsulators.BowersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.MillersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;

public class PorePressureCalc_Implementer
{
	
	/**
	 * Shared by every call on this instance; its rock types and segment list are replaced only by
	 * calls that filter, so a non-filtering call leaves the previous call's configuration in
	 * place.
	 */
	private final LithologyCalculationUtil lithUtil = new LithologyCalculationUtil(null);
	
	/**
	 * When filtering is on, only samples whose lithology code equals this value reach the pressure
	 * equation.
	 */
	private static final int SHALES_CODE = 50;
	
	/**
	 * Appends Bowers pore pressure to bowerSeries without clearing it. It returns without output
	 * when inputs are null or empty, when the descriptor's calculate flag is off, when filtering
	 * has no lithology source, or when a coefficient is NaN.
	 */
	public void computeBowersMethod(boolean isNewLithImpl, DataSeries lithSeries, SegmentEncapsulator lithSegments, DataSeries overburdenSeries, DataSeries sonicSeries, DataSeries bowerSeries,
			BowersEquationDescriptor bowerDescriptor, RockDataEncapsulator projectRockTypes)
	{
		if (overburdenSeries == null || sonicSeries == null || sonicSeries.isEmpty() || overburdenSeries.isEmpty() || bowerDescriptor == null){
			return;
		}

		if (!bowerDescriptor.isCalculate()){
			return;
		}
		
		// With the segment-list form, filtering needs lithSegments; with the series form,
		// filtering needs lithSeries. When filtering is off, neither is required.
		if (!isNewLithImpl){
			if (lithSegments == null && bowerDescriptor.isFilterStatus()){
				return;
			}
		}else if (bowerDescriptor.isFilterStatus() && lithSeries == null ){
			return;
		}
		
		
		PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
		if (progressInstance.isCancelButtonVisible()){
			// The second argument is always the negation of the cancel button's visibility.
			progressInstance.setLabelMessage("Calculating Bower's Porepressure", false);
		}else{
			progressInstance.setLabelMessage("Calculating Bower's Porepressure", true);
		}
		
		// The maximum matches the loop index range that is reported through setProgress below.
		progressInstance.setMaximumProgress(overburdenSeries.getItemCount());
		
		double[] sonicYArray = sonicSeries.getYArray();
		
		LithologySegment currentLithSegment = null;
		
	
		// Read once, so the filter choice is fixed for the whole loop.
		boolean filterStatus = bowerDescriptor.isFilterStatus();
		if (filterStatus){
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}
		
		double A = bowerDescriptor.getA();
		double B = bowerDescriptor.getB();
		double vml_fts = bowerDescriptor.getVml();//vml in fts

		// A NaN coefficient aborts before any sample is written, so the output is left untouched.
		if (Double.isNaN(A) || Double.isNaN(B) || Double.isNaN(vml_fts)){
			return;
		}
		
		String sonicXunitSymbol = sonicSeries.getXunits().getCurrentUnitSymbol();
		String sonicYunitSymbol= sonicSeries.getYunits().getCurrentUnitSymbol();
		
		String obXunitSymbol = overburdenSeries.getXunits().getCurrentUnitSymbol();
		String obYunitSymbol = overburdenSeries.getYunits().getCurrentUnitSymbol();
		
		UOM obXunits = overburdenSeries.getXunits();
		UOM obYunits = overburdenSeries.getYunits();

		
		PressureEquations pressInstance = PressureEquations.getInstance();
		
		// Converting 1 gives the multiplier from the sonic X unit to us/ft. For example, slowness
		// in us/m gives 0.3048, since 1 us/m is 0.3048 us/ft.
		double sonicUsftratio = sonicSeries.getXunits().convert(1, sonicXunitSymbol, "us/ft");
		
		double[] lithYArray = null;
		String lithDepthUnit = null;
		// Defined in metres and converted to the lithology depth unit so it matches the depths in
		// lithYArray. For example, a depth unit of ft turns it into about 1.97.
		double gapInterval = 0.6;
		if (isNewLithImpl && lithSeries != null){
			lithYArray = lithSeries.getYArray();
			lithDepthUnit = lithSeries.getYunits().getCurrentUnitSymbol();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnit);
		}
		
		for (int i=0; i<overburdenSeries.getItemCount(); i++){
			// Checked before each sample; a stop leaves the points already appended in
			// bowerSeries.
			if (!progressInstance.isRunning()){
				return;
			}
			// Unit symbols were read once before the loop, so every sample is converted with the
			// same source units.
			double depthMD_Meter = obYunits.convert(overburdenSeries.getY(i).doubleValue(), obYunitSymbol, "m");
			double overburden_psi = obXunits.convert(overburdenSeries.getX(i).doubleValue(), obXunitSymbol, "psi");
			
			if (Double.isNaN(depthMD_Meter) || Double.isNaN(overburden_psi)){
				continue;
			}
			
			// The sonic lookup searches sonicYArray, so the depth must be in the sonic series' own
			// depth unit.
			double depthMdInSonicUnit = obYunits.convert(depthMD_Meter, "m", sonicYunitSymbol);
			double dtco_usft = DataSeriesResampleUtil.getDataForMD(sonicSeries, sonicYArray, depthMdInSonicUnit);
			// Scaling a NaN keeps it NaN, so the check below still catches a missing sonic value.
			dtco_usft *= (sonicUsftratio); 
			if (Double.isNaN(dtco_usft)){
				continue;
			}
				
			
			// Progress is reported at indices 0, 2000, 4000 and so on. A multiple of 2000 that was
			// skipped by an earlier continue reports nothing.
			if (i%2000 == 0){
				progressInstance.setProgress(i);
			}
			
			if (filterStatus){
				int lithCode = -1;
				// The segment is cached while depth stays within [Y1, Y2], so increasing depths
				// trigger one lookup per segment rather than one per sample. A null lookup skips
				// the sample, and the next sample looks up afresh.
				if (!isNewLithImpl){
					if (currentLithSegment == null){
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
					}else
					{
						if (depthMD_Meter>currentLithSegment.getY2() || depthMD_Meter<currentLithSegment.getY1()){
							currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
						}
					}
					
					if (currentLithSegment == null){
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else if (lithSeries != null){
					double depthInLithUnit = lithSeries.getYunits().convert(depthMD_Meter, "m", lithDepthUnit);
					// The lithology value is read without interpolation, so codes are never
					// blended between neighbouring samples.
					double lithValue = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, depthInLithUnit, gapInterval);
					if (Double.isNaN(lithValue)){
						continue;
					}
					// The cast truncates, so a value such as 50.7 becomes 50 and passes as shale.
					lithCode = (int)lithValue;
				}
				
				if (lithCode != SHALES_CODE){
					continue;
				}
			}
			
			
			
			// Turns slowness in us/ft into velocity in ft/s; for example, 100 us/ft gives 10000
			// ft/s. Zero slowness yields infinity, which this NaN check does not skip.
			double vp_fts = (1.0/dtco_usft)*1000000.0; 
			if (Double.isNaN(vp_fts)){
				continue;
			}
						
			
			// Inputs are overburden in psi and velocities in ft/s. The result is taken as psi and
			// converted with the overburden's pressure unit object.
			double bowerPascal = pressInstance.computeBowersMethod(overburden_psi, vp_fts, vml_fts, A, B);
			//convert psi to pascals (base unit)
			bowerPascal = obXunits.convert(bowerPascal, "psi", "Pa");
			// Stored as X = pressure in Pa and Y = depth in m, the same axis layout as the
			// overburden series, whatever units the inputs used.
			bowerSeries.add(bowerPascal, depthMD_Meter);
		
		}
		
	}
	
	
	/**
	 * Same pipeline as computeBowersMethod, but it appends Miller pore pressure from the
	 * descriptor's vml, vm and lambda through computeMillersMethodInPSI. When filtering with the
	 * series form, it also returns early if the lithology series has no depth units.
	 */
	public void computeMillerMethod(boolean isNewLithImpl, DataSeries lithSeries, SegmentEncapsulator lithSegments, DataSeries overburdenSeries, DataSeries sonicSeries, DataSeries millerSeries,
			MillersEquationDescriptor millerDescriptor, RockDataEncapsulator projectRockTypes)
	{
		if (overburdenSeries == null || sonicSeries == null || sonicSeries.isEmpty() || overburdenSeries.isEmpty() || millerDescriptor == null){
			return;
		}
		
		if (!millerDescriptor.isCalculate()){
			return;
		}
		
		if (!isNewLithImpl){
			if (lithSegments == null && millerDescriptor.isFilterStatus()){
				return;
			}
		}else if (millerDescriptor.isFilterStatus() && (lithSeries == null || lithSeries.getYunits() == null)){
			return;
		}
		
		
		PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
		if (progressInstance.isCancelButtonVisible()){
			progressInstance.setLabelMessage("Calculating Miller's Porepressure", false);
		}else{
			progressInstance.setLabelMessage("Calculating Miller's Porepressure", true);
		}
		
		progressInstance.setMaximumProgress(overburdenSeries.getItemCount());
		
		double[] sonicYArray = sonicSeries.getYArray();
		
		LithologySegment currentLithSegment = null;
	
		

		boolean filterStatus = millerDescriptor.isFilterStatus();
		if (filterStatus){
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}
		
		double vml_fts = millerDescriptor.getVml();
		double lamda = millerDescriptor.getLamda();
		double vm_fts = millerDescriptor.getVm();

		// Any NaN parameter aborts the whole calculation before output.
		if (Double.isNaN(vml_fts) || Double.isNaN(vm_fts) || Double.isNaN(lamda) ){
			return;
		}
		
		String sonicXunitSymbol = sonicSeries.getXunits().getCurrentUnitSymbol();
		String sonicYunitSymbol= sonicSeries.getYunits().getCurrentUnitSymbol();
		
		String obXunitSymbol = overburdenSeries.getXunits().getCurrentUnitSymbol();
		String obYunitSymbol = overburdenSeries.getYunits().getCurrentUnitSymbol();
		
		UOM obXunits = overburdenSeries.getXunits();
		UOM obYunits = overburdenSeries.getYunits();

		
		// This is the multiplier from the sonic X unit to us/ft, used the same way as in the
		// Bowers loop.
		double sonicUsftratio = sonicSeries.getXunits().convert(1, sonicXunitSymbol, "us/ft");
		
		double[] lithYArray = null;
		String lithDepthUnit = null;
		double gapInterval = 0.6;
		if (isNewLithImpl && lithSeries != null && lithSeries.getYunits() != null){
			lithYArray = lithSeries.getYArray();
			lithDepthUnit = lithSeries.getYunits().getCurrentUnitSymbol();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnit);
		}
		
		for (int i=0; i<overburdenSeries.getItemCount(); i++){
			// A stop request ends the loop, keeping the points already added to millerSeries.
			if (!progressInstance.isRunning()){
				return;
			}
			double depthMD_Meter = obYunits.convert(overburdenSeries.getY(i).doubleValue(), obYunitSymbol, "m");
			double overburden_psi = obXunits.convert(overburdenSeries.getX(i).doubleValue(), obXunitSymbol, "psi");
			
			if (Double.isNaN(depthMD_Meter) || Double.isNaN(overburden_psi)){
				continue;
			}
			
			double depthMdInSonicUnit = obYunits.convert(depthMD_Meter, "m", sonicYunitSymbol);
			double dtco_usft = DataSeriesResampleUtil.getDataForMD(sonicSeries, sonicYArray, depthMdInSonicUnit);
			dtco_usft *= (sonicUsftratio); 
			if (Double.isNaN(dtco_usft)){
				continue;
			}
				
			
			if (i%2000 == 0){
				progressInstance.setProgress(i);
			}
			
			if (filterStatus){
				int lithCode = -1;
				// Uses the same segment cache as the Bowers loop: a new lookup happens only when
				// depth leaves [Y1, Y2] or no segment is cached.
				if (!isNewLithImpl){
					if (currentLithSegment == null){
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
					}else
					{
						if (depthMD_Meter>currentLithSegment.getY2() || depthMD_Meter<currentLithSegment.getY1()){
							currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
						}
					}
					
					if (currentLithSegment == null){
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else if (lithSeries != null){
					double depthInLithUnit = lithSeries.getYunits().convert(depthMD_Meter, "m", lithDepthUnit);
					double lithValue = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, depthInLithUnit, gapInterval);
					if (Double.isNaN(lithValue)){
						continue;
					}
					lithCode = (int)lithValue;
				}
				
				// Samples whose code is not shale produce no point, so the output has gaps at
				// those depths.
				if (lithCode != SHALES_CODE){
					continue;
				}
			}
			
			
			
			// Converts us/ft slowness to ft/s velocity, as in the Bowers loop.
			double vp_fts = (1.0/dtco_usft)*1000000.0; 
			if (Double.isNaN(vp_fts)){
				continue;
			}
						
			
			// The result is not checked, so a NaN or infinite pressure from the log term is
			// converted and appended as is.
			double millerPascal = computeMillersMethodInPSI(overburden_psi, vp_fts, vm_fts, vml_fts, lamda);
			//convert psi to pascals (base unit)
			millerPascal = obXunits.convert(millerPascal, "psi", "Pa");
			millerSeries.add(millerPascal, depthMD_Meter);
		
		}
		
		
	}
	
	
	
	/**
	 * Same as computeBowersMethod, except it never reads or updates the progress panel and so
	 * cannot be stopped; every overburden sample is visited.
	 */
	public void computeBowersMethod_WithoutProgress(boolean isNewLithImpl, DataSeries lithSeries, SegmentEncapsulator lithSegments, DataSeries overburdenSeries, DataSeries sonicSeries, DataSeries bowerSeries,
			BowersEquationDescriptor bowerDescriptor, RockDataEncapsulator projectRockTypes)
	{
		if (overburdenSeries == null || sonicSeries == null || sonicSeries.isEmpty() || overburdenSeries.isEmpty() || bowerDescriptor == null){
			return;
		}

		if (!bowerDescriptor.isCalculate()){
			return;
		}
		
		if (!isNewLithImpl){
			if (lithSegments == null && bowerDescriptor.isFilterStatus()){
				return;
			}
		}else if (bowerDescriptor.isFilterStatus() && lithSeries == null ){
			return;
		}
		
		
		
		
		double[] sonicYArray = sonicSeries.getYArray();
		
		LithologySegment currentLithSegment = null;
		
	
		boolean filterStatus = bowerDescriptor.isFilterStatus();
		if (filterStatus){
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}
		
		double A = bowerDescriptor.getA();
		double B = bowerDescriptor.getB();
		double vml_fts = bowerDescriptor.getVml();//vml in fts

		if (Double.isNaN(A) || Double.isNaN(B) || Double.isNaN(vml_fts)){
			return;
		}
		
		String sonicXunitSymbol = sonicSeries.getXunits().getCurrentUnitSymbol();
		String sonicYunitSymbol= sonicSeries.getYunits().getCurrentUnitSymbol();
		
		String obXunitSymbol = overburdenSeries.getXunits().getCurrentUnitSymbol();
		String obYunitSymbol = overburdenSeries.getYunits().getCurrentUnitSymbol();
		
		UOM obXunits = overburdenSeries.getXunits();
		UOM obYunits = overburdenSeries.getYunits();

		
		PressureEquations pressInstance = PressureEquations.getInstance();
		
		double sonicUsftratio = sonicSeries.getXunits().convert(1, sonicXunitSymbol, "us/ft");
		
		double[] lithYArray = null;
		String lithDepthUnit = null;
		double gapInterval = 0.6;
		// This is reached only when lithSeries is non-null; its depth units are dereferenced
		// without a null check here.
		if (isNewLithImpl && lithSeries != null){
			lithYArray = lithSeries.getYArray();
			lithDepthUnit = lithSeries.getYunits().getCurrentUnitSymbol();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnit);
		}
		
		// With no cancellation check, the loop always runs to the last overburden sample.
		for (int i=0; i<overburdenSeries.getItemCount(); i++){
			
			double depthMD_Meter = obYunits.convert(overburdenSeries.getY(i).doubleValue(), obYunitSymbol, "m");
			double overburden_psi = obXunits.convert(overburdenSeries.getX(i).doubleValue(), obXunitSymbol, "psi");
			
			if (Double.isNaN(depthMD_Meter) || Double.isNaN(overburden_psi)){
				continue;
			}
			
			double depthMdInSonicUnit = obYunits.convert(depthMD_Meter, "m", sonicYunitSymbol);
			double dtco_usft = DataSeriesResampleUtil.getDataForMD(sonicSeries, sonicYArray, depthMdInSonicUnit);
			dtco_usft *= (sonicUsftratio); 
			if (Double.isNaN(dtco_usft)){
				continue;
			}
				
			
			if (filterStatus){
				int lithCode = -1;
				if (!isNewLithImpl){
					if (currentLithSegment == null){
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
					}else
					{
						// Refreshes the cached segment only when depth falls outside it, as in the
						// progress variant.
						if (depthMD_Meter>currentLithSegment.getY2() || depthMD_Meter<currentLithSegment.getY1()){
							currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
						}
					}
					
					if (currentLithSegment == null){
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else if (lithSeries != null){
					double depthInLithUnit = lithSeries.getYunits().convert(depthMD_Meter, "m", lithDepthUnit);
					double lithValue = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, depthInLithUnit, gapInterval);
					if (Double.isNaN(lithValue)){
						continue;
					}
					lithCode = (int)lithValue;
				}
				
				// Non-shale samples are dropped when filtering.
				if (lithCode != SHALES_CODE){
					continue;
				}
			}
			
			
			
			double vp_fts = (1.0/dtco_usft)*1000000.0; 
			if (Double.isNaN(vp_fts)){
				continue;
			}
						
			
			// The result is in psi and is converted to Pa before it is stored.
			double bowerPascal = pressInstance.computeBowersMethod(overburden_psi, vp_fts, vml_fts, A, B);
			//convert psi to pascals (base unit)
			bowerPascal = obXunits.convert(bowerPascal, "psi", "Pa");
			bowerSeries.add(bowerPascal, depthMD_Meter);
		
		}
		
	}



	
	/**
	 * Same as computeMillerMethod without the progress panel: no label or progress updates and no
	 * early stop.
	 */
	public void computeMillerMethod_WithoutProgress(boolean isNewLithImpl, DataSeries lithSeries, SegmentEncapsulator lithSegments, DataSeries overburdenSeries, DataSeries sonicSeries, DataSeries millerSeries,
			MillersEquationDescriptor millerDescriptor, RockDataEncapsulator projectRockTypes)
	{
		if (overburdenSeries == null || sonicSeries == null || sonicSeries.isEmpty() || overburdenSeries.isEmpty() || millerDescriptor == null){
			return;
		}
		
		if (!millerDescriptor.isCalculate()){
			return;
		}
		
		if (!isNewLithImpl){
			if (lithSegments == null && millerDescriptor.isFilterStatus()){
				return;
			}
		}else if (millerDescriptor.isFilterStatus() && (lithSeries == null || lithSeries.getYunits() == null)){
			return;
		}
		
		
		
			
		
			
		double[] sonicYArray = sonicSeries.getYArray();
		
		LithologySegment currentLithSegment = null;
	
		

		boolean filterStatus = millerDescriptor.isFilterStatus();
		if (filterStatus){
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}
		
		double vml_fts = millerDescriptor.getVml();
		double lamda = millerDescriptor.getLamda();
		double vm_fts = millerDescriptor.getVm();

		if (Double.isNaN(vml_fts) || Double.isNaN(vm_fts) || Double.isNaN(lamda) ){
			return;
		}
		
		String sonicXunitSymbol = sonicSeries.getXunits().getCurrentUnitSymbol();
		String sonicYunitSymbol= sonicSeries.getYunits().getCurrentUnitSymbol();
		
		String obXunitSymbol = overburdenSeries.getXunits().getCurrentUnitSymbol();
		String obYunitSymbol = overburdenSeries.getYunits().getCurrentUnitSymbol();
		
		UOM obXunits = overburdenSeries.getXunits();
		UOM obYunits = overburdenSeries.getYunits();

		
		double sonicUsftratio = sonicSeries.getXunits().convert(1, sonicXunitSymbol, "us/ft");
		
		double[] lithYArray = null;
		String lithDepthUnit = null;
		double gapInterval = 0.6;
		// The units null check mirrors the guard above, so the lithology lookups below have a
		// depth unit whenever filtering is on.
		if (isNewLithImpl && lithSeries != null && lithSeries.getYunits() != null){
			lithYArray = lithSeries.getYArray();
			lithDepthUnit = lithSeries.getYunits().getCurrentUnitSymbol();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnit);
		}
		
		// Every sample is visited; skipped samples simply add no point.
		for (int i=0; i<overburdenSeries.getItemCount(); i++){
			
			double depthMD_Meter = obYunits.convert(overburdenSeries.getY(i).doubleValue(), obYunitSymbol, "m");
			double overburden_psi = obXunits.convert(overburdenSeries.getX(i).doubleValue(), obXunitSymbol, "psi");
			
			if (Double.isNaN(depthMD_Meter) || Double.isNaN(overburden_psi)){
				continue;
			}
			
			double depthMdInSonicUnit = obYunits.convert(depthMD_Meter, "m", sonicYunitSymbol);
			double dtco_usft = DataSeriesResampleUtil.getDataForMD(sonicSeries, sonicYArray, depthMdInSonicUnit);
			dtco_usft *= (sonicUsftratio); 
			if (Double.isNaN(dtco_usft)){
				continue;
			}
			
			if (filterStatus){
				int lithCode = -1;
				// In the segment-list form, the lithology code comes from the cached segment.
				if (!isNewLithImpl){
					if (currentLithSegment == null){
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
					}else
					{
						if (depthMD_Meter>currentLithSegment.getY2() || depthMD_Meter<currentLithSegment.getY1()){
							currentLithSegment = lithUtil.getLitholgySegment(depthMD_Meter);
						}
					}
					
					if (currentLithSegment == null){
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else if (lithSeries != null){
					double depthInLithUnit = lithSeries.getYunits().convert(depthMD_Meter, "m", lithDepthUnit);
					double lithValue = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, depthInLithUnit, gapInterval);
					if (Double.isNaN(lithValue)){
						continue;
					}
					// A fractional lithology value is truncated toward zero before it is compared
					// with the shale code.
					lithCode = (int)lithValue;
				}
				
				if (lithCode != SHALES_CODE){
					continue;
				}
			}
			
			
			
			double vp_fts = (1.0/dtco_usft)*1000000.0; 
			if (Double.isNaN(vp_fts)){
				continue;
			}
						
			
			// Returns psi, which is converted to Pa on the next statement.
			double millerPascal = computeMillersMethodInPSI(overburden_psi, vp_fts, vm_fts, vml_fts, lamda);
			//convert psi to pascals (base unit)
			millerPascal = obXunits.convert(millerPascal, "psi", "Pa");
			millerSeries.add(millerPascal, depthMD_Meter);
		
		}
		
		
	}

	
	
	/**
	 * Miller: p = ob - (1/lambda) * ln((vm - vml) / (vm - vp)). For example, ob = 5000, vm =
	 * 15000, vml = 5000, vp = 10000 and lambda = 0.0005 give ln 2 ≈ 0.693, times 2000, so p ≈ 3614
	 * psi.
	 */
	private double computeMillersMethodInPSI(double obPSI, double vp_fts, double vm_fts, double vml_fts, double lambda) 
	{
		// When vp equals vm, the ratio divides by zero and the log is infinite. When vp exceeds vm
		// with vm above vml, the ratio is negative and the log is NaN.
		double ln = Math.log((vm_fts-vml_fts)/(vm_fts-vp_fts));
		// When lambda is 0, 1/lambda is infinite, so the result is not a finite number.
		return obPSI-((1.0/lambda)*ln);
	}

}
