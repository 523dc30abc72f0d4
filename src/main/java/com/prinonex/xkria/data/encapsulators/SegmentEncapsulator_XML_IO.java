package com.prinonex.xkria.data.encapsulators;

/**
 * XML text of lithology segments: getObjectFromXml(xml, SegmentEncapsulator.class,
 * LithologySegment.class) and getObjectInfoAsString(encapsulator), as in GenericXML_IO.
 */
public class SegmentEncapsulator_XML_IO extends GenericXML_IO {
}
