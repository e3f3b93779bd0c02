/*
 * Maps one ECUC enumeration literal definition between its XML element and a SimpleNode of type
 * ENUM-LITERAL-DEF. On reading, startElement and startAttribute look up readers in two static
 * tables by name, and endElement builds the node from the NAME, TYPE and VALUE attributes, then
 * hands it to the shared ENUMERATION_LITERAL_DEF hook. On writing, write gets the matching nodes
 * from that same hook, and doWrite emits the child elements in a fixed order, then the UUID
 * attribute. Every step checks the shared OperationStatus and returns null once it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader,
		IXSDAttributeContainer {

	public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();
	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF"; // $NON-NLS-1$

	/**
	 * CLASS and TYPE are used both to create nodes in endElement and to select nodes in
	 * getNodesFromParent, so reading and writing agree on which nodes are literals.
	 */
	public static final Class <? extends INode> CLASS = SimpleNode.class;
	public static final String TYPE = "ENUM-LITERAL-DEF"; // $NON-NLS-1$
	/**
	 * Attribute readers keyed by XML attribute name; S and T are mapped to the ignore reader, and
	 * an unlisted name makes startAttribute return null.
	 */
	private static final Map <String, IXSDAttributeReader> s_attributes;
	private static final Map <String, IGenericReader> s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader> (4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$
		// Child-element readers keyed by local name; INTRODUCTION and ANNOTATIONS are ignored, and
		// ECUC-COND goes to the variation-not-supported reader.
		s_children = new HashMap<String, IGenericReader> (16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
		s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-1$
		s_children.put("ORIGIN", ORIGIN.INSTANCE); //$NON-NLS-1$
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED); //$NON-NLS-1$
	}

	protected ECUC_ENUMERATION_LITERAL_DEF() {
		// NOP
	}

	/**
	 * Returns null both when no node yields content and when the status fails, so callers must
	 * check the status to tell these apart; content is created only on the first non-empty entry.
	 */
	public static Content write(final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}

			if (entry != null && !entry.isEmpty()) {
				if (null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// !! Maybe you want to check for max occurence
		return content;
	}
	
	public static List<INode> getNodesFromParent(
			final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	/**
	 * The order of the adds below fixes the output order of children: SHORT-NAME, LONG-NAME, DESC,
	 * CATEGORY, ADMIN-DATA, ORIGIN.
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options,
			final OperationStatus status) {
		// The element index comes from the node via Helper.getDesiredIndex, so each literal keeps
		// its own position among siblings.
		final Content content = new Content(TAG, Helper.getDesiredIndex(node));
		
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
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Attributes are set after all children; the value argument is null because
		// getXSDAttributes does not read it.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// A literal that produced nothing is dropped as null rather than written as an empty
		// element.
		return content.isEmpty() ? null : content;
	}

	/**
	 * UUID is emitted only when exactly one value exists: none gives an empty map, and two or more
	 * add a max-occurrence violation and return the map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(
			final INode node,
			final String value,
			final WriterOptions options,
			final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		// On a failed lookup, the still-empty map is returned; callers detect the failure through
		// the status.
		if (!status.isOk()) {
			return attributes;
		}
		if (null != values && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// NAME stays null when the attribute is absent and is passed to createNode as is.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) { //$NON-NLS-1$
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}
		final INode node;
		try {
			// A missing TYPE attribute falls back to ENUM-LITERAL-DEF, e.g. a plain literal
			// element yields a node of that type.
			String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute; a failure reported through the status
			// while setting it aborts with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) { //$NON-NLS-1$
					value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (final InvalidOperationException ex) {
			// An InvalidOperationException from node creation or setValue becomes a status entry
			// instead of propagating.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook's return value, not the bare node, is the result of reading this element.
		return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so callers cannot change the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader> (s_children);
	}

}
