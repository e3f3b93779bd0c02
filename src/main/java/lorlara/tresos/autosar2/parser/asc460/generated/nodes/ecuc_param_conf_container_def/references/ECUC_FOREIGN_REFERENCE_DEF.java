package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class is a XMLParser which is responsible to read xml elements called
 * ECUC-FOREIGN-REFERENCE-DEF.
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF
implements IGenericReader, IXSDAttributeContainer {

	/**
	 * the only instance of the reader
	 */
	public final static ECUC_FOREIGN_REFERENCE_DEF INSTANCE =
		new ECUC_FOREIGN_REFERENCE_DEF();

	// Xml Tag name
	public final static String TAG = "ECUC-FOREIGN-REFERENCE-DEF"; //$NON-NLS-1$

	// Node class
	public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	// Node type if no type is given
	public final static String TYPE = "FOREIGN-REFERENCE"; //$NON-NLS-1$

	// all available attributes
	private final static Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);

	// all available children
	private final static Map<String, IGenericReader> s_children;
	static {
		// init static maps only once

		// the attribute names must be handled but ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$

		s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$

		// The child table is filled once in this static block, and the reader methods only read
		// from it afterwards, so INSTANCE can be shared.
		s_children = new HashMap<String, IGenericReader>(32);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
		s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-1$
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE); //$NON-NLS-1$
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE); //$NON-NLS-1$
		s_children.put("SCOPE", SCOPE.INSTANCE); //$NON-NLS-1$
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE); //$NON-NLS-1$
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("ORIGIN", ORIGIN.INSTANCE); //$NON-NLS-1$
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE); //$NON-NLS-1$
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE); //$NON-NLS-1$
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE); //$NON-NLS-1$

		// These tags are valid in the schema but are read and discarded; writing never produces
		// them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
	}

	/**
	 * Only one instance of the class hold in INSTANCE
	 */
	protected ECUC_FOREIGN_REFERENCE_DEF() {
		// must be overwritten because of default constructor
	}

	/**
	 * This is the static Write-Method, which will be used by all children
	 * eg: ECUC_*_REFERENCE_DEF as well as by the Element it self
	 *
	 * This method will check for multiple elements and call doWrite for every
	 * element or to get the XMLNodes of the ECUC_*_REFERENCE_DEF children. It
	 * will return always one "container element".
	 *
	 * @param parent
	 * @param wrOptions
	 * @param status
	 * @return container element for all the ECUC_*_REFERENCE_DEF
	 */
	static public Content write(INode parent, WriterOptions wrOptions,
			OperationStatus status) {
		// prepare tree element:
		Content parentContent = null;

		// Children are flattened first, so a failure while collecting them returns null before any
		// element is written.
		List<INode> nodes = getNodesFromParent(parent,
				wrOptions, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode lNode : nodes) {

			Content result = doWrite(lNode, wrOptions, status);
			if (!status.isOk()) {
				return null;
			}

			// Null or empty results from doWrite are left out, so parentContent stays null unless
			// at least one node produces output; callers get null rather than an empty container
			// when nothing is written.
			if (result != null && !result.isEmpty()) {
				if (parentContent == null) {
					parentContent = new Content();
				}

				parentContent.add(result);
			}
		}

		// All written elements are collected under one tag-less Content, one entry per node, in
		// the order getNodesFromParent returned them.
		return parentContent;
	}

	/**
	 * processes the directly available children like ListDataNodes and returns aa List
	 * of nodes which are supposed to be written. 
	 * @param parent
	 * @param wrOptions
	 * @param status
	 * @return
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions wrOptions, OperationStatus status) {

		final List<INode> retNodes = new ArrayList<INode>();

		// Whether every variant's children are visited is decided by the ASC writer options, not
		// by this class.
		for (final INode child : Helper.getChildren(parent,
				wrOptions.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return retNodes;
			}
			// Nodes filtered out by the writer options are skipped before the list check, so a
			// filtered list hides its whole subtree.
			if (!wrOptions.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are never written themselves; the method recurses into them so nested
			// lists add their entries in order at the same level as the direct children.
			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {
				retNodes.addAll(getNodesFromParent(child, wrOptions,
						status));
				// On failure the partial list is returned instead of null, and callers must check
				// status before using it.
				if (!status.isOk()) {
					return retNodes;
				}
			} else {
				// Only leaf nodes that FOREIGN_REFERENCE_DEF accepts for this node class and
				// default type are kept; other siblings under the same parent are passed over
				// silently.
				if (shallWrite(child, wrOptions, status)) {
					retNodes.add(child);
				}

				if (!status.isOk()) {
					return retNodes;
				}
			}
		}
		return retNodes;

	}

	/**
	 * checks if the node is supposed to be written
	 * 
	 * @param node
	 * @param wrOptions
	 * @param status
	 * @return true if the node can be processed by this parser class and (perhaps) shall be written.
	 */
	public static boolean shallWrite (INode node, WriterOptions wrOptions, OperationStatus status) {
		// CLASS and TYPE are passed so the shared hook can match nodes that were created by
		// endElement with these same values.
		return (FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node,
				CLASS, TYPE, wrOptions, status));
	}

	/**
	 * Basic Writemethod, whichs knows how to write one element in XML
	 *
	 * @param node
	 * @param wrOptions
	 * @param status
	 * @return Content object which represents the node
	 */
	public static Content doWrite(INode node,
			WriterOptions wrOptions, OperationStatus status) {

		// The desired index is stored with the tag so the caller can order this element among its
		// siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desiredIndex);

		{ // SHORT-NAME
			// Children are added in this fixed order, which is the element order of the written
			// XML, so a new child must be inserted at its matching position.
			result.add(SHORT_NAME.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // LONG-NAME
			result.add(LONG_NAME.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // DESC
			result.add(DESC.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // CATEGORY
			result.add(CATEGORY.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // ADMIN-DATA
			result.add(ADMIN_DATA.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // ANNOTATIONS
			result.add(ANNOTATIONS.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // ECUC-VALIDATION-CONDS
			result.add(ECUC_VALIDATION_CONDS.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // ECUC-COND
			result.add(ECUC_COND.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}

		{
			// we use here the customized reader class
			Comments comments =
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.
					getComments(node, wrOptions, status);
			Content content_LOWER_MULTIPLICITY =
				LOWER_MULTIPLICITY.write(node, wrOptions, status);
			if (!status.isOk()) {
				return null;
			}
			if (comments != null) {
				content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
				content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
			}
			boolean lSkip = false;
			if (wrOptions.isSkipDefaultMultiplicityAttributes()) {
				List<Content> lContentList = content_LOWER_MULTIPLICITY.getContent();
				if (lContentList != null && !lContentList.isEmpty()) {
					// 0 is the default value for this element
					String lDefaultLMValue = lContentList.get(0).getValue();
					// When skipping of default multiplicities is on, a first child value of
					// exactly "0" drops the whole LOWER-MULTIPLICITY element, including any pre
					// and post comments just attached. Any other text, such as "00" or " 0", is
					// still written.
					lSkip = (lDefaultLMValue.equals("0"));
				}
			}
			if (!lSkip) {
				result.add(content_LOWER_MULTIPLICITY);
			}
		}


		{ // UPPER-MULTIPLICITY
			result.add(UPPER_MULTIPLICITY.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // UPPER-MULTIPLICITY-INFINITE
			Content content =
				UPPER_MULTIPLICITY_INFINITE.write(node, wrOptions, status);
			boolean skip = false;
			if (wrOptions.isSkipDefaultMultiplicityAttributes()) {
				List<Content> contentList = content.getContent();
				if (contentList != null && !contentList.isEmpty()) {
					// 1 is the default value for this element
					String defaultUMIValue = contentList.get(0).getValue();
					// Likewise, a first child value of exactly "1" drops
					// UPPER-MULTIPLICITY-INFINITE when default multiplicities are skipped; the
					// status check below only runs when the element is kept.
					skip = (defaultUMIValue.equals("1"));
				}
			}
			if (!skip) {
				result.add(content);
				if (!status.isOk()) {
					return null;
				}
			}
		}


		{ // SCOPE
			result.add(SCOPE.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // CONFIGURATION-CLASS-AFFECTION
			result.add(CONFIGURATION_CLASS_AFFECTION.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // IMPLEMENTATION-CONFIG-CLASSES
			result.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // MULTIPLICITY-CONFIG-CLASSES
			result.add(MULTIPLICITY_CONFIG_CLASSES.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // ORIGIN
			result.add(ORIGIN.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // POST-BUILD-VARIANT-MULTIPLICITY
			result.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // POST-BUILD-VARIANT-VALUE
			result.add(POST_BUILD_VARIANT_VALUE.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // REQUIRES-INDEX
			result.add(REQUIRES_INDEX.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // VALUE-CONFIG-CLASSES
			result.add(VALUE_CONFIG_CLASSES.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		{ // DESTINATION-TYPE
			result.add(DESTINATION_TYPE.write(node, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}


		// add autosar attributes
		{
			// Attributes are set after all children, and a failed UUID lookup stops the write here
			// even though all children were written successfully.
			result.setAttributes(getXSDAttributes(node, null, wrOptions, status));
			if (!status.isOk()) {
				return null;
			}
		}

		// A definition that yields no children and no attributes is dropped entirely, so write()
		// leaves it out of the container.
		return result.isEmpty() ? null : result;
	}

	/**
	 * Returns the attributes for the XSD schema
	 * @param node schema node
	 * @param unused
	 * @param wrOptions
	 * @param status
	 * @return The attributes matching node
	 */
	public static Map<String, String> getXSDAttributes(INode node, String unused, WriterOptions wrOptions, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		// only 1 uuid
		{
			// At most one UUID is allowed: none adds nothing, and two or more record a
			// max-occurrence violation and return the map without UUID.
			values = UUID.getValues(node, wrOptions, status);

			// return in any case to support the case "not ok" in the calling method
			if (!status.isOk()) {
				// The map is returned even on failure so the caller can set it and then check
				// status itself.
				return attributes;
			} else if (values != null && values.size() > 0) {
				if (values.size() > 1) {
					status.addStatus(ParserOperationStatus
							.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
									"UUID", 1, node)); //$NON-NLS-1$
					return attributes;
				} else {
					attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
				}
			}
		}

		return attributes;
	}

	/**
	 * Returns the IXMLParser for the given XMLNode
	 * @param elem the sub-element
	 * @return according subparser
	 */
	public IGenericReader startElement(final XMLNode elem, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags map to null; tags listed with IGNORE_ELEMENT are accepted but produce
		// nothing.
		return s_children.get(elem.getLocalName());
	}

	/**
	 * Return the subparser for the given attribute
	 * @param name name of attribute
	 * @param elem
	 * @return IXSDAttributeReader or null if name not valid
	 */
	public IXSDAttributeReader startAttribute(String name, final XMLNode elem, AbstractReaderOptions options, OperationStatus status) {
		// S and T are accepted and ignored; only UUID is read, and any other attribute name yields
		// null.
		return s_attributes.get(name);
	}

	/**
	 * Creates a new node from the XMLNode
	 */
	public Object endElement(IXMLParser parser,
			final XMLNode elem, AbstractReaderOptions options, OperationStatus status) {
		String elemName = null;
		INode node = null;

		// is name set?
		if (elem.hasAttribute("NAME")) { //$NON-NLS-1$
			elemName = elem.getAttribute("NAME"); //$NON-NLS-1$
		}

		try {
			// A missing TYPE attribute falls back to FOREIGN-REFERENCE, after which the hook may
			// still replace the type based on the element.
			String elemType = elem.getAttribute("TYPE"); //$NON-NLS-1$

			// is type set?
			if (elemType == null) {
				elemType = TYPE;
			}

			elemType = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(elem,
					elemType, options, status);
			if (!status.isOk()) {
				return null;
			}

			// create node
			node = ASDataModelFactory.INSTANCE.createNode(elemName, CLASS, elemType);

			// if we have a value node, set the value
			if (node instanceof IValueNode) {
				String value = null;

				if (elem.hasAttribute("VALUE")) { //$NON-NLS-1$
					value = elem.getAttribute("VALUE"); //$NON-NLS-1$
				}
				// VALUE is only applied when the created node is a value node and the attribute is
				// present. The 1024 is passed to setValue as given.
				if (value != null) {
					((IValueNode) node).setValue(value, 
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// Creation or value errors thrown as InvalidOperationException are turned into status
			// entries, and null is returned instead of a node.
			status.addStatus(e.getStatus());
			return null;
		}

		// The final node handling, including the collected child results, is delegated to the
		// shared foreign-reference hook.
		return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(node, elem,
				options, status);
	}

	/**
	 * @returns A map (name=>reader) of reader objects for all directly reachable children
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static child table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
