/*
 * Reads the ECUC-COND element while discarding its content. The S and T attributes and the
 * CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA children are all routed to the ignoring
 * reader. endElement hands a null result to the customizing ECUC_COND hook, which alone decides
 * what the element yields. Writing is delegated entirely to that hook, and verifyValue accepts
 * every value.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * condition; its formula content is ignored
 * (<xsd:element name="ECUC-COND">)
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {

        public static final ECUC_COND INSTANCE = new ECUC_COND();
        public static final String TAG = "ECUC-COND";
        public static final String ATTR_NAME = "";

        /**
         * Lookup used by startAttribute; the static block fills it once and it is only read
         * afterwards.
         */
        private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        static {
                s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
                s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        }

        @SuppressWarnings("unused")
        public static Content write(INode node, WriterOptions options, OperationStatus status) {
                // Output depends wholly on the customizing hook; this class adds no checks of its
                // own.
                return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, options,
                                status);
        }

        @SuppressWarnings("unused")
        public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                        OperationStatus status) {
                // Both branches return true, so no value is rejected here whether or not
                // validation is on.
                if (!options.isValidationEnabled()) {
                        return true;
                }
                return true;
        }

        public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                        OperationStatus status) {
                // Any attribute other than S or T yields null.
                return s_attributes.get(attrName);
        }

        public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
                String tag = xmlNode.getLocalName();
                // Local names are compared case-sensitively; any child tag not listed yields null.
                if (tag.equals("CONDITION-FORMULA")) {
                        return ASParserFactory.IGNORE_ELEMENT;
                }
                if (tag.equals("ECUC-QUERYS")) {
                        return ASParserFactory.IGNORE_ELEMENT;
                }
                if (tag.equals("INFORMAL-FORMULA")) {
                        return ASParserFactory.IGNORE_ELEMENT;
                }
                return null;
        }

        public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
                Object ret = null;
                // ret is always null, so the hook gets no parsed value from this reader, and
                // whatever the hook returns becomes the element's result.
                return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret,
                                xmlNode, options, status);
        }

}
