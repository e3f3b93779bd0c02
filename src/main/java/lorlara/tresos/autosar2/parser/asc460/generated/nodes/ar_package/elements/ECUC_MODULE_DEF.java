/*
 * Converts an ECUC-MODULE-DEF element between XML Content and the data model, in both directions.
 * For writing, write asks getNodesFromParent for the matching nodes under a parent, flattening
 * list nodes and filtering each candidate through shallWrite. doWrite then turns each node into
 * one element, with child elements in a fixed order and a UUID attribute from getXSDAttributes.
 * For reading, the shared INSTANCE looks up child tags and attributes in the static tables
 * s_children and s_attributes, which are filled once in a static block and extended by the asc440
 * hooks. endElement builds a ContainerSchemaNode and hands it to the asc440 hook. All methods
 * share one OperationStatus, and a non-ok status stops work, giving null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Classname: ECUC_MODULE_DEF<br>
 * @Package: lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements<br>
 * @Description: [AR-Element ECUC-MODULE-DEF]<br>
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * The one reader instance, created in the static block below; the constructor is protected, so
     * callers use this field rather than building their own.
     */
    public static final ECUC_MODULE_DEF INSTANCE;
    /**
     * Tag name given to every Content element that doWrite produces.
     */
    public static final String TAG = "ECUC-MODULE-DEF";
    /**
     * Node class that endElement creates and that shallWrite requires when writing.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Node type that shallWrite matches on write, and that endElement uses on read when the
     * element has no TYPE attribute.
     */
    public static final String TYPE = "MODULE-DEF";

    static {
        INSTANCE = new ECUC_MODULE_DEF();
    }

    protected ECUC_MODULE_DEF() {
        super();
    }

    /**
     * Write method <code>write</code> for <code>lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_MODULE_DEF</code>.
     * 
     * @param parent
     *            [DataNode] is parent node to generate values from, must not be null.
     * @param options
     *            [WriterOption] is option instance to parameterize write
     * @param status
     *            [OperationStatus] will contain all warning, error messages when operation went wrong.
     * @return [Content] object filled with xml content.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        // Stays null until the first non-empty entry, so a parent with no matching nodes gives
        // null rather than an empty Content.
        Content content = null;

        //Generate sub nodes replacing list schema with list data nodes.
        final List<INode> nodes = ECUC_MODULE_DEF.getNodesFromParent(parent, options, status);
        // getNodesFromParent can hand back a partial list when it fails, so nothing is written in
        // that case.
        if (!status.isOk()) {
            return null;
        }

        //Iterate over all children and write them out.
        for (final INode node : nodes) {
            // Each collected node becomes one ECUC-MODULE-DEF element; doWrite returns null when
            // the element would be empty.
            final Content entry = ECUC_MODULE_DEF.doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Example: three matching nodes, one of which writes nothing, leave two entries in
            // content.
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
     * Collects writable nodes depth first, with list nodes expanded in place and the list nodes
     * themselves left out, so nested lists flatten into one ordered list.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();

        // The writer options decide whether children of every variant are included.
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked before each child so that a failure inside Helper.getChildren stops the loop
            // before any child is used.
            if (!status.isOk()) {
                return children;
            }

            //Skip all nodes that shall not be written.
            if (!options.shouldBeWritten(child)) {
                // A child rejected here is skipped together with all its descendants, even when it
                // is a list node.
                continue;
            }

            // A list node is never added itself; recursion adds only those descendants that pass
            // the filters.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                //If this is a list node, recurse into list.
                children.addAll(ECUC_MODULE_DEF.getNodesFromParent(child, options, status));
            } else if (ECUC_MODULE_DEF.shallWrite(child, options, status)) {
                //Found correct node, add to list.
                children.add(child);
            }

            // Stops after a failed recursion and returns what was collected so far, so callers
            // must test status before using the list.
            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    /**
     * Checks whether node shall be written or not.
     * 
     * @param node
     *            [DataNode] that must not be null
     * @param options
     *            [WriterOption] is option instance to parameterize write
     * @param status
     *            [OperationStatus] will contain all warning, error messages when operation went wrong.
     * @return true is node is correct node, false in any other case.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        // Both the node class and the node type must match. equals is called on the constant, so a
        // node with a null type gives false rather than an exception.
        if ((node instanceof ContainerSchemaNode) && ECUC_MODULE_DEF.TYPE.equals(node.getNodeType())) {
            return true;
        }

        return false;
    }

    /**
     * Do write method <code>doWrite</code> for <code>lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_MODULE_DEF</code>.
     * 
     * @param node
     *            [INodeGeneric] node to write
     * @param options
     *            [WriterOption] is option instance to parameterize write
     * @param status
     *            [OperationStatus] will contain all warning, error messages when operation went wrong.
     * @return [Content] object filled with xml content.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        // The desired index from Helper is stored on the Content so the element keeps its position
        // among its siblings.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(ECUC_MODULE_DEF.TAG, desiredIndex);

        // The order of the following writes sets the order of child elements in the output. Any
        // failure returns null and drops the partly built element.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // The comment hooks come from the asc402 customizing package, not this package's attribute
        // class, so pre and post comments survive on the written element.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        // The comments were fetched before this write and are attached only after it succeeds.
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // When the hook returns null, the element is written without comments.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // The default check compares the first value as text. "0" is dropped, while "00" is still
        // written.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // Default lower multiplicity (0) is omitted when requested by the options
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                final String defaultLMValue = contents.get(0).getValue();

                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        // Without the option, or with a non-default value, the lower multiplicity element is kept,
        // including any comments attached above.
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Unlike lower multiplicity, no comment hook is applied to this element.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // Default value (1) is omitted when requested by the options
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        // Example: with the option on and a value of "1", the element is left out; with "0" or
        // with the option off, it is added.
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        // The remaining children follow the multiplicity elements in a fixed order, with
        // CONTAINERS written last.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set after all children. The value argument is null because this element
        // has no text value of its own.
        content.setAttributes(ECUC_MODULE_DEF.getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no content at all becomes null, so write leaves it out of the result.
        return !content.isEmpty() ? content : null;
    }

    /**
     * Builds the XML attributes in insertion order. UUID is the only attribute produced, with at
     * most one entry.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {

        final Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // No values give an empty map. More than one value records a max-occurrence violation and
        // returns the map without UUID; for example, two UUID values give an error status and an
        // empty map.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * Reader tables shared by every use of the class: attribute names map to attribute readers,
     * and child tag local names map to element readers.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes;
    private final static Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // "S" and "T" attributes are accepted on read but ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
        // Each child tag that doWrite produces has a matching reader here, so written elements can
        // be read back.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("API-SERVICE-PREFIX", API_SERVICE_PREFIX.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-SUPPORT", POST_BUILD_VARIANT_SUPPORT.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

        //ignore tags
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        //Add all customized readers from the asc440 hooks
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren(ECUC_MODULE_DEF.s_children);
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Lookup uses the local name, so the namespace prefix has no effect; an unknown tag gives
        // null.
        return ECUC_MODULE_DEF.s_children.get(xmlNode.getLocalName());
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // Attribute readers are looked up by plain name; a name not in the table gives null.
        return ECUC_MODULE_DEF.s_attributes.get(attrName);
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // Builds the node for a finished element from its NAME, TYPE and VALUE attributes.
        Object ret = null;
        INode node;
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to MODULE-DEF, so such an element still passes
            // shallWrite when written back.
            if (type == null) {
                type = ECUC_MODULE_DEF.TYPE;
            }
            // specific for container
            node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_MODULE_DEF.CLASS, type);
            // specific for node value
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed setValue returns null, so no node is passed on to the hook.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The asc440 hook gets the last word, and whatever it returns is the result of parsing
        // this element.
        ret = lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#endElement(java.lang.Object, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
        // The post-parse step is handed straight to the asc440 hook with the object created
        // earlier.
        lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so changes made by a caller do not alter the shared reader table.
        return new HashMap<String, IGenericReader>(ECUC_MODULE_DEF.s_children);
    }
}
