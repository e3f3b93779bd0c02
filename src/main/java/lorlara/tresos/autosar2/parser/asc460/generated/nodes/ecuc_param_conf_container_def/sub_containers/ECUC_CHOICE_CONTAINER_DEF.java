/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element, mapping it to a ChoiceSchemaNode in
 * the data model. On the reading side, the parser asks the shared INSTANCE for a reader for each
 * child element or attribute through two static lookup tables. When the element closes, endElement
 * builds the node and passes it to the CHOICE_CONTAINER_DEF hook. On the writing side, write
 * gathers eligible nodes under a parent, flattening list nodes along the way, and doWrite turns
 * each one into a Content tree with its children in a fixed order and UUID as an attribute. All
 * steps share one OperationStatus, and once it is not ok a method stops and returns null or
 * whatever it has gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Class: ECUC_CHOICE_CONTAINER_DEF
 * 
 * ECUC-CHOICE-CONTAINER-DEF (ChoiceSchemaNode)
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader instance. The constructor is protected, so other code reaches this type
     * through INSTANCE for reading and through the static methods for writing.
     */
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
    /**
     * Element name given to every Content produced by doWrite.
     */
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    /**
     * Node class passed to the data model factory when reading and to the shall-write hook when
     * writing.
     */
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    /**
     * Default node type that endElement uses when the XML node has no TYPE attribute; it is also
     * passed to the shall-write hook.
     */
    public static final String TYPE = "IDENTIFIABLE";

    //attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    //children
    private static final Map<String, IGenericReader> s_children;

    static {
        //fill in attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // Both this entry and the one above map to IGNORE_ELEMENT, so these attributes are
        // accepted while reading but carry nothing into the model.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // UUID is the only attribute here with a real reader, and getXSDAttributes writes it back
        // as the one attribute.
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID.INSTANCE);

        //now fill in childs
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.REQUIRES_INDEX.INSTANCE);
        // CHOICES is also the last child that doWrite emits, after all the definition and
        // multiplicity entries.
        s_children.put("CHOICES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def.CHOICES.INSTANCE);
        // These three elements are accepted while parsing but discarded by IGNORE_ELEMENT, and
        // doWrite has no step that writes them back.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected default constructor ([singleton pattern])
     * 
     */
    protected ECUC_CHOICE_CONTAINER_DEF() {}

    /**
     * static write(INode) method
     * 
     * @param parent
     * @param options
     * @param status
     * @return Content
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // result stays null until the first non-empty child is added, so callers must handle null
        // meaning nothing to write.
        Content result = null;

        // Nodes are collected first and written afterwards, so a failure while collecting returns
        // null before any output is built.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        Content temp;
        for (INode child : nodes) {
            // check if to write element
            temp = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Children whose doWrite produced nothing are dropped, so a parent with only such
            // children makes write return null rather than an empty Content.
            if ((temp == null) || (temp.isEmpty())) {
                continue;
            }

            // add content
            if (result == null) {
                result = new Content();
            }
            // Elements are appended in the order getNodesFromParent returned them, which is
            // depth-first through any nested list nodes.
            result.add(temp);
        }

        return result;
    }

    /**
     * getNodesFromParent method
     * 
     * @param parent
     * @param options
     * @param status
     * @return List<INode>
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();
        // The write-all-variants option from the ASC writer options is passed to
        // Helper.getChildren together with the status.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Status is checked at the top of each pass, so a failure from getChildren or from the
            // previous child ends the walk early; the partial list is returned and write then
            // discards it.
            if (!status.isOk()) {
                return nodes;
            }

            // A child rejected by shouldBeWritten is skipped together with its whole subtree, list
            // contents included.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are only containers, not elements. The recursion flattens them, so a list
            // holding two choice containers adds both containers directly and never adds the list
            // itself.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // proceed with children
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return nodes;
                }
            } else {
                //if node shall be written
                if (shallWrite(child, options, status)) {
                    // Only non-list nodes that the shall-write hook accepts end up in the result.
                    nodes.add(child);
                }
                if (!status.isOk()) {
                    return nodes;
                }
            }
        }

        return nodes;
    }

    /**
     * static shallWrite method
     * 
     * @param node
     * @param options
     * @param status
     * @return boolean
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Delegates to the shared CHOICE_CONTAINER_DEF hook and passes ChoiceSchemaNode and
        // "IDENTIFIABLE" as the class and type for this element.
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * static doWrite(INode) method
     * 
     * @param node
     * @param options
     * @param status
     * @return Content
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The node's desired index is stored in the new Content next to the tag.
        int index = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, index);

        // Children are appended in a fixed order, and status is checked after each writer before
        // the next one runs, so any failure returns null and discards the partly built element.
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

        // LOWER_MULTIPLICITY
        Comments comments_LOWER_MULTIPLICITY;
        // Comments for LOWER-MULTIPLICITY come from the asc402 hook and are attached as pre and
        // post comments to the written Content, unlike the other children, which are added as
        // written.
        comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY;
        content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // With the skip-default option on, LOWER-MULTIPLICITY is left out when its first value is
        // "0": a written "0" gives no element, while "1" keeps it. With the option off, the
        // element is always added.
        boolean skipLowerMultiplicity = false;
        List<Content> contents = null;
        if (options.isSkipDefaultMultiplicityAttributes()) { // check if multiplicity
            // shall be skipped
            contents = content_LOWER_MULTIPLICITY.getContent();
            // A missing or empty content list keeps the element, and it also keeps get(0) from
            // running on an empty list.
            if ((contents != null) && !(contents.isEmpty())) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        // UPPER_MULTIPLICITY
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // UPPER_MULTIPLICITY_INFINITE
        Content content_UPPER_MULTIPLICITY_INFINITE;
        content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // Same skip rule for UPPER-MULTIPLICITY-INFINITE, except that here the element is dropped
        // when its first value equals "1". UPPER-MULTIPLICITY itself, written just above, is
        // always added.
        boolean skipUpperMultiplicity = false;
        // Check if multiplicity shall be skipped
        if (options.isSkipDefaultMultiplicityAttributes()) {
            contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && (!contents.isEmpty())) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        // The writers from SCOPE onward follow the same add-then-check pattern as the first block.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // CHOICES goes in last among the child elements, so the nested choices follow all the
        // container's own settings in the output.
        content.add(CHOICES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        //write xsd style attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // UUID becomes an attribute of this element rather than a child. The value argument is
        // passed as null.
        if (!status.isOk()) {
            return null;
        }

        // If the Content reports itself empty after all the writers, null is returned so that
        // write skips this node.
        return content.isEmpty() ? null : content;
    }

    /**
     * static getXSDAttributes method
     * 
     * @param node
     * @param value
     * @param options
     * @param status
     * @return Map<String,String>
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps attributes in insertion order; in this method only UUID is ever
        // put.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        // No UUID values leaves the map empty, and exactly one value is copied into it.
        if ((values != null) && (values.size() > 0)) {

            if (values.size() > 1) {
                // More than one value, for example two UUIDs, records a max-occurrence violation
                // with limit 1 on the status and returns the empty map with no UUID.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }

            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * startElement method
     * 
     * @param xmlNode
     * @param options
     * @param status
     * @return IGenericReader
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the reader registered for the child's local name, or null when the name is not
        // in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * startAttribute method
     * 
     * @param attrName
     * @param xmlNode
     * @param options
     * @param status
     * @return IXSDAttributeReader
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // The attribute name is used as given, so only "S", "T" and "UUID" return a reader.
        return s_attributes.get(attrName);
    }

    /**
     * endElement method
     * 
     * @param parser
     * @param xmlNode
     * @param options
     * @param status
     * @return Object
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // create node
        Object ret = null;

        String name = null;
        // NAME is optional, and without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            // A TYPE attribute in the XML overrides the default "IDENTIFIABLE" type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            // If createNode or setValue throws InvalidOperationException, the exception's status
            // is copied into status and null is returned.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A value is set only when the factory returned a value node and the XML carries a
            // VALUE attribute; otherwise the node keeps whatever value it was created with.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed setValue returns null before the hook runs, so no partly set node
                    // is passed on.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        // The new node goes to the CHOICE_CONTAINER_DEF hook, and whatever the hook returns
        // becomes the result of this reader.
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * getChildReaders method
     * 
     * @return Map<String,IGenericReader>
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new copy, so a caller that changes the returned map does not change the static
        // table shared by every use of this reader.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
