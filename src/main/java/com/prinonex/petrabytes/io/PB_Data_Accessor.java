package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Node;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Turns WITSML 1.x logs into series and back. A log holds two logCurveInfo elements (mnemonic,
 * unit), the index curve (depth) first and then the value curve, and logData/data rows
 * "depth,value". A series holds the value on X and the depth on Y.
 */
public class PB_Data_Accessor {

    /**
     * The namespace written by _getObjLog. Reading matches elements by local name only, so logs in
     * any namespace are read the same way.
     */
    private static final String WITSML_NS = "http://www.witsml.org/schemas/1series";

    /**
     * uomFor tries these in order. Each symbol is registered under one dimension only, so the
     * symbol alone decides the result; the order changes nothing.
     */
    private static final String[] DIMENSIONS = {"pressure", "length", "slowness", "density", "pressure gradient"};

    private final String hdfFilePath;

    private PB_Data_Accessor(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static PB_Data_Accessor getInstance(String hdfFilePath) {
        return new PB_Data_Accessor(hdfFilePath);
    }

    /**
     * Clears the series and fills it from the log: units from the curve units (an unknown unit
     * leaves the series' unit as it was), one item (value, depth) per data row.
     */
    public void getSeriesFromObjLog(DataSeries series, ObjLog log) {
        // Searches the whole log in document order, so the first two logCurveInfo elements found
        // anywhere are taken as depth and value.
        List<Node> curves = elements(log.getDomNode(), "logCurveInfo", new ArrayList<>());
        // Items are cleared even when the log has fewer than two curves; in that case the units
        // stay as they were.
        series.clear();
        if (curves.size() >= 2) {
            // The first curve is the index (depth), so its unit goes to Y.
            UOM yUnits = uomFor(childText(curves.get(0), "unit"));
            UOM xUnits = uomFor(childText(curves.get(1), "unit"));
            if (yUnits != null) {
                series.setYunits(yUnits);
            }
            if (xUnits != null) {
                series.setXunits(xUnits);
            }
        }
        // Rows with fewer than two fields or a blank field are skipped, and fields after the
        // second are ignored. A field that is not a number throws NumberFormatException out of
        // this method.
        for (Node row : elements(log.getDomNode(), "data", new ArrayList<>())) {
            String[] fields = text(row).split(",");
            if (fields.length >= 2 && !fields[0].isBlank() && !fields[1].isBlank()) {
                // Field 1 (value) goes to X and field 0 (depth) to Y. For example, row
                // "1500.0,23.4" adds x 23.4, y 1500.0.
                series.add(Double.parseDouble(fields[1].trim()), Double.parseDouble(fields[0].trim()), false);
            }
        }
        // Fired once, after all rows are added.
        series.fireSeriesChanged();
    }

    /** A new series of that name filled from the log. */
    public DataSeries getSeriesFromObjLog(String name, ObjLog log) {
        DataSeries series = new DataSeries(name, false, true);
        getSeriesFromObjLog(series, log);
        return series;
    }

    /** The series as a log: named after the series key, units from the series' current symbols. */
    public ObjLog _getObjLog(DataSeries series) {
        // The key goes into element text, so it is escaped. It also becomes the value curve's
        // mnemonic.
        String name = escape(String.valueOf(series.getKey()));
        StringBuilder xml = new StringBuilder("<log xmlns=\"").append(WITSML_NS).append("\">");
        xml.append("<name>").append(name).append("</name>");
        xml.append("<indexType>measured depth</indexType><indexCurve>DEPTH</indexCurve>");
        // The depth curve must come first: reading takes Y units from the first curve.
        appendCurve(xml, "DEPTH", series.getYunits());
        appendCurve(xml, name, series.getXunits());
        xml.append("<logData>");
        for (int i = 0; i < series.getItemCount(); i++) {
            // Written as "Y,X" (depth, then value), the order getSeriesFromObjLog reads back.
            xml.append("<data>").append(series.getY(i)).append(',').append(series.getX(i)).append("</data>");
        }
        xml.append("</logData></log>");
        // A parse failure becomes unchecked, so callers handle no XmlException.
        try {
            return ObjLog.Factory.parse(xml.toString());
        } catch (XmlException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the series from the special log of that type of the project's active well, if stored. */
    public void getNCTLog(H5File hdfFile, DataSeries series, PetraBytes_Project project, String wellboreID, String type) {
        // The entry is read from hdfFile. The well is the project's active well, not a parameter.
        String xml = PB_Log_IO_Manager.getInstance(hdfFilePath).getSpecialLogDataset(hdfFile,
                project.getProject_Properties().getProjectName(), project.getActiveWell().getUid(), wellboreID, type);
        // If nothing is stored, or the text cannot be parsed, the series is left untouched:
        // parsing happens before the series is cleared.
        if (xml != null) {
            try {
                getSeriesFromObjLog(series, ObjLog.Factory.parse(xml));
            } catch (XmlException e) {
                Logger.getLogger(PB_Data_Accessor.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /** The special log of that type as a series, or null when none is stored or it cannot be read. */
    public DataSeries getCompositorLog(PetraBytes_Project project, String wellID, String wellboreID, String type) {
        // Reads from the project's own file path, not the path this accessor holds.
        String xml = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getSpecialLogDataset(project.getProject_Properties().getProjectName(), wellID, wellboreID, type);
        if (xml == null) {
            return null;
        }
        try {
            // The series is named after the type.
            return getSeriesFromObjLog(type, ObjLog.Factory.parse(xml));
        } catch (XmlException e) {
            Logger.getLogger(PB_Data_Accessor.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }
    }

    private static void appendCurve(StringBuilder xml, String mnemonic, UOM units) {
        // A missing unit or symbol is written as an empty unit. On reading, that unit is unknown
        // and leaves the series' unit as it was.
        String unit = units == null || units.getCurrentUnitSymbol() == null ? "" : escape(units.getCurrentUnitSymbol());
        xml.append("<logCurveInfo><mnemonic>").append(mnemonic).append("</mnemonic><unit>").append(unit)
                .append("</unit></logCurveInfo>");
    }

    /** A UOM of the symbol's dimension with that symbol current, or null for an unknown symbol. */
    private static UOM uomFor(String symbol) {
        for (String dimension : DIMENSIONS) {
            UOM uom = UOMRegistry.createUOM(dimension);
            // A probe only. convert returns NaN for an unknown or null symbol, so such symbols
            // never match.
            if (!Double.isNaN(uom.convert(1.0, symbol, uom.getCurrentUnitSymbol()))) {
                uom.setCurrentUnitSymbol(symbol);
                return uom;
            }
        }
        return null;
    }

    /**
     * Depth first, in document order. It also descends into matching elements and ignores
     * namespaces.
     */
    private static List<Node> elements(Node parent, String localName, List<Node> found) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (localName.equals(n.getLocalName())) {
                    found.add(n);
                }
                elements(n, localName, found);
            }
        }
        return found;
    }

    private static String childText(Node parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Direct children only. The first match wins. Non-element children have no local name
            // and never match.
            if (localName.equals(n.getLocalName())) {
                return text(n).trim();
            }
        }
        return null;
    }

    /** The element's text (xmlbeans' DOM has no getTextContent). */
    private static String text(Node element) {
        StringBuilder text = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        // "&" must be replaced first, or the entities added for "<" and ">" would be escaped
        // again. Quotes are left as they are, which is enough for element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
