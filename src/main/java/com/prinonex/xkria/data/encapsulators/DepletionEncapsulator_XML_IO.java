/*
 * Wraps GenericXML_IO for depletion settings; each call returns null on null input or on a JAXB
 * failure.
 */
package com.prinonex.xkria.data.encapsulators;

/**
 * XML text of a wellbore's depletion settings.
 */
public class DepletionEncapsulator_XML_IO {

    public static String getCBStructueInfoAsString(DepletionEncapsulator encapsulator) {
        return GenericXML_IO.getObjectInfoAsString(encapsulator);
    }

    /**
     * Returns Object; callers cast it to DepletionEncapsulator.
     */
    public static Object getDepletionEncapsulator(String xml) {
        return GenericXML_IO.getObjectFromXml(xml, DepletionEncapsulator.class);
    }
}
