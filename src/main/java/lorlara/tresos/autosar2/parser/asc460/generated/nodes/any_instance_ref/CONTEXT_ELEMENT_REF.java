package lorlara.tresos.autosar2.parser.asc460.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Customized reader class for tag CONTEXT-ELEMENT-REF of variant 460.<br />
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    /**
     * Singleton instance.
     */
    public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
    /**
     * Tag name.
     */
    public static final String TAG = "CONTEXT-ELEMENT-REF";
    /**
     * Corresponding node class.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * Corresponding node type.
     */
    public static final String TYPE = "REFERENCE";
    /**
     * Restriction (Regex) for this tag.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
    /**
     * Contains all known XSD attributes and corresponding readers.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        // DEST is the only attribute with its own reader; the remaining keys map to factory
        // markers, and any attribute name not listed here yields null from startAttribute.
        s_attributes.put("DEST"                , DEST.INSTANCE);
        /*
         * Special attributes handled by the parser factory
         */
        s_attributes.put("S"                   , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T"                   , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE"                , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE"     , ASParserFactory.IGNORE_ELEMENT);
        // INDEX is mapped to a distinct marker rather than ignored, so an indexed reference is
        // reported as unsupported instead of being silently dropped.
        s_attributes.put("INDEX"                             , ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Hidden constructor.
     */
    protected CONTEXT_ELEMENT_REF() {
    }

    /**
     * The identified tag contains more than one possible node (e.g.
     * ESCAPE-COMMAND could write ESCAPE-COMMAND, REGEX-ESCAPE-COMMAND,
     * or ESCAPE-COMMAND-REFERENCE). For that reason, the appropriate
     * writers need to collect the correct nodes and call this method
     * per node.
     *
     * @param parent Parent node.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return Content of the written node.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until the first non-empty entry, so a parent with no matching nodes writes no
        // wrapper at all and the caller receives null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Collection may stop part-way through on a failed status; writing a partial list is
        // avoided by bailing out before any node is written.
        if(!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) {
                return null;
            }
            // Entries that doWrite rejected as empty are skipped, so one empty node does not
            // create an empty wrapper or an empty child tag.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Search for desired ISemanticNodes we support. There may be multiple
     * nodes with the same name.
     *
     * @param parent Parent node.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return List of nodes corresponding to this container implementation.
     */
    public static List<INode> getNodesFromParent(
        INode parent, WriterOptions options, OperationStatus status
    ) {
        // Nodes are kept in traversal order, with sub-list contents spliced in at the position of
        // their list, so output order follows the data model order.
        List<INode> children = new ArrayList<INode>();
        // The variant flag decides whether children from all variants or only the active one are
        // visited; this is passed through again on every recursive call.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if(!status.isOk()) {
                return children;
            }
            // Nodes excluded by the writer options are skipped before the list check, so an
            // excluded list hides its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // Lists are flattened rather than written as their own tag; only non-list leaves that
            // pass shallWrite end up in the result.
            if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // recursively add the contents of sub lists
                children.addAll(getNodesFromParent(child, options, status));
                // On failure the partial list is returned, and callers must check the status
                // before using it.
                if(!status.isOk()) {
                    return children;
                }
            } else if(shallWrite(child, options, status)) {
                children.add(child);
            }
            // shallWrite can also flag a failure, so the status is checked again after a leaf is
            // examined.
            if(!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Check cardinality of current child and decide, if the associated
     * tag has to be written or not.
     *
     * @param child Node to check.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return True if the child needs to be written or False otherwise.
     */
    public static boolean shallWrite(
            INode child, WriterOptions options, OperationStatus status) {
        // Cardinality decisions are delegated to the CONTEXT-REF customization with the reference
        // node class and REFERENCE type.
        return CONTEXT_REF.INSTANCE.shallWrite(child, ReferenceDataNode.class, TYPE, options, status);
    }

    /**
     * If we flow until here, we decided, that we have to write the associated tag.
     *
     * @param child Node to write.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return Content of the written node.
     */
    public static Content doWrite(INode child, WriterOptions options, OperationStatus status) {
        // Attributes are set before the value so that a DEST cardinality failure stops the write
        // before the value is read or verified.
        Content content = new Content(TAG, -1);
        content.setAttributes(getXSDAttributes(child, null, options, status));
        if(!status.isOk()) {
            return null;
        }
        CommentedValue value = getValue(child, options, status);
        if(!status.isOk()) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }
        // A tag with neither attributes nor a value is reported as null so write can drop it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Get the actual value of the node.
     *
     * @param child Node to query.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return The actual value of the node.
     */
    public static CommentedValue getValue(
            INode child, WriterOptions options, OperationStatus status) {
        // The value comes from the CONTEXT-REF customization, and the restriction below checks
        // that returned value, not the raw node value.
        CommentedValue value = CONTEXT_REF.INSTANCE.getValue(child, options, status);
        if(!status.isOk()) {
            return null;
        }

        // The node name is used as the attribute name so that a restriction violation points at
        // the offending node.
        verifyValue(child, child.getName(), value != null ? value.getValue() : null, options, status);
        if(!status.isOk()) {
            return null;
        }
        return value;
    }

    /**
     * Verify given attribute value.
     *
     * @param child Node which contains the attribute value.
     * @param attribName Name of the attribute to verify.
     * @param attribValue Value to verify.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     */
    public static void verifyValue(
            INode child, String attribName, String attribValue, WriterOptions options, OperationStatus status) {
        // A missing value is never checked against the restriction, so a null reference always
        // passes.
        if (attribValue == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        // The pattern accepts an optional leading slash and segments that start with a letter,
        // followed by up to 127 letters, digits or underscores, e.g. "/Pkg/Elem_1". A violation is
        // added to the status and does not throw.
        if (!RESTRICTION.isValid(attribValue)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(child, attribName, attribValue, RESTRICTION.toString()));
        }
    }

    /**
     * Retrieve all possible regular XSD attributes from this tag.
     * Special handling nodes will not be contained.
     *
     * @param child Node to query.
     * @param content The current resulting content.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return All possible XSD attributes from this tag.
     */
    public static Map<String, String> getXSDAttributes(
            INode child, String content, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues attribValues = DEST.getValues(child, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        // DEST may occur at most once; two or more values add a max-occurrence status and return
        // the map without DEST.
        if (attribValues != null && attribValues.size() > 0) {
            if (attribValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, child));
                return attributes;
            }
            attributes.put("DEST", attribValues.getValues()[0]);
        }
        return attributes;
    }

    /*
     * non-JavaDoc
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The tag has no child elements, so no nested reader is returned.
        return null;
    }

    /*
     * non-JavaDoc
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attribName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attribName);
    }

    /*
     * non-JavaDoc
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if(node.hasAttribute("NAME")) {
            name =  node.getAttribute("NAME");
        }
        INode data = null;
        try {
            // A TYPE attribute on the XML node overrides the default REFERENCE type.
            String type = node.getAttribute("TYPE");
            if(type == null) {
            	type = TYPE;
            }
            data = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(data instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element text content.
                if(node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                } else {
                    value = node.getContent();
                }
                // The raw text is passed through the CONTEXT-REF customization before it is
                // stored; if that step returns null, the node is kept with no value.
                value = CONTEXT_REF.INSTANCE.getValue(node, value, options, status);
                if(!status.isOk()) {
                    return null;
                }

                if(value != null) {
                    ((IValueNode) data).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Creation or assignment failures are turned into status entries instead of
            // propagating, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = data;
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Both parent hooks are forwarded unchanged to the CONTEXT-REF customization, so any
        // post-processing after the parent has been parsed happens there.
        return CONTEXT_REF.INSTANCE.parentParsedPre(result, node, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPost(result, node, options, status);
    }
}
