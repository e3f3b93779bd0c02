/*
 * Reads and writes the XML element for an enumeration literal definition, mapping it to and from a
 * SimpleNode in the data model. On writing, write asks a shared customizing hook for the matching
 * nodes under a parent and emits one element per node. doWrite builds each element from its child
 * elements in a fixed order, then adds a UUID attribute. On reading, startElement and
 * startAttribute look up readers in two static tables, and endElement creates the node from the
 * NAME, TYPE and VALUE attributes before passing it to the same hook. Each step checks the shared
 * OperationStatus and stops once it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
     * Shared singleton reader; the constructor is protected, so this instance is the normal way to
     * reach the instance methods.
     */
    public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

    public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

    /**
     * Node class passed both to the data model factory and to the hook, so reading and writing
     * agree on the node kind.
     */
    public static final Class<? extends INode> CLASS = SimpleNode.class;

    /**
     * Standard value for "ECUC-ENUMERATION-LITERAL-DEF", value: {@value}.
     */
    public static final String TYPE = "ENUM-LITERAL-DEF";

    /**
     * Attribute readers keyed by attribute name: S and T are skipped, and UUID has its own reader.
     * Any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    static {

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("UUID", UUID.INSTANCE);

    }

    /**
     * Child readers keyed by local element name: INTRODUCTION is ignored and ECUC-COND maps to a
     * reader that reports variation as unsupported. An unlisted name makes startElement return
     * null.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);

    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);

    }

    protected ECUC_ENUMERATION_LITERAL_DEF() {
        // Singleton design pattern
    }

    /**
     * Returns null on error or when no node yields content. The container is created lazily, so an
     * empty node list gives null rather than an empty container. For example, three nodes where
     * one doWrite returns null give a container with two entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The hook picks which children of the parent are written, using CLASS and TYPE to match
        // them.
        return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper.getDesiredIndex is stored in the Content next to the tag. Child
        // elements below are added in a fixed order, and any error discards the whole element.
        final int index = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, index);

        // SHORT-NAME

        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // LONG-NAME

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // DESC

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // CATEGORY

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ADMIN-DATA

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ANNOTATIONS

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ORIGIN

        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // Attributes are set only after every child element has been written, so a failed UUID
        // lookup also drops the children already built.
        if (!status.isOk()) {
            return null;
        }

        // Returning null for empty content makes write skip this node instead of adding an empty
        // element.
        return content.isEmpty() ? null : content;
    }

    public static java.util.Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        // LinkedHashMap keeps the attributes in insertion order for output.
        final Map<String, String> attributes = new LinkedHashMap<String, String>();

        // Attribute: UUID - 01

        CommentedValues values = UUID.getValues(node, options, status);
        // errors occurred while accessing attributes?
        if (!status.isOk()) {
            return attributes;
        }
        // UUID may appear at most once. With values ["a","b"], size 2 records a max-occurrence
        // violation and returns a map without UUID.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Looks up the child reader by local name only, so a namespace prefix does not affect the
        // match.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;

        // NAME is optional; without it, a null name is passed to the factory.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {

            String type = null;
            // try to read from attribute
            type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to the standard TYPE constant.
            if (type == null) {
                // default to the standard type
                type = ECUC_ENUMERATION_LITERAL_DEF.TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is applied only when the factory returns a value node; for other node kinds
            // the attribute is ignored.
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

        } catch (InvalidOperationException ex) {
            // A factory or setValue failure is turned into a status entry, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        // The hook receives the new node and its result becomes the return value, so it may
        // replace or adjust the node.
        ret = ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);

        return ret;
    }

    /**
     * Returns a copy so callers can change the map without altering the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // create a copy to return a modifiable map instance.
        return new HashMap<>(s_children);
    }
}
