/*
 * Maps ECUC-PARAM-CONF-CONTAINER-DEF elements between XML and data model nodes in both directions,
 * and shares one customizing hook (PARAM_CONF_CONTAINER_DEF) for filtering, child registration and
 * post-processing. On reading, the parser asks startElement and startAttribute for the reader of
 * each nested element or attribute, calls endElement with the closing XML node to create the model
 * node, and then calls the second endElement overload on the created object. On writing, write
 * gathers the matching nodes under a parent with getNodesFromParent and turns each one into a
 * Content tree with doWrite. Attributes are written by getXSDAttributes. Every step reports errors
 * through the shared OperationStatus, and each caller returns early once status.isOk() is false.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Class to write ECUC_PARAM_CONF_CONTAINER_DEF.
 * 
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF 
implements 
IGenericReader, 
IXSDAttributeContainer,
IParsedPostHook {

	/**
	 * Shared singleton through which the parser uses this reader; the constructor is empty, so
	 * building it before the static maps are filled is harmless.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	
	/**
	* XML element name.
	*/
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	
	/**
	* Node class that is used to represent the XML tag.
	*/
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	/**
	* Node type that is used to represent the XML tag.
	*/
	public static final String TYPE = "IDENTIFIABLE";


	/** Hidden constructor to prevent this class being instantiated directly. */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() { }
	
	/**
	* Attribute data.
	*/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// Attributes mapped to IGNORE_ELEMENT are accepted during reading but produce nothing;
		// UUID is the only attribute that is actually read.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	}
	
	/**
	* Child data.
	*/
	private static final Map<String, IGenericReader> s_children;
	static  {
		// Keys are XML local names, matched exactly by startElement; any element not listed here
		// gets a null reader.
		s_children  = new HashMap<String, IGenericReader>(32);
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
		// These three elements are recognised, so they are not reported as unknown, but their
		// content is discarded.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	
		// Runs after all default entries are in place and lets the hook add its own child readers
		// to the same map.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Perform the write of this NODE.
	 */
	public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
	
		// Stays null until at least one node yields non-empty content, so a parent without
		// matching nodes produces null rather than an empty Content.
		Content content = null;
	
		// go over the nodes and write them
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// On a partial failure the collected list is discarded and nothing is written.
		if (status.isOk() == false) { return null; }
		
		for (final INode node : nodes) {
			// write single node
			final Content entry = doWrite(node, options, status);
			if (status.isOk() == false) { return null; }
			
			// A null entry means doWrite failed or found nothing to write; only non-empty entries
			// are collected, in the same order as the nodes.
			if (entry != null && entry.isEmpty() == false) {
				if (content == null) { 
					content = new Content();
				}
				
				content.add(entry);
			}
		}
	
		return content;
	}
	
	/**
	 * Flattens the children of parent into one list: list nodes are not written themselves but are
	 * searched recursively, and the remaining children are kept only if both
	 * options.shouldBeWritten and shallWrite accept them.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
	
		// The isWriteAllVariants flag decides which variant children Helper returns, so the
		// written set depends on the variant setting.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (status.isOk() == false) { return children; }
			if (options.shouldBeWritten(child) == false) { continue; }
			
			// Example: parent -> ListDataNode -> [A, B] yields [A, B] as if both were direct
			// children; nesting of lists at any depth is flattened.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (status.isOk() == false) { return children; }
			} else {
				// Non-list children that shallWrite rejects are skipped silently; the status is
				// checked afterwards because shallWrite can fail.
				if (shallWrite(child, options, status)) { 
					children.add(child); 
				}
				if (status.isOk() == false) { return children; }
			}
		}
		
		return children;
	}
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		
		// Passes this element's node class and type so the hook can decide whether the node
		// represents an ECUC-PARAM-CONF-CONTAINER-DEF.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	// the content for the value of this single node
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
	
		// write the subnodes
		final int desiredIndex = Helper.getDesiredIndex(node);
		// The desired index is stored with the element so the writer can place it among its
		// siblings.
		final Content content = new Content(TAG, desiredIndex);
	
		// Child elements are appended in a fixed order, which sets the order of elements in the
		// output; reordering these calls changes the XML that is written.
		content.add(SHORT_NAME.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(LONG_NAME.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(DESC.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(CATEGORY.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(ADMIN_DATA.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(ANNOTATIONS.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(ECUC_COND.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		// Comments attached to the lower multiplicity are fetched through the hook before the
		// value itself is written, so they can be placed around that element.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (status.isOk() == false) { return null; }
		
		// The pre- and post-comments are attached to the lower multiplicity content even if that
		// content is skipped as a default below.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		
		//skip default 
		boolean skipLowerMultiplicity = false;
		// With default skipping enabled, only the first value is compared. For example,
		// LOWER-MULTIPLICITY "0" is omitted while "1" is kept. If there is no value, the element
		// is always added.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && contents.isEmpty() == false) {
				final String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (skipLowerMultiplicity == false) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		// UPPER-MULTIPLICITY is written unconditionally; default skipping applies only to
		// UPPER-MULTIPLICITY-INFINITE.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		// Same default check as for the lower multiplicity, but the value that is dropped here is
		// "1".
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		
		//skip default 
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && contents.isEmpty() == false) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (skipUpperMultiplicity == false) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (status.isOk() == false) { return null; }
		}
		
		content.add(SCOPE.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		// Parameters, references and sub-containers come last; sub-containers can again contain
		// container definitions, so the written tree is built recursively.
		content.add(PARAMETERS.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(REFERENCES.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (status.isOk() == false) { return null; }
		
		// The value argument is not used by getXSDAttributes, so null is passed.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) { return null;}
		
		// An element with no children and no attributes is dropped entirely, and write then
		// ignores the null.
		if (content.isEmpty()) { return null; }
		
		return content;
	}
		   
	/**
	 * Write all attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, final WriterOptions options, final OperationStatus status) {
	
		// Insertion order is kept, so attributes are emitted in the order they are put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (status.isOk()== false) {return attributes;}
		
		if (values != null && values.size() > 0) {
			// A node with more than one UUID is an error: the status is flagged and an empty map
			// is returned, so no UUID is written.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1, node));
				return attributes;
			}
	
			// With exactly one value, that value becomes the UUID attribute; when there is none,
			// the map stays empty.
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	/**
	 * Creates the appropriate child reader for the given xmlNode.
	 * @param xmlNode the start XML element that this reader should process. 
	 * @param status to carry information about the processing result.  
	 * @return the appropriate child reader for the given xmlNode. Can be null if the given element has no child readers. 
	 */
	public IGenericReader startElement(
			XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status) 
	{
		// Lookup by local name only, so namespace prefixes do not affect which reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(
			String attrName, XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status) 
	{
		// Returns null for any attribute other than S, T and UUID.
		return s_attributes.get(attrName);
	}
	
	/**
	 * Creates a data model node from the given generic node.
	 * @param parser the parser instance.
	 * @param xmlNode the end XML element that this reader should process.
	 * @param status to carry information about the processing result.
	 * @return Object the created data model node, or null on failure.
	 */
	public Object endElement(
			IXMLParser parser, XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status) 
	{
		Object ret = null;
		String name = null;
		// A missing NAME attribute leaves name null, and the factory creates the node without a
		// name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
	
			// The XML TYPE attribute overrides the default node type "IDENTIFIABLE" when present.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
	
			// The node is always created as a ContainerSchemaNode class; the factory reports
			// failures by throwing InvalidOperationException.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
	
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// The VALUE attribute is applied only to nodes that accept values; a failure while
				// setting it discards the node.
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (status.isOk() == false) {
						return null;
					}
				}
	
			}
	
		}
		catch (InvalidOperationException ex) {
			// Factory failures are merged into the caller's status instead of being thrown, and
			// null signals that no node was created.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	public void endElement(
			Object createdObject, 
			AbstractReaderOptions options,
			OperationStatus status) 
	{
		// Post-processing of the created node is delegated entirely to the shared hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the returned map without affecting the readers
		// used by startElement.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
