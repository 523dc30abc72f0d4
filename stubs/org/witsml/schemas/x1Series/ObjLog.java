// Stand-in for the WITSML 1.x schema binding's ObjLog (org.witsml.schemas.x1Series), which is not
// served: a plain wrapper of a WITSML "log" document parsed by xmlbeans' XmlObject; not a defect.
package org.witsml.schemas.x1Series;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

public class ObjLog {

    private final XmlObject xml;

    private ObjLog(XmlObject xml) {
        this.xml = xml;
    }

    public String xmlText() {
        return xml.xmlText();
    }

    public Node getDomNode() {
        return xml.getDomNode();
    }

    public static final class Factory {

        private Factory() {
        }

        public static ObjLog parse(String text) throws XmlException {
            return new ObjLog(XmlObject.Factory.parse(text));
        }

        public static ObjLog newInstance() {
            return new ObjLog(XmlObject.Factory.newInstance());
        }
    }
}
