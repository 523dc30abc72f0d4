/*
 * A pore-pressure compositor chart panel, built on CompositorInputChartPanel, that keeps a typed
 * PorePressureComposite_Module_Manager alongside the inherited output series and popup menu. Each
 * constructor narrows the list of panel classes to update down to CompositorOutputChartPanel and
 * adds a popup item that opens the centroid and buoyancy settings dialog for the manager's well
 * and wellbore. When the output series is cleared or recalculated, a task queued on the Swing
 * event thread stores it in pascal through the manager and then tells the cache registry to
 * refresh every chart panel of the wellbore's current view. update() goes the other way: it
 * reloads the input series from the manager and pushes the centroid-buoyancy data into this
 * chart's renderers. clearData() drops the manager reference, so the queued store tasks check for
 * null before they use it.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.WindowManager;

public class PorePressure_CompositorPanel extends CompositorInputChartPanel{
    
    /**
     * Holds the same object as the constructor's moduleManager argument, cast to its pore-pressure
     * type; it is transient, so Java serialization skips it, and clearData sets it to null.
     */
    private transient PorePressureComposite_Module_Manager   _moduleMangerRef;

    /**
     * The cast throws ClassCastException unless moduleManager is a
     * PorePressureComposite_Module_Manager, and it runs only after the superclass constructor has
     * finished.
     */
    public PorePressure_CompositorPanel(XKria_Module_Manageable moduleManager, JFreeChart chart, String CompositorType, DataSeries composite){
        super(moduleManager, chart, CompositorType, composite);
        
        this._moduleMangerRef = (PorePressureComposite_Module_Manager) moduleManager;
        
        // Clearing first and then adding one entry leaves only the output chart panel class in the
        // inherited list, whatever the superclass had put there.
        this._updatableListClassNames.clear();
        this._updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
  
        // The menu item goes into the inherited _popup, so it lands after any items the superclass
        // constructor added.
        _initCBMenuItem();
    }

    
    /**
     * Same set-up as the other constructor, except that the HDF5 file is handed to the superclass.
     */
    public PorePressure_CompositorPanel(H5File hdffile, XKria_Module_Manageable moduleManager, JFreeChart chart, String CompositorType, DataSeries composite){
        super(hdffile, moduleManager, chart, CompositorType, composite);
        
        this._moduleMangerRef = (PorePressureComposite_Module_Manager) moduleManager;
        
        this._updatableListClassNames.clear();
        this._updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
  
        _initCBMenuItem();
    }


    /**
     * Chooses the renderer for the composite series: the provider's pore-pressure renderer for
     * this collection and wellbore, with 1 passed as the last argument.
     */
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer( XYSeriesCollection collection, String wellID, String activeWellbore) {
        return Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection, wellID, activeWellbore, 1);
    }
    
    
    /**
     * This method is implemented to read Structured HDF Files and create 
     * new Renderers with new HDF5 file instance.
     * @param hdffile
     * @param collection
     * @param wellID
     * @param activeWellbore
     * @return 
     */
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(H5File hdffile, XYSeriesCollection collection, String wellID, String activeWellbore) {
        // Same as the overload above, but the HDF5 file is passed through so the renderer is built
        // against that file instance.
        return Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(hdffile, collection, wellID, activeWellbore, 1);
    }

    
    /**
     * Builds the "Buoyancy & Centroid Settings" popup item; its action needs the active project
     * and the manager's well and wellbore IDs at the time of the click.
     */
    private void _initCBMenuItem(){
 
        JMenuItem centroidBuoyancyMenu =  new JMenuItem("Buoyancy & Centroid Settings");
        centroidBuoyancyMenu.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                
                // The main window serves as the dialog owner, the source of the dialog's icon and
                // the base for its size.
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                /**
                 * Get The Boolean status if this wellbore is model wellbore
                 */
                String hdfFilePath  = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
                // The model-wellbore check goes through the IO manager for the active project's
                // HDF file path; for a model wellbore the user gets a warning and no dialog opens.
                boolean modelWellbore = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isModelWellbore(_moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                if(modelWellbore){
                    JOptionPane.showMessageDialog(mainframe,
                                                  "Calculation settings are not applicable for model wellbore",
                                                  "Model Wellbore",
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }
                
                // All three module managers are fetched by a fixed module key plus this panel's
                // well and wellbore IDs, so the dialog works on the settings of the same wellbore
                // as the composite.
                CentroidBuoyancy_Module_Manager  instance       =  CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                XKria_Module_Manageable          depletionInstance = Depletion_Module_Manager.getInstance("depletion.injection.mod", _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                
                /**
                 * Read the Normally Pressured Zone Settings from the interpretation module
                 */
                Interpretation_Module_Manager  interpretedInstance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                       // The normally pressured zone settings come from the
                       // "interpretation.pp"/"emw" interpretation instance and are passed into the
                       // dialog together with the depletion manager.
                       NormallyPressuedZoneSettings   npzSettings = interpretedInstance.getNormllyPressuredZoneSettings();
                       
                CBSettingsDialog5               settingsDialog
                = instance.createCentroidBuoyancyDialg5(mainframe, depletionInstance,npzSettings);

                int width  = mainframe.getWidth();
                int height = mainframe.getHeight();
                // The dialog takes 95% of each main-window dimension, with the int cast dropping
                // any fraction; a 1600 x 900 window gives a 1520 x 855 dialog.
                int dialogWidth  = (int) ((width  * 9.5) / 10.0);
                int dialogHeight = (int) ((height * 9.5) / 10.0);
                settingsDialog.setSize(dialogWidth, dialogHeight);
                settingsDialog.setIconImage(mainframe.getIconImage());
                settingsDialog.setLocationRelativeTo(mainframe);
                
                settingsDialog.setVisible(true);
                
            }
            
        });
        
        _popup.add(centroidBuoyancyMenu);
        
    }
    
    
    
    private void _updateInterpretationPlot(){
        
        Xkria_Log_Master_Panel   master_Panel    = (Xkria_Log_Master_Panel) this.getParent().getParent().getParent().getParent().getParent();
        Component[]              components      = master_Panel.getChartCollectionPanel().getComponents();
        
        for(Component c : components){
            if(c instanceof Resizable){
                JComponent comp = ((Resizable) c).getComp();
                if(comp instanceof XKria_Interpretation_Panel){
                    XKria_Interpretation_Panel  interpretation_panel = (XKria_Interpretation_Panel) comp;
                    
                    interpretation_panel.update();
                    interpretation_panel.updatePPSeries2();
                    interpretation_panel.updateCBRenderer();
                }
            }
        }
        

    }
    
    /**
     * Adds the add-output item to the popup; its action runs the inherited
     * addCompositeEventHandler.
     */
    protected void initAddCompositeMenuItem() {
        
        JMenuItem addCompositeMenuItem =  new JMenuItem("Add Porepressure Composite Output");
        addCompositeMenuItem.addActionListener(new ActionListener(){
            
            @Override
            public void actionPerformed(ActionEvent e) {
                 addCompositeEventHandler();
            }
           
        });
        
        _popup.add(addCompositeMenuItem);
    }
    
    
    /**
     * A public way to trigger the same add-composite handler that the popup item runs.
     */
    public void addCompositOutputEvenHandler(){
        this.addCompositeEventHandler();
    }

    /**
     * The subtitle text is fixed whatever CompositorType is passed, and it is limited to one
     * displayed line.
     */
    protected void addSubtitle(String CompositorType) {
        TextTitle textTitle = new TextTitle("POREPRESSURE COMPOSITOR");
        textTitle.setMaximumLinesToDisplay(1);
        this.getChart().addSubtitle(textTitle);

    }

    protected void clearCompositeEventHandler() {
        // Listener notification is switched off around the clear and switched back on right after
        // it.
        outputSeries.setNotify(false);
        outputSeries.clear();
        outputSeries.setNotify(true);
        
        
        // Storing is deferred to the Swing event queue; the null check covers a clearData that ran
        // before the task did.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                if(_moduleMangerRef != null){
                   
                    // Stores the output series, now emptied, so the saved composite matches the
                    // cleared chart.
                    _moduleMangerRef.storePPCompositePascal(outputSeries);
                    
                    /**
                     * Update all the corresponding chart panels for the persisted View
                     */
                    PetraBytes_Project  activeProject    = PetraBytes_Manager.getInstance().getActiveProject();
                    String              projectName      = activeProject.getProject_Properties().getProjectName();

                    // Only panels registered for the wellbore's current view ID are notified, with
                    // true passed as the final flag.
                    String              currentViewID    = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(_moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView( projectName,
                                                                                    _moduleMangerRef.getWellID(),
                                                                                    _moduleMangerRef.getWellboreID(),
                                                                                    currentViewID,
                                                                                    true);
                
                }
            }
        });
    }
    
    
    public PorePressureComposite_Module_Manager getModuleMangerRef2() {
        return _moduleMangerRef;
    }

    public void setModuleMangerRef2(PorePressureComposite_Module_Manager _moduleMangerRef) {
        this._moduleMangerRef = _moduleMangerRef;
    }


    /**
     * Works like the clear path, but returns without storing while the output series has no X
     * units, which is the case after clearData calls clearUnits.
     */
    protected void updateCalculations() {
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                if(_moduleMangerRef != null)    {
                    if(outputSeries.getXunits() == null){
                        return;
                    }
                    
                    _moduleMangerRef.storePPCompositePascal(outputSeries);
                    
                    /**
                     * Update all the corresponding chart panels for the persisted View
                     */
                    PetraBytes_Project  activeProject    = PetraBytes_Manager.getInstance().getActiveProject();
                    String              projectName      = activeProject.getProject_Properties().getProjectName();

                    String              currentViewID    = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(_moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView( projectName,
                                                                                    _moduleMangerRef.getWellID(),
                                                                                    _moduleMangerRef.getWellboreID(),
                                                                                    currentViewID,
                                                                                    true);
                    
                }
            }
        });
    }
    
    
    /**
     * The manager refreshes its input series first; then each centroid-buoyancy renderer gets the
     * current encapsulator, and only after that are all renderers on the plot refreshed.
     */
    public void update() {
        this._moduleMangerRef.updatePPCompositeInputSeriesPascal();
        // Uses the same module key and IDs as the settings dialog, so the renderers show the
        // values that the dialog edits.
        CentroidBuoyancy_Module_Manager cbManagerInstance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
        CBStructureEncapsulator cbEncapsulatorFromHDF   = cbManagerInstance.getCbEncapsulator();
        int rendererCount = this.getChart().getXYPlot().getRendererCount();
        for(int i=0; i< rendererCount; i++){
            XYItemRenderer  renderer = this.getChart().getXYPlot().getRenderer(i);
            // Only CentroidBuoyancyRenderer instances are changed; every other renderer on the
            // plot is left as it is.
            if(renderer instanceof CentroidBuoyancyRenderer){
                CentroidBuoyancyRenderer cbRenderer = (CentroidBuoyancyRenderer) renderer;
                cbRenderer.setCbEncapsulator(cbEncapsulatorFromHDF);
            }
        }

        this.initComposite(_moduleMangerRef.getPPCompositeSeriesPascal());
        // Runs after the renderer loop so that the refresh picks up the encapsulator just set.
        XKria_PlotUtilities.updateAllRenderer(this.getChart().getXYPlot());
    }
    
    
    /**
     * Currently does nothing with the composite series.
     */
    private void initComposite(DataSeries composite){
    }
    
    
    @Override
    public void clearData(){
        // The superclass clears its data first; the output series is then emptied and its units
        // removed, which makes the updateCalculations guard return early from then on.
        super.clearData();
        
        if(outputSeries != null){
            outputSeries.clear();
            outputSeries.clearUnits();
        }
        
        // Removes the event listeners that Views_Utility holds for this panel.
        Views_Utility.getInstance().clearEventListeners(this);

        // After this the queued store tasks skip their work, but update() and the settings menu
        // action dereference the field without checking.
        this._moduleMangerRef = null;

        // Removes the popup component from this panel's children.
        this.remove(_popup);
    }

}
