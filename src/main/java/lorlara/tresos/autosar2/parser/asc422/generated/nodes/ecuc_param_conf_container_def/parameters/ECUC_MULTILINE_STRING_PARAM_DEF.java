/*
 * Reads and writes the ECUC-MULTILINE-STRING-PARAM-DEF XML element. When reading, the parser asks
 * the shared INSTANCE for a reader for each child element or attribute through the static lookup
 * tables. It then calls endElement, which builds a schema node of type MULTILINE-STRING. When
 * writing, write gathers matching nodes below a parent through getNodesFromParent and shallWrite,
 * and doWrite turns each one into a Content element whose parts follow a fixed order. Every step
 * reports into the shared OperationStatus, and callers stop with null, or a partial list, as soon
 * as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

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
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader,IXSDAttributeContainer  {

	/**
	 * Single shared instance; the class has no instance fields, so one object serves every
	 * occurrence of the element.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
	/**
	 * Node class handed to ASDataModelFactory when endElement creates the node.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Node type that shallWrite matches on, with the same text that endElement uses when the
	 * element has no TYPE attribute.
	 */
	public static final String TYPE = "MULTILINE-STRING";


    /**
     * Attribute readers keyed by attribute name. S and T are accepted but ignored, UUID is read,
     * and any other name makes startAttribute return null.
     */
    private static final java.util.Map<String,IXSDAttributeReader> s_attributes = new java.util.HashMap<String,IXSDAttributeReader>(4);
    private static final java.util.Map<String,IGenericReader> s_children;

    static {
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("UUID", UUID.INSTANCE);

        // Child element readers keyed by local name. Entries mapped to IGNORE_ELEMENT are accepted
        // and discarded, and a name missing from the map makes startElement return null.
        s_children = new java.util.HashMap<String,IGenericReader>(64);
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
	    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
	    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
}

    /**
     * Protected, so INSTANCE is the usual way to reach the reader while subclasses stay possible.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF() {
    }

    /**
     * Returns one Content with an entry per matching node below parent. It returns null if no node
     * yields a non-empty entry or if the status fails. Null or empty entries are skipped, so two
     * matching nodes where one writes nothing give a Content with a single entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = ECUC_MULTILINE_STRING_PARAM_DEF.getNodesFromParent(parent,options,status);
		if(!status.isOk()) return null;
		for(INode node : nodes) {
			Content entry = ECUC_MULTILINE_STRING_PARAM_DEF.doWrite(node,options,status);
			if(!status.isOk()) return null;
			if(entry == null || entry.isEmpty()) continue;
			if(content == null) content = new Content();
			content.add(entry);
		}
		return content;
	}

    /**
     * Flattens the children of parent: list nodes are searched recursively, and other nodes are
     * kept when shallWrite accepts them. On a failed status the nodes gathered so far are
     * returned, so the caller must check the status before using them.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    	java.util.List<INode> children = new ArrayList<INode>();
		// Whether every variant is visited comes from the ASC writer options.
		for(INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
			if(!status.isOk()) return children;

			// This filter runs before the list check, so a list node rejected here hides its whole
			// subtree.
			if(!options.shouldBeWritten(child)) continue;

			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(ECUC_MULTILINE_STRING_PARAM_DEF.getNodesFromParent(child,options,status));
				if(!status.isOk()) return children;
			} else {
				if(ECUC_MULTILINE_STRING_PARAM_DEF.shallWrite(child, options, status)) children.add(child);
				if(!status.isOk()) return children;
			}
		}
		return children;
	}

    /**
     * Accepts only variable schema nodes whose node type equals TYPE; options and status are not
     * consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof AbstractVariableSchemaNode) && (ECUC_MULTILINE_STRING_PARAM_DEF.TYPE.equals(node.getNodeType()));
	}

    /**
     * Builds the element for one node, adding the child parts in a fixed sequence; reordering
     * these calls changes the element order in the output. Returns null on a failed status, or
     * when the finished Content reports itself empty.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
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

		boolean skipLowerMultiplicity = false;
		// Comments for the lower multiplicity come from the hook class in the asc402 customizing
		// package and are attached before and after the written part.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk()) return null;
		// The hook may return null, in which case the part is written without comments.
		if(comments_LOWER_MULTIPLICITY!= null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// a lower multiplicity of 0 is the default and may be omitted
		if(options.isSkipDefaultMultiplicityAttributes()) {
			// Only the first value is checked. With skipping on, a first value of "0" drops the
			// part, while "2" or an empty value list keeps it.
			List<Content>contents = content_LOWER_MULTIPLICITY.getContent();
			if(contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		// Upper multiplicity is added with no default check; the skip test below applies to the
		// content written by UPPER_MULTIPLICITY_INFINITE.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		boolean skipUpperMultiplicity = false;
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// an upper multiplicity value of 1 is the default and may be omitted
		if(options.isSkipDefaultMultiplicityAttributes()) {
			// With skipping on, a first value of "1" leaves this content out; any other value, or
			// no value, keeps it.
			List<Content>contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if(!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if(!status.isOk()) return null;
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

		content.add(DERIVATION.write(node, options, status));
		if(!status.isOk()) return null;

		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()) return null;

		content.add(WITH_AUTO.write(node, options, status));
		if(!status.isOk()) return null;

		content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
		if(!status.isOk()) return null;

		// Attributes are set after all child parts are in place, and only a UUID can end up among
		// them.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;

		return content.isEmpty()? null : content;
    }

    /**
     * Collects the XML attributes in insertion order, and UUID is the only one written; the value
     * argument is not read. No UUID values leave the map empty and one value is stored. Two or
     * more add a maximum-occurrence violation to status and return without any UUID.
     */
    public static java.util.Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		java.util.Map<String,String> attributes = new java.util.LinkedHashMap<String,String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID",values.getValues()[0]);
        }

        return attributes;
    }


    /**
     * Looks up the reader for a child element by its local name; unknown names give null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Looks up the attribute reader by the attribute name exactly as given.
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return  s_attributes.get(name); 
    }

    /**
     * Builds the data node once the element closes. NAME is optional and stays null when absent. A
     * missing TYPE falls back to MULTILINE-STRING. A VALUE attribute is applied only if the
     * factory returns an IValueNode. An InvalidOperationException from creating the node or
     * setting its value has its status added and gives null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
    	
    	String name = null;
    	if(xmlNode.hasAttribute( "NAME") ) name = xmlNode.getAttribute("NAME");

        INode node;
    	try {
    		String type = xmlNode.getAttribute("TYPE");
    		if(type == null) type = "MULTILINE-STRING";
         	node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         	if(node instanceof IValueNode) {
         		
         		String value = null;
         		if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
         		if(value != null) {
         			((IValueNode)node).setValue(value,1024,status);
         			// A failed setValue discards the node and returns null instead.
         			if(!status.isOk()) return null;
         		}
         	}
        	
         	ret = node;
      } catch(InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }	 
      
        return ret;
    }

    /**
     * Returns a copy, so callers can change the map without touching the shared static table.
     */
    public java.util.Map<String,IGenericReader> getChildReaders() {
    	return new java.util.HashMap<String, IGenericReader>(ECUC_MULTILINE_STRING_PARAM_DEF.s_children);
    }

}
