package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * <pre>
 * {@code 
 * *********************************************************************
 * Description of schema element 'ECUC-CHOICE-CONTAINER-DEF'
 * *********************************************************************
 * Implemented via ChoiceSchemaNode
 * 
 * Direct subelements:
 *   SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA, ANNOTATIONS,
 *   ECUC-VALIDATION-CONDS, ECUC-COND, LOWER-MULTIPLICITY, UPPER-MULTIPLICITY,
 *   UPPER-MULTIPLICITY-INFINITE, SCOPE, DESTINATION-URI-REFS,
 *   MULTIPLICITY-CONFIG-CLASSES, ORIGIN, POST-BUILD-CHANGEABLE,
 *   POST-BUILD-VARIANT-MULTIPLICITY, REQUIRES-INDEX, CHOICES
 * 
 * Direct subattributes:
 *   UUID
 * @generated
 * </pre>
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton of this class.
     * @generated
     */
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
    
    /**
     * XML tag name of this class.
     * @generated
     */
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    
    /**
     * Data model class implementing this node.
     * @generated
     */
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    
    /**
     * Data model type of the data model class implementing this node.
     * @generated
     */
    public static final String TYPE = "IDENTIFIABLE";
    
    /**
     * Map of all possible attribute IXSDAttributeReaders.
     * @generated
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.INSTANCE);
    }
    
    /**
     * Map of all possible child element IGenericReaders.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(32);
    static {
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX.INSTANCE);
        s_children.put("CHOICES", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def.CHOICES.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected default constructor.
     * @generated
     */
    protected ECUC_CHOICE_CONTAINER_DEF() {
        
    }
    
    /**
     * Writes the nodes below the given parent to xml according to the given <code>WriterOptions</code>.
     * 
     * @param parent the parent node below which the nodes that will be written are searched
     * @param options parser options for customizing the actual behavior of node data write into asc
     * @param status operation status to check if any error/warning occurred
     * @return the written content, or null if nothing was written or an error occurred
     * @generated
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        // get nodes that need to be written according to the WriterOptions
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        // now write all nodes that need to be written
        Content entry;
        for (INode node : nodes) {
            entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            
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
     * Fetches all to the element/attribute belonging nodes from the parent based on the parser options.
     * 
     * @param parent the parent node below which the nodes that will be written to XML are searched
     * @param options parser options for customizing the actual behavior of node data writing into asc
     * @param status operation status to check if any error/warning occurred
     * @return a list of suitable INodes for later writing into asc
     * @generated
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        
        // iterate over all children of the parent node
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // check for error status
            if (!status.isOk()) {
                return children;
            }
            
            // customizing hook to avoid writing nodes that shall not be written.
            // The WriterOptions know which kind of nodes they do not write
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // if child is a Collection: recursively process all children from this collection.
                children.addAll(getNodesFromParent(child, options, status));
                // check for error status
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // else: just add the child node to the list of already processed nodes
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                // check for error status
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        
        return children;
    }
    
    /**
     * Checks whether the given node shall be written as this element.
     * 
     * @param node the actual node
     * @param options the writer options
     * @param status operation status to check if any error/warning occurred
     * @return true iff this element should be written, false otherwise
     * @generated
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
    }
    
    /** 
     * Writes data out of the node and converts it to the asc specification of models.
     * Details depend on the given <code>WriterOptions</code>.
     * 
     * @param node the data node with data to be written
     * @param options parser options for customizing the actual behavior of node data write into asc
     * @param status operation status to check if any error/warning occurred
     * @return the written content, or null if it is empty or an error occurred
     * @generated
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        /**
         * Processing of child element 'SHORT-NAME'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'LONG-NAME'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'DESC'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'CATEGORY'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'ADMIN-DATA'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'ANNOTATIONS'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'ECUC-VALIDATION-CONDS'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'ECUC-COND'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing if an attribute should be written with comments.
         */
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
            
        /**
         * Processing of child element 'LOWER-MULTIPLICITY'
         */
        Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        
        // skip default multiplicity attribute?
        if (options.isSkipDefaultMultiplicityAttributes()) {
            //get the value to check for defaults
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = (contents.get(0)).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        
        //add the processed content
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        
        /**
         * Processing of child element 'UPPER-MULTIPLICITY'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'UPPER-MULTIPLICITY-INFINITE'
         */
        Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        //skip default multiplicity attribute?
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            //get the value to check for defaults
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultUMValue = (contents.get(0)).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if(!status.isOk()) {
                return null;
            }
        }
        
        /**
         * Processing of child element 'SCOPE'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'DESTINATION-URI-REFS'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'MULTIPLICITY-CONFIG-CLASSES'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'ORIGIN'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'POST-BUILD-CHANGEABLE'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'POST-BUILD-VARIANT-MULTIPLICITY'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'REQUIRES-INDEX'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        /**
         * Processing of child element 'CHOICES'
         */
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def.CHOICES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        // add attributes that are not part of the node
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        return content.isEmpty() ? null : content;
    }
    
    // *******************************************************
    // * XML Attributes                                      *
    // *******************************************************
    
    /**
     * Collects the XML attributes (UUID) of the element from the given node.
     *
     * @param node The INode whose attribute values are read.
     * @param value Not used.
     * @param options The writer options.
     * @param status OperationStatus object to check if any error/warning occurred.
     * 
     * @return the map of attribute names to their values
     *
     * @generated
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        
        CommentedValues values = lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
    
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }
    
    /**
     * @generated
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }
    
    /**
     * Returns the IXSDAttributeReader for the given attribute name
     * or null if no attribute reader has to be used for the given XML attribute.
     * 
     * @param attrName the name of the XML attribute
     * @param xmlNode the XMLNode currently being parsed 
     * @param options the reader options of the actual parsing run.
     * @param status operation status to check if any error/warning occurred
     * 
     * @generated
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @generated
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        
        // 1.) read the node name, if any
        final String name;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        } else {
            name = null;
        }
        
        // 2.a) create node according to class (and type)
        INode node;
        try {
            final String type;
            String _type = xmlNode.getAttribute("TYPE");
            if (_type != null) {
                type = _type;
            } else {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // 2.b) If the node is a value node, set the value
            if (node instanceof IValueNode) {
                final String value;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = null;
                }
    
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // 5.) return new node
        ret = node;
        
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * @generated
     */
    public Map<String,IGenericReader> getChildReaders() {
        return new HashMap<String,IGenericReader>(s_children);
    }
}
