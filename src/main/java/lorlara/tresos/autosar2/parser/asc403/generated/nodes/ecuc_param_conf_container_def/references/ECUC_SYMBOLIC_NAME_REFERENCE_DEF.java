/*
 * Reads and writes the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element of an AUTOSAR configuration,
 * mapping it to and from a ReferenceSchemaNode in the data model. On reading, the parser asks
 * startElement and startAttribute for readers looked up in two static maps, then calls endElement,
 * which builds the node of a type resolved by the SYMBOLIC_NAME_REFERENCE_DEF hook and hands it to
 * that hook. On writing, write first flattens the matching nodes with getNodesFromParent, which
 * descends into list nodes and filters with shallWrite, and then serializes each one with doWrite
 * in a fixed child order, followed by its attributes. The maps are filled once in the static
 * initializer, and no shown code changes them afterwards. Every step threads one OperationStatus
 * and stops, usually returning null, as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * <p>
 * Java class representing XML tag ECUC_SYMBOLIC_NAME_REFERENCE_DEF.
 * </p>
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader,
        IXSDAttributeContainer {

    /**
     * Shared singleton used by the parser; the constructor is protected, so other code obtains the
     * reader through this field.
     */
    public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

    public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

    /**
     * CLASS and TYPE are passed to the hook in shallWrite and to createNode in endElement; TYPE is
     * also the fallback when the XML element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";

    /**
     * Attribute readers keyed by XML attribute name; S and T are accepted but mapped to the ignore
     * reader, so only UUID produces data.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    /**
     * Child element readers keyed by local element name; a name missing here makes startElement
     * return null for that element.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // Attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        // - Children
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

        // INTRODUCTION is known to the reader but its content is discarded, and doWrite never
        // emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
        // use INSTANCE
    }

    /**
     * Writes the corresponding XML tags for the matching children of the
     * given parent node. Uses a separate method to collect the child nodes
     * first.
     *
     * @param parent
     *            Parent node.
     * @param options
     *            Options for the writer.
     * @param status
     *            Operation status.
     * @return The written content, or null if there is none or an error
     *         occurred.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        // get child node
        Content content = null;

        // On failure getNodesFromParent may return a partial list, which is discarded here rather
        // than written.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // process child nodes
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty entries are dropped, and the result stays null until one entry
            // contributes; for example, three nodes where one yields null give a Content holding
            // two entries.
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
     * Helper for <code>ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write</code>:
     * 
     * Returns all child nodes to be written.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        // Collects nodes depth-first, so the output keeps the order in which Helper.getChildren
        // returns them at each level.
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options
                .getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // The writer filter runs before the list check, so a list node that is filtered out
            // also hides all of its children.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes only act as containers: their children are gathered recursively, and the
            // list node itself is never added.
            if (child instanceof ListDataNode
                    || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // The node is added before the status check, so a failure reported by shallWrite
                // stops the loop only after that node is added, if shallWrite returned true.
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }
    
    /**
     * Delegates the decision to the customizing hook, passing this element's node class and type
     * so the hook can match nodes against them.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * This method is used to write the child nodes
     */
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The desired index travels with the Content so the element can be placed at its intended
        // position among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // delegate serialization to children
        content.add(SHORT_NAME.write(node, options, status));
        // The order of the following add calls fixes the order of child elements in the written
        // XML, so new children must be inserted at their schema position.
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
        
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // Get any comments before and after.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2
                .parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getComments(node, options, status);
        // Comments attached to the lower multiplicity are fetched through the asc402 hook and
        // wrapped around the written element as pre and post comments.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY
                .write(node, options, status);
        // Add comments to the content if available.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY
                    .getPreComment());
            content_LOWER_MULTIPLICITY
                    .addPostComment(comments_LOWER_MULTIPLICITY
                            .getPostComment());
        }
        // When the option to skip defaults is on and the first written value is "0",
        // LOWER-MULTIPLICITY is left out; a value of "1" would still be written.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        
        // UPPER-MULTIPLICITY is always added; only the infinite variant below is subject to the
        // skip option.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
                .write(node, options, status);
        // With the skip option on, UPPER-MULTIPLICITY-INFINITE is omitted when its first value is
        // "1"; any other value, or no value, keeps it.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
                    .getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultUpperMultiplicity = contents.get(0).getValue();
                skipUpperMultiplicity = defaultUpperMultiplicity.equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }
        
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(DESTINATION_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // delegate serialization to self
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no children and no attributes is reported as null, which makes write
        // drop it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Returns the attributes to be written for the node.
     * 
     * @param node
     * @param value
     * @param options
     * @param status
     * @return Map containing attribute key value pairs.
     */
    public static Map<String, String> getXSDAttributes(INode node,
            String value, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order, so they are written in the order
        // added.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            // Two or more UUID values break the limit of one occurrence: a violation status is
            // added and the map is returned without UUID.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                "UUID", 1, node));
                return attributes;
            }
            // Exactly one value at this point, so it becomes the UUID attribute.
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /** {@inheritDoc} */
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Returns null for element names that have no registered reader.
        return s_children.get(xmlNode.getLocalName());
    }

    /** {@inheritDoc} */
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Returns null for any attribute name other than S, T or UUID.
        return s_attributes.get(attrName);
    }

    /** {@inheritDoc} */
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            // create an item node of correct type
            String type = xmlNode.getAttribute("TYPE");
            // The TYPE attribute overrides the default type, and the hook may then refine either
            // one based on the XML node.
            if (type == null) {
                type = TYPE;
            }
            type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }

            // createNode may throw InvalidOperationException, which is caught below and turned
            // into a status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // create the primitive element
            if (node instanceof IValueNode) {
                // Only value nodes take the VALUE attribute; when it is absent, the node keeps
                // whatever value createNode gave it.
                String value = null;
                // get attribute VALUE
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (null != value) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }

            }

        } catch (InvalidOperationException ex) {
            // The exception's own status is merged into the caller's status so the failure reason
            // is kept, and null signals that no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        // The hook gets the last word on the created node and its return value is what the parser
        // receives.
        return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /** {@inheritDoc} */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map that startElement relies
        // on.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
