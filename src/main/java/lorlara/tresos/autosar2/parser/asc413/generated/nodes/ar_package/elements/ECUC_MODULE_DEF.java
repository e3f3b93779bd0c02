/*
 * Reads and writes ECUC-MODULE-DEF XML elements, converting between them and ContainerSchemaNode
 * nodes of type MODULE-DEF. When reading, the parser asks the shared INSTANCE for a reader for
 * each child tag and each attribute through two static lookup maps that are filled once when the
 * class loads. At the element's end, endElement builds the node and hands it to a customizing
 * hook. When writing, write gathers the matching nodes under a parent, and doWrite emits each
 * one's children in a fixed order before attaching its UUID attribute. Every step shares one
 * OperationStatus, and a failed status makes the writers stop and return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * class to parse content of enclosing structure<br>
 * complex type name  (with possible namespace): ECUC_MODULE_DEF ECUC_MODULE_DEF<br>
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    // special constant used in generated innode classes to identify the correct one.
    public final static ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();
    /**
     * Element name that doWrite gives to each written element; reading uses the local names in
     * s_children instead.
     */
    public final static String TAG = "ECUC-MODULE-DEF";

    /**
     * CLASS is the node class that endElement asks the factory to create, and TYPE is its fallback
     * node type; shallWrite requires both, so a node read with a different TYPE attribute from the
     * file is not selected for writing here.
     */
    public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public final static String TYPE = "MODULE-DEF";


    /***************************************
     * Constants for attribs and subnodes
     ***************************************/

    // maps for attributes and children (subnodes or values without a key)
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    /**
     * Maps each child element's XML local name to its reader; it is shared by all callers and is
     * only copied, never changed, after the static block.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // S and T are accepted but ignored while reading, and getXSDAttributes writes back only
        // UUID, so these two attributes are not written back out.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);  // ignored
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);  // ignored
        s_attributes.put("UUID", UUID.INSTANCE);

        // use a bigger HashMap as customized children are added to it.
        s_children = new HashMap<>(32);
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
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        // These three tags have readers but no matching step in doWrite, so they are never
        // written.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);

        // add customized children, if any
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }


    /***************************************
     * Constructor
     ***************************************/

    protected ECUC_MODULE_DEF(){ /* hide constructor! */ };

    /***************************************
     * Writers
     ***************************************/

    /** write nodes to xml */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Content is created lazily, so when no node matches, or every node yields empty content,
        // the method returns null rather than an empty Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A partial node list from a failed status is never written, because the status is checked
        // first.
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            // Null or empty entries are dropped, so a node that produced nothing leaves no trace
            // in the output.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {content = new Content();}
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects the nodes to write in traversal order, flattening any list nodes; on a failed
     * status it returns what it has gathered so far, and write discards that by checking the
     * status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            // Skip children the options exclude from writing.
            if (!options.shouldBeWritten(child)) continue;
            // List data and schema nodes are containers only: they are not written themselves, and
            // the recursion flattens nested lists at any depth into the one result list.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // Meta-containers: fetch children.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
            }
            else {
                if (shallWrite(child, options, status)) {children.add(child);}
                if (!status.isOk()) return children;
            }
        }
        return children;
    }

    /** Checks if the node class and type are okay. */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Ignores the options and the status; the result depends only on the node's class and its
        // node type string.
        return node instanceof ContainerSchemaNode
            && TYPE.equals(node.getNodeType());
    }

    /** Writes a node */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // <ECUC-MODULE-DEF>
        int desiredIndex = Helper.getDesiredIndex(node);
        // The index Helper derives for the node is passed into the new element alongside the tag.
        Content content = new Content(TAG, desiredIndex);
        Content new_content;
        // <SHORT-NAME>
        new_content = SHORT_NAME.write(node, options, status);
        // Each sub-result is added before the status check, but on failure the method returns
        // null, so the partly built element is dropped; the order of these write calls fixes the
        // order of child elements in the output.
        content.add(new_content);
        if (!status.isOk()) return null;
        // <LONG-NAME>
        new_content = LONG_NAME.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <DESC>
        new_content = DESC.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <CATEGORY>
        new_content = CATEGORY.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <ADMIN-DATA>
        new_content = ADMIN_DATA.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <ANNOTATIONS>
        new_content = ANNOTATIONS.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <ECUC-VALIDATION-CONDS>
        new_content = ECUC_VALIDATION_CONDS.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <ECUC-COND>
        new_content = ECUC_COND.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <LOWER-MULTIPLICITY>1</LOWER-MULTIPLICITY>
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        // The hook's comments are fetched before the write, and the status is checked before
        // new_content is used, because the comment and skip logic below dereference it.
        new_content = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        // Pre- and post-comments from the customizing hook are attached to the LOWER-MULTIPLICITY
        // content itself, so they stay with it and disappear with it if it is skipped.
        if (comments_LOWER_MULTIPLICITY != null) {
            new_content.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            new_content.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // Skip LOWER_MULTIPLICITY=0 when default multiplicity attributes are skipped.
        boolean skipLowerMultiplicity = false;
        // Example: with the option on and a first content value of "0", the element is left out;
        // with "1", or with null or empty content, it is kept.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = new_content.getContent();
            if (contents != null && !contents.isEmpty()) {
                // Only the first content entry's value is compared; any further entries do not
                // affect the decision.
                String defaultLMValue = contents.get( 0 ).getValue();
                skipLowerMultiplicity = defaultLMValue.equals( "0" );
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(new_content);
        }
        // <UPPER-MULTIPLICITY>1</UPPER-MULTIPLICITY>
        new_content = UPPER_MULTIPLICITY.write(node, options, status);
        // UPPER-MULTIPLICITY is always added, without any default-skip check.
        content.add(new_content);
        if (!status.isOk()) return null;
        // <UPPER-MULTIPLICITY-INFINITE>0</UPPER-MULTIPLICITY-INFINITE>
        new_content = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Skip UPPER_MULTIPLICITY_INFINITE=1 when default multiplicity attributes are skipped.
        boolean skipUpperMultiplicity = false;
        // This mirrors the lower-multiplicity check with "1" as the default: with the option on, a
        // first value of "1" drops UPPER-MULTIPLICITY-INFINITE, while "0" keeps it.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = new_content.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultUMIValue = contents.get( 0 ).getValue();
                skipUpperMultiplicity = defaultUMIValue.equals( "1" );
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(new_content);
            if (!status.isOk()) return null;
        }
        // <SCOPE>PUBLIC</SCOPE>
        new_content = SCOPE.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <API-SERVICE-PREFIX>
        new_content = API_SERVICE_PREFIX.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <REFINED-MODULE-DEF-REF>
        new_content = REFINED_MODULE_DEF_REF.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <SUPPORTED-CONFIG-VARIANTS>
        new_content = SUPPORTED_CONFIG_VARIANTS.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;
        // <CONTAINERS>
        new_content = CONTAINERS.write(node, options, status);
        content.add(new_content);
        if (!status.isOk()) return null;

        // Attributes are set only after all children are written; the value argument is passed as
        // null.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;

        // An element with nothing in it becomes null, which write then skips.
        return (!content.isEmpty() ? content : null);
    }

    /** find the xsd-attributes */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps the attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;
        // UUID="..."
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) return attributes;
        // No UUID values leaves the map empty; more than one records a max-occurrence violation in
        // the status and returns the map without any UUID; exactly one is written.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }


    /***************************************
     * Readers
     ***************************************/

     /**
     * element found
     * @param xmlNode   the element node
     * @param options   the options
     * @param status    returns the operation's status
     * @return          null, if the element could not be handled,
     *                  the reader to use for this element in the next step,
     *                  the result object
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // An unknown local name yields null, which the Javadoc defines as an element that could
        // not be handled.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * attribute found
     * @param attrName the attribute's name
     * @param xmlNode  the current xml-node, so that the reader
     *                 has access to all available information
     * @param options  the options
     * @param status   returns the operation's status
     * @return         null, if the attribute could not be handled,
     *                 the reader, used to read the attribute
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S, T and UUID have readers; any other attribute name yields null.
        return s_attributes.get(attrName);
    }

    /**
     * end of the element
     *
     * @param parser  the parser, for example to use it inside nested readers.
     * @param xmlNode the current xml-node, so that the reader
     *                has access to all available information
     * @param options the options
     * @param status  returns the operation's status
     * @return        the created object, or null on error
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;

        // NAME is optional; without it, createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {name = xmlNode.getAttribute("NAME");}
        INode node;

        // create node
        try {
            // Type from file is used for createNode.
            // If not present in file, the default type for the class is used.
            String type = xmlNode.getAttribute("TYPE");
            // Example: an element without a TYPE attribute gets "MODULE-DEF", while one carrying
            // its own TYPE keeps that value.
            if (type == null) {type = TYPE;}
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A value is applied only when the factory returns an IValueNode and the XML carries a
            // VALUE attribute, with the fixed argument 1024 passed along; a failed set aborts with
            // null.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {value = xmlNode.getAttribute("VALUE");}
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {return null;}
                }
            }
        }
        catch (InvalidOperationException ex) {
            // A factory failure is turned into a status entry plus a null result, so callers must
            // check the status rather than catch exceptions.
            status.addStatus(ex.getStatus());
            return null;
        }

        // The customizing hook receives the new node and decides the object that is finally
        // returned to the parser.
        ret = node;
         // call customized code
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a fresh copy on each call, so callers cannot change the shared static reader map.
     */
    public Map<String, IGenericReader> getChildReaders(){
        // return a defensive copy to avoid inplace modification
        return new HashMap<>(s_children);
    }

    /***************************************
     * Post Processors
     ***************************************/

    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        // The post-parse hook forwards the created object unchanged to the customizing hook's
        // three-argument endElement.
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(createdObject, options, status);
    }

}
