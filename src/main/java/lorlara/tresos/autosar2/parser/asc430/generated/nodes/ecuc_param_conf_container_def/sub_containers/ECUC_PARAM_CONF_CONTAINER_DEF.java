/*
 * Reads and writes the XML element ECUC-PARAM-CONF-CONTAINER-DEF, mapping it to and from container
 * schema nodes of the data model. When reading, the parser asks the shared singleton for a reader
 * for each child element and attribute through two static lookup tables, builds the node in
 * endElement and then passes the created object to the container hook. When writing, write gathers
 * the eligible nodes under a parent, descending through list nodes, and doWrite emits each node's
 * child elements in a fixed order, optionally dropping multiplicity values that equal a default.
 * All steps share one OperationStatus, and each caller stops and returns null, or the partial
 * list, as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no instance state: both lookup tables are static and are filled once when the class loads,
 * so the single INSTANCE can serve every parse.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer,IParsedPostHook
{

    /**
     * Being protected, this constructor leaves INSTANCE as the only instance outside subclasses
     * and the package.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
    }

    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

    /**
     * CLASS and TYPE are passed both to createNode when reading and to shallWrite when writing, so
     * the reader and the writer agree on the kind of node.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Maps an XML attribute name to its reader; only UUID gets a real reader, and the capacity of
     * 4 fits the three entries.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Maps a child element's local name to its reader; a name that is not a key makes startElement
     * return null.
     */
    private final static Map<String, IGenericReader> s_children;

    static {
        // These attribute names are accepted but mapped to the ignoring reader, so nothing is
        // stored for them.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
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
        s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        // These elements are accepted on input but discarded, and doWrite never emits them, so
        // they are lost on a read and write round trip.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        // The hook receives the map after every entry above has been added, so it sees the full
        // set of known children.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Returns null when no node produced any output or when the status fails. For example, with
     * three nodes where the second yields empty content, the result holds two entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }
            if ((entry == null) || (entry.isEmpty()))
                continue;
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }

        return content;
    }

    /**
     * Recursive: list nodes are not written themselves but searched for their children, so nested
     * lists yield their leaf containers in traversal order. shouldBeWritten is checked before the
     * list test, so a rejected list hides its whole subtree. On failure the partial list is
     * returned, so callers must check the status before they use it.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The all-variants writer flag is passed on, so it decides which children Helper returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (status.isOk() == false) {
                return children;
            }

            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (status.isOk() == false) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (status.isOk() == false) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Delegates to the shared container hook, adding this element's node class and type.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node,CLASS,TYPE, options, status);
    }

    /**
     * The order of the content.add calls below sets the order of the child elements in the output,
     * so reordering them changes the XML that is written. Each writer may return null or empty
     * content for an absent value.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        Content content = null;
        // The desired index goes into the Content along with the tag.
        int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
        content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        
        //START CUSTOMIZATION
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY =  LOWER_MULTIPLICITY.write(node, options, status);
        if (status.isOk() == false) {
            return null;
        }
        // Comments are attached only when the hook returned some.
        if(comments_LOWER_MULTIPLICITY!=null){            
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        
        boolean skipLowerMultiplicity = false;
        // With the skip option on, a lower multiplicity whose first value is "0" is left out. For
        // example, "0" is dropped and "1" is written; when there are no values, nothing is
        // skipped.
        if(options.isSkipDefaultMultiplicityAttributes()){//Skips already default value for parameter  
           List<Content>contents = content_LOWER_MULTIPLICITY.getContent();
           String defaultLMValue = null;
           if(contents!=null && !contents.isEmpty()){
               defaultLMValue = contents.get(0).getValue();
               if(defaultLMValue.equals("0")){
                   skipLowerMultiplicity = true;
               }
           }
        }
        
        // When skipped, the element and any comments attached to it are both discarded.
        if(!skipLowerMultiplicity){                
            content.add(content_LOWER_MULTIPLICITY);
        }

       //END  CUSTOMIZATION        
       
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        
        //START CUSTOMIZATION UPPER_MULTIPLICITY_INFINITE 
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if(options.isSkipDefaultMultiplicityAttributes()){//Skips already default value for parameter  
           List<Content>contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
           if(contents!=null && !contents.isEmpty()){
               String defaultUMValue = contents.get(0).getValue();
               if(defaultUMValue.equals("1")){
                   skipUpperMultiplicity = true;
               }
           }
        }
        if(!skipUpperMultiplicity){                
            content.add(content_UPPER_MULTIPLICITY_INFINITE);            
            if (status.isOk() == false) {
                return null;
            }
        }
        
        //END CUSTOMIZATION UPPER_MULTIPLICITY_INFINITE 
        content.add(SCOPE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(DESTINATION_URI_REFS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(PARAMETERS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(REFERENCES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // Attributes are set after all children have been added; only UUID can appear, and a
        // failure in getXSDAttributes discards the whole element.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (status.isOk() == false) {
            return null;
        }

        // Returning null for empty content lets write skip this node without adding an empty
        // element.
        if (content.isEmpty()) {
            return null;
        } else {
            return content;
        }
    }

    /**
     * The LinkedHashMap keeps attributes in insertion order. A UUID with two or more values
     * records a max-occurrence violation and returns an empty map; doWrite then sees the failed
     * status and returns null. With one value, the UUID attribute holds it; with none, the map is
     * empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (status.isOk() == false) {
            return attributes;
        }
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
     * Looks up the child reader by local name, without the namespace prefix; an unknown element
     * returns null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns null for any attribute name not in the table.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node once the element is closed. NAME is optional and may stay null; a missing
     * TYPE attribute falls back to this element's TYPE.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = ECUC_PARAM_CONF_CONTAINER_DEF.TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory returned a value node and the attribute is
            // present; any other node type ignores VALUE.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (status.isOk() == false) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Post-processing of the created node is handed to the shared container hook.
     */
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a copy, so callers can change it without altering the static table that every reader
     * shares.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
 }
