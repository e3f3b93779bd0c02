/*
 * Reads and writes the ECUC-CHOICE-REFERENCE-DEF XML element to and from the data model. On
 * reading, a content handler calls startElement and startAttribute, which look up the reader for
 * each child element or attribute in two static tables; endElement then builds a
 * ReferenceSchemaNode whose type and final form are settled by the CHOICE_REFERENCE_PARAM_DEF
 * hook. On writing, write gathers the matching nodes under a parent through getNodesFromParent,
 * which flattens list nodes, and doWrite turns each node into Content holding its child elements
 * and its UUID attribute. One OperationStatus is threaded through every call, and each step stops
 * as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Wrapper for the element <ECUC-CHOICE-REFERENCE-DEF>.
 */
@Customized public class ECUC_CHOICE_REFERENCE_DEF

    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Instance of this wrapper.
     */
    public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE =
        new ECUC_CHOICE_REFERENCE_DEF();
    

    /**
     * Element name given to every Content that doWrite builds.
     */
    public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";
    
    /**
     * Node class that endElement asks the factory to create, also handed to the hook in shallWrite
     * so it can match nodes of this kind.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    
    
    /**
     * The node type corresponding to the <ECUC-CHOICE-REFERENCE-DEF> element.
     */

    public static final
    String TYPE = "CHOICE-REFERENCE";
    
    
    /**
     * Maps containing all xml attributes and sub nodes of <ECUC-CHOICE-REFERENCE-DEF>.
     */
    
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Keyed by child element local name; entries mapped to IGNORE_ELEMENT are accepted without
     * building anything, and a name with no entry makes startElement return null.
     */
    private static final Map<String, IGenericReader> s_children;
    
    /**
     * Fills both lookup tables once at class load, before INSTANCE can be used by a reader; S and
     * T attributes are accepted but ignored, and only UUID is read.
     */
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        
        s_children = new HashMap<String, IGenericReader>(64);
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
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
        // Runs after the built-in entries are in place, so whatever the hook adds is also seen by
        // startElement and by the copies from getChildReaders.
        CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
    }
    
    /**
     * Protected constructor
     */
    protected ECUC_CHOICE_REFERENCE_DEF()
    {
        // nothing to do
    }
    


    
    
    /**
     * Returns null when a failure occurs or when no node yields non-empty content; otherwise one
     * Content holding each non-empty entry in node order, so three nodes with one empty result
     * give a Content with two entries.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status)
    {
        Content content = null;
        
        // A failed collection discards any partial node list instead of writing part of it.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        
        if(!status.isOk())
        {
            return null;
        }
        
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            
            if(!status.isOk())
            {
                return null;
            }
            
            if(entry == null || entry.isEmpty())
            {
                continue;
            }
            
            if(content == null)
            {
                content = new Content();
            }
            
            content.add(entry);
        }

        return content;
    }
    
    
    /**
     * Walks the children of parent, honouring the write-all-variants option, and returns the nodes
     * this element should write; on failure it returns whatever was gathered so far, so callers
     * must check status before using the list.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        for(INode child : 
            Helper.getChildren(parent,
                               options.getAscWriterOptions().isWriteAllVariants(), 
                               status))
        {
            // Catches a failure left by Helper.getChildren or by the previous iteration before the
            // next child is examined.
            if(!status.isOk())
            {
                return children;
            }
            
            // This filter runs before the list check, so a list node the options exclude hides its
            // whole subtree.
            if(!options.shouldBeWritten(child))
            {
                continue;
            }
            
            // List nodes are never returned themselves; the recursion replaces them with their own
            // matching descendants, keeping their position in the order.
            if(child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                
                if(!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                if(shallWrite(child, options, status))
                {
                    children.add(child);
                }
                
                if(!status.isOk())
                {
                    return children;
                }
            }
        }
        
        return children;
    }
    
    /**
     * Helper function to check if the given node shall be written.
     *
     * @param node    INode
     * @param options WriterOptions
     * @param status  OperationStatus
     * @return true, if the node shall be written, otherwise false.
     */
    
    public static boolean shallWrite(INode node,
                                     WriterOptions options,
                                     OperationStatus status)
    {
        // Delegates the decision to the hook, passing CLASS and TYPE so it can compare the node
        // against the kind this element represents.
        return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node,
                                                              CLASS,
                                                              TYPE,
                                                              options,
                                                              status);
    }
    
    /**
     * Builds one element: child contents are added in a fixed order, every write is followed by a
     * status check, and the first failure makes the whole element null.
     */
    public static Content doWrite(INode node,
                                  WriterOptions options,
                                  OperationStatus status)
    {
        // Helper function to write a model data node as Content.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk()){ return null; }

        // Comments are fetched through the asc402 hook and attached to the lower multiplicity
        // content below as its pre and post comments.
        Comments comments_LOWER_MULTIPLICITY =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.
                getComments(node, options, status);

        // The status is checked right after this write, because its content is dereferenced
        // below even when no comments exist.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()){ return null; }

        if (comments_LOWER_MULTIPLICITY != null)
        {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With the skip option on, a lower multiplicity whose first value is "0" is left out,
        // together with the comments just attached; a value of "1" keeps the element.
        boolean skipLowerMultiplicity = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents;
            // get Content List to check if it is empty
            contents = content_LOWER_MULTIPLICITY.getContent();

            // A null or empty content list leaves the flag false, so the element is still added.
            if(contents != null && !contents.isEmpty() )
            {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if(!skipLowerMultiplicity)
        {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // Upper multiplicity has no default check and is always added.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){ return null; }

        // Same skip rule as the lower multiplicity, here dropping the infinite flag when its first
        // value is "1"; no comments are attached to it, and its status is only checked when it is
        // kept.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contents;
            // get Content List to check if it is empty
            contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

            if(contents != null && !contents.isEmpty() )
            {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        if(!skipUpperMultiplicity)
        {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);

            if(!status.isOk()){ return null; }
        }
        content.add(SCOPE.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk()){ return null; }
        content.add(DESTINATION_REFS.write(node, options, status));
        if(!status.isOk()){ return null; }

        // Attributes are computed last and set on the element itself, with null passed as the
        // value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // An element that reports itself empty yields null, which write then skips.
        if(content.isEmpty())
        {
            return null;
        }
        return content;
    }
    
    
    /**
     * Returns an insertion-ordered map containing at most the UUID attribute; on a failed read it
     * returns the map built so far, which is empty.
     */
    public static Map<String, String>
        getXSDAttributes(INode node,
                         String value,
                         WriterOptions options,
                         OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values;

        values = UUID.getValues(node, options, status);
        if(!status.isOk())
        {
            return attributes;
        }
        // No UUID value leaves the map empty with no error; two or more values record a
        // maximum-occurrence violation and return without any UUID, so one value is the only case
        // that sets it.
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }
    
    /**
     * Matches on the local name only, so a namespace prefix makes no difference to which reader is
     * chosen.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // Called by a content handler while the reading of an xml element is
        // started. The value returned should return a reference to the
        // node containing the methods startElement and endElement.
        
        return s_children.get(xmlNode.getLocalName());
    }
    
    /**
     * Looks the attribute name up as given; anything other than S, T or UUID gets null.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // Called by a content handler for each attribute of an xml element.
        // The value returned is the reader for the given attribute.
        
        return s_attributes.get(attrName);
    }
    
    /**
     * Builds the model node once the element and its children have been read, then hands it to the
     * hook, whose return value becomes the result.
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // Called by a content handler when the reading of an xml element is
        // finished. Creates the model node for the element.

        Object ret = null;
        String name = null;
        
        // NAME is optional; without it the node is created with a null name.
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        
        try
        {
            // An explicit TYPE attribute overrides the default "CHOICE-REFERENCE", and the hook
            // may still change either one, so with no TYPE attribute the hook receives
            // "CHOICE-REFERENCE".
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) { type = TYPE; }
            type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) { return null; }
            
            // The factory may throw InvalidOperationException, which is caught below and turned
            // into a status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // Only value nodes take a VALUE attribute, and a node without that attribute keeps its
            // value unset.
            if (node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE")) { value = xmlNode.getAttribute("VALUE"); }
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()) { return null; }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // The exception's status is copied so the caller sees why node creation failed.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // Reached only when creation succeeded; the hook may complete or replace the node before
        // it is returned.
        return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Returns a fresh copy, so changes made by callers never reach the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
