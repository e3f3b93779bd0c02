/*
 * Reads and writes the MODULE-REF element, which carries a path-like reference value and a DEST
 * attribute. On writing, write walks the parent's children, flattening list nodes, keeps reference
 * nodes whose node type is MODULE_REF, and turns each into a tagged Content holding the DEST
 * attribute and a value obtained through the asc402 hook and checked against RESTRICTION. On
 * reading, the parser asks startAttribute for each attribute's reader and calls endElement to
 * build a reference node from the NAME, TYPE and VALUE attributes or the element text. Failures go
 * into the shared OperationStatus, and each step checks it and stops with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *         <MODULE-REF
 *             DEST="..."
 *             [S="..."]
 *             [T="..."]
 *             [BASE="..."]
 *             [BLUEPRINT-VALUE="..."]
 *         >/&lt;PATH&gt;&lt;/MODULE-REF>
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer{

    /**
     * Single shared reader instance; the constructor is protected, so code outside this package
     * and its subclasses uses this one.
     */
    public static final MODULE_REF INSTANCE = new MODULE_REF();

    public static final String TAG = "MODULE-REF";
    /**
     * Node class handed to the data model factory in endElement, and the class shallWrite requires
     * on write.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * Default node type when the element has no TYPE attribute, and the type a node must report
     * for shallWrite to accept it.
     */
    public static final String TYPE = "MODULE_REF";

    /**
     * Attribute name to reader table consulted by startAttribute; a name missing from it yields
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE map to ASParserFactory.IGNORE_ELEMENT rather than to
        // readers of their own; getXSDAttributes writes only DEST back.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets its own INDEXED_REF_NOT_SUPPORTED reader rather than falling through as an
        // unknown name.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Written values must match this pattern: an optional leading slash, then one or more
     * slash-separated segments, each a letter followed by at most 127 letters, digits or
     * underscores. For example "/Can/CanConfig" passes, while "Can//Cfg" fails on the empty
     * segment and "/1Can" fails because the segment starts with a digit.
     */
    public static final Restriction RESTRICTION = new Restriction("" , "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    protected MODULE_REF() {
        super();
    }

    /**
     * Returns null when no child produced content, and also on any failed status, discarding
     * whatever was built so far; the container is created only on the first non-empty child.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content container = null;

        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {
            Content content = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content == null || content.isEmpty()) {
                continue;
            }
            if (container == null) {
                container = new Content();
            }
            container.add(content);
        }
        return container;
    }

    /**
     * Collects writable nodes depth-first in child order: Helper.getChildren supplies the
     * children, including all variants when the writer options ask for it. Children the options
     * exclude are skipped; list data and list schema nodes are not written themselves but searched
     * recursively; any other child is kept only if shallWrite accepts it. On a failed status the
     * nodes gathered so far are returned, so callers must check the status.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Accepts only reference data nodes whose node type equals TYPE; options and status are not
     * consulted.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return ((node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The element index comes from the node via Helper.getDesiredIndex and is stored with the
        // tag.
        int idx = Helper.getDesiredIndex(node);
        Content container = new Content(TAG, idx);
        // Attributes are set before the value; a failure here returns null before the value is
        // read.
        container.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (value != null) {
            container.setValue(value.getValue());
        }

        // When the content reports itself empty, null is returned so write skips it.
        return container.isEmpty() ? null : container;
    }

    /**
     * The value comes from the asc402 hook class of the same simple name, then verifyValue checks
     * it under the node's name; a null value skips the check and is returned as is.
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }

    /**
     * Nothing is checked when the value is null or validation is off; a mismatch is recorded as a
     * VIOLATED_RESTRICTION status naming the node, attribute, value and pattern, not thrown.
     */
    public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
                status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                RESTRICTION.toString()));
        }
    }

    /**
     * Builds the attribute map from the node's DEST values; the LinkedHashMap keeps insertion
     * order. No DEST value gives an empty map, exactly one is written under "DEST", and two or
     * more add a max-occurrence error and return an empty map.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String name, final WriterOptions options, final OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues attributeValues = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((attributeValues != null) && (attributeValues.size() > 0)) {
            if (attributeValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST" , attributeValues.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Returns null for every child element, so MODULE-REF has no child element readers.
     */
    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    /**
     * Looks the attribute name up in s_attributes; a name not in the table yields null.
     */
    public IXSDAttributeReader startAttribute(final String qName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(qName);
    }

    /**
     * Builds the reference node once the element closes: the name comes from NAME if present, the
     * type from TYPE or else the TYPE constant, and the value from VALUE if present or else the
     * element text. The asc402 hook may rewrite the value before it is stored, and a null result
     * leaves the node without a value. Returns null on a failed status or on
     * InvalidOperationException, whose status is added.
     */
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        INode dataNode = null;

        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }

        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            dataNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes get a value; any other node from the factory is returned without
            // one.
            if (dataNode instanceof IValueNode) {
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                } else {
                    value = node.getContent();
                }
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                if (value != null) {
                    ((IValueNode) dataNode).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return dataNode;
    }
}
