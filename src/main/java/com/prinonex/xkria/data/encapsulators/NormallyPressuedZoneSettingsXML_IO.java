package com.prinonex.xkria.data.encapsulators;

/**
 * XML text of normally pressured zone settings; getObjectInfoAsString comes from GenericXML_IO.
 */
public class NormallyPressuedZoneSettingsXML_IO extends GenericXML_IO {

    /**
     * Overloads the inherited varargs reader with the class fixed. It returns null on null xml or
     * on failure.
     */
    public static Object getObjectFromXml(String xml) {
        return GenericXML_IO.getObjectFromXml(xml, NormallyPressuedZoneSettings.class);
    }
}
