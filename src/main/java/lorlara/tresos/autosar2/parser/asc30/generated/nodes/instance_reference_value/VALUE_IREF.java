/*
 * Writes and reads the VALUE-IREF XML element, a container whose only content is one CONTEXT-REF
 * part and one VALUE-REF part, both taken from the same data node. On writing, write takes the
 * parent node itself as the single candidate, and doWrite asks CONTEXT_REF and then VALUE_REF to
 * write their parts into a new VALUE-IREF Content. On reading, startElement looks up child element
 * names in s_children and hands them to those two singletons. Attributes "S" and "T" are mapped to
 * ASParserFactory.IGNORE_ELEMENT, and endElement builds nothing. Every step checks the shared
 * OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value__value_iref.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_value__value_iref.VALUE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton used as the reader object; all lookup tables are static, so instances hold no
     * state of their own.
     */
    public static final VALUE_IREF INSTANCE = new VALUE_IREF();

    public static final String TAG = "VALUE-IREF";

    /**
     * Attribute name to reader; filled in the static block, and names not listed there yield null
     * from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    /**
     * Child element local name to reader; assigned only in the static block, which runs after
     * INSTANCE has been constructed.
     */
    private static final Map<String, IGenericReader> s_children;

    protected VALUE_IREF() {
        super();
    }

    /**
     * Joins the non-empty entries from doWrite into one Content and allows at most one of them. A
     * parent with no output gives null without any status entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (null == entry || entry.isEmpty()) {
                continue;
            }
            if (null == content) {
                content = new Content();
            }
            content.add(entry);
        }
        // More than one entry is reported as a max-occurrence violation for VALUE-IREF, and
        // nothing is written.
        if (null != content && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-IREF", 1, parent));
            return null;
        }
        return content;
    }

    @SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(
            INode parent, 
            WriterOptions options, 
            OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // Only the parent itself is iterated, so the node passed in is treated as the VALUE-IREF
        // node and the list holds at most one element.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // Tested after shallWrite so that a failure ends collection and returns what was
            // gathered so far.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    @SuppressWarnings("unused")
    public static boolean shallWrite(
            INode node, 
            WriterOptions options,
            OperationStatus status) {
        // Every node qualifies; filtering happens only inside the child writers.
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        @SuppressWarnings("unused")
        int desiredIndex = -1;
        Content content = new Content("VALUE-IREF", desiredIndex);
        // Both parts are written from the same node, CONTEXT-REF first and VALUE-REF second, which
        // fixes their order in the output; a failure in either discards the partial content.
        content.add(CONTEXT_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(VALUE_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // When neither child produced anything the result is null, which write skips.
        return (content.isEmpty() ? null : content);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown child names give null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element itself yields no object; its result comes only from its children's readers.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static table.
        return new HashMap<>(s_children);
    }

    static {
        // These two attributes are accepted but routed to the ignoring reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<>(2);
        s_children.put("CONTEXT-REF", CONTEXT_REF.INSTANCE);
        s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
    }

}
