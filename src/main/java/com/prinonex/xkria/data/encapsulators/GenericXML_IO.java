package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import org.openide.util.Exceptions;

/**
 * Turns JAXB beans into XML text and back. Null in gives null out; a failure is reported and
 * gives null.
 */
public class GenericXML_IO {

    /** Reads the object from the XML; classes are the root class and any others JAXB must know. */
    public static Object getObjectFromXml(String xml, Class... classes) {
        if (xml == null) {
            return null;
        }
        try {
            // A new context is built on each call. Besides what JAXB reaches from them, only the
            // classes passed are bound.
            JAXBContext context = JAXBContext.newInstance(classes);
            // DTDs and external entities are off, as in the module's other XML readers.
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(xml));
            return context.createUnmarshaller().unmarshal(xsr);
        } catch (JAXBException | XMLStreamException ex) {
            // Only JAXB and stream errors are caught and reported. Unchecked exceptions reach the
            // caller.
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    public static String getObjectInfoAsString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // Bound to the object's runtime class. A class without @XmlRootElement fails here as a
            // JAXBException, so null is returned.
            Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
            // Indented output, one element per line.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }
}
