/*
 * Writes and reads ECUC-LINKER-SYMBOL-DEF-CONDITIONAL, whose content is up to four
 * string-parameter children: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. On
 * writing, `write` takes the parent node as the only candidate. `doWrite` creates the element at
 * the index `Helper` gives for that node and appends each child writer's output in that fixed
 * order. `write` then gathers the non-empty results without an occurrence limit. On reading, child
 * names, the ignored S and T attributes, and VARIATION-POINT are resolved through static tables.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();
	
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";
	
	
	protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
		
	}
	

	
	///////////////////////
	// writer
	///////////////////////
	
	
	public static Content write(
			INode parent,
			WriterOptions options,
			OperationStatus status
			) {
		
		// Null until a non-empty result arrives, so the caller sees null when nothing was written.
		Content content = null;
		
		List<INode> list = getNodesFromParent(parent, options, status); 
		
		// Stops before writing if choosing the node failed.
		if (!status.isOk()){
			return null;
		}
		
		for (INode item : list) {
			
			Content sub = doWrite(item, options, status);
			
			if (!status.isOk()) {
				return null;
			}
			
			// Null or empty results are not added to the collected content.
			if ((sub != null) && (!sub.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(sub);
			}
		}
		
	
	
		// Unlike VALUE_IREF and the VARIANTS wrapper, there is no check for more than one entry;
		// with only the parent processed, at most one is added anyway.
		return content;
	}
	
	
	/**
	 * delivers the nodes that shall be written by this writer
	 * 
	 * here: returns the given node itself if it shall be written
	 * 
	 */
	public static List<INode> getNodesFromParent(
			final INode parent, 
			WriterOptions options, 
			OperationStatus status) {

		List<INode> result = new ArrayList<INode>();
		// The parent is the single candidate, so the list has zero or one node.
		INode[] list = new INode[]{parent};
		
		
		for (INode item : list) {

			if (shallWrite(item, options, status)) {
				result.add(item);
			}

			if (!status.isOk()) {
				// The partial list is returned on failure and discarded by `write` after its
				// status check.
				return result;
			}

		}

		return result;
	}
	
	/**
	 * defaults to: all is fine
	 */
	public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		// Always true, so selection depends only on the status.
		return true;
	}
	

	public static Content doWrite(
			final INode parent,
			WriterOptions options, 
			OperationStatus status) {
			
			Content content = null;
			
			// The index comes from `Helper.getDesiredIndex` for this node rather than the fixed -1
			// used by the VARIANTS and VALUE-IREF writers.
			int desiredIndex = Helper.getDesiredIndex(parent);
			
			content = new Content(TAG, desiredIndex);
			
			/*
			 * do single childs
			 */
			Content sub_DEFAULT_VALUE = DEFAULT_VALUE.write(parent, options, status);
			// Each child shares the status; a failure stops the remaining children and discards
			// what was built.
			if (!status.isOk()) {
				return null;
			}
			// Children are appended as DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH, REGULAR-EXPRESSION;
			// reordering these calls changes their order in the output.
			content.add(sub_DEFAULT_VALUE);
			Content sub_MAX_LENGTH = MAX_LENGTH.write(parent, options, status);
			if (!status.isOk()) {
				return null;
			}
			content.add(sub_MAX_LENGTH);
			Content sub_MIN_LENGTH = MIN_LENGTH.write(parent, options, status);
			if (!status.isOk()) {
				return null;
			}
			content.add(sub_MIN_LENGTH);
			Content sub_REGULAR_EXPRESSION = REGULAR_EXPRESSION.write(parent, options, status);
			if (!status.isOk()) {
				return null;
			}
			content.add(sub_REGULAR_EXPRESSION);
		
			// When none of the four children wrote anything, null is returned, and the VARIANTS
			// writer then drops its wrapper as well.
			if (content.isEmpty()) {
				return null;
			} else {
				return content;
			}
		}

	
	///////////////////////
	// reader
	///////////////////////
	
	
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// S and T go to `ASParserFactory.IGNORE_ELEMENT`; any other name gives null from
		// `startAttribute`.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// ignore attribute

	}
	
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT gets the `VARIATION_NOT_SUPPORTED` reader instead of falling through to
		// a null lookup.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name; tags not in the table return null.
		return s_children.get(node.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}	
	
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// The element builds no value itself; its children are read through `startElement`.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, leaving the shared table unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
}
