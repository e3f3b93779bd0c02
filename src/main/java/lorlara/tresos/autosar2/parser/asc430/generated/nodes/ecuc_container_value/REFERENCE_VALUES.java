package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
 * Generated reader and writer for the REFERENCE-VALUES XML node.
 * </p>
 */
@Customized
public class REFERENCE_VALUES implements IGenericReader {
	
	
	
	/** Singleton pattern. */
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();
	
	/** {@link REFERENCE_VALUES REFERENCE-VALUES} XML TAG value. */
	public static final String TAG = "REFERENCE-VALUES";


	
	

	/**
	 * Maps an XML local name to the singleton reader for that child element; it is filled once in
	 * the static block and not changed afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Only the two reference element names below are recognised; any other name makes
		// startElement return null.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE); //$NON-NLS-1$
	};
	
	
	/**
	 * Constructor for singleton-pattern.
	 */
	protected REFERENCE_VALUES() {}
	
	
	
	/**
	 * Writes a {@link REFERENCE_VALUES REFERENCE-VALUES} XML tag.
	 * 
	 * @param parent - The node giving the reference values
	 * @param options - The parser writer options
	 * @param status - The operation status to use
	 * @return The reference values Content, result null is a problem case
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content rval = null;
		
		// The list holds at most the parent itself, so the loop below runs zero or one time.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while collecting nodes returns null rather than partial content.
		if (!status.isOk()) 
			return null;
		
		for (INode child : nodes) {
			// Failures are reported through the shared status, so it is checked before the
			// returned content is used.
			final Content childContent = doWrite(child, options, status);
			if (!status.isOk()) 
				return null;
			
			// Empty results are skipped, so a parent without references leaves rval null and no
			// tag is written.
			if (childContent != null && !childContent.isEmpty()) {
				if (rval == null) rval = new Content();
				rval.add(childContent);
			}
		}
		
		// More than one REFERENCE-VALUES block breaks the maximum occurrence of 1; this reports it
		// and returns null.
		if (rval != null && rval.length()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// The sort hook comes from the asc403 package; rval may be null when there was nothing to
		// write.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(rval, options, status);
	}
	
	/** 
	 * Find reference values from parent. 
	 * The parent itself is the only candidate; it is kept if {@link #shallWrite} accepts it.
	 * 
	 * @param parent
	 * @param options
	 * @param status
	 * @return List of reference values from parent
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		// A one-element array keeps the generic loop shape; the parent is the only candidate.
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
	 * Writes a single {@link REFERENCE_VALUES REFERENCE-VALUES} XML tag.
	 * 
	 * @param node The node to write
	 * @param options The parser writer options
	 * @param status The operation status to use
	 * @return Content of reference values, result null is a problem case
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final int desiredIndex = -1;
		// An index of -1 leaves the position of this tag to the Content.
		final Content content = new Content(TAG, desiredIndex);
		
		// Instance references are written before plain references, which sets their order ahead of
		// the sort hook.
		content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		// Null means "nothing to write", so write leaves out an empty REFERENCE-VALUES element.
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
		// Returns null for element names that are not registered.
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
		// Returns a copy, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);	
	}

}
