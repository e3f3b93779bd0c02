package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * <p>
 * Generated reader and writer for the PARAMETER-VALUES XML node.
 * </p>
 */
@Customized
public class PARAMETER_VALUES implements IGenericReader {
	
	
	
	/** Singleton pattern. */
	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	
	/** {@link PARAMETER_VALUES PARAMETER-VALUES} XML TAG value. */
	public static final String TAG = "PARAMETER-VALUES";


	
	

	/**
	 * Maps an XML local name to the singleton reader for that child element; it is filled once in
	 * the static block and never changed afterwards, so all callers can share it.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Only the three element names below are recognised; any other child name makes
		// startElement return null.
		s_children = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE); //$NON-NLS-1$
	};
	
	
	/**
	 * Constructor for singleton-pattern.
	 */
	protected PARAMETER_VALUES() {}
	
	
	
	/**
	 * Writes a {@link PARAMETER_VALUES PARAMETER-VALUES} XML tag.
	 * 
	 * @param parent - The node giving the parameter values
	 * @param options - The parser writer options
	 * @param status - The operation status to use
	 * @return The parameter values Content, result null is a problem case
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content rval = null;
		
		// The list holds at most the parent itself, so the loop below runs zero or one time.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while collecting nodes stops the write at once and returns null, not partial
		// content.
		if (!status.isOk()) 
			return null;
		
		for (INode child : nodes) {
			// Each child writer records its failure in the shared status, so the status is checked
			// before childContent is used.
			final Content childContent = doWrite(child, options, status);
			if (!status.isOk()) 
				return null;
			
			// Empty results are skipped so that a parent with no parameter values yields a null
			// rval, not an empty tag.
			if (childContent != null && !childContent.isEmpty()) {
				if (rval == null) rval = new Content();
				rval.add(childContent);
			}
		}
		
		// More than one PARAMETER-VALUES block breaks the maximum occurrence of 1; this adds a
		// status entry and returns null, so callers must treat null as a problem.
		if (rval != null && rval.length()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// The sort hook is taken from the asc403 package, not asc430; rval may still be null here
		// when nothing was written.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(rval, options, status);
	}
	
	/** 
	 * Find parameter values from parent. 
	 * The parent itself is the only candidate; it is kept if {@link #shallWrite} accepts it.
	 * 
	 * @param parent
	 * @param options
	 * @param status
	 * @return List of parameter values from parent
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		// A one-element array keeps the same loop shape as writers that gather several children; a
		// null parent is still passed to shallWrite.
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status))
				nodes.add(child);
			
			if (!status.isOk()) 
				break;
		}
		return nodes;
	}
	
	/**
	 * Check whether the node shall be written. 
	 * Every node is accepted for this type.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return true to write the node to ARXML
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}
	
	/**
	 * Writes a single {@link PARAMETER_VALUES PARAMETER-VALUES} XML tag.
	 * 
	 * @param node The node to write
	 * @param options The parser writer options
	 * @param status The operation status to use
	 * @return Content of parameter values, result null is a problem case
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final int desiredIndex = -1;
		// An index of -1 leaves the position of this tag to the Content.
		final Content content = new Content(TAG, desiredIndex);
		
		// The child writers run in this order, add-info, numerical, then textual, which sets their
		// order in the output before sorting.
		content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		// Null marks "nothing to write", so write leaves out an empty PARAMETER-VALUES element.
		return content.isEmpty() ? null : content;
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>Returns the child reader registered for the element's local name, or null.</em>
	 * </p>
	 * 
	 * @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		// Returns null for unknown element names, and the caller has to handle that case.
		return s_children.get(node.getLocalName());
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>This implementation does not return a node, as this is not used for this type.</em>
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)  {
		
		// this type does not return nodes
		
		return null;
	}
	
	
	/**
	 * Get all child-readers this reader contains. If this element has no children, an empty map is returned -
	 * never null.
	 * 
	 * @return the child reader for this element <code>{key=element-name, value=reader}</code>
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);	
	}

}
