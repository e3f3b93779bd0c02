/*
 * Maps the ECUC-MODULE-DEF XML element to a ContainerSchemaNode of node type MODULE-DEF, in both
 * directions. For writing, write asks getNodesFromParent for every matching node under a parent,
 * looking through list nodes. It then has doWrite build one element per node, taking each
 * sub-element from its own reader class in a fixed order and adding the UUID attribute last
 * through getXSDAttributes. For reading, the parser calls startElement and startAttribute to find
 * the reader for each child tag or attribute in two static tables, and endElement creates the node
 * and hands it to the asc402 customizing hook. Most steps check the shared OperationStatus after
 * each call and return early once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * ECUC_MODULE_DEF is an AUTOSAR element.
 * The element type name (AST type) as defined in the AST specification is <b>MODULE-DEF</b>.
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/** singleton instance */
	public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

	/** xml tag name */
	public static final String TAG = "ECUC-MODULE-DEF";

	/** ast representation class type */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/** ast representation node type*/
	public static final String TYPE = "MODULE-DEF";

	/**
	 * Attribute readers keyed by XML attribute name; startAttribute returns null for any name not
	 * entered here.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element readers keyed by local tag name, filled once in the static block and shared by
	 * every use of the singleton; startElement returns null for a tag that is not in this table.
	 */
	private static final Map<String, IGenericReader> s_children;

	static{
		// S and T are routed to ASParserFactory.IGNORE_ELEMENT rather than left out, so a lookup
		// for them finds a reader instead of null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID has its own reader; on the writing side getXSDAttributes produces the same
		// attribute from the node.
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID.INSTANCE);
		s_children  = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("API-SERVICE-PREFIX", lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX.INSTANCE);
		s_children.put("REFINED-MODULE-DEF-REF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF.INSTANCE);
		s_children.put("SUPPORTED-CONFIG-VARIANTS", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS.INSTANCE);
		s_children.put("CONTAINERS", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.CONTAINERS.INSTANCE);
		// INTRODUCTION and SHORT-NAME-PATTERN are recognised but mapped to IGNORE_ELEMENT, while
		// VARIATION-POINT gets the VARIATION_NOT_SUPPORTED reader instead.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		// The customizing hook receives the table after all generated entries are in, so anything
		// it puts under an existing key replaces the generated reader. Because this runs in the
		// static initializer, it finishes before startElement or getChildReaders can read the
		// table.
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * protected constructor, use singleton instance
	 */
	protected ECUC_MODULE_DEF(){ }

	/**
	 * Creates an XML representation for a given AST node.
	 * Configured customizable writer hooks are called during creation of the XML
	 * @param parent AST tree object to write
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return XML representation or null
	 */
	public static Content write(final INode parent,
								final WriterOptions options,
								final OperationStatus status){

		// v stays null until some node yields non-empty content, so a parent with no matching
		// nodes, or only empty ones, makes write return null rather than an empty Content.
		Content v = null;
		final List<INode> descendants = getNodesFromParent(parent, options, status);
		if (!status.isOk()){
			return null;
		}
		// Each node becomes one sibling element inside v, in the order getNodesFromParent found
		// them; a failure in any doWrite discards everything already built.
		for (final INode node : descendants){
			final Content nodeContent = ECUC_MODULE_DEF.doWrite(node, options, status);
			if (!status.isOk()){
				return null;
			}
			if (nodeContent != null && !nodeContent.isEmpty()){
				if (v == null){
					v = new Content();
				}
				v.add(nodeContent);
			}
		}
		return v;
	}

	/**
	 * Get all ast nodes for this ast type which are located in the given parent.
	 * @param parent node to receive child nodes
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return list of children at ast parent node
	 */
	public static List<INode> getNodesFromParent(final INode parent,
												 final WriterOptions options,
												 final OperationStatus status){

		// Nodes are collected depth first: for children [list{A, B}, C], where A, B and C are all
		// MODULE-DEF schema nodes, the result is A, B, C.
		final List<INode> nodes = new ArrayList<INode>();
		// Whether all variants are visited is taken from the ASC writer options and passed on to
		// Helper.getChildren.
		for (final INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)){
			// On a failed status the partial list is returned; write checks the status itself and
			// drops it.
			if (!status.isOk()){
				return nodes;
			}
			// Excluded nodes are skipped before the list check, so an excluded list node hides all
			// of its descendants as well.
			if (!options.shouldBeWritten(child)){
				continue;
			}
			// List nodes are never written themselves; their children are searched under the same
			// rules, at any depth.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode){
				nodes.addAll(ECUC_MODULE_DEF.getNodesFromParent(child, options, status));
				if (!status.isOk()){
					return nodes;
				}
				continue;
			}
			if (ECUC_MODULE_DEF.shallWrite(child,options,status)){
				nodes.add(child);
			}
			if (!status.isOk()){
				return nodes;
			}
		}
		return nodes;
	}

	/**
	 * Check if given node is a node which shall be written.
	 * @param node AST node to test
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return true if this node shall be written
	 */
	public static boolean shallWrite(final INode node,
									 final WriterOptions options,
									 final OperationStatus status){

		// Only the Java class and the node type decide: a ContainerSchemaNode of another type, or
		// a node of type MODULE-DEF with another class, is rejected. The options and status do not
		// affect the test.
		return node instanceof ContainerSchemaNode && ECUC_MODULE_DEF.TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node,
								  final WriterOptions options,
								  final OperationStatus status){

		Content nodeElem,tmp;
		Comments comments;
		final int desIdx = Helper.getDesiredIndex(node);
		nodeElem = new Content("ECUC-MODULE-DEF",desIdx);
		// The order of these add calls sets the order of the child elements inside
		// ECUC-MODULE-DEF, so moving a call moves the element in the output.
		nodeElem.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(LONG_NAME.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(DESC.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(CATEGORY.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(ANNOTATIONS.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(ECUC_COND.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		// Comments for LOWER-MULTIPLICITY come from the customizing hook and are attached to the
		// written element; the status is checked right after the write, since tmp is dereferenced
		// below.
		comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
		tmp = LOWER_MULTIPLICITY.write(node,options,status);
		if (!status.isOk()){
			return null;
		}
		if (comments != null){
			tmp.addPreComment(comments.getPreComment());
			tmp.addPostComment(comments.getPostComment());
		}
		// With isSkipDefaultMultiplicityAttributes set, a LOWER-MULTIPLICITY whose first value is
		// "0" is left out: "0" is dropped and "1" is kept. Any comments attached to tmp above are
		// dropped together with it.
		boolean skipLowerMulti = false;
		if (options.isSkipDefaultMultiplicityAttributes()){
			final List<Content> lowerMultis = tmp.getContent();
			if (lowerMultis != null && !lowerMultis.isEmpty()){
				final String lowerValue = lowerMultis.get(0).getValue();
				skipLowerMulti = lowerValue.equals("0");
			}
		}
		if (!skipLowerMulti){
			nodeElem.add(tmp);
		}
		// UPPER-MULTIPLICITY is always added, whatever the skip option says.
		nodeElem.add(UPPER_MULTIPLICITY.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		// Same skip rule for UPPER-MULTIPLICITY-INFINITE, but the value compared is "1": with the
		// option set, a first value of "1" omits the element and any other value keeps it.
		tmp = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
		boolean skipImported = false;
		if (options.isSkipDefaultMultiplicityAttributes()){
			final List<Content> upperMultis = tmp.getContent();
			if (upperMultis != null && !upperMultis.isEmpty()){
				final String upperValue = upperMultis.get(0).getValue();
				skipImported = upperValue.equals("1");
			}
		}
		if (!skipImported){
			nodeElem.add(tmp);
			if (!status.isOk()){
				return null;
			}
		}
		nodeElem.add(API_SERVICE_PREFIX.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(REFINED_MODULE_DEF_REF.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(SUPPORTED_CONFIG_VARIANTS.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		nodeElem.add(CONTAINERS.write(node,options,status));
		if (!status.isOk()){
			return null;
		}
		// Attributes are set only after all children are in; a status error from getXSDAttributes
		// discards the whole element.
		nodeElem.setAttributes(ECUC_MODULE_DEF.getXSDAttributes(node,null,options,status));
		if (!status.isOk()){
			return null;
		}
		// Returning null for an empty element lets write skip the node without adding anything.
		return (!nodeElem.isEmpty() ? nodeElem : null);
	}

	public static Map<String,String> getXSDAttributes(final INode node,
													  final String id,
													  final WriterOptions options,
													  final OperationStatus status){

		// LinkedHashMap keeps insertion order; only UUID is entered. One UUID value gives
		// {UUID=value}, none gives an empty map, and two record a max-occurrence violation with
		// limit 1 and return the empty map.
		final Map<String,String> map = new LinkedHashMap<String, String>();
		final CommentedValues values = lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID.getValues(node,options,status);
		if (!status.isOk()){
			return map;
		}
		if (values != null && values.size() > 0){
			if (values.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return map;
			}
			map.put("UUID", values.getValues()[0]);
		}
		return map;
	}

	/**
	 * Called as each child tag opens; the reader is chosen by the tag's local name alone.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlNode, final AbstractReaderOptions options,final OperationStatus status) {
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,final OperationStatus status) {
		Object ret = null;
		// name stays null when the NAME attribute is absent, and null is then passed to the
		// factory.
		String name = null;
		if (xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try{
				// A TYPE attribute overrides the default MODULE-DEF node type; without it TYPE is
				// used.
				String type = xmlNode.getAttribute("TYPE");
				if (type == null){
					type = TYPE;
				}
				// An InvalidOperationException from this block is caught below, added to the
				// status, and turned into a null result.
				node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			// The VALUE attribute is applied only when the created node is a value node; otherwise
			// it is ignored.
			if (node instanceof IValueNode){
				String value = null;
				if (xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null){
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()){
						return null;
					}
				}
			}
		}
		catch (final InvalidOperationException x){
			status.addStatus(x.getStatus());
			return null;
		}
		ret = node;
		// The result is whatever the asc402 hook returns for the new node, not necessarily the
		// node itself.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret,xmlNode,options,status);
	}

	/**
	 * Post-parse callback from IParsedPostHook, passed straight to the same asc402 hook.
	 */
	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Returns a new HashMap, so callers that change it do not touch the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
