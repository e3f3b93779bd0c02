/*
 * Maps the ECUC-FLOAT-PARAM-DEF XML element to and from datamodel nodes. On read, the parser asks
 * startElement and startAttribute for the reader of each child tag or attribute, looked up in two
 * static maps, and endElement builds the node from the element's NAME, TYPE and VALUE attributes.
 * On write, write gathers the matching nodes below a parent through getNodesFromParent and
 * shallWrite, then doWrite turns each into a Content with its child elements and UUID attribute.
 * Every step shares one OperationStatus and stops as soon as it is no longer ok, returning null or
 * a partial result.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Serves as both the read handler for this tag, through the shared INSTANCE, and a set of static
 * write helpers; parts of its read and write decisions are passed to the asc402 customizing hooks.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; the constructor is protected, so other code reaches the reader
	 * through this field or a subclass.
	 */
	public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();
	

	/**
	 * Element name written by doWrite as the tag of each produced Content.
	 */
	public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
	/**
	 * CLASS and TYPE are handed to the shallWrite hook and to createNode, so written and read
	 * nodes are matched on the same class and type.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Default node type in endElement, used when the XML element carries no TYPE attribute.
	 */
	public static final String TYPE = "FLOAT";

	/**
	 * Keyed by attribute name and by child local name; a lookup of a name not in these maps
	 * returns null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;

	static {
		// S and T are mapped to the ignore reader so they are accepted without effect, while UUID
		// gets a real reader.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT /*IGNORE*/); /*IGNORE*/ 
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT /*IGNORE*/); /*IGNORE*/ 
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// Each child tag the writer emits in doWrite also has a reader here, so written files can
		// be read back.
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);

		// These tags are accepted on read but only ever ignored; doWrite never produces them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT /*IGNORE*/); /*IGNORE*/ 
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT /*IGNORE*/); /*IGNORE*/ 
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT /*IGNORE*/); /*IGNORE*/ 
	}

	protected ECUC_FLOAT_PARAM_DEF() {

	}

	/**
	 * Returns the combined Content of all writable nodes under the given node, or null when none
	 * yields non-empty content or when any step fails.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode l_node : nodes) {
			final Content c = doWrite(l_node, options, status);
			if (!status.isOk()) {
				return null;
			}

			// The wrapper is created only for the first non-empty piece, so a parent with no
			// output gives null rather than an empty Content.
			if ((c != null) && !c.isEmpty()) {
					if (content == null) {
						content = new Content();
					}
					content.add(c);
			}
		}
			
		return content;
	}

	/**
	 * Walks the children of parent and flattens list nodes by recursing into them, so nested list
	 * entries come back as one flat list in visiting order. On failure it returns what was
	 * collected so far, and callers must check status.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		// Whether all variants are written is read from the ASC writer options and decides which
		// children Helper returns.
		final List<INode> chlist = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode ch : chlist) {
			if (!status.isOk()) {
				return children;
			}
			// Children rejected by the options are dropped before the list check, so a rejected
			// list node hides all its entries.
			if (!options.shouldBeWritten(ch)) {
				continue;
			}
			// List nodes are containers and are never added themselves; only their non-list
			// descendants that pass shallWrite are added.
			if ((ch instanceof ListDataNode) || (ch instanceof ListSchemaNode)) {
				final List<INode> l = getNodesFromParent(ch, options, status);
				children.addAll(l);
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(ch, options, status)) {
					children.add(ch);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Delegates the decision to the asc402 hook, giving it this element's CLASS and TYPE so it can
	 * match the node against them.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Builds one ECUC-FLOAT-PARAM-DEF Content for a single node by adding each child writer's
	 * output in a fixed sequence, then the attributes. Any failed child writer aborts the whole
	 * element with null.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index from Helper is stored in the Content, presumably to place the element
		// among its siblings.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) { return null; }

		// Comments are taken from the asc402 hook and attached before and after the lower
		// multiplicity content, so they are kept even when the value itself is later skipped.
		final Comments c_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		final Content contentLOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (c_LOWER_MULTIPLICITY != null) {
			contentLOWER_MULTIPLICITY.addPreComment( c_LOWER_MULTIPLICITY.getPreComment() );
			contentLOWER_MULTIPLICITY.addPostComment( c_LOWER_MULTIPLICITY.getPostComment() );
		}

		// With default multiplicity skipping on, a lower multiplicity of "0" is left out; for
		// example a value "0" is dropped, while "1" or a missing value is still added.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = contentLOWER_MULTIPLICITY.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				final Content defaultLMContent = contents.get(0); // Always just one, so lets take the first one
				final String defaultLMValue = defaultLMContent.getValue();
				// Only the first inner Content is compared, as the code expects a single value;
				// the comparison is on the exact string, so "0.0" would not be skipped.
				skipLowerMultiplicity = (defaultLMValue.equals("0")); // 0 == default
			}
		}
		if (!skipLowerMultiplicity) {
			content.add( contentLOWER_MULTIPLICITY );
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) { return null; }

		// Same skipping rule for the infinite upper multiplicity, with "1" treated as the default.
		final Content contentUPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = contentUPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				final Content defaultUMContent = contents.get(0); // Always just one, so lets take the first one
				final String defaultUMValue = defaultUMContent.getValue();
				skipUpperMultiplicity = (defaultUMValue.equals("1")); // 1 == default
			}
		}
		// When the value is skipped, the status check below is not reached here and the next check
		// after SCOPE catches any failure.
		if (!skipUpperMultiplicity) {
			content.add( contentUPPER_MULTIPLICITY_INFINITE );

			if (!status.isOk()) {
				return null;
			}
		}
		
		
		
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(MAX.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(MIN.write(node, options, status));
		if (!status.isOk()) { return null; }


		// Attributes are computed after all children so a failure here still discards the whole
		// element; the value argument is passed as null because this element has no text value.
		final Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes( attributes );

		// An element with no children and no attributes produces null, which write then leaves
		// out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Collects the XML attributes of the element in insertion order; only UUID is written. A node
	 * with no UUID values gets an empty map, and more than one value records a max-occurrence
	 * violation in status and returns the map without UUID.
	 */
	@SuppressWarnings("unused")
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) { 
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = null;
	    String strValue = null;

		values = UUID.getValues(node, options, status);
		if (!status.isOk()) { return attributes; }
	    if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			} else {
				// Exactly one value at this point, so index 0 is the whole UUID.
				strValue = values.getValues()[0];
			}
			attributes.put( "UUID", strValue );
		}


		return attributes;
	}

	/**
	 * Returns the reader for a child tag by local name, or null for tags not in the map.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Returns the reader for an attribute by name, or null for names other than S, T and UUID.
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the datamodel node when the element closes. The name comes from NAME and the type
	 * from TYPE or the default, and the asc402 hook may replace the type before the node is
	 * created.
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// Create Node
		INode node = null;
		// Name stays null when the element has no NAME attribute, and createNode receives that
		// null.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {

			// A missing TYPE attribute falls back to TYPE, so plain elements become FLOAT nodes.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// CUSTOMISATION of generated content
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}

			// createNode may throw InvalidOperationException, which the catch below turns into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
			// Set value, if needed
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// A value is set only on value nodes and only when VALUE is present; otherwise the
				// node keeps whatever value createNode gave it.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				} 
			}
		} catch (InvalidOperationException ex) {
			// The exception's status is merged into the shared status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
	
		return ret;
	}
	
	/**
	 * Returns a fresh copy, so callers can change the map without touching the shared static
	 * reader table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
