/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element, which maps to a ReferenceSchemaNode in the
 * data model. When reading, the parser asks startAttribute and startElement for a reader by
 * attribute or child-element name from two static lookup tables. It then calls endElement, which
 * builds the node through the data model factory and hands it to the REFERENCE_DEF hook. When
 * writing, write gathers the matching nodes under a parent, flattening list nodes, and doWrite
 * turns each node into a Content tree with its children in a fixed order. Every step shares one
 * OperationStatus and stops with null or a partial result once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_def.DESTINATION_REF;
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

@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared singleton; the constructor is protected, so other code uses this instance rather than
	 * creating new ones.
	 */
	public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
	public static final String TAG = "ECUC-REFERENCE-DEF";
	/**
	 * The node class and default type string that are passed both to the node factory on read and
	 * to the shallWrite hook on write.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";
	
	/**
	 * Attribute readers keyed by XML attribute name; "S" and "T" map to the ignore reader, so they
	 * are accepted but not stored, and only UUID is actually read.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
	   
	   
	   s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	   
	   s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	   s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	
	/**
	 * Child-element readers keyed by local element name; INTRODUCTION maps to the ignore reader,
	 * and any name not listed here gets no reader from startElement.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	static {
		
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		
		s_children.put("DESC", DESC.INSTANCE);
		
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
   
	protected ECUC_REFERENCE_DEF()
	{
	}
   
    /**
     * Returns null when no node produces a non-empty entry or when any step fails; otherwise the
     * entries are gathered in the order getNodesFromParent returned the nodes.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        Content content = null;
        Content entry = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // On failure the partial list is discarded, so nothing is written.
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if ((entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }
    
    /**
     * Collects, depth first, the descendants of parent that pass both the options filter and
     * shallWrite, recursing through list nodes instead of returning them. For example, a list
     * holding two reference nodes contributes those two nodes, not the list itself. On failure it
     * returns the nodes gathered so far, and callers must check status before using them.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;

            // Checked before the list test, so a list the options exclude also hides every node
            // inside it.
            if (!options.shouldBeWritten(child))
                continue;
            
            if ((child instanceof ListDataNode)
                    || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
                continue;
            }
            
            if (shallWrite(child, options, status))
                children.add(child);
            if (!status.isOk()) return children;            
        }

        return children;
    }

    /**
     * Delegates the decision to the REFERENCE_DEF hook, passing this element's node class and type
     * so that only matching nodes are written.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status) {   
        return REFERENCE_DEF.INSTANCE.shallWrite(node,
                                                  ReferenceSchemaNode.class,
                                                  TYPE,
                                                  options,
                                                  status);        
    }
   
    /**
     * Builds one ECUC-REFERENCE-DEF element for a node. The order of the add calls sets the order
     * of the child elements in the output. The element keeps the node's desired index from Helper,
     * and the method returns null on failure or when nothing was added.
     */
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {  
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

       
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) return null;
       
        // Comments are taken from the asc402 LOWER_MULTIPLICITY hook and attached before and after
        // the lower multiplicity content, so they stay next to that element even when the element
        // is written.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (comments_LOWER_MULTIPLICITY != null) {
        	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        // With the skip option on, a lower multiplicity whose first value is "0" is left out
        // entirely, comments included; a value such as "1" is still written.
        if (options.isSkipDefaultMultiplicityAttributes()) {
        	List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        	if ((contents != null) && !contents.isEmpty()) {
        		String defaultLMValue = contents.get(0).getValue();
        		skipLowerMultiplicity = defaultLMValue.equals("0");
        	}
        }
        if (!skipLowerMultiplicity) {
        	content.add(content_LOWER_MULTIPLICITY);
        }
       
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
       
        // Unlike the other children, status is not checked right after this write; the check
        // happens only inside the branch that adds the content.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        // With the skip option on, the infinite-upper-multiplicity element is left out when its
        // first value is "1"; any other value, or no value at all, is written.
        if (options.isSkipDefaultMultiplicityAttributes()) {
          List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
          if ((contents != null) && !contents.isEmpty()) {
             skipUpperMultiplicity = contents.get(0).getValue().equals("1");
          }
        }
        if (!skipUpperMultiplicity) {
           content.add(content_UPPER_MULTIPLICITY_INFINITE);
           if (!status.isOk()) return null;
        }
       
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) return null;
       
        content.add(DESTINATION_REF.write(node, options, status));
        if (!status.isOk()) return null;
       
        // Attributes are set after all children are added; the value argument is passed as null.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
       

        // An element that ended up empty is reported as null, so write leaves it out.
        return (content.isEmpty()) ? null : content;
    }
   
    
	/**
	 * Builds the XML attributes for a node, currently only UUID, in a LinkedHashMap so the output
	 * keeps insertion order. With no UUID values the map is empty. With two or more values, a
	 * max-occurrence violation is recorded on status and the map is returned without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
      
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1) 
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	
	
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Returns null for a child element name that has no entry in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    
    
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        // Returns null for an attribute name that is not in s_attributes.
        return s_attributes.get(attrName);
    }

    
    
    /**
     * Finishes reading one element and creates its node. Any InvalidOperationException is turned
     * into a status entry and the method returns null. The REFERENCE_DEF hook produces the final
     * return value.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {
       INode retNode = null;
       INode node = null;
       String name=null;
       try {
           String type;
           String value=null;           
           
           // NAME is optional; without it the node is created with a null name.
           if (xmlNode.hasAttribute("NAME")) {
               name = xmlNode.getAttribute("NAME");
           }
           type = xmlNode.getAttribute("TYPE");
           // TYPE falls back to "REFERENCE", and the hook may still replace it based on the XML
           // node before the node is created.
           if (type == null) type = TYPE;
           type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type,options,status);
           if (!status.isOk()) return null;

          // create node from node factory
          node = ASDataModelFactory.INSTANCE.createNode(name,
                                                        ECUC_REFERENCE_DEF.CLASS,
                                                        type);

          // A VALUE attribute is applied only when the created node is a value node; for any other
          // node it is ignored.
          if (node instanceof IValueNode) {
              
              if (xmlNode.hasAttribute("VALUE")) {
                  value = xmlNode.getAttribute("VALUE");
              }
              if (value != null) {
                  ((IValueNode) node).setValue(value,
                                               1024,
                                               status);
                  if (!status.isOk()) 
                     return null;
              }
          }
       } catch (InvalidOperationException ex) {
           status.addStatus(ex.getStatus());
           return null;
       }
       
       retNode = node;
       
       return REFERENCE_DEF.INSTANCE.endElement(retNode, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() 
    {
       // Returns a copy, so callers can change the map without affecting the shared static table.
       return new HashMap<String, IGenericReader>(s_children);
    }
}
