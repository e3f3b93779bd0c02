/*
 * Converts the conditional content of a string parameter definition: default value, maximum and
 * minimum length, and regular expression. write emits the parent node itself through doWrite,
 * which calls each of the four attribute writers in turn and stops with null on the first failed
 * status. Unlike the variants wrapper, write here makes no occurrence-count check, and doWrite
 * positions its element with Helper.getDesiredIndex(node) instead of -1. When reading, INSTANCE
 * maps the four child tags to their readers, routes the variation point to VARIATION_NOT_SUPPORTED
 * and sends the S and T attributes to ASParserFactory.IGNORE_ELEMENT.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class with static methods covers a single autosar node.
 */
public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single instance registered as this element's reader by the variants wrapper; it has no
	 * instance fields, so one object serves every occurrence.
	 */
	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();

	public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";

	private static final Map<String, IXSDAttributeReader> s_attributes;

	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Attributes S and T are both mapped to ASParserFactory.IGNORE_ELEMENT, and any other
		// attribute name finds no reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// A VARIATION-POINT child is routed to VARIATION_NOT_SUPPORTED when read, and doWrite has
		// no matching writer.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected ECUC_STRING_PARAM_DEF_CONDITIONAL() {
		super();
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content != null && !content.isEmpty()) {
				if (ret == null)
					ret = new Content();
				ret.add(content);
			}
		}
		// No maximum-occurrence check here: whatever doWrite produced for the parent is returned
		// as collected, or null when it was empty.
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// this element is written from the parent node itself
		for (INode child : new INode[]{parent}) {
			if (shallWrite(child, options, status))
				ret.add(child);
			if (!status.isOk())
				return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The position comes from Helper.getDesiredIndex for this node. The four writers then run
		// in a fixed order: default value, max length, min length, regular expression. Each is
		// followed by a status check, so a failure returns null rather than a partly filled
		// element.
		Content content = new Content(TAG, Helper.getDesiredIndex(node));
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk())
			return null;
		// With none of the four values present, null is returned so no empty conditional element
		// is written.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		// An unknown child name returns null from the map, which leaves its handling to the
		// caller.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
