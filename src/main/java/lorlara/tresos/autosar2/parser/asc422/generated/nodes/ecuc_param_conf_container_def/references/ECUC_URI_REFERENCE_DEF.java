package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Parser object representing the AUTOSAR element ECUC-URI-REFERENCE-DEF.
 */
public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Singleton instance.
     */
    public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();
    
    /**
     * XML tag of this node.
     */
    public static final String TAG = "ECUC-URI-REFERENCE-DEF";
    
    /**
     * AS schema node class.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    
    /**
     * AS schema node type.
     */
    public static final String TYPE = "URI-REFERENCE";
    
    /**
     * Possible XSD attributes represented by this class.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    /**
     * Possible XML sub-tags of the parsed XML node.
     */
    private static final Map<String, IGenericReader> s_children;
    
    /*
     First initialize all necessary maps.
     */
    static {
        
        // create map
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        
        // populate hash maps
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // "S" and "T" are accepted as XSD attributes when reading, but their values are discarded.
        // getXSDAttributes only emits UUID, so S and T from a read file never appear in written
        // output.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // UUID is the only XSD attribute kept. On writing, getXSDAttributes accepts at most one
        // UUID value; two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and the attribute
        // map is returned empty. Any attribute name missing from this map makes startAttribute
        // return null.
        s_attributes.put("UUID", UUID.INSTANCE);
        
        // create map
        s_children = new HashMap<String, IGenericReader>(32);
        
        // populate map
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        // The keys must match the XML local names exactly, because startElement looks up
        // xmlNode.getLocalName() directly. A tag that is not listed here makes startElement return
        // null. Insertion order has no effect on reading since this is a HashMap; the element
        // order on writing is fixed by the sequence of calls in doWrite.
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        // DESC is one of the identifiable sub-elements shared with other definition elements. It
        // is written right after LONG-NAME in doWrite.
        s_children.put("DESC", DESC.INSTANCE);
        // CATEGORY is read through the identifiable attribute reader. On writing it follows DESC.
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        // ADMIN-DATA is an identifiable child. On writing it is emitted after CATEGORY.
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        // ANNOTATIONS is read by the identifiable attribute reader. On writing it follows
        // ADMIN-DATA.
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        // ECUC-VALIDATION-CONDS comes from the definition-element attribute group. On writing it
        // is emitted before ECUC-COND.
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        // ECUC-COND is written directly after the validation conditions in doWrite.
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        // When writing, LOWER-MULTIPLICITY is treated specially. If the option to skip default
        // multiplicity attributes is on and the first value is "0", it is left out. Reading always
        // accepts it here.
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        // UPPER-MULTIPLICITY is written without any default check. Only
        // UPPER-MULTIPLICITY-INFINITE gets the skip-default test.
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        // On writing, UPPER-MULTIPLICITY-INFINITE is omitted when skipping defaults is enabled and
        // its first value is "1". When its content is empty, it is still added.
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        // SCOPE is written after both multiplicity elements and before the configuration-class
        // elements.
        s_children.put("SCOPE", SCOPE.INSTANCE);
        // CONFIGURATION-CLASS-AFFECTION is handled by a node reader rather than an attribute
        // reader. The same holds for the three *-CONFIG-CLASSES entries.
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        // IMPLEMENTATION-CONFIG-CLASSES follows CONFIGURATION-CLASS-AFFECTION in the written
        // sequence.
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        // MULTIPLICITY-CONFIG-CLASSES is written before ORIGIN.
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        // ORIGIN comes from the common-attributes group and is written after the multiplicity
        // config classes.
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        // POST-BUILD-VARIANT-MULTIPLICITY is written right before POST-BUILD-VARIANT-VALUE.
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        // POST-BUILD-VARIANT-VALUE follows the variant multiplicity in doWrite.
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        // REQUIRES-INDEX is written before VALUE-CONFIG-CLASSES. Note that this is not adjacent to
        // the other *-CONFIG-CLASSES entries.
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        // VALUE-CONFIG-CLASSES is written last among the common attributes and directly before
        // DESTINATION-URI-REF.
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        // DESTINATION-URI-REF is the only child taken from the ecuc_uri_reference_def attribute
        // group. Every other entry is shared with other definition elements. It is the final
        // element written by doWrite.
        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
        
        /*
         Ignore unknown elements instead of throwing error messages!
         */
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // These tags are recognised so that reading does not report them. Their content is
        // discarded, so they are not reproduced when the node is written back.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // RELATED-TRACE-ITEM-REF is also consumed and dropped in the same way. Removing any
        // ignored entry makes startElement return null for that tag.
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        
    }

    /**
     * Prevent default initialization.
     */
    protected ECUC_URI_REFERENCE_DEF() {}

    /**
     * Returns a content representing the given node.
     * 
     * @param parent
     *            node being written to content
     * @param options
     *            writer options
     * @param status
     *            operation status (out)
     * 
     * @return content
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        // create return object
        Content ret = null;
        
        // create array of child nodes
        List<INode> nodes = getNodesFromParent(parent, options, status);
        
        // check status
        if (!status.isOk()) {
            
            // return nothing
            return null;
            
        }
        
        // get each node
        for (INode node : nodes) {
            
            // write node
            Content entry = doWrite(node, options, status);
            
            // check status
            if (!status.isOk()) {
                
                // return nothing
                return null;
                
            }
            
            // if content is available
            if ((entry != null) && !entry.isEmpty()) {
                
                // check return object
                if (ret == null) {
                    
                    // create
                    ret = new Content();
                    
                }
                
                // add to content
                ret.add(entry);
                
            }
            
        }
        
        // return result
        return ret;
        
    }
    
    /**
     * Returns child nodes of given parent node that shall be written by this
     * class, descending into list nodes.
     * 
     * @param parent
     *            parent
     * @param options
     *            writer options
     * @param status
     *            operation status (out)
     * 
     * @return list of nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        
        // create array of subnodes
        List<INode> children = new ArrayList<INode>();

        // loop over all children
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            
            // check status
            if (!status.isOk()) {
                
                // return invalid subnodes
                return children;
                
            }
            
            // check if node should be written
            if (!options.shouldBeWritten(child)) {
                
                // next child
                continue;
                
            }
            
            // if this is a container
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                
                // check all sub children
                children.addAll(getNodesFromParent(child, options, status));
                
                // check status
                if (!status.isOk()) {
                    
                    // return invalid subnodes
                    return children;
                    
                }
                
            } else {
                
                // if node shall be written
                if (ECUC_URI_REFERENCE_DEF.shallWrite(child, options, status)) {
                    
                    // add to nodes
                    children.add(child);
                    
                }
                
                // check status
                if (!status.isOk()) {
                    
                    // return invalid subnodes
                    return children;
                    
                }
                
            }
            
        }
        
        // return found subnodes
        return children;
        
    }

    /**
     * Returns whether given node shall be written, i.e. whether it is a
     * reference schema node of type URI-REFERENCE.
     * 
     * @param node
     *            node
     * @param options
     *            options
     * @param status
     *            operation status (out)
     * 
     * @return <code>true</code> if node shall be written,
     *         <code>false</code> otherwise
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // return result
        return (node instanceof ReferenceSchemaNode) &&
                ECUC_URI_REFERENCE_DEF.TYPE.equals(node.getNodeType());
        
    }

    /**
     * Returns a content representing the given node.
     * 
     * @param node
     *            node being written to content
     * @param options
     *            writer options
     * @param status
     *            operation status (out)
     * 
     * @return content
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // get desired index
        int idx = Helper.getDesiredIndex(node);
        
        // create content
        Content ret = new Content(ECUC_URI_REFERENCE_DEF.TAG, idx);
        
        // add SHORT_NAME
        ret.add(SHORT_NAME.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add LONG_NAME
        ret.add(LONG_NAME.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add DESC
        ret.add(DESC.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add CATEGORY
        ret.add(CATEGORY.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add ADMIN_DATA
        ret.add(ADMIN_DATA.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add ANNOTATIONS
        ret.add(ANNOTATIONS.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add ECUC_VALIDATION_CONDS
        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add ECUC_COND
        ret.add(ECUC_COND.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // support for multiplicity comments
        Comments lowerMultiplicityComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        // The lower multiplicity content is built before any default check, so the hook comments
        // below can be attached to it. The hook instance comes from the asc402 customizing
        // package, not from the asc422 attribute class imported above.
        Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }
        
        // Pre- and post-comments are attached before deciding whether the element is skipped as a
        // default. When the lower multiplicity is skipped, its attached comments are dropped with
        // it, because they live on the same content object.
        if (lowerMultiplicityComments != null) {
           
            // The pre-comment and the post-comment are copied separately from the hook result onto
            // the written element. A Comments object with only one side set still reaches this
            // pair of calls, so both getters are read every time.
            lowerMultiplicityContent.addPreComment(lowerMultiplicityComments.getPreComment());
            // The post-comment follows the element in the written content. Keep this call on the
            // same content object as the pre-comment so both stay attached to LOWER-MULTIPLICITY.
            lowerMultiplicityContent.addPostComment(lowerMultiplicityComments.getPostComment());
            
        }
        
        // lower multiplicity is default (not writing it)
        boolean lowerMultiplicityDefault = false;
        
        // if we should skip default multiplicity attributes
        if (options.isSkipDefaultMultiplicityAttributes()) {
            
            // get value of lower multiplicity content
            List<Content> cList = lowerMultiplicityContent.getContent();
            
            // if we have content
            if (cList != null && !cList.isEmpty()) {
                
                // get AS value
                String defaultLMValue = cList.get(0).getValue();
                
                // if value is default
                lowerMultiplicityDefault = defaultLMValue.equals("0"); //$NON-NLS-1$
                
            }
            
        }
        
        // if value is not default (otherwise not writing it)
        if (!lowerMultiplicityDefault) {
            
            // write
            ret.add(lowerMultiplicityContent);
            
        }

        // add UPPER_MULTIPLICITY
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // write UPPER_MULTIPLICITY_INFINITE
        Content upperMultiplicityContent =
            UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // upper multiplicity is default (not writing it)
        boolean upperMultiplicityDefault = false;
        
        // if we should skip default multiplicity attributes
        if (options.isSkipDefaultMultiplicityAttributes()) {
            
            // get value of upper multiplicity content
            List<Content> cList = upperMultiplicityContent.getContent();
            
            // if we have content
            if (cList != null && !cList.isEmpty()) {
                
                // get AS value
                String defaultLMValue = cList.get(0).getValue();
                
                // if value is default
                upperMultiplicityDefault = defaultLMValue.equals("1"); //$NON-NLS-1$
                
            }
            
        }
        
        // if value is not default (otherwise not writing it)
        if (!upperMultiplicityDefault) {
            
            // write
            ret.add(upperMultiplicityContent);
            
            // check status
            if (!status.isOk()) {
                
                // return null
                return null;
                
            }
            
        }

        // add SCOPE
        ret.add(SCOPE.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add CONFIGURATION_CLASS_AFFECTION
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add IMPLEMENTATION_CONFIG_CLASSES
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add MULTIPLICITY_CONFIG_CLASSES
        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add ORIGIN
        ret.add(ORIGIN.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add POST_BUILD_VARIANT_MULTIPLICITY
        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add POST_BUILD_VARIANT_VALUE
        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add REQUIRES_INDEX
        ret.add(REQUIRES_INDEX.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add VALUE_CONFIG_CLASSES
        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add DESTINATION_URI_REF
        ret.add(DESTINATION_URI_REF.write(node, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }

        // add attributes to content
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        
        // check status
        if (!status.isOk()) {
            
            // return null
            return null;
            
        }
        
        // if content is empty
        if (ret.isEmpty()) {
        
            // return null
            return null;
            
        } else {
            
            // return content
            return ret;
            
        }

    }
    
    /**
     * Returns the XSD attributes (UUID) of the given node.
     * 
     * @param node
     *            node
     * @param value
     *            unused
     * @param options
     *            writer options
     * @param status
     *            operation status (out)
     * @return map of attribute names to values
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
        OperationStatus status) {
    
        // create return object
        Map<String, String> ret = new LinkedHashMap<String, String>();
        
        // get UUID value
        CommentedValues uuidValues = UUID.getValues(node, options, status);
        
        // check status
        if (!status.isOk()) {
            
            // return result
            return ret;
            
        }
        
        // if we have values
        if (uuidValues != null && uuidValues.size() > 0) {
            
            // if there are to many uuid values
            if (uuidValues.size() > 1) {
                
                // add status
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                
                // return result
                return ret;
                
            }
            // otherwise
            else {
                
                // add as uuid attribute
                ret.put("UUID", uuidValues.getValues()[0]);
                
            }
            
        }
        
        // return result
        return ret;
    
    }

    /*
     (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // return matching reader
        return s_children.get(xmlNode.getLocalName());
        
    }

    /*
     (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // return matching reader
        return s_attributes.get(attrName);

    }

    /*
     (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // create return object
        Object ret = null;

        // get name
        String name = null;

        // if we have attribute
        if (xmlNode.hasAttribute("NAME")) {

            // get name
            name = xmlNode.getAttribute("NAME");
            
        }

        // create new node
        INode node;

        // try to
        try {

            // get node type attribute
            String type = xmlNode.getAttribute("TYPE");
            
            // if no type is given
            if (type == null) {
            
                // set default type
                type = TYPE;
                
            }

            // create node
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // if node is a value-node
            if (node instanceof IValueNode) {
 
                // value string
                String value = null;

                // if we have attribute
                if (xmlNode.hasAttribute("VALUE")) {

                    // get value
                    value = xmlNode.getAttribute("VALUE");
                    
                }
                
                // if we have value
                if (value != null) {
                    
                    // set value into node
                    ((IValueNode)node).setValue(value, 1024, status);
                    
                    // check status
                    if (!status.isOk()) {
                    
                        // set return
                        return null;
                    
                    }
                    
                }
                
            }
            
        }

        // if exception occurred
        catch (final InvalidOperationException ioe) {

            // add status
            status.addStatus(ioe.getStatus());

            // return nothing
            return null;

        }

        // node has been parsed
        ret = node;

        // return parsed object
        return ret;

    }

    /*
     (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders() {

        // return copy of children map
        return new HashMap<String, IGenericReader>(s_children);

    }

}
