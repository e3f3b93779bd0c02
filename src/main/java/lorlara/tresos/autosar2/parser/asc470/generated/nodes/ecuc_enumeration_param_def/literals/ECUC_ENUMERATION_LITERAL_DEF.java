/*
 * Reads and writes the XML element ECUC-ENUMERATION-LITERAL-DEF as a SimpleNode in the data model.
 * While reading, the parser asks startAttribute and startElement for a reader per attribute and
 * child tag, looked up in the two static maps. endElement then creates the node from the NAME,
 * TYPE and VALUE attributes and hands it to the shared ENUMERATION_LITERAL_DEF hook to finish.
 * While writing, write finds the literal nodes below a parent through that same hook and calls
 * doWrite for each. doWrite appends the child contents and the UUID attribute. Every step receives
 * the same OperationStatus, and any non-ok status makes the method return null at once.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader used by the parser; the constructor is protected, so further instances
     * can only come from subclasses.
     */
    public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

    /**
     * tag name of this element
     */
    public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

    /**
     * class of node
     */
    public static final Class<? extends INode> CLASS = SimpleNode.class;

    /**
     * Default node type, used when the XML element has no TYPE attribute and as the type filter
     * when collecting nodes to write.
     */
    public static final String TYPE = "ENUM-LITERAL-DEF";

    /**
     * mapping of recognized attribute strings to their respective readers
     */
    private static final Map<String, IXSDAttributeReader> attributes = new HashMap<>(4);

    /**
     * mapping of child strings to their respective readers
     */
    @SuppressWarnings("deprecation")
    private static final Map<String, IGenericReader> children;

    static {
        // S and T are accepted but discarded; any attribute name missing from this map makes
        // startAttribute return null.
        attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        attributes.put("UUID", UUID.INSTANCE);

        // Keys are XML local tag names, matched in startElement against xmlNode.getLocalName().
        children = new HashMap<>(16);
        children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        children.put("LONG-NAME", LONG_NAME.INSTANCE);
        children.put("DESC", DESC.INSTANCE);
        children.put("CATEGORY", CATEGORY.INSTANCE);
        children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        children.put("ORIGIN", ORIGIN.INSTANCE);
        // These two tags are read but discarded, while ECUC-COND is routed to
        // ASParserFactory.VARIATION_NOT_SUPPORTED instead of a content reader.
        children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Prevent external class from instantiating me
     */
    protected ECUC_ENUMERATION_LITERAL_DEF() {
    }

    /**
     * Returns null on failure or when no literal yields content; otherwise one container Content
     * grouping the literal elements, e.g. three nodes of which one writes nothing give a container
     * with two elements.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content cur = null;
        Content temp = null;

        // Candidates are chosen by the shared hook, filtered by CLASS and TYPE.
        final List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // loop over all children
        for (final INode child : children) {
            temp = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty results are skipped, so no empty tags are written and the container is
            // only created once there is something to hold.
            if (temp != null && !temp.isEmpty()) {
                if (cur == null) {
                    cur = new Content();
                }
                cur.add(temp);
            }
        }
        return cur;
    }

    /**
     * determine all nodes that can easily be found below the passed parent
     * 
     * @param parent
     *            the parent node to search in
     * @param options
     *            the {@link WriterOptions} to use
     * @param status
     *            the {@link OperationStatus} to use
     * @return the list of nodes that can be found
     */
    public static List<INode> getNodesFromParent(
        INode parent,
        WriterOptions options,
        OperationStatus status)
    {
        return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Index recorded on the node by Helper, so the element can be placed at its remembered
        // position among its siblings.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content cur = new Content(TAG, desiredIndex);
        // The order of these calls is the order of the child elements in the output, and each
        // status check stops at the first failure, so a partly built element is never returned.
        cur.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        cur.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // gather all XSD attributes
        final Map<String, String> attribsMap = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) {
            return null;
        }
        cur.setAttributes(attribsMap);
        // An element whose Content reports itself empty is dropped by returning null.
        return (cur.isEmpty()) ? null : cur;
    }

    /**
     * Builds the attribute map in insertion order; at most one UUID is allowed, and two or more
     * values add a max-occurrence error and return the map without UUID. On failure it returns the
     * partial map, not null, so callers must check the status.
     */
    public static Map<String, String> getXSDAttributes(
        INode node,
        String value,
        WriterOptions options,
        OperationStatus status)
    {
        final Map<String, String> result = new LinkedHashMap<>();
        CommentedValues tempValues = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return result;
        }
        if ((tempValues != null) && (tempValues.size() > 0)) {
            if (tempValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                                                                                        1,
                                                                                        node));
                return result;
            }
            result.put("UUID", tempValues.getValues()[0]);
        }
        return result;
    }

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        // An unknown child tag yields null.
        return children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName,
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        return attributes.get(attrName);
    }

    @Override
    public Object endElement(
        final IXMLParser parser,
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // NAME is optional; a missing one passes a null name to the factory.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A TYPE attribute in the XML overrides the default TYPE.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is only applied when the created node is a value node; other node kinds ignore
            // it.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // An InvalidOperationException from node creation or setValue is recorded in the
            // status and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // the created node is finished by the shared enumeration literal hook
        return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so callers cannot change the static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(children);
    }
}
