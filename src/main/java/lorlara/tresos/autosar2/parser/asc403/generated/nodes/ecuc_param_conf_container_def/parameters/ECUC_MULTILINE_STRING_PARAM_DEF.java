/*
 * Converts ECUC-MULTILINE-STRING-PARAM-DEF XML elements to and from datamodel nodes. For writing,
 * the parent's children are walked and list nodes are flattened. Schema nodes of type
 * MULTILINE-STRING are kept, and for each one an element is built by calling every child element
 * handler and the UUID attribute handler in a fixed order. Every step shares one OperationStatus
 * and gives up with null as soon as it is not ok. For reading, the parser asks startElement and
 * startAttribute for handlers from two static tables, then calls endElement to create the node.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the element reader used by the parser and as the holder of the static write entry
 * points; it keeps no per-parse state, so the single instance can be reused.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer{

	/**
	 * Shared instance, presumably the one the child table of the enclosing element refers to; the
	 * constructor is protected so only subclasses or the package can make more.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();
	
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
	/**
	 * Node class handed to the datamodel factory in endElement, and the class shallWrite requires
	 * when choosing nodes to write.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Used twice: shallWrite writes only nodes whose type equals it, and endElement falls back to
	 * it when the element has no TYPE attribute.
	 */
	public static final String TYPE = "MULTILINE-STRING";	
	
	
	// -----------------------------------
	// xsd attributes
	// -----------------------------------
	
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	static{
		// S and T attributes are accepted but dropped, while any attribute name not in this table
		// makes startAttribute return null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	
	// -----------------------------------
	// child handlers
	// -----------------------------------
	
	private static final Map<String, IGenericReader> s_children =new HashMap<String, IGenericReader>(32);
	static{
		// Keys are XML local names; the HashMap's order does not matter because doWrite fixes the
		// output order itself.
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		// INTRODUCTION is accepted and ignored on reading, and doWrite never produces it.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
    
	
	// -----------------------------------
	// ctor
	// -----------------------------------
	
	protected ECUC_MULTILINE_STRING_PARAM_DEF() {}
	
	
	// -----------------------------------
	// writer methods
	// -----------------------------------

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		// Stays null until a non-empty entry arrives, so a parent with no matching nodes yields
		// null rather than an empty Content.
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// On any failure the whole result is discarded and null is returned, even if some entries
		// were already built.
		if (!status.isOk())return null;
		
		for (INode node:nodes){
			Content entry = doWrite(node, options, status);
			if (!status.isOk())return null;
			// Nodes whose doWrite returned null or empty content add nothing.
			if (entry!=null && !entry.isEmpty()){
				if (content==null){
					content = new Content();
				}
				content.add(entry);
			}	
		}
		
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		
		final List<INode> children = new ArrayList<INode>();
		
		// Whether all variants or only the active ones are visited comes from the ASC part of the
		// writer options.
		final Iterable<INode> tempChildren = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child : tempChildren) {
		    // Returns the partial list on failure; callers such as write must check the status and
		    // not trust the list.
		    if (!status.isOk()) return children;
		    // Children excluded by the writer options are skipped before any type test, so an
		    // excluded list node also hides everything beneath it.
		    if (!options.shouldBeWritten(child)) continue;
		    
			// List nodes are never written themselves; their children are collected in place by
			// recursion, giving depth-first order, so matches nested in a list appear where the
			// list stood.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode){
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			}else{
				// shallWrite reports no errors, so the status check after it only repeats the one
				// made at the top of the loop.
				if (shallWrite(child, options, status)) children.add(child);
				if (!status.isOk()) return children;
			}
		}
		
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both tests must pass; for example, an AbstractVariableSchemaNode of some other type, or
		// a MULTILINE-STRING node of another class, is not written.
		return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// content
		final int desiredIndex = Helper.getDesiredIndex(node);
		// The desired index is stored with the element so the writer can place it relative to its
		// siblings.
		final Content content = new Content(TAG, desiredIndex);
		
		// children
		
		content.add( SHORT_NAME.write(node, options, status)); 							if (!status.isOk()) return null;
		// Each call is followed at once by a status check, so a failing child stops the remaining
		// children and throws away the partly built element.
		content.add( LONG_NAME.write(node, options, status));							if (!status.isOk()) return null;
		content.add( DESC.write(node, options, status));								if (!status.isOk()) return null;
		content.add( CATEGORY.write(node, options, status));							if (!status.isOk()) return null;
		content.add( ADMIN_DATA.write(node, options, status));							if (!status.isOk()) return null;
		content.add( ANNOTATIONS.write(node, options, status));							if (!status.isOk()) return null;
		content.add( ECUC_COND.write(node, options, status));							if (!status.isOk()) return null;
		
		// The comment hook is taken from the asc402 customizing package, not asc403, so comment
		// handling for lower multiplicity is shared with that schema version; the status check
		// after the write below covers this call too.
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// The comments were read before this write, and they are attached to its result as pre and
		// post comments around the element.
		final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);		 			
		if (!status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip option set, a lower multiplicity whose first value is "0" is left out; for
		// example "0" is omitted and "1" is written. Without the option it is always written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				final String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) content.add(content_LOWER_MULTIPLICITY);
		
		content.add( UPPER_MULTIPLICITY.write(node, options, status));					if (!status.isOk()) return null;
		
		// Only the first value is inspected: with the skip option set and a first value of "1",
		// the element is left out, otherwise it is added.
		final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false; 
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents!=null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add( content_UPPER_MULTIPLICITY_INFINITE);                          
			if (!status.isOk()) return null;
		}
		
		// Remaining children follow in this fixed sequence, which is also their order in the
		// output element.
		content.add( CONFIGURATION_CLASS_AFFECTION.write(node, options, status));		if (!status.isOk()) return null;
		content.add( IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));		if (!status.isOk()) return null;
		content.add( ORIGIN.write(node, options, status));								if (!status.isOk()) return null;
		content.add( REQUIRES_INDEX.write(node, options, status));						if (!status.isOk()) return null;
		content.add( DERIVATION.write(node, options, status));							if (!status.isOk()) return null;
		content.add( SYMBOLIC_NAME_VALUE.write(node, options, status));					if (!status.isOk()) return null;
		content.add( WITH_AUTO.write(node, options, status));							if (!status.isOk()) return null;
		content.add( ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));			if (!status.isOk()) return null;

		// attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// Attributes are computed after all children, with a null value argument, and a failure
		// here discards the element as well.
		if (!status.isOk()) return null;		
								
		// When Content reports itself empty, null is returned so that write adds nothing for this
		// node.
		return content.isEmpty() ? null : content;		
	}

	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){

		 // LinkedHashMap keeps insertion order for the attributes, though only UUID is produced
		 // here.
		 Map<String, String> attributes = new LinkedHashMap<String, String>(); 

		// UUID-Attribute
		//-------------------------------
		final CommentedValues values = UUID.getValues(node, options, status);
		// On failure the empty map is returned, and doWrite then sees the bad status and drops the
		// element.
		if (!status.isOk()) return attributes;
		if (values!=null && values.size()>0) {
			// More than one UUID value records a max-occurrence violation and leaves UUID out; for
			// example, two values give an empty map plus the violation.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// Exactly one value is present at this point, so it is written as is.
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	
	// -----------------------------------
	// reader methods
	// -----------------------------------

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any child element whose local name is not in s_children.
		return s_children.get(xmlNode.getLocalName());
	}

	
	/**
	 * Return the attribute handler depending on the attribute name.
	 * 
	 * @param attrName The attribute name
	 * @param xmlNode The xml node where the attribute occurs.
	 * @param options The reader options
	 * @param status The operation status
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup is by exact attribute name, so a name absent from s_attributes yields null.
		return s_attributes.get(attrName);
	}
	

	/**
	 * Builds the node from the element's own NAME, TYPE and VALUE attributes; an element without
	 * NAME gets a null name, and a TYPE attribute overrides the default type.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		Object ret = null;
		
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
			
		INode node;
		try {
			String type=xmlNode.getAttribute("TYPE");
			if (type==null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// A value is set only when the factory returned a value node and a VALUE attribute
			// exists; otherwise the node stays without a value.
			if (node instanceof IValueNode) {
				String value = null;
			    if (xmlNode.hasAttribute("VALUE")) {
			        value = xmlNode.getAttribute("VALUE");
			    }
			    
			    if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					// A status failure raised while setting the value drops the node and returns
					// null.
					if (!status.isOk()) return null;
				}				
			}

		} catch (InvalidOperationException ex) {
			// Errors thrown by the factory or by setValue are added to the status rather than
			// passed on, and null is returned to the parser.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;	
		
		return ret;	
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so a caller that changes the map leaves the shared child table
		// untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}

	
}
