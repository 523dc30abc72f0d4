package com.prinonex.witsml.extras;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads JAXB objects from XML text.
 */
public final class JAXBContext_Converter {

    private JAXBContext_Converter() {
    }

    /** The object of the given JAXB class read from the XML text, or null when it cannot be read. */
    public static Object getObjectInfoFromString(StringBuffer xml, Class<?> type) {
        try {
            // A new context on every call. Any JAXBException gives null. xml must not be null.
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        } catch (JAXBException e) {
            return null;
        }
    }
}
