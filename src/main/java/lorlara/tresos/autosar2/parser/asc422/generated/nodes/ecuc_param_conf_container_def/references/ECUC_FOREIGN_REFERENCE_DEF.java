/*
 * Converts between the ECUC-FOREIGN-REFERENCE-DEF XML element and a ReferenceSchemaNode in the
 * data model. For output, write gathers the matching nodes below a parent through
 * getNodesFromParent and shallWrite, then doWrite builds one element per node, with its children
 * in a fixed order and a UUID attribute from getXSDAttributes. For input, the parser asks
 * startElement and startAttribute for readers from two static tables, and endElement then creates
 * the node and passes it to the FOREIGN_REFERENCE_DEF hook. All of these methods share one
 * OperationStatus, and most steps return null, or a partial list, as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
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

/*
 * ECUC-FOREIGN-REFERENCE-DEF
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; the constructor is protected, so this instance serves as the reader
     * registered elsewhere.
     */
    public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();
    /**
     * Element name given to each Content built in doWrite.
     */
    public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
    /**
     * Node class passed to ASDataModelFactory.createNode in endElement.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    /**
     * Default node type, used when the element has no TYPE attribute and when asking the hook
     * whether a node should be written.
     */
    public static final String TYPE = "FOREIGN-REFERENCE";
    
    //=== Variables ===/
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps child element local names to their readers for startElement; a name missing from this
     * table gets a null reader.
     */
    private static final Map<String, IGenericReader> s_children;
    static{
        // S and T are mapped to the ignore reader, so they are accepted but not stored; UUID is
        // the only attribute that is actually read.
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
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        
        // These children are recognised so they do not count as unknown, but their content is
        // skipped.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }
    

    /**
     * Constructor
     */
    protected ECUC_FOREIGN_REFERENCE_DEF() {
    }

    /**
     * Returns null, not an empty Content, when no node yields a non-empty entry. For example, with
     * two nodes where doWrite returns null for the first, the result holds a single entry. A
     * failure in any node discards all the output gathered so far.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) return null;
        
        for(INode node : nodes){
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) return null;
            
            if((entry != null) && (!entry.isEmpty())){
                if(content == null) content = new Content();
                
                content.add(entry);
            }
        }
        
        return content;
    }
    
    /**
     * Walks the children depth first and flattens nested ListDataNode or ListSchemaNode containers
     * into one ordered list, keeping only the nodes that shallWrite accepts.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
        List<INode> children = new ArrayList<INode>();
        
        // The write-all-variants option decides which children Helper returns for this parent.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
            if(!status.isOk()) return children;
            
            // The shouldBeWritten filter runs before the list check, so a rejected list container
            // hides all of its descendants as well.
            if(!options.shouldBeWritten(child)) continue;
            
            if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)){
                children.addAll(getNodesFromParent(child, options, status));
                // On failure the partial list is returned, and the caller must check the status
                // before using it.
                if(!status.isOk()) return children;
            }else{
                if(shallWrite(child, options, status)){
                    children.add(child);
                }
                
                if(!status.isOk()) return children;
            }
        }
        
        return children;
    }
    
    /**
     * Delegates the decision to the FOREIGN_REFERENCE_DEF hook, passing the expected node class
     * and TYPE so that only foreign reference definitions are chosen.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
        return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(
                node, ReferenceSchemaNode.class, TYPE, options, status);
    }
    
    /**
     * The order of the add calls below sets the order of the child elements in the output. The
     * desired index read from the node is handed to the Content, presumably to place this element
     * among its siblings.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
        
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        content.add(SHORT_NAME.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(LONG_NAME.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(DESC.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(CATEGORY.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(ADMIN_DATA.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(ANNOTATIONS.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

        if(!status.isOk()) return null;
        content.add(ECUC_COND.write(node, options, status));

        if(!status.isOk()) return null;
        // Comments kept for LOWER-MULTIPLICITY are fetched through the asc402 hook before the
        // value is written, and are then attached around the written element as pre and post
        // comments.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()) return null;
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // With default-multiplicity skipping enabled, a lower multiplicity of exactly "0" is left
        // out; any other value, or an empty element, is still added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents == null || contents.isEmpty()) {
                // empty elementary value (nothing is written)
            } else {
                // Only the first child of the written element is checked. A value of "0" drops the
                // element, while "1" or "2" keeps it.
                String defaultLMValue = contents.get(0).getValue(); // single elementary value
                skipLowerMultiplicity = defaultLMValue.equals("0"); // default lower multiplicity: 0
            }
        }
        // When skipping is off, this flag stays false, so the element is always added.
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        // UPPER-MULTIPLICITY is always added. Only the infinite flag below is subject to default
        // skipping.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()) return null;
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // With skipping enabled, a first value of "1" drops UPPER-MULTIPLICITY-INFINITE, while "0"
        // keeps it. An element with no content is still added.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents == null || contents.isEmpty()) {
                // empty elementary value (nothing is written)
            } else {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1"); // single value, default upper multiplicity: 1
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            // The status of the infinite-flag write is checked only when the element is kept;
            // otherwise the check after SCOPE is the next one.
            if (!status.isOk()) {
                return null;
            }
        }

        content.add(SCOPE.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()) return null;

        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk()) return null;

        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk()) return null;

        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()) return null;

        content.add(DESTINATION_TYPE.write(node, options, status));
        if(!status.isOk()) return null;

        // Attributes are set after all the children. At present getXSDAttributes supplies at most
        // a UUID.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;
        // An empty result becomes null, which write then leaves out.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * The LinkedHashMap keeps attributes in insertion order for output. A node with no UUID values
     * gives an empty map. More than one value adds a max-occurrence status and returns without any
     * UUID, so the caller's status check in doWrite then stops the write.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if((values != null) && (values.size() > 0)){
            if(values.size() > 1){
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Looks up by local name only, so namespace prefixes do not affect the match. Unknown
        // children yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names yield null.
        return s_attributes.get(attrName);
    }

    /**
     * Builds the data node once the element has been fully read, then lets the hook finish it and
     * decide the returned object.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        INode node = null;
        Object ret = null;
        
        // get the name attr
        String name = null;
        // NAME is optional, and a missing name is passed to createNode as null.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            
            // An explicit TYPE attribute overrides the default. For example, an element without
            // TYPE is treated as FOREIGN-REFERENCE.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            
            // The hook may replace the type based on the XML node before the node is created.
            type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if(!status.isOk()) return null;
            
            node = ASDataModelFactory.INSTANCE.createNode(name,
                    CLASS, type);

            // Only value nodes take the VALUE attribute. Other node kinds ignore it even when it
            // is present.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null) {
                    ((IValueNode)node).setValue(
                            value,
                            1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;

        // The hook receives the created node and produces the final result for the parser.
        return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so a caller can change the map without altering the shared static table used
     * by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
