/*
 * Writes and reads the VALUE-IREF element of the model. On writing, `write` hands the parent node
 * to `getNodesFromParent`, which returns it as the sole candidate because `shallWrite` is always
 * true. `doWrite` then builds a VALUE-IREF `Content` from the CONTEXT-ELEMENT-REF and TARGET-REF
 * writers, both applied to that same node, and `write` keeps the non-empty result and rejects more
 * than one. Every step checks the shared `OperationStatus` and returns null as soon as it is not
 * ok. On reading, the singleton `INSTANCE` looks up child readers by tag name and attribute
 * readers by attribute name in static tables, and builds no value in `endElement`.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.any_instance_ref.TARGET_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single shared reader, referenced from parent readers' child tables; the protected
	 * constructor leaves this as the normal way to get one.
	 */
	public static final VALUE_IREF INSTANCE = new VALUE_IREF();
	
	/**
	 * Element name used both for the written `Content` and in the max-occurrence error.
	 */
	public static final String TAG = "VALUE-IREF";
	
	
	protected VALUE_IREF() {
		
	}
	
	
	///////////////////////
	// writer
	///////////////////////
	
	
	public static Content write(
			INode parent,
			WriterOptions options,
			OperationStatus status
			) {
		
		// Stays null unless some `doWrite` returns non-empty content, so a node with nothing to
		// write yields null rather than an empty wrapper.
		Content content = null;
		
		List<INode> list = getNodesFromParent(parent, options, status); 
		
		// `shallWrite` may have recorded a failure while collecting nodes; nothing is written in
		// that case.
		if (!status.isOk()){
			return null;
		}
		
		for (INode item : list) {
			
			Content sub = doWrite(item, options, status);
			
			if (!status.isOk()) {
				return null;
			}
			
			// Null or empty results are skipped, so they never count toward the occurrence check
			// below.
			if ((sub != null) && (!sub.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(sub);
			}
		}
		
	
		// VALUE-IREF may appear at most once; more than one collected entry is recorded as an
		// error against the parent and nothing is returned.
		if ((null != content) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
	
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
		// The parent itself is the only candidate, so the result holds zero or one node.
		INode[] list = new INode[]{parent};
		
		
		for (INode item : list) {

			if (shallWrite(item, options, status)) {
				result.add(item);
			}

			// The partial list is returned on failure; `write` checks the status and discards it.
			if (!status.isOk()) {
				return result;
			}

		}

		return result;
	}
	
	/**
	 * defaults to: all is fine
	 */
	public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		// Always true here, so the parent is never filtered out.
		return true;
	}
	

	public static Content doWrite(
			final INode parent,
			WriterOptions options, 
			OperationStatus status) {
			
			Content content = null;
			
			// Passed to the `Content` constructor as is; unlike
			// ECUC_LINKER_SYMBOL_DEF_CONDITIONAL, no index is looked up from the node.
			int desiredIndex = -1;
			
			content = new Content(TAG, desiredIndex);
			
			/*
			 * do single childs
			 */
			Content sub_CONTEXT_ELEMENT_REF = CONTEXT_ELEMENT_REF.write(parent, options, status);
			// Both child writers share the status; a failure stops before the next child, so
			// partial output is never returned.
			if (!status.isOk()) {
				return null;
			}
			// CONTEXT-ELEMENT-REF is added before TARGET-REF, which fixes their order in the
			// output.
			content.add(sub_CONTEXT_ELEMENT_REF);
			Content sub_TARGET_REF = TARGET_REF.write(parent, options, status);
			if (!status.isOk()) {
				return null;
			}
			content.add(sub_TARGET_REF);
		
			// If neither child contributed anything, null is returned and `write` drops the
			// element.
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
		// S and T are handed to `ASParserFactory.IGNORE_ELEMENT`; any other attribute name makes
		// `startAttribute` return null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// ignore attribute

	}
	
	/**
	 * Child element readers keyed by XML local name.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
		s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
	}

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name, so the namespace prefix does not matter; unknown tags give
		// null.
		return s_children.get(node.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}	
	
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// The element yields no value of its own; its children go through the readers returned by
		// `startElement`.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
}
