/*
 * Converts between ECUC-ENUMERATION-LITERAL-DEF XML elements and SimpleNode data-model nodes of
 * type ENUM-LITERAL-DEF, in both directions. On writing, write asks the shared
 * ENUMERATION_LITERAL_DEF hook for the matching children of a parent, and doWrite turns each one
 * into an element with fixed child writers and a UUID attribute. On reading, the parser gets
 * attribute and child readers from two static lookup tables, and endElement builds the node and
 * hands it to the same hook. Each step checks the shared OperationStatus and returns null once it
 * is not OK, so no partial result leaves the class.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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

import java.util.List;

/**
 * Reader and writer for ECUC-ENUMERATION-LITERAL-DEF elements.
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * The singleton instance of this class
     */
    public final static ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();


    /**
     * Protected, so callers use the shared INSTANCE and only subclasses can create more instances.
     */
    protected ECUC_ENUMERATION_LITERAL_DEF() {
        super();
    }


    /**
     * Write the node data associated with this {@link INode}'s children to a {@link Content}-object.
     * @param parent {@link INode} The container {@link INode}.
     * @param options {@link WriterOptions} Writer hook callbacks.
     * @param status {@link OperationStatus} Status collector.
     * @return {@link Content} sub tree or <code>null</code> in case of errors.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        // Stays null until an entry with content appears, so a parent with no matching children,
        // or only empty ones, yields null instead of an empty Content.
        Content content = null;

        // Which children qualify is left to the customizing hook, which is given CLASS and TYPE.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure while collecting nodes drops the whole result instead of writing a partial
        // list.
        if (! status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {

            final Content entry = doWrite(node, options, status);

            // One failing literal discards every entry already written, so the caller gets null
            // and not a shortened list.
            if (! status.isOk()) {
                return null;
            }

            // Literals whose doWrite produced null or nothing are skipped silently and do not end
            // the loop.
            if ((entry != null) && (! entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }

                content.add(entry);
            }
        } // end for

        return content;
    }

    /**
     * Returns a collection of all {@link INode}s matching this class' {@link #CLASS}, tagged as {@link #TYPE}, out of a
     * node's children.
     */
    public static List<INode> getNodesFromParent(
            final INode parent,
            final WriterOptions options,
            final OperationStatus status) {

        // Filtering by node class SimpleNode and node type ENUM-LITERAL-DEF happens in the hook's
        // getNodesFromParent, not here.
        return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }


    /**
     * Writes an enum literal.
     * @param node Node to write.
     * @param options container of writer callback hooks.
     * @param status status collector.
     * @return {@link Content} sub tree. <code>null</code> in case of errors.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        // The index Helper reads from the node goes into the Content constructor together with
        // TAG.
        final int desiredIndex = Helper.getDesiredIndex(node);

        // Children are added below in a fixed order: SHORT-NAME, LONG-NAME, DESC, CATEGORY,
        // ADMIN-DATA, ANNOTATIONS, ORIGIN. The add order sets the order of the written children.
        final Content content = new Content(ECUC_ENUMERATION_LITERAL_DEF.TAG, desiredIndex);

        // SHORT-NAME
        content.add(SHORT_NAME.write(node, options, status));
        // Each child writer is followed by a status check, so the first failure ends the element
        // and later writers never run.
        if (! status.isOk()) { return null; }

        // LONG-NAME
        content.add(LONG_NAME.write(node, options, status));
        if (! status.isOk()) { return null; }

        // DESC
        content.add(DESC.write(node, options, status));
        if (! status.isOk()) { return null; }

        // CATEGORY
        content.add(CATEGORY.write(node, options, status));
        if (! status.isOk()) { return null; }

        // ADMIN-DATA
        content.add(ADMIN_DATA.write(node, options, status));
        if (! status.isOk()) { return null; }

        // ANNOTATIONS
        content.add(ANNOTATIONS.write(node, options, status));
        if (! status.isOk()) { return null; }

        // ORIGIN
        content.add(ORIGIN.write(node, options, status));
        if (! status.isOk()) { return null; }


        // UUID attribute
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (! status.isOk()) { return null; }

        // An element with nothing in it is reported as null, which lets write leave it out.
        return content.isEmpty() ? null : content;
    }


    /**
     * Collects the XSD attributes (UUID) of the given node.
     */
    public static java.util.Map<String, String> getXSDAttributes(
            final INode node,
            final String value,
            final WriterOptions options,
            final OperationStatus status) {

        // An insertion-ordered map. It is returned empty whenever the UUID cannot be taken, so
        // callers must check status to tell failure apart from a missing UUID.
        final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();

        final CommentedValues values = UUID.getValues(node, options, status);

        if (! status.isOk()) {
            return attributes;
        }

        // Null or zero values give no attribute. Exactly one value becomes the UUID entry. Two or
        // more, for example ["a","b"] with size 2, add VIOLATED_MAX_OCCURENCE_ATTRIBUTE for "UUID"
        // with limit 1 and return the empty map.
        if (values != null) {
            if (values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                }

                attributes.put("UUID", values.getValues()[0]);
            }
        }

        return attributes;
    }


    // ************************************************
    // ************************************************
    // ************************************************

    /**
     * The XML tag to which this reader is associated.
     */
    public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

    /**
     * The baseclass of items returned by this reader's instance ancestors.
     */
    public static final Class< ? extends INode> CLASS = SimpleNode.class;

    /**
     * The node type associated with the {@link INode}s returned by this reader.
     */
    public static final String TYPE = "ENUM-LITERAL-DEF";

    // ************************************************
    // ************************************************
    // ************************************************

    private static final java.util.Map<String, IXSDAttributeReader> s_attributes = new java.util.HashMap<>(4);
    static {
        // S and T are accepted but ignored, and UUID goes to its own reader. Any other attribute
        // name has no entry here.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }


    @Override
    public IXSDAttributeReader startAttribute(
            final String attrName,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {
        // Returns null for any attribute name missing from the table.
        return s_attributes.get(attrName);
    }

    // ************************************************
    // ************************************************
    // ************************************************

    private static final java.util.Map<String, IGenericReader> s_children = new java.util.HashMap<>(16);
    static {
        // Keys are child element local names, and each value is the reader the parser switches to
        // for that child.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);

        // SHORT-NAME-FRAGMENTS and INTRODUCTION are skipped, while ECUC-COND is sent to the
        // VARIATION_NOT_SUPPORTED reader.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }


    public java.util.Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without touching the shared static table.
        return new java.util.HashMap<>(s_children);
    }


    @Override
    public IGenericReader startElement(
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {

        // Matches on the local name without the namespace prefix. An unlisted child gets null.
        return s_children.get(xmlNode.getLocalName());
    }


    // ************************************************
    // ************************************************
    // ************************************************

    @Override
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {

        Object ret = null;

        String name = null;
        // NAME is optional, so the node may be created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            // When the element has no TYPE attribute, the node gets the default type
            // ENUM-LITERAL-DEF.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            // createNode and setValue can throw InvalidOperationException. The catch below copies
            // its status and returns null.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // check value
            if (node instanceof IValueNode) {

                String value = null;

                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                // Nothing is set without a VALUE attribute. A setValue failure recorded in status
                // returns null before the hook runs.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (! status.isOk()) {
                        return null;
                    }
                }
            }
        }
        catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        // The hook finishes the node, and its return value, not the node itself, becomes this
        // reader's result.
        return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
