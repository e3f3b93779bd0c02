/*
 * Reads and writes ECUC-CHOICE-CONTAINER-DEF XML elements, which map to ChoiceSchemaNode nodes of
 * type IDENTIFIABLE. On the write side, write calls getNodesFromParent, which flattens list nodes
 * and filters children through the writer options and shallWrite. doWrite then emits each node's
 * child elements in a fixed order, applies optional skipping of default multiplicities, and sets
 * the UUID attribute. On the read side, startElement and startAttribute look up readers in two
 * static maps that are filled once and only read afterwards. The four-argument endElement creates
 * the node and passes it to a customisation hook, whose result becomes the parse result.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_CHOICE_CONTAINER_DEF
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader instance, reachable through this field because the constructor is protected.
     */
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE =
                new ECUC_CHOICE_CONTAINER_DEF();
    
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Maps an XML attribute name to its reader. S and T are mapped to the ignore reader, so they
     * are accepted but dropped. UUID has its own reader, and any other attribute name yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader> (4);
        s_attributes.put("S",
                         ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",
                         ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps each permitted child element's local name to its reader. INTRODUCTION is mapped to the
     * ignore reader, so it is accepted but never turned into data.
     */
    private static final Map<String, IGenericReader> s_children;
    static
    {
        s_children = new HashMap<String, IGenericReader> (32);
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
        s_children.put("CHOICES", CHOICES.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_CHOICE_CONTAINER_DEF() {}

    /**
     * Unlike a single-occurrence element, any number of choice containers may be written here. The
     * result is null when no selected node produces output, and any failed status discards the
     * whole result.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent (parent, options, status);
        if(!status.isOk())
            return null;
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if(!status.isOk())
                return null;
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Walks the parent's children, including all variants when the writer options ask for them,
     * and skips children that the options reject. List nodes (data or schema) are descended into
     * recursively, so their entries are flattened in order. For example, a list holding choices A
     * and B followed by a choice C gives [A, B, C] when all three pass shallWrite. On a failed
     * status, the children gathered so far are returned.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
    		OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren (parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // The status is checked at the start of each iteration, so a failure raised by the
            // previous recursion or shallWrite call stops the walk.
            if(!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
            	children.addAll (getNodesFromParent (child, options, status));
            	if(!status.isOk())
                    return children;
            }
            else
            {
            	// Only non-list children that shallWrite accepts are collected; list nodes
            	// themselves are never returned.
            	if (shallWrite(child, options, status))
            	    children.add(child);
            	if(!status.isOk())
                    return children;
            }
        }
        return children;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options,
    		OperationStatus status)
    {
    	// The decision is delegated, with ChoiceSchemaNode and TYPE narrowing it to this element's
    	// kind.
    	return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
    }

    public static Content doWrite( INode node, WriterOptions options,
                                   OperationStatus status )
    {
        // Unlike a fixed index, the desired position is taken from the node itself.
        int desiredIndex = Helper.getDesiredIndex (node);
        Content content = new Content( TAG, desiredIndex );
        
        Content nestedContent = null;
        // The order of these calls sets the order of child elements in the output, so reordering
        // them changes the written XML. Any failed status discards the whole element.
        nestedContent = SHORT_NAME.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = LONG_NAME.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = DESC.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = CATEGORY.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = ADMIN_DATA.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = ANNOTATIONS.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = ECUC_VALIDATION_CONDS.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = ECUC_COND.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        // Comments for the lower multiplicity are fetched before it is written and then attached
        // as pre- and post-comments to its output.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.
        										hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        nestedContent = LOWER_MULTIPLICITY.write( node, options, status );
        if( !status.isOk() )
            return null;
        if (comments_LOWER_MULTIPLICITY != null)
        {
        	nestedContent.addPreComment (comments_LOWER_MULTIPLICITY.getPreComment());
        	nestedContent.addPostComment (comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // When the option to skip default multiplicities is set and the first written value is
        // "0", the LOWER-MULTIPLICITY output is left out. For example, a node with lower
        // multiplicity 0 gets no LOWER-MULTIPLICITY element, while a value of 1 is still written.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
        	List<Content> contents = nestedContent.getContent();
        	if (contents != null && !contents.isEmpty())
        	{
        		String defaultLMValue = contents.get(0).getValue();
        		skipLowerMultiplicity = defaultLMValue.equals("0");
        	}
        }
        if (!skipLowerMultiplicity)
        	content.add(nestedContent);
        nestedContent = UPPER_MULTIPLICITY.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        // The same skip option applies here: when the first written value equals "1", the
        // UPPER-MULTIPLICITY-INFINITE output is left out, and otherwise it is added.
        nestedContent = UPPER_MULTIPLICITY_INFINITE.write( node, options, status );
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
        	List<Content> contents = nestedContent.getContent();
        	if (contents != null && !contents.isEmpty())
        		skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        }
        if (!skipUpperMultiplicity)
        {
        	content.add(nestedContent);
        	if( !status.isOk() )
        		return null;
        }
        nestedContent = SCOPE.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = DESTINATION_URI_REFS.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = MULTIPLICITY_CONFIG_CLASSES.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = POST_BUILD_CHANGEABLE.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = POST_BUILD_VARIANT_MULTIPLICITY.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        nestedContent = REQUIRES_INDEX.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        // CHOICES comes last among the child elements, after every multiplicity and configuration
        // setting.
        nestedContent = CHOICES.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );
        // Assign attributes
        Map<String, String> attributes = getXSDAttributes(node, null, options, status);
        if( !status.isOk() )
            return null;
        content.setAttributes(attributes);

        // Returns null when nothing at all was written, so write leaves this node out.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status)
    {
        // The LinkedHashMap keeps attributes in insertion order in the output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // don't use an attribute if null
        CommentedValues values;
        values = UUID.getValues( node, options, status);
        if( !status.isOk() )
            return attributes;
        // Null or zero UUID values leave the map empty, so no UUID attribute is written. Two or
        // more values record a max-occurrence violation for UUID with the limit 1, and the
        // attributes gathered so far are returned; exactly one value becomes the attribute.
        if( (values != null) && (values.size() > 0) )
        {
            if( values.size() > 1 )
            {
                status.addStatus
                (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put( "UUID", values.getValues()[0] );
        }
        return attributes;
    }

    // --------------------------------------------------------------------
    // IGenericReader, IXSDAttributeContainer implementation
    // --------------------------------------------------------------------

    @Override
    public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options,
                                        OperationStatus status)
    {
        // Returns null for any child element name not registered in the child map.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode,
    		 				AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any attribute other than S, T or UUID.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement (IXMLParser parser, XMLNode xmlNode,
    	 					  AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // The node name comes from the NAME attribute and stays null when that attribute is
        // absent.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            // A TYPE attribute overrides the default IDENTIFIABLE type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A value is set only when the created node accepts values and a VALUE attribute is
            // present; a failed setValue discards the node.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                    	return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // A creation failure is recorded in the status, and null is returned instead of a
            // node.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        
        // Allow customisation
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so that callers cannot change the shared static map.
        return new HashMap<String, IGenericReader> (s_children);
    }
}
