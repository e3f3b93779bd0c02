/*
 * Converts between the ECUC-URI-REFERENCE-DEF XML element and a ReferenceSchemaNode whose node
 * type is "URI-REFERENCE". For writing, write asks getNodesFromParent for the matching nodes under
 * a parent, flattening list nodes on the way, and then doWrite builds one Content per node.
 * doWrite calls each child element's writer in a fixed order and then attaches the UUID attribute.
 * For reading, the parser looks up a reader for each child tag or attribute in two static tables,
 * and endElement builds the data-model node from the NAME, TYPE and VALUE attributes. Most steps
 * check the shared OperationStatus and return null, or the list built so far, once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared reader instance; it keeps no per-element state of its own, because all lookups go
	 * through the static tables below.
	 */
	public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

	public static final String TAG = "ECUC-URI-REFERENCE-DEF"; //$NON-NLS-1$
	/**
	 * Node class that endElement passes to ASDataModelFactory when it creates the node for a read
	 * element.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Node type that shallWrite requires on output, and that endElement uses on input when the
	 * element carries no TYPE attribute.
	 */
	public static final String TYPE = "URI-REFERENCE"; //$NON-NLS-1$

	/**
	 * Readers for XML attributes, keyed by attribute name: S and T are accepted but ignored, and
	 * UUID is read by its own reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Readers for child elements, keyed by local tag name; startElement returns null for any tag
	 * not in this table.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(64);

		s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
		s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
		s_children.put( "DESC" , DESC.INSTANCE );
		s_children.put( "CATEGORY", CATEGORY.INSTANCE );
		s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
		s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
		s_children.put( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE );
		s_children.put( "ECUC-COND", ECUC_COND.INSTANCE );
		s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE );
		s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE );
		s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE );
		s_children.put( "SCOPE", SCOPE.INSTANCE );
		s_children.put( "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE );
		s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE );
		s_children.put( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE );
		s_children.put( "ORIGIN", ORIGIN.INSTANCE );
		s_children.put( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE );
		s_children.put( "POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE );
		s_children.put( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE );
		s_children.put( "VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE );
		s_children.put( "REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE );
		s_children.put( "DESTINATION-URI-REF" , DESTINATION_URI_REF.INSTANCE );

		// These four tags are recognised but consumed by IGNORE_ELEMENT, so they are not read into
		// the node.
		s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT );
		s_children.put( "WITH-AUTO", ASParserFactory.IGNORE_ELEMENT );
	}

	protected ECUC_URI_REFERENCE_DEF() {
	}

	@SuppressWarnings("nls")
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(node, options, status);
		// A failure while collecting nodes aborts the whole write, so no partial content is
		// returned.
		if (!status.isOk()) {
			return null;
		}

		for (INode child:nodes) {

			final Content entry = doWrite(child, options, status);
			if (!status.isOk()) {
				return null;
			}

			if (entry!=null && !entry.isEmpty()) {
				if (content==null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

	@SuppressWarnings("nls")
	public static List<INode> getNodesFromParent(final INode node, final WriterOptions options, final OperationStatus status) {
		final List<INode> ret = new ArrayList<INode>();

		final List<INode> children = Helper.getChildren(node, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child:children) {
			// The status is checked at the start of each iteration as well as after each step, so
			// an error ends the walk with whatever was collected so far.
			if (!status.isOk()) {
				return ret;
			}

			// The options filter runs before the list check, so a list node rejected here is not
			// descended into either.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// List containers are never written themselves; their matching children are spliced
			// into ret in place.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return ret;
				}
			} else {
				if (shallWrite(child, options, status)) {
					ret.add(child);
				}

				if (!status.isOk()) {
					return ret;
				}
			}
		}
		return ret;
	}

	@SuppressWarnings("nls")
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Both conditions must hold: a ReferenceSchemaNode of any other node type is left to other
		// writers. The options and status parameters are not consulted.
		return node instanceof ReferenceSchemaNode && TYPE.equals(node.getNodeType());
	}

	@SuppressWarnings("nls")
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		// The desired index goes into the Content with the tag, together with the node's position
		// information.
		final int index = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, index);

		// The child writers are called in this order, and that order is the element order in the
		// output XML, so moving a block reorders the written file.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Comments for LOWER-MULTIPLICITY come from the asc402 customizing hook and are fetched
		// before the value is written, then attached as pre- and post-comments.
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
		final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if ( comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// With the skip option on, a lower multiplicity whose first value is "0" is left out; "1"
		// or any other value is still written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents!=null && !contents.isEmpty()) {
				final String defaultLMValue = contents.get(0).getValue();
				// The comparison is on the text, so a value such as "00" is not treated as the
				// default and is written.
				skipLowerMultiplicity = defaultLMValue.equals("0"); //$NON-NLS-1$
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		// UPPER-MULTIPLICITY itself is always added; only UPPER-MULTIPLICITY-INFINITE below is
		// subject to the skip option.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		// With the skip option on, UPPER-MULTIPLICITY-INFINITE is dropped when its first value is
		// "1"; for example, a value of "true" is still written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents!=null && !contents.isEmpty()) {
				final String defaultUMValue = contents.get(0).getValue();
				skipUpperMultiplicity = defaultUMValue.equals("1"); //$NON-NLS-1$
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESTINATION_URI_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children, so a status failure here discards the fully built
		// element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element that ends up empty yields null, which write then leaves out of the parent
		// content.
		return content.isEmpty() ? null : content;
	}

	@SuppressWarnings("nls")
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		// UUID
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		if (values!=null && values.size()>0) {
			// More than one UUID value records a max-occurrence violation and returns the map
			// without a UUID entry.
			if (values.size()>1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * The lookup uses the local name only, so the namespace prefix does not affect which reader is
	 * chosen.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		final String name = xmlNode.getLocalName();
		IGenericReader reader = null;

		reader = s_children.get(name);

		return reader;
	}

	/**
	 * Attribute names are matched exactly against the table keys; an unknown name yields null.
	 */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		final String name = attrName;
		IXSDAttributeReader reader = null;

		reader = s_attributes.get(name);

		return reader;
	}

	@SuppressWarnings("nls")
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		INode ret = null;
		String name = null;

		if ( xmlNode.hasAttribute("NAME") ) { //$NON-NLS-1$
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}

		try {
			String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
			if (type == null)  {
				type = TYPE;
			}

			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A VALUE attribute is applied only when the factory returned a value node; for any
			// other node it is not read.
			if ( ret instanceof IValueNode ) {
				String value = null;
				if ( xmlNode.hasAttribute("VALUE") ) { //$NON-NLS-1$
					value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
				}
				if (value != null) {
					((IValueNode)ret).setValue(value, 1024, status);
					// A failure while setting the value returns null instead of a half-initialised
					// node.
					if (!status.isOk()) {
						return null;
					}
				}
			}

		} catch (final InvalidOperationException ex) {
			// A factory or setter failure is reported through status rather than thrown, and no
			// node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}

	public java.util.Map<String, IGenericReader> getChildReaders() {
		// Returns a new map on each call, so callers that change it do not alter the shared static
		// table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
