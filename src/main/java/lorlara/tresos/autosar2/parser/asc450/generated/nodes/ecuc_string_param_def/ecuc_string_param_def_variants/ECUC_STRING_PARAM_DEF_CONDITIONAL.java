/*
 * Writes and reads ECUC-STRING-PARAM-DEF-CONDITIONAL with its DEFAULT-VALUE, MAX-LENGTH,
 * MIN-LENGTH and REGULAR-EXPRESSION children. doWrite calls those four writers in a fixed order,
 * each on the same node. It wraps the non-empty result under TAG at the index
 * Helper.getDesiredIndex gives for the node. write runs this once for the parent and, unlike the
 * wrapper writers, applies no occurrence limit. On the reading side, the shared INSTANCE maps
 * child-element and attribute names to readers that the static block sets up.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {





	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();


	public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";


	/**
	 * "S" and "T" attributes go to the ignoring reader; startAttribute returns null for other
	 * names.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


	/**
	 * VARIATION-POINT is recognised while reading but handled by
	 * ASParserFactory.VARIATION_NOT_SUPPORTED, and doWrite never writes it.
	 */
	private static final Map<String, IGenericReader> s_children;

	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children  = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}


	protected ECUC_STRING_PARAM_DEF_CONDITIONAL(){
	}


	/**
	 * Collects the doWrite result for the parent. Returns null when the status failed or no child
	 * produced content.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status){
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()){
			return null;
		}

		for(final INode node : nodes ){
				final Content entry = doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (entry != null && !entry.isEmpty()){
					if (content == null){
						content = new Content();
					}
					content.add(entry);
				}
		}


		
		// Returned without the length check that the wrapper writers apply, so one parent's
		// content passes through as is.
		return content;
	}


	/**
	 * Always yields [parent], since the array has one element and shallWrite accepts everything.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status){
		final List<INode> children = new ArrayList<INode>();
		for(final INode child : new INode[]{parent}){
			if (shallWrite(child, options, status)){
				children.add(child);
			}
			if (!status.isOk()){
				return children;
			}
		}
		return children;
	}
	
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
		return true;
	}


	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status){
		// The index comes from the node through Helper.getDesiredIndex, unlike the fixed -1 of the
		// wrapper elements.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);

		// Writers run in this order. The first one to leave the status not ok makes doWrite return
		// null and skips the rest.
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// When none of the four children were written, null tells write to add nothing.
		return content.isEmpty() ? null : content;
	}


	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// Names outside s_children return null.
		return s_children.get(xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final java.lang.String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}


	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// No value is produced when the element closes.
		return null;
	}


	/**
	 * Returns a fresh copy, so the static map cannot be changed through it.
	 */
	public Map<String,IGenericReader> getChildReaders(){
		return new HashMap<String, IGenericReader>(s_children);
	}
}
