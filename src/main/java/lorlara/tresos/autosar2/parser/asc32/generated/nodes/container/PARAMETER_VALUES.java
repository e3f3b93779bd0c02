/*
 * Writes the PARAMETER-VALUES element for a node and routes its child value elements to their
 * readers during parsing. write gets its candidates from getNodesFromParent, which is only the
 * parent, and builds one TAG element per candidate through doWrite. doWrite calls the seven value
 * writers in a fixed order on that node. It checks status after each call, so the first failure
 * drops the whole element. For reading, startElement picks the reader for a child element by its
 * local name from s_children.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.BOOLEAN_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.ENUMERATION_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.FLOAT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.FUNCTION_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.INTEGER_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.LINKER_SYMBOL_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values.STRING_VALUE;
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

public class PARAMETER_VALUES implements IGenericReader {

	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	public static final String TAG = "PARAMETER-VALUES";
	
	protected PARAMETER_VALUES() {
	}

	// --------------------------------------------------

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Remains null while no candidate yields output, so an empty result is null and not an
		// empty wrapper.
		Content content = null;
		
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while picking candidates ends the write; the error is left in status.
		if(!status.isOk())return null;
 
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if(!status.isOk())return null;

			if (null != entry && !entry.isEmpty()) {
				if(null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// check for content violating max occurence
		if((null != content) && (content.length()>1)) {
			// The limit for TAG is one. With the parent as the single candidate, the loop adds at
			// most one entry.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	// --------------------------------------------------
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		// ---------- only the parent itself is a candidate
		final List<INode> parentNodes = new ArrayList<INode>();
		// Only the parent itself is considered; no child nodes are searched.
		parentNodes.add(parent);

		for (final INode node : parentNodes) {	
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			// Checked after each shallWrite call, so a failure it reports ends collection early.
			if(!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	// --------------------------------------------------

	public static boolean shallWrite(final INode node, final WriterOptions options,	final OperationStatus status) {
		// Every node is accepted, so the parent is always written if it has output.
		return true;
	}
	
	// --------------------------------------------------
	
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = -1;
		// Each value writer below reads the same node, and their output is gathered under this
		// single TAG element.
		final Content content = new Content(TAG, desiredIndex);

		// ---------- use children readers to do their stuff
		content.add(BOOLEAN_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		// The writers run in this order: boolean, enumeration, float, function name, integer,
		// linker symbol, string. Each adds to content in turn, so moving a call changes the order
		// of the child output.
		content.add(ENUMERATION_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		content.add(FLOAT_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		content.add(FUNCTION_NAME_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		content.add(INTEGER_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		content.add(LINKER_SYMBOL_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		content.add(STRING_VALUE.write(node, options, status));
		if(!status.isOk())return null;

		// An element with no child output becomes null, which write then skips.
		return (content.isEmpty() ? null : content);
	}

	// ----------------------------------------
	// implementation of IGenericReader
	
	private static final Map<String,IGenericReader> s_children;
	
	static {
		// Seven value element names, each mapped to the singleton reader for that element.
		s_children = new HashMap<String,IGenericReader>(16);
		s_children.put("BOOLEAN-VALUE", BOOLEAN_VALUE.INSTANCE);
		s_children.put("ENUMERATION-VALUE", ENUMERATION_VALUE.INSTANCE);
		s_children.put("FLOAT-VALUE", FLOAT_VALUE.INSTANCE);
		s_children.put("FUNCTION-NAME-VALUE", FUNCTION_NAME_VALUE.INSTANCE);
		s_children.put("INTEGER-VALUE", INTEGER_VALUE.INSTANCE);
		s_children.put("LINKER-SYMBOL-VALUE", LINKER_SYMBOL_VALUE.INSTANCE);
		s_children.put("STRING-VALUE", STRING_VALUE.INSTANCE);
	}
	
	@Override
	public IGenericReader startElement(final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {

		// Local names not in s_children give null.
		return s_children.get(tagnode.getLocalName());
	}
	
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Closing the element yields no value.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map cannot be changed through it.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
