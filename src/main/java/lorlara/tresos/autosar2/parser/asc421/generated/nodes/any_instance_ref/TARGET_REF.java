/*
 * Maps the TARGET-REF XML element to and from a REFERENCE node in the same shape as
 * CONTEXT_ELEMENT_REF, but hands node selection, value extraction and node naming to the
 * VALUE_REF_INSTANCE hook instead of CONTEXT_REF. Writing collects nodes through that hook and
 * renders each with doWrite into a tagged Content carrying DEST and a restriction-checked value,
 * then requires that at most one entry results. Reading resolves attributes through s_attributes
 * and builds the node in endElement. There are no parent-parsed callbacks here.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
    
    public static final TARGET_REF             INSTANCE    = new TARGET_REF();
    public static final String                 TAG         = "TARGET-REF";
    public static final Class<? extends INode> CLASS       = ReferenceDataNode.class;
    public static final String                 TYPE        = "REFERENCE";
    /**
     * Same path rule as the context element reference, so "/A/b_2" passes and "A/" or "/A//b"
     * fail.
     */
    public static final Restriction            RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Consulted by startAttribute: DEST has its own reader, S, T and BASE are ignored, INDEX goes
     * to the indexed-reference reader, and any other name yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    static {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected TARGET_REF() {}
    
    /**
     * Unlike the context element reference, at most one entry may result: when two nodes each give
     * a non-empty entry, a max-occurrence violation is recorded against the parent and null is
     * returned. Null is also returned on failure or when nothing was written.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) return null;

        for(INode node : nodes) {
            //now write the node
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) return null;
            if(entry != null && !entry.isEmpty()) {
                if(content == null) content = new Content();
                content.add(entry);
            }
        }
        if(content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("TARGET-REF", 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Node selection is left to VALUE_REF_INSTANCE, which receives the ReferenceDataNode class and
     * the REFERENCE type.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        return  VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }
    
    /**
     * DEST is resolved first, so a DEST error returns null before the value is fetched; an entry
     * that Content reports as empty is dropped as null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;
        CommentedValue value = getValue(node, options, status);
        if(!status.isOk()) return null;
        if(value != null) content.setValue(value.getValue());
        return content.isEmpty() ? null : content;
    }

    /**
     * The hook supplies the value, and a non-null one is checked against RESTRICTION with the node
     * name reported as the attribute name.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) return null;
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if(!status.isOk()) return null;
        return value;
    }

    /**
     * Violations are only recorded in status; a null value or disabled validation skips the check.
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        if(value == null) return;
        if(!options.isValidationEnabled()) return;
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    /**
     * At most one DEST value is accepted. A second one records a max-occurrence error and returns
     * the map still empty, and no DEST values give an empty map without error.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status ) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child element gets a reader.
        return null;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // The name comes from the VALUE_REF_INSTANCE hook instead of the NAME attribute, and a
        // hook failure stops before any node is created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
        if(!status.isOk()) return null;
        try {
            INode node;
            // A TYPE attribute overrides the REFERENCE default; the node class stays
            // ReferenceDataNode.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over text content; the hook may rewrite the
                // raw string or return null, and null leaves the node without a value.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) return null;
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }
}
